/*
 * Controls calls through the ISTService binder proxy. Each test opens a session through
 * OpenApiClient with profile 1 set to user 2001, logs in where needed, issues requests and follows
 * the results as events queued by the client's callback. ShadowNecpjwrapperJNI creates far-end
 * calls and reports their hold state. OpenApiClient.next drops events of other types, so the
 * helpers loop until the wanted value arrives and skip the states in between.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Another app logs in and out and controls calls through STService; the SIP stand-in plays the
 * far end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenApiCallsTest {

    private OpenApiClient client;
    private ISTService api;
    private String id;

    @Before
    public void open() throws Exception {
        client = new OpenApiClient();
        api = client.api;
        id = client.open();
        // The empty parent id creates a new profile, which OpenApiProfilesTest shows gets id 1.
        // The user set next is the one login checks against.
        api.makeNewProfile(id, "", "Office");
        UserInfo user = new UserInfo();
        user.userId = "2001";
        user.password = "secret";
        api.setProfileUserInfo(id, 1, user);
    }

    @After
    public void close() throws Exception {
        client.close();
    }

    @Test
    public void loginChecksTheProfilesUserAndStopsAtTheLicenceWithoutAKey() throws Exception {
        // A wrong password returns -401, and an unknown profile 9 returns -402. Neither call logs
        // in, so the valid login afterwards starts from a clean state.
        assertEquals(-401, api.login(id, "2001", "wrong", 1).errorCode);
        assertEquals(-402, api.login(id, "2001", "secret", 9).errorCode);

        // A valid login reports loggedIn, then the session hears LoginStatus 1 and then 0. The
        // error -2147482862 is read afterwards by polling getStatus rather than waiting for an
        // event.
        assertTrue(api.login(id, "2001", "secret", 1).loggedIn);
        assertEquals(1, client.next(EventType.LoginStatus).loginStatus.status);
        assertEquals(0, client.next(EventType.LoginStatus).loginStatus.status);
        Event error = api.getStatus(Collections.singletonList(EventType.ErrorStatus), id).events.get(0);
        assertEquals(-2147482862, error.errorStatus.errorCode);
    }

    @Test
    public void logsOut() throws Exception {
        // loggedIn consumes the LoginStatus events 1 and 2, so getLoginStatus already reads 2.
        client.loggedIn(1);
        assertEquals(2, api.getLoginStatus(id).status);

        assertTrue(api.logout(id));
        // Intermediate statuses after logout are skipped until 0 or 2 arrives.
        assertEquals(0, lastLoginStatus());
    }

    @Test
    public void dialsAndHangsUp() throws Exception {
        client.loggedIn(1);
        assertTrue(api.dialCall(id, "3001"));
        // callState returns its argument, so the assert only records the expected value. The real
        // check is that the wait ends instead of failing after 10 s in next.
        assertEquals(5, callState(5));
        assertTrue(api.hangupCall(id));
        assertEquals(0, callState(0));
    }

    @Test
    public void answersHoldsAndChangesTheAudioDevice() throws Exception {
        client.loggedIn(1);
        // The returned id is used later to ask ShadowNecpjwrapperJNI whether the stack itself
        // holds the call.
        int call = ShadowNecpjwrapperJNI.incomingCall("3002", "Reception");
        CallInfo ringing = client.next(EventType.CallStatus).callInfo;
        assertEquals("3002", ringing.party.number);
        assertTrue(api.answerCall(id));
        callState(5);

        assertTrue(api.changeAudioDevice(id, 1));
        assertEquals(DeviceEventType.UpdateDeviceChange, client.next(EventType.DeviceStatus).deviceStatus.eventType);

        // Hold is checked twice: the API's state 7 and the stack's own isHeld, which shows that
        // the request reached the stack.
        assertTrue(api.holdCall(id));
        callState(7);
        assertTrue(ShadowNecpjwrapperJNI.call(call).isHeld());
        assertTrue(api.unholdCall(id));
        callState(5);
        assertFalse(ShadowNecpjwrapperJNI.call(call).isHeld());
    }

    @Test
    public void transfersTheCallToAConsultedParty() throws Exception {
        client.loggedIn(1);
        assertTrue(api.dialCall(id, "3001"));
        callState(5);

        // A second session at API level 1 has its consultationCall refused, while the level-3
        // session from open is accepted for the same call.
        String levelOne = api.startSession(Collections.singletonList(EventType.CallStatus), "1").sessionId;
        assertFalse(api.consultationCall(levelOne, "3003"));
        assertTrue(api.consultationCall(id, "3003"));
        // After the consultation the call reports state 15. Completing the transfer then ends it
        // with state 0.
        callState(15);
        assertTrue(api.completeTransfer(id));
        callState(0);
    }

    @Test
    public void holdToneTestStartsAndStops() throws Exception {
        client.loggedIn(1);
        assertTrue(api.startHoldToneTest(id, 0));
        assertEquals(1, holdTone());
        assertTrue(api.stopHoldToneTest(id));
        assertEquals(0, holdTone());
    }

    /**
     * Takes the next DeviceStatus event, requires it to be UpdateTestHoldTone, and returns its
     * value: 1 after start, 0 after stop.
     */
    private int holdTone() throws InterruptedException {
        DeviceStatus status = client.next(EventType.DeviceStatus).deviceStatus;
        assertEquals(DeviceEventType.UpdateTestHoldTone, status.eventType);
        return status.value;
    }

    /**
     * Skips every LoginStatus other than 0 or 2. For example, the sequence 1, 0 returns 0.
     */
    private int lastLoginStatus() throws InterruptedException {
        int status;
        do {
            status = client.next(EventType.LoginStatus).loginStatus.status;
        } while (status != 0 && status != 2);
        return status;
    }

    /** Waits for a CallStatus event in this state. */
    private int callState(int state) throws InterruptedException {
        // The loop itself has no bound. It ends either with the wanted state or with next throwing
        // after 10 s without any CallStatus event.
        while (true) {
            CallInfo info = client.next(EventType.CallStatus).callInfo;
            if (info.state == state) {
                return state;
            }
        }
    }
}
