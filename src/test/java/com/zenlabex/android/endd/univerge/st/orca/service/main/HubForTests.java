/*
 * Starts MainController the way the app does and keeps the binder tests drive it through. start
 * sets a Robolectric property so the services the hub binds itself are created. It runs create and
 * startCommand on the recorded start intent, lists the service and a foreground-service process in
 * ActivityManager, binds, and returns once the connection has delivered IMainController.
 * initialize then passes screens() to initializeController. Screen records each callback into
 * thread-safe lists that tests poll with await, which only sleeps and never runs the main looper.
 * stop unbinds, destroys and empties the listings, and clears the property even when a step
 * throws.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the hub as the program does: SplashActivity.bindMainService (startForegroundService, then
 * bindService with flags 0) and SplashActivity.initialize3 (initializeController with the screens
 * buildDefaultProfile names). The services the hub binds itself (SipController, KeepAliveService)
 * are created from the manifest by Robolectric's real bound services.
 */
public final class HubForTests {

    /** Robolectric's switch: bindService creates the app's own services declared in the manifest. */
    private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

    /**
     * Package prefix for screen class names: "CallActivity" becomes the class name ending in
     * ".st500.CallActivity".
     */
    private static final String APP = "com.zenlabex.android.endd.univerge.st.st500.";

    /** A bound screen's callback: keeps what the service reports, in order (from any thread). */
    public static class Screen extends IMainControllerCallback.Stub {
        /**
         * Copy-on-write lists, so callbacks can add from binder or engine threads while a test
         * iterates, without ConcurrentModificationException.
         */
        public final List<TelephoneState> states = new CopyOnWriteArrayList<TelephoneState>();
        public final List<Integer> errors = new CopyOnWriteArrayList<Integer>();
        public final List<IntFlagParcel> devices = new CopyOnWriteArrayList<IntFlagParcel>();
        public final List<StringTriple> history = new CopyOnWriteArrayList<StringTriple>();
        /** The calls as the screens were last told of them, and each list they were told. */
        public volatile OrcaTelState[] calls = new OrcaTelState[0];
        /**
         * Every list delivered, in order; read by callStates.
         */
        private final List<OrcaTelState[]> snapshots = new CopyOnWriteArrayList<OrcaTelState[]>();

        public TelephoneState last() {
            // Needs at least one reported state; with none, get(-1) throws
            // IndexOutOfBoundsException.
            return states.get(states.size() - 1);
        }

        /** The login states (sipLoginState) the screens were told, each change once. */
        public List<Integer> loginStates() {
            List<Integer> seen = new ArrayList<Integer>();
            for (TelephoneState s : states) {
                // Only a change is kept: reports 0, 0, 1, 1, 2 give [0, 1, 2], while a return to
                // an earlier value counts again, so 2, 0, 2 gives [2, 0, 2].
                if (seen.isEmpty() || seen.get(seen.size() - 1) != s.sipLoginState) {
                    seen.add(s.sipLoginState);
                }
            }
            return seen;
        }

        /** The states of the call with this number as the screens were told, each change once. */
        public List<Integer> callStates(String number) {
            List<Integer> seen = new ArrayList<Integer>();
            for (OrcaTelState[] snapshot : snapshots) {
                for (OrcaTelState c : snapshot) {
                    // The number matches as a suffix, and changes are collapsed over all matching
                    // calls in one sequence across snapshots; a call going 1, 1, 5 in three
                    // snapshots gives [1, 5].
                    if (c.telNumber.endsWith(number) && (seen.isEmpty() || seen.get(seen.size() - 1) != c.callState)) {
                        seen.add(c.callState);
                    }
                }
            }
            return seen;
        }

        /** The screens' copy of the call with this id, or null when they have none. */
        public OrcaTelState call(String callId) {
            for (OrcaTelState c : calls) {
                // callId must not be null; a call whose own id is null is skipped.
                if (callId.equals(c.sipCallId)) {
                    return c;
                }
            }
            return null;
        }

        /** The screens' copy of the call with this number, or null when they have none. */
        public OrcaTelState callWith(String number) {
            for (OrcaTelState c : calls) {
                // Matches the whole number, unlike the suffix match in callStates.
                if (number.equals(c.telNumber)) {
                    return c;
                }
            }
            return null;
        }

        public void onTelephoneState(TelephoneState state) { states.add(state); }
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telStates) {
            // A null list becomes an empty array so calls is never null; the state argument is not
            // kept here.
            calls = telStates == null ? new OrcaTelState[0] : telStates;
            snapshots.add(calls);
        }
        public void onError(int code) { errors.add(code); }
        /**
         * The callbacks from here on are accepted and dropped, except presence, kept in history,
         * and communication state, kept in devices.
         */
        public void onCstaDoNotDisturb(StringFlagConfig configuration) { }
        public void onCstaForwarding(StatusRecord record) { }
        public void onInUcInfo(TelephoneState state, int code) { }
        public void onCheckSync() { }
        public void onCstaRecordAndStop(ScheduleEntry entry) { }
        public void onPresence(StringTriple presence) { history.add(presence); }
        public void onCommunicationState(IntFlagParcel status) { devices.add(status); }
    }

    public final Application app;
    public final MainController service;
    public final IMainController controller;

    private final ServiceController<MainController> life;
    private final ServiceConnection connection;

    /**
     * Private, so instances come only from start, after the service is bound.
     */
    private HubForTests(Application app, ServiceController<MainController> life, IMainController controller,
            ServiceConnection connection) {
        this.app = app;
        this.life = life;
        this.service = life.get();
        this.controller = controller;
        this.connection = connection;
    }

    /** startForegroundService + bindService (flags 0) on MainController; returns once it is connected. */
    public static HubForTests start() {
        // Set before anything binds and cleared in stop, so only bindings made while this hub runs
        // create real services.
        System.setProperty(BIND_REAL_SERVICES, "true");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainController.class);
        ComponentName component = app.startForegroundService(intent);
        // Robolectric records the start; the service then runs its life cycle as Android runs it.
        Intent started = shadowOf(app).getNextStartedService();
        // Built with the recorded intent, so onStartCommand sees what startForegroundService sent;
        // flags 0 and start id 1.
        ServiceController<MainController> life = Robolectric.buildService(MainController.class, started)
                .create().startCommand(0, 1);
        // The listings go in before the bind, so they are present while the service is connected
        // and initialized.
        running(app, component);
        // Gives this intent the binder of the instance already created, so the connection reaches
        // that instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, life.get().onBind(started));
        // A one-element array so the anonymous connection can hand the interface back to this
        // method.
        final IMainController[] bound = new IMainController[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = IMainController.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound[0] = null;
            }
        };
        // Flags 0 as the app binds, without auto-create; a false result stops the start.
        if (!app.bindService(intent, connection, 0)) {
            throw new IllegalStateException("bindService MainController failed");
        }
        // The connection is delivered through the main looper; idling runs it before bound is
        // checked.
        idle();
        if (bound[0] == null) {
            throw new IllegalStateException("MainController not connected");
        }
        return new HubForTests(app, life, bound[0], connection);
    }

    /** Starts and initializes the hub. */
    public static HubForTests started() throws RemoteException {
        HubForTests hub = start();
        if (!hub.initialize()) {
            throw new IllegalStateException("initialize failed");
        }
        return hub;
    }

    /** initialize as SplashActivity.initialize3 calls it; the SIP service connects before it returns. */
    public boolean initialize() throws RemoteException {
        // The result is returned, not asserted, so tests can check a failing initialize; idling
        // delivers the SIP bind it starts.
        boolean result = controller.initializeController(screens());
        idle();
        return result;
    }

    /** Unbinds and stops the service as the screens do on exit. */
    public void stop() {
        try {
            // Unbinds before destroy, as the screens leave; the finally block clears the property
            // even if either step throws, so the next test gets no real bound services.
            app.unbindService(connection);
            life.destroy();
            idle();
            // Empties both listings so the service no longer appears running.
            running(app, null);
        } finally {
            System.clearProperty(BIND_REAL_SERVICES);
        }
    }

    /** The engine's ringtone player (incoming call and group call ringtones); null while none plays. */
    public MediaPlayer ringtone() {
        // Read through statesManager on the service instance, not through the binder.
        return service.statesManager.ringtonePlayer.mediaPlayer;
    }

    /** What a test waits for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits (up to ten seconds) for the engine's threads to bring what is asked; fails when it does not come. */
    public static void await(String what, Condition done) throws Exception {
        // Checks before each sleep, so a condition already true returns at once; 500 rounds of 20
        // ms give the ten seconds. It never idles the main looper, so only work on other threads
        // can make the condition hold.
        for (int i = 0; i < 500 && !done.holds(); i++) {
            Thread.sleep(20);
        }
        // Checked once more after the last sleep; the message names what was awaited, e.g. "no
        // login".
        if (!done.holds()) {
            throw new AssertionError("no " + what);
        }
    }

    public static void await(Condition done) throws Exception {
        await("such state", done);
    }

    /**
     * What the system lists while the service runs (or, with null, after it stopped): the running
     * service (ActivityManager.getRunningServices), and the process as a foreground service's with
     * no screen in front (getMyMemoryState); a screen the test opens sets its own.
     */
    private static void running(Application app, ComponentName component) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // null clears both listings and returns.
        if (component == null) {
            shadowOf(manager).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
            shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
            return;
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = component;
        info.started = true;
        // A started foreground service of this component, in a process with this pid and package
        // name.
        info.foreground = true;
        shadowOf(manager).setServices(Collections.singletonList(info));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens SplashActivity.buildDefaultProfile names (by name: the screens are another part's). */
    static CallEvent3 screens() {
        // mode and subMode are 1; setting2 and setting8 open SplashActivity with an ACTION extra
        // each, and the other entries carry none.
        CallEvent3 profile = new CallEvent3();
        profile.mode = 1;
        profile.subMode = 1;
        profile.splashActivity = screen("SplashActivity", null);
        profile.setting2 = screen("SplashActivity", "OS-REBOOT");
        profile.callActivity = screen("CallActivity", null);
        profile.incomingCallActivity = screen("IncomingCallActivity", null);
        profile.setting5 = screen("CallActivity", null);
        profile.setting6 = screen("CallActivity", null);
        profile.setting7 = screen("CallActivity", null);
        profile.setting8 = screen("SplashActivity", "KP-RESET-PROFILE");
        return profile;
    }

    private static NamePair screen(String activity, String action) {
        NamePair screen = new NamePair();
        screen.packageName = RuntimeEnvironment.getApplication().getPackageName();
        screen.className = APP + activity;
        screen.action = Intent.ACTION_VIEW;
        screen.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // Without an action, extras is left as NamePair sets it.
        if (action != null) {
            // A HoldToneThread carries the extra as a key and value pair.
            HoldToneThread extra = new HoldToneThread();
            extra.key = "ACTION";
            extra.value = action;
            screen.extras = new HoldToneThread[] {extra};
        }
        return screen;
    }
}
