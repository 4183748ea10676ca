/*
 * Each case starts a MainController service that Robolectric creates, with a real SipController
 * bound through the application shadow and screen names left empty; the engine is read from the
 * service's statesManager. One case reads the next scheduled alarm. Another adds a profile and the
 * SHARP disconnect mode, runs the engine's VoIP start and stop hooks, and waits for the phone app
 * broadcasts. The last enables proximity wake locks and checks that the engine's second wake lock
 * is held. tearDown destroys the service.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the call engine asks of the device through AudioDeviceManager once the service is
 * initialized: the battery log alarm, and on a SHARP phone the in-call sound notices to the phone
 * app while a SIP call is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InCallDeviceTest {

    /**
     * Kept to destroy the service afterwards and to reach its context, engine and system services.
     */
    private ServiceController<MainController> service;
    private TelephoneCallController engine;

    @Before
    public void setUp() throws Exception {
        // The SIP service the hub binds at initialize, as the program binds it.
        Application app = RuntimeEnvironment.getApplication();
        // Registers a set-up SipController's binder for its component, so a bindService to that
        // component receives this binder.
        SipController sip = Robolectric.setupService(SipController.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class),
                sip.onBind(new Intent(app, SipController.class)));
        service = Robolectric.buildService(MainController.class).create();
        // The service's own binder wrapped by the AIDL stub; in the same process asInterface
        // returns the local implementation, so calls are direct.
        IMainController controller = IMainController.Stub.asInterface(service.get().onBind(new Intent()));
        // Empty NamePair entries for the screens; these cases launch no screens.
        CallEvent3 screens = new CallEvent3();
        screens.splashActivity = new NamePair();
        screens.callActivity = new NamePair();
        screens.incomingCallActivity = new NamePair();
        assertTrue(controller.initializeController(screens));
        // Runs main-thread work posted during initialisation, such as the SIP service connection,
        // before the engine is read.
        shadowOf(Looper.getMainLooper()).idle();
        engine = service.get().statesManager;
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void batteryIsLoggedByAnAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.get().getSystemService(Context.ALARM_SERVICE));
        // Initialisation scheduled the battery log alarm; its command is carried as the pending
        // intent's type, not its action.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals("com.zenlabex.android.endd.univerge.st.orca.service.main.COMMAND.BATTERY_LOG",
                shadowOf(alarm.operation).getSavedIntent().getType());
    }

    @Test
    public void sharpPhoneAppIsToldOfTheSipCallUntilItEnds() throws Exception {
        // The settings and the profile a login takes, on a SHARP phone (model type 3).
        int profile = engine.callManager.addProfile(0, "Office", 0);
        // Loads the stored settings into backupSettings; disconnectMode is set on them only after
        // the profile is applied.
        engine.callManager.backupConfig();
        engine.callManager.selectProfile(profile);
        engine.callManager.applyCurrentProfile();
        engine.callManager.backupSettings.disconnectMode = 3;
        TelephoneState sipCall = new TelephoneState();
        sipCall.codeE = 1;
        // A session registered with codeE 1 makes the engine see a SIP call in progress when the
        // hooks run.
        engine.callStateStore.addCallSession("call-1", sipCall);

        engine.duringVoIPprocessingStart2();
        // Waits for the alive notice, then checks that the start notice was sent as well.
        waitForBroadcast("jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_ALIVE");
        List<String> sent = broadcasts();
        assertTrue(sent.contains("jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_START"));

        // Stopping with true ends the notices with the END broadcast.
        engine.duringVoIPprocessingStop2(true);
        waitForBroadcast("jp.co.sharp.android.phone.SUPERIMPOSED_SOUND_END");
    }

    @Test
    public void proximityLockIsTakenOnADeviceThatHasIt() throws Exception {
        // A device with the proximity screen-off lock, and the proximity setting (1) that asks for it.
        shadowOf((PowerManager) service.get().getSystemService(Context.POWER_SERVICE))
                .setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
        engine.callManager.backupConfig();
        // Settings are loaded first, then the proximity mode is set on them before
        // initPowerSupport runs.
        engine.callManager.backupSettings.powerManage.mode = 1;
        engine.initPowerSupport();

        engine.updateScreenLock();
        // updateScreenLock takes the proximity lock as wakeLock2.
        assertTrue(engine.wakeLock2.isHeld());
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        // The engine broadcasts from its own threads: read a copy of the list.
        for (Object sent : shadowOf(service.get().getApplication()).getBroadcastIntents().toArray()) {
            // Keeps only intents addressed to the com.android.phone package, in the order they
            // were sent.
            if ("com.android.phone".equals(((Intent) sent).getPackage())) {
                actions.add(((Intent) sent).getAction());
            }
        }
        return actions;
    }

    private void waitForBroadcast(String action) throws Exception {
        // Polls the broadcast list until the action shows up; the action string is also passed as
        // the wait's label.
        HubForTests.await(action, () -> broadcasts().contains(action));
    }
}
