/*
 * Binds STService and checks the session rules. It covers which action binds, the version,
 * per-session event filtering, requests on missing or ended sessions, the cap of 100 sessions, and
 * which API levels are accepted. Each test gets a new OpenApiClient, so session ids and counts
 * start fresh.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Another app binds STService with the ISTService action while the app runs: sessions, version
 * and status, and which events a session gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class STServiceTest {

    /**
     * A filter that lets only CallStatus events through, shared by the tests that need any valid
     * event list.
     */
    private static final List<EventType> EVENTS = Collections.singletonList(EventType.CallStatus);

    private OpenApiClient client;
    private ISTService api;

    @Before
    public void bind() {
        client = new OpenApiClient();
        api = client.api;
    }

    @After
    public void close() throws Exception {
        client.close();
    }

    @Test
    public void anotherAppStartsASessionAndGetsTheVersionAndStatus() throws Exception {
        // Any intent action other than the ISTService name gets no binder.
        assertNull(client.service.onBind(new Intent("other.action")));
        assertTrue(api.isServiceRunning());
        GetVersionResponse version = api.getVersion();
        assertEquals("8.3.13.2", version.version);
        assertEquals("3", version.buildNumber);

        String id = client.open();
        // The first session in a fresh service gets id "1".
        assertEquals("1", id);
        GetStatusResponse status = api.getStatus(Arrays.asList(EventType.InitializeStatus, EventType.LoginStatus), id);
        assertTrue(status.connected);
        // Status events come back in the order they were asked for: InitializeStatus at index 0,
        // LoginStatus at index 1.
        assertEquals(2, status.events.get(0).initializeInfo.result);
        assertEquals(0, status.events.get(1).loginStatus.status);
    }

    @Test
    public void aSessionGetsOnlyTheEventsItAskedFor() throws Exception {
        String callsOnly = api.startSession(EVENTS, "3").sessionId;
        final List<Event> received = new ArrayList<Event>();
        api.registerCallback(callsOnly, new ISTServiceCallback.Stub() {
            @Override
            public void update(Event event) {
                received.add(event);
            }
        });
        // open initializes the app from a second session and reads its InitializeStatus there. The
        // CallStatus-only session stays empty even though the looper has run.
        client.open();
        assertTrue(received.isEmpty());

        // Ending a session succeeds once; a second end of the same id returns false.
        assertTrue(api.endSession(callsOnly));
        assertFalse(api.endSession(callsOnly));
    }

    @Test
    public void requestsNeedAnOpenSession() throws Exception {
        // No session exists yet, so "1" is refused in each call's own way: false, null, -100, and
        // not connected.
        assertFalse(api.answerCall("1"));
        assertNull(api.getProfileList("1"));
        assertEquals(-100, api.login("1", "user", "pass", 0).errorCode);
        assertFalse(api.getStatus(EVENTS, "1").connected);

        String id = api.startSession(EVENTS, "1").sessionId;
        assertTrue(api.endSession(id));
        // An ended session's id is refused just like one never started.
        assertFalse(api.holdCall(id));
    }

    @Test
    public void sessionsAreLimitedToOneHundred() throws Exception {
        // Exactly 100 sessions open. The 101st is refused with "-101" in place of a session id.
        for (int i = 0; i < 100; i++) {
            assertTrue(api.startSession(EVENTS, "1").started);
        }
        StartSessionResponse refused = api.startSession(EVENTS, "1");
        assertFalse(refused.started);
        assertEquals("-101", refused.sessionId);
    }

    @Test
    public void sessionNeedsASupportedApiLevel() throws Exception {
        // Levels 0 and 4, a non-number and null are each refused with "-1". Level 1 is then
        // accepted, as level 3 is in open.
        for (String level : new String[] {"0", "4", "x", null}) {
            StartSessionResponse refused = api.startSession(EVENTS, level);
            assertFalse(refused.started);
            assertEquals("-1", refused.sessionId);
        }
        assertTrue(api.startSession(EVENTS, "1").started);
    }
}
