/*
 * Runs the app under Robolectric by keeping a stack of activity controllers and one MainController
 * service controller, and driving them step by step. The constructor creates the service and
 * registers its binder so every screen's bindService reaches that same instance. Each step
 * advances the main looper by 500 ms of app time. It then hands queued starts of MainController to
 * the service and follows the next activity the app started: one of its own is built and brought
 * to the front, one of another app is only recorded. Otherwise it answers the licence dialog, the
 * in-app permission prompt or the system permission request. The fields current, started, covered
 * and controllers together track the back stack. run and runUntil repeat the step, and stop must
 * end each run.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android runs it: from an intent to one of its activities, with
 * the MainController service the screens start and bind (the services it binds itself are made
 * from the manifest), each activity the app starts followed in turn (the one it covers paused and
 * stopped, and back in front when the one over it finishes; a single-top activity in front gets the
 * new intent through onNewIntent). Where Android or the user
 * would answer, it answers as told: the licence agreement (accept or decline), the permission
 * request (grant or refuse), the battery-optimisation screen (allow).
 */
public class AppRunner {

    /** What is pictured: each screen before the app leaves it and each step the user answers. */
    public interface Camera {
        /**
         * Called with the front activity just before the runner leaves it for a newly started one,
         * and before it answers a licence or permission dialog; an exception aborts the step.
         */
        void shoot(Activity activity) throws Exception;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowApplication shadowApp = shadowOf(app);
    public final ServiceController<MainController> service;
    /**
     * Every activity built, in start order, finished ones included; uncover walks it backwards to
     * find what lies below the front.
     */
    public final List<Activity> started = new ArrayList<>();
    /**
     * The controller that built each activity; lifecycle calls (pause, stop, restart, resume,
     * newIntent) go through it.
     */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** Activities another one covers (paused and stopped), as Android leaves them. */
    private final java.util.Set<Activity> covered = new java.util.HashSet<>();
    /** Activities of other apps (Android's settings screens, the dialer ...) the app started. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The activity in front; null until the first start, and it may stay a finishing activity when
     * nothing below it is left to uncover.
     */
    public Activity current;
    /**
     * Read by answer: true ticks the licence checkbox and presses the positive button, false
     * leaves it unticked and presses the negative one.
     */
    public boolean acceptEula = true;
    /**
     * Read by answer for the system permission request: true grants every permission asked, false
     * reports each one as denied.
     */
    public boolean grantPermissions = true;
    public Camera camera;
    /**
     * Incremented before each delivered start command, so the first start gets id 1, the second 2.
     */
    private int startId;
    /**
     * The last permission request answered; the shadow keeps returning it, so comparing against it
     * stops the same request being answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    public AppRunner() {
        // Only when the JVM runs with the system property tour.log set to true; otherwise logging
        // is left as it is.
        if (Boolean.getBoolean("tour.log")) {
            // -Dtour.log=true -Drobolectric.logging=stdout: the app's own trace log on the console
            com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setLevel(3);
            com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setType(1, "77778465");
        }
        // A fresh start: the SIP stand-in's state is static, as the native library's is.
        nativestack.ShadowNecpjwrapperJNI.reset();
        // Set before the service is created so that the services MainController binds are built
        // for real; stop clears the property again.
        System.setProperty("robolectric.bindRealServices", "true");
        // As on Android, unbinding leaves the screen's binder in place (no onServiceDisconnected).
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false);
        Intent serviceIntent = new Intent(app, MainController.class);
        // create() runs onCreate only; onStartCommand comes later, from step, each time the app
        // itself starts the service.
        service = Robolectric.buildService(MainController.class, serviceIntent).create();
        // Any bindService with an intent equal to serviceIntent now connects to the binder of this
        // one created instance, so screens and tests share its state.
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, MainController.class), service.get().onBind(serviceIntent));
    }

    /** Starts the launcher activity, as the home screen does. */
    public AppRunner launch() throws Exception {
        // The package manager resolves the launcher activity declared in the manifest; a null
        // launch intent would fail in start.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public AppRunner start(Intent intent) throws Exception {
        // The intent must name its component; step only forwards intents whose component is set.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // isInstance is false while current is null. A finishing top activity, or a non-single-top
        // launch, falls through and gets a new instance.
        if (type.isInstance(current) && !current.isFinishing() && singleTop(intent)) {
            // A single-top activity already on top gets the intent through onNewIntent, as on Android.
            controllers.get(current).newIntent(intent);
            return this;
        }
        // The old front is paused and stopped before the new one is built, which matches the order
        // Android uses.
        cover();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the new activity through create, start, post-create and resume and makes
        // it visible, so it is the live front when this returns.
        current = controller.setup().get();
        controllers.put(current, controller);
        started.add(current);
        return this;
    }

    /**
     * From the start to behind the licence check: runs the start until the activation key dialog,
     * puts the licence flags in place as a valid key would (the test cannot make a key) and leaves
     * the splash screen as it leaves itself once the key has passed (its callback unregistered,
     * finished), opening the main screen with the intent it opens it with.
     */
    public AppRunner behindLicence(String... flags) throws Exception {
        // When toActivation already ran, current is the splash screen. The reflective call below
        // needs current to be a SplashActivity, otherwise invoke throws.
        if (current == null) {
            toActivation();
        }
        // The flags go in before the main screen is started, so it sees them from its first
        // onCreate.
        BehindLicence.flags(service.get(), flags);
        // The method is private, so it is reached by reflection; it is called on the splash
        // instance before that activity finishes.
        java.lang.reflect.Method unregister = SplashActivity.class.getDeclaredMethod("unregisterCallback");
        unregister.setAccessible(true);
        unregister.invoke(current);
        // This closes every dialog still up, including the activation key dialog, so none is left
        // over the new main screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // The splash is marked finishing before start covers it, so uncover never brings it back
        // to the front later.
        current.finish();
        Intent main = new Intent(app, MainActivity.class);
        // With SINGLE_TOP set, singleTop returns true, but current is still the splash screen, so
        // start builds a new MainActivity.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.putExtra("WiFi_Scan", false);
        main.putExtra("EMERGENCY_CALL", false);
        main.putExtra("transceiver", false);
        start(main);
        // Two steps (1000 / 500) let the main screen bind and settle.
        return run(1000);
    }

    /** The activity in front leaves the front (another comes over it, or it finishes): paused and stopped. */
    private void cover() {
        // Set.add returns false for an activity already covered, so each one is paused and stopped
        // only once.
        if (current != null && covered.add(current)) {
            controllers.get(current).pause().stop();
        }
    }

    /** When the activity in front has finished, the one below it comes back to the front. */
    private void uncover() {
        // Nothing changes while the front activity has not finished.
        if (current == null || !current.isFinishing()) {
            return;
        }
        // The finishing front is paused and stopped first, if that has not happened yet.
        cover();
        // The search runs newest to oldest. For example, with started = [Splash (finishing), Main
        // (covered), Call (finishing)], Call is skipped and Main is restarted and resumed as
        // current. If nothing qualifies, current stays the finishing activity.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity below = started.get(i);
            if (!below.isFinishing() && covered.remove(below)) {
                controllers.get(below).restart().resume();
                current = below;
                return;
            }
        }
    }

    private boolean singleTop(Intent intent) throws Exception {
        // CLEAR_TASK always gives a fresh instance, even for a single-top activity.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            return false;
        }
        // The SINGLE_TOP flag or the manifest's singleTop launch mode is enough; the activity info
        // lookup throws NameNotFoundException for an unknown component.
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                        == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
    }

    /** The start, up to the activation key dialog (the service is initialized by then). */
    public AppRunner toActivation() throws Exception {
        launch();
        // runUntil tries for at most 60 half-second steps.
        if (!runUntil(() -> dialogShowing(app.getString(R.string.activation_key)) != null)) {
            throw new AssertionError("the start did not reach the activation key dialog");
        }
        return this;
    }

    /**
     * A profile made through the service as the profile screens make one (after the start has
     * initialized it): its name and its user's id and password.
     */
    public int profile(String name, String userId) throws Exception {
        IMainController hub = hub();
        // A profile added with 0 as its first argument; the returned id then selects its user
        // record. The password is always the same fixed text.
        int id = hub.addProfile(0, name);
        com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo user = hub.getUser(id);
        user.userId = userId;
        user.password = "secret";
        // The user record is read, changed and written back; the changes only count once setUser
        // runs.
        hub.setUser(id, user);
        return id;
    }

    /** Behind the licence: logs the profile in past the key check and waits for the registration. */
    public AppRunner login(int profileId) throws Exception {
        BehindLicence.login(service.get(), profileId);
        // Waits up to 30 s of app time for BehindLicence to report the profile logged in, then
        // settles for two more steps.
        if (!runUntil(() -> BehindLicence.loggedIn(service.get()))) {
            throw new AssertionError("the profile did not log in");
        }
        return run(1000);
    }

    /**
     * From the start to behind the licence with these flags, the profile Office (user 2001) logged in
     * once the main screen's own login has been refused by the key check; returns its id.
     */
    public int officeLoggedIn(String... flags) throws Exception {
        // The profile is made after toActivation because the service is only initialized by then.
        // behindLicence then skips toActivation, since current is already set.
        int office = toActivation().profile("Office", "2001");
        behindLicence(flags);
        // The main screen's own login attempt is refused by the key check; its dialog has to be
        // dismissed before the login below.
        awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        login(office);
        return office;
    }

    /** Runs until a dialog showing a text that begins with this one is up, and returns it. */
    public AlertDialog awaitDialog(int textId) throws Exception {
        String text = app.getString(textId);
        // A one-element array, because the lambda can only assign into an effectively final
        // holder; it keeps the dialog found by the last check.
        AlertDialog[] found = new AlertDialog[1];
        if (!runUntil(() -> (found[0] = dialogShowing(text)) != null)) {
            throw new AssertionError("no dialog showing: " + text);
        }
        return found[0];
    }

    /**
     * Taps the main screen's tab with this tag, again if the screen rebuilt its tabs meanwhile (it
     * does after a login or logout), until the tab stays.
     */
    public AppRunner tab(String tag) throws Exception {
        // Up to five tries of 1.5 s each (three steps). The tab host is looked up again after each
        // run because the screen may have replaced it.
        for (int i = 0; i < 5; i++) {
            android.widget.TabHost tabs = current.findViewById(android.R.id.tabhost);
            tabs.setCurrentTabByTag(tag);
            run(1500);
            tabs = current.findViewById(android.R.id.tabhost);
            if (tag.equals(tabs.getCurrentTabTag())) {
                return this;
            }
        }
        throw new AssertionError("tab " + tag + " does not stay");
    }

    /** Taps the views with these ids in turn. */
    public AppRunner tap(int... ids) throws Exception {
        for (int id : ids) {
            View view = current.findViewById(id);
            if (view == null) {
                throw new AssertionError("no view " + current.getResources().getResourceEntryName(id) + " on " + current);
            }
            // Each click is followed by one step, so the click's effects, including any activity
            // it starts, are followed before the next id is tapped.
            view.performClick();
            step();
        }
        return this;
    }

    /** The text of the current screen's view with this id. */
    public String text(int id) {
        // The view must exist and be a TextView, otherwise this throws.
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    /** Whether the current screen shows this text. */
    public boolean screenShows(String text) {
        // The screen's text has to match exactly, not as a prefix, and only visible TextViews
        // count.
        return shows(current.getWindow().getDecorView(), text, false);
    }

    /** Ends the run as Android ends the process: the service is destroyed, its engine stopped. */
    public void stop() {
        // destroy() throws a RuntimeException when the app already stopped the service; that case
        // is ignored so stop still clears the property.
        try {
            service.destroy();
        } catch (RuntimeException e) {
            // a service the app already stopped
        }
        System.clearProperty("robolectric.bindRealServices");
    }

    /** The service's binder as a screen sees it. */
    public IMainController hub() {
        // onBind returns the service's binder in this process, so asInterface hands back that
        // local implementation, not a proxy.
        return IMainController.Stub.asInterface(service.get().onBind(new Intent(app, MainController.class)));
    }

    /** Lets the app run for the given time (half-second steps), following it and answering for the user. */
    public AppRunner run(int millis) throws Exception {
        // Runs millis / 500 steps, rounded up: run(1000) is 2 steps, run(1500) is 3, run(1) is 1
        // and run(0) is none.
        for (int t = 0; t < millis; t += 500) {
            step();
        }
        return this;
    }

    /** Runs until the condition holds, at most 30 s of app time; false when it never did. */
    public boolean runUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // The condition is checked before each of at most 60 steps, then once more after the last
        // one.
        for (int t = 0; t < 30000; t += 500) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    public void step() throws Exception {
        // The call engine and the SIP stand-in work on their own threads: they get real time too.
        Thread.sleep(30);
        // Advances the Robolectric clock by 500 ms and runs every main-looper task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent serviceStart;
        // Every queued service start is drained. Only those for MainController go to the
        // controller, each with the next start id; the rest are dropped.
        while ((serviceStart = shadowApp.getNextStartedService()) != null) {
            if (MainController.class.getName().equals(serviceStart.getComponent().getClassName())) {
                service.withIntent(serviceStart).startCommand(0, ++startId);
                // Android lists a started service among the running ones.
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = serviceStart.getComponent();
                // This replaces the whole list of running services with this single entry.
                shadowOf(app.getSystemService(ActivityManager.class)).setServices(java.util.Collections.singletonList(running));
            }
        }
        // Only one started activity is taken per step; any others stay queued for the following
        // steps.
        Intent next = shadowApp.getNextStartedActivity();
        // If the front finished during the looper run, the activity below returns before the new
        // intent is handled.
        uncover();
        // An activity of this app is pictured and then started; answering dialogs waits for a
        // later step.
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName())) {
            if (camera != null) {
                camera.shoot(current);
            }
            start(next);
            return;
        }
        // Intents for other apps are recorded, and that includes the battery-optimisation intent
        // handled next.
        if (next != null) {
            outside.add(next);
        }
        if (next != null && Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(next.getAction())) {
            // Android's own screen: the user lets the app ignore battery optimisation.
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            // The result reaches the activity in front as if the settings screen had returned OK.
            shadowOf(current).receiveResult(next, Activity.RESULT_OK, null);
            return;
        }
        // Dialogs are answered only in a step that started no activity of the app.
        answer();
    }

    /** Acts as the user on what the start asks: the licence agreement, the permission request. */
    private void answer() throws Exception {
        // The licence dialog is recognised by its checkbox, not by its text.
        AlertDialog eula = dialogWith(R.id.eula_checkbox);
        if (eula != null) {
            shoot();
            ((CheckBox) eula.findViewById(R.id.eula_checkbox)).setChecked(acceptEula);
            // The checkbox state and the button pressed both follow acceptEula.
            eula.getButton(acceptEula ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            return;
        }
        // The app's own explanation before a permission request is always confirmed, whatever
        // grantPermissions says.
        AlertDialog ask = dialogShowing(current.getString(R.string.self_permission_request_message));
        if (ask != null) {
            shoot();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return;
        }
        // The shadow returns the last request the activity made, even one that was already
        // answered.
        ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            // A new int array is all zeros, which is PERMISSION_GRANTED; it stays that way when
            // granting and is filled with PERMISSION_DENIED when refusing.
            int[] results = new int[asked.requestedPermissions.length];
            if (grantPermissions) {
                // Granting also changes what checkSelfPermission reports afterwards, so the app
                // sees the permission as held.
                shadowApp.grantPermissions(asked.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
            }
            // Android delivers the answer through dispatchRequestPermissionsResult, which also
            // ends the pending request so the activity may ask again.
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            // The private flag on Activity is cleared by reflection; if it stays set, later
            // requests from the same activity are refused.
            pending.setBoolean(current, false);
            current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
    }

    private void shoot() throws Exception {
        if (camera != null) {
            camera.shoot(current);
        }
    }

    /** The showing dialog holding a view with this id, or null. */
    public static AlertDialog dialogWith(int id) {
        // Shown dialogs include dismissed ones, so isShowing is checked; the first match in the
        // shadow's list wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && dialog.findViewById(id) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The showing dialog with a text that begins with this one, or null. */
    public static AlertDialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The prefix match lets a caller pass the start of a message whose end the app fills
            // in.
            if (dialog.isShowing() && dialog instanceof AlertDialog && shows(dialog.getWindow().getDecorView(), text, true)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * A depth-first search. Only the TextView's own visibility is checked, so text under a hidden
     * parent can still match. With prefix the text must begin with the given string; otherwise it
     * must equal it.
     */
    public static boolean shows(View view, String text, boolean prefix) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && (prefix ? ((TextView) view).getText().toString().startsWith(text)
                        : text.contentEquals(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
