/*
 * Starts the app's main service inside Robolectric as the splash screen would leave it, and holds
 * the helpers the settings tests use to tap, type and choose on the screens. The constructor first
 * registers a SipController binder so that the hub's bind to SIP succeeds. It then creates
 * MainController and initializes it through its AIDL interface. Last, it registers the same
 * binder, so every screen that binds MainController afterwards reaches this one initialized
 * instance. Every helper idles the main looper after acting, because clicks and fragment
 * transactions take effect only when posted work runs.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.main.CallEvent3;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.NamePair;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The app's service started and initialized as SplashActivity leaves it, bound by the settings
 * screens the tests open, and the taps a user makes on those screens.
 */
final class SettingsScreens {

    /**
     * Kept so that stop can destroy the service.
     */
    private final ServiceController<MainController> started;
    final MainController service;
    /**
     * The AIDL view of the service's binder; the tests read and write settings through it, just as
     * the screens do.
     */
    final IMainController controller;

    SettingsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the SIP service when the hub binds it.
        Intent toSip = new Intent(app, SipController.class);
        // A bindService to this component is answered with SipController's binder. This is
        // registered before MainController is created so that the hub's bind to SIP already finds
        // it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                Robolectric.setupService(SipController.class).onBind(toSip));
        started = Robolectric.buildService(MainController.class).create();
        service = started.get();
        // The same binder is used here and handed to the shadow below, so the tests and the
        // screens share one controller.
        IBinder binder = service.onBind(new Intent());
        controller = IMainController.Stub.asInterface(binder);
        // This must run before any screen opens; the idle that follows lets the work posted by
        // initialization finish.
        controller.initializeController(splashProfile(app.getPackageName()));
        idle();
        // SplashActivity has the overlay permission granted before any settings screen opens.
        ShadowSettings.setCanDrawOverlays(true);
        // Registered last, after initialization, so a screen can only ever bind an initialized
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainController.class), binder);
    }

    /** Stops the service as the app's end does (it uninitializes the hub), so the next test starts afresh. */
    void stop() {
        // destroy runs the service's onDestroy; idle then drains whatever it posted.
        started.destroy();
        idle();
    }

    /** The screens SplashActivity names to the service when it initializes it (its buildDefaultProfile). */
    private static CallEvent3 splashProfile(String packageName) {
        CallEvent3 profile = new CallEvent3();
        profile.splashActivity = screen(packageName, "SplashActivity");
        profile.callActivity = screen(packageName, "CallActivity");
        profile.incomingCallActivity = screen(packageName, "IncomingCallActivity");
        return profile;
    }

    private static NamePair screen(String packageName, String name) {
        NamePair screen = new NamePair();
        screen.packageName = packageName;
        // The class name is the package of this class plus the screen's simple name, so
        // "SplashActivity" becomes the st500 package's SplashActivity.
        screen.className = SettingsScreens.class.getPackage().getName() + "." + name;
        // FLAG_ACTIVITY_NEW_TASK is set on each, as Android requires when an activity is started
        // from outside an activity.
        screen.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        return screen;
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the screen's background work (its loaders) has made the condition true. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep and an idle, about two seconds. It then returns
        // whether or not the condition holds, leaving the caller's assertion to catch a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep lets background threads progress in real time between looper runs.
            Thread.sleep(10);
            idle();
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible. A null intent makes
        // Robolectric use a default launch intent.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Preference find(PreferenceActivity screen, int keyId) {
        // Preference keys are string resources, so the id is resolved through the screen first;
        // findPreference returns null when the screen has no such key.
        return screen.findPreference(screen.getString(keyId));
    }

    /** Taps a preference as its list row does. */
    static void tap(PreferenceActivity screen, Preference preference) {
        // Calls the preference's click handling as its list row would, which opens a
        // DialogPreference's dialog or toggles a CheckBoxPreference.
        preference.performClick(screen.getPreferenceScreen());
        idle();
    }

    /** Opens a text preference, types into its field (its filters apply) and presses OK. */
    static void enter(PreferenceActivity screen, DialogPreference preference, int fieldId, String... texts) {
        tap(screen, preference);
        Dialog dialog = preference.getDialog();
        // fieldId 0 selects the two-field range dialog: texts[0] goes into the from field and
        // texts[1] into the to field. Any other id is a single field, which takes texts[0].
        int[] ids = fieldId == 0 ? new int[] {R.id.preference_fromedittext, R.id.preference_toedittext} : new int[] {fieldId};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The dialog fragment shown under the tag, or null. */
    static AlertDialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The fragment's dialog is cast to AlertDialog, so the fragment under the tag must have
        // built one.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    /** Types into the dialog's text field and presses OK. */
    static void confirm(AlertDialog dialog, String text) {
        // A null text leaves the field alone, for dialogs that only ask for confirmation.
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(text);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether the dialog shows the text in one of its views. */
    static boolean shows(Dialog dialog, String text) {
        // Searches the dialog's whole decor view tree, so the title, the message and any custom
        // view all count.
        return shows(dialog.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // The whole text must match exactly; a substring is not enough.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // The search goes depth first, and the first match ends it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drags a row of a sortable list by its handle and lets go over another row, as a finger
     * does: the press lands on the handle inside the list, the release at the other row.
     */
    static void drag(ListView list, int handleId, int from, int to) {
        idle();
        // Child indices count from the first visible row, so position from is shifted by
        // getFirstVisiblePosition; the row must be on screen for getChildAt to return it.
        View row = list.getChildAt(from - list.getFirstVisiblePosition());
        View handle = row.findViewById(handleId);
        // x is the handle's centre in list coordinates when the handle is a direct child of the
        // row. A row at left 0 with a handle at left 600 and 40 wide gives 620.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, middle(list, from), 0));
        // The release comes 100 ms after the press, at the target row's vertical middle; no move
        // events are sent in between.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, middle(list, to), 0));
        idle();
    }

    private static float middle(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The vertical centre of the row; for example, top 96 and bottom 144 give 120.
        return (row.getTop() + row.getBottom()) / 2f;
    }

    /** Picks a row of a list dialog. */
    static void choose(AlertDialog dialog, int position) {
        // performItemClick fires the dialog list's item listener as a tap would; the position is
        // also passed as the row id.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }
}
