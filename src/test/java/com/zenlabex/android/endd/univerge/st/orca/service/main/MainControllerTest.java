/*
 * Drives the service through the IMainController a screen binds to, with HubForTests starting the
 * service and each Screen callback recording the states, errors, history and device events it
 * receives. setUp gives every test a fresh service with one screen already registered, and
 * tearDown stops it. Tests call the controller directly or through a raw Binder transaction.
 * Because results arrive from the engine's event thread or the main looper, the tests idle or
 * await before asserting on what a screen recorded.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The service the screens start and bind: foreground start, the IMainController it serves, its
 * initialize/uninitialize, and the engine's events reaching every bound screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    private HubForTests hub;
    private IMainController controller;
    private final HubForTests.Screen screen = new HubForTests.Screen();

    @Before
    public void setUp() throws Exception {
        hub = HubForTests.start();
        controller = hub.controller;
        // The first test makes no call before reading screen.last(), so registering alone is
        // expected to push a state to the screen.
        assertTrue(controller.registerCallback(screen));
    }

    @After
    public void tearDown() {
        // Stops the hub after every test, so a test's engine threads and service don't carry into
        // the next one.
        hub.stop();
    }

    @Test
    public void startsInTheForegroundAndTellsAScreenItIsNotInitialized() {
        assertNotNull(shadowOf(hub.service).getLastForegroundNotification());
        assertEquals(0, screen.last().initializeState);
        assertEquals(1, screen.last().resultCode);
    }

    @Test
    public void initializeOpensTheStoreAndStartsTheEngine() throws Exception {
        assertTrue(hub.initialize());

        assertEquals(2, screen.last().initializeState);
        assertEquals(1, screen.last().resultCode);
        assertEquals(2, controller.getTelephoneState().initializeState);
        // initState is static on MainController, so it is checked here and again after
        // uninitializing to see it return to 0.
        assertEquals(2, MainController.initState);
        int office = controller.addProfile(0, "Office");
        assertTrue(office > 0);
        assertEquals(office, controller.getProfiles()[0].profileId);
        // The profile in use is read from the service's own profileManager and must match what the
        // controller reports.
        assertEquals(hub.service.profileManager.getUseProfileId(), controller.getProfileInUse());
        assertNotNull(controller.getDelegate());
        assertNotNull(hub.service.sipController);

        assertTrue(controller.uninitializeController());
        // The uninitialized state comes from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.last().initializeState);
        assertEquals(0, MainController.initState);
    }

    @Test
    public void initializeThroughAParcelHandsTheServiceItsScreens() throws Exception {
        // As a screen in another process sends it: the screens written into the transaction's parcel.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(IMainController.class.getName());
        // AIDL writes 1 before a non-null parcelable argument, so the screens that follow are read
        // as present.
        data.writeInt(1);
        HubForTests.screens().writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        assertTrue(controller.asBinder().transact(IMainController.Stub.TRANSACTION_initializeController, data, reply, 0));
        // Lets the work posted by the transaction run before the reply is read.
        HubForTests.idle();

        // An AIDL reply starts with the exception header, which must be consumed before the
        // boolean result, written as int 1 for true.
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals(HubForTests.screens().incomingCallActivity.className,
                hub.service.activitySetting.incomingCallActivity.className);
    }

    @Test
    public void stateErrorsHistoryAndDevicesReachEveryBoundScreenUntilItUnbinds() throws Exception {
        final HubForTests.Screen second = new HubForTests.Screen();
        controller.registerCallback(second);
        assertTrue(hub.initialize());
        int office = controller.addProfile(0, "Office");

        // A login as SplashActivity asks it: the engine reports the wait, then the licence check
        // refuses it (no activation key), through its event thread to every screen.
        controller.requestSystemLoginNumbers(office, null);
        // Waits on the second screen because the refusal arrives from the engine's event thread,
        // not from this call.
        HubForTests.await("login refused", () -> second.last().resultCode == -2147482862);
        for (HubForTests.Screen bound : new HubForTests.Screen[] {screen, second}) {
            assertEquals(-2147482862, bound.last().resultCode);
            assertEquals(0, bound.last().sipLoginState);
            // The state before the refusal carries sipLoginState 1, so every screen also saw the
            // wait state first.
            assertEquals(1, bound.states.get(bound.states.size() - 2).sipLoginState);
        }

        hub.service.notifyOnPresence(new StringTriple());
        hub.service.notifyOnCommunicationState(new IntFlagParcel());
        // Each notify call above adds exactly one entry, to the history and to the device records
        // respectively.
        assertEquals(1, second.history.size());
        assertEquals(1, second.devices.size());

        assertTrue(controller.unregisterObserver(second));
        hub.service.notifyOnError(-2147483134);
        assertEquals(Integer.valueOf(-2147483134), screen.errors.get(screen.errors.size() - 1));
        // Once unbound, the second screen gets nothing while the first still receives the error.
        assertTrue(second.errors.isEmpty());
    }

    @Test
    public void anEventAMinuteAfterAFailedOneDoesNotEndTheApp() throws Exception {
        assertTrue(hub.initialize());
        final TelephoneCallController engine = hub.service.statesManager;
        // An incoming call without its details: its handler throws, and the queue waits again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        final long failed = SystemClock.elapsedRealtime();
        engine.sendCallInfo(null);
        // WAITING shows the worker thread survived the exception and is blocked on its queue
        // again.
        HubForTests.await("the failed event", () -> engine.callStartTime == failed
                && engine.workerThread.getState() == Thread.State.WAITING);

        // Sixty-one seconds puts the next event just over a minute after the failed one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        engine.sendWakeUp();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
