package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The service the screens start and bind: foreground start, the IMainController it serves, its
 * initialize/uninitialize, and the engine's events reaching every bound screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    /** A screen's callback: keeps what the service reports. */
    static class Screen extends IMainControllerCallback.Stub {
        final List<TelephoneState> states = new ArrayList<TelephoneState>();
        final List<Integer> errors = new ArrayList<Integer>();
        final List<IntFlagParcel> devices = new ArrayList<IntFlagParcel>();

        TelephoneState last() {
            return states.get(states.size() - 1);
        }

        public void onTelephoneState(TelephoneState state) { states.add(state); }
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telStates) { }
        public void onError(int code) { errors.add(code); }
        public void onConnectionChanged(StringFlagConfig configuration) { }
        public void onControllerStatus(StatusRecord record) { }
        public void onTelephoneStateChanged(TelephoneState state, int code) { }
        public void onReset() { }
        public void onMessage(ScheduleEntry entry) { }
        public void onHistoryUpdated(StringTriple triple) { }
        public void onDeviceStatus(IntFlagParcel flagParcel) { devices.add(flagParcel); }
    }

    private HubForTests hub;
    private IMainController controller;
    private final Screen screen = new Screen();

    @Before
    public void setUp() throws Exception {
        hub = HubForTests.start();
        controller = hub.controller;
        assertTrue(controller.registerCallback(screen));
    }

    @After
    public void tearDown() {
        hub.stop();
    }

    @Test
    public void startsInTheForegroundAndTellsAScreenItIsNotInitialized() {
        assertNotNull(shadowOf(hub.service).getLastForegroundNotification());
        assertEquals(0, screen.last().callSubMode);
        assertEquals(1, screen.last().codeD);
    }

    @Test
    public void initializeOpensTheStoreAndStartsTheEngine() throws Exception {
        assertTrue(hub.initialize());

        assertEquals(2, screen.last().callSubMode);
        assertEquals(1, screen.last().codeD);
        assertEquals(2, controller.getTelephoneState().callSubMode);
        assertEquals(2, MainController.initState);
        int office = controller.findIndex(0, "Office");
        assertTrue(office > 0);
        assertEquals(office, controller.getProfiles()[0].profileId);
        assertEquals(hub.service.profileManager.getUseProfileId(), controller.getPriority());
        assertNotNull(controller.getDelegate());
        assertNotNull(hub.service.sipController);

        assertTrue(controller.isScreenShowing());
        assertEquals(0, screen.last().callSubMode);
        assertEquals(0, MainController.initState);
    }

    @Test
    public void engineEventsReachEveryBoundScreenUntilItUnbinds() throws Exception {
        Screen second = new Screen();
        controller.registerCallback(second);

        hub.service.notifyOnError(-2147483135);
        IntFlagParcel device = new IntFlagParcel();
        hub.service.notifyOnCommunicationState(device);

        assertEquals(Integer.valueOf(-2147483135), screen.errors.get(0));
        assertEquals(Integer.valueOf(-2147483135), second.errors.get(0));
        assertEquals(1, second.devices.size());

        assertTrue(controller.unregisterObserver(second));
        hub.service.notifyOnError(-2147483134);
        assertEquals(2, screen.errors.size());
        assertEquals(1, second.errors.size());
    }
}
