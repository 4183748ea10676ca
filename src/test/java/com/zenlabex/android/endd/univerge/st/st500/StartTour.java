package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app under Robolectric as Android would start it, from the
 * launcher intent with MyApplication, lets the main looper run, follows each activity the app
 * starts and the MainController service it starts and binds, and saves a picture of each screen
 * (and of each dialog shown over it) under target/screens/, printing the texts it shows. It plays
 * the user where the start asks: ticks and accepts the licence agreement, taps OK on the
 * permission request and grants what Android then asks for, and lets the app ignore battery
 * optimisation. Without an activation key it ends at the activation dialog.
 * With -Dtour.log=true -Drobolectric.logging=stdout the app's own trace log shows on the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    private int shots = 0;

    @Test
    public void tour() throws Exception {
        new File("target/screens").mkdirs();
        if (Boolean.getBoolean("tour.log")) {
            iMeRuLogger.setLevel(3);
            iMeRuLogger.setType(1, "77778465");
        }
        AppRunner runner = new AppRunner();
        runner.camera = this::shoot;
        runner.launch().run(30000);
        shoot(runner.current);
    }

    /** Saves the activity's window, and each dialog showing over it, and prints their texts. */
    private void shoot(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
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
