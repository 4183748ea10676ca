package com.zenlabex.android.endd.univerge.st.st500;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric as Android would start it, from the
 * launcher intent with MyApplication, lets the main looper run, follows each activity the app
 * starts and the MainController service it starts and binds, and saves a picture of each screen
 * (and of each dialog shown over it) under target/screens/, printing the texts it shows. It plays
 * the user where the start asks: ticks and accepts the licence agreement, taps OK on the
 * permission request and grants what Android then asks for. Without an activation key it ends at
 * the activation dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    private int shots = 0;

    @Test
    public void tour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        new File("target/screens").mkdirs();
        if (Boolean.getBoolean("tour.log")) {
            // -Dtour.log=true -Drobolectric.logging=stdout: the app's own trace log on the console
            iMeRuLogger.setLevel(3);
            iMeRuLogger.setType(1, "77778465");
        }

        // The services MainController binds (SipController, KeepAliveService) are made from the
        // manifest when bound; MainController itself is created here, started by each
        // startForegroundService the app makes, and every bind of it gets the binder its onBind
        // returns.
        System.setProperty("robolectric.bindRealServices", "true");
        Intent serviceIntent = new Intent(app, MainController.class);
        ServiceController<MainController> service = Robolectric.buildService(MainController.class, serviceIntent).create();
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, MainController.class), service.get().onBind(serviceIntent));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(launch);
        int startId = 0;
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent started;
            while ((started = shadowApp.getNextStartedService()) != null) {
                if (MainController.class.getName().equals(started.getComponent().getClassName())) {
                    service.withIntent(started).startCommand(0, ++startId);
                }
            }
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                shoot(current);
                current = start(next);
                continue;
            }
            if (next != null && Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(next.getAction())) {
                // Android's own screen: the user lets the app ignore battery optimisation.
                System.out.println("== battery optimisation asked: allowed");
                shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
                shadowOf(current).receiveResult(next, Activity.RESULT_OK, null);
                continue;
            }
            answer(current, shadowApp);
        }
        shoot(current);
    }

    /** Acts as the user on what the start asks: the licence agreement, the permission request. */
    private void answer(Activity activity, ShadowApplication shadowApp) throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || !(dialog instanceof AlertDialog)) {
                continue;
            }
            CheckBox agree = dialog.findViewById(R.id.eula_checkbox);
            if (agree != null) {
                shoot(activity);
                agree.setChecked(true);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
            if (shows(dialog.getWindow().getDecorView(), activity.getString(R.string.self_permission_request_message))) {
                shoot(activity);
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            System.out.println("== permissions asked: " + String.join(", ", asked.requestedPermissions));
            shadowApp.grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    private ShadowActivity.PermissionsRequest answered;

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Saves the activity's window, and each dialog showing over it, and prints their texts. */
    private void shoot(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        save(activity.getWindow().getDecorView(), name, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                save(dialog.getWindow().getDecorView(), name + "-dialog", View.MeasureSpec.AT_MOST);
            }
        }
    }

    /** A screen fills the display; a dialog is as tall as its content. */
    private void save(View view, String name, int heightMode) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, heightMode));
        view.layout(0, 0, WIDTH, Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = String.format("target/screens/%02d-%s.png", ++shots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- " + file);
        printTexts(view);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
