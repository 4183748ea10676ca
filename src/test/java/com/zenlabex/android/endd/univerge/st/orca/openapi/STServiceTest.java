package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * Another app binds STService with the ISTService action and calls it through the binder proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class STServiceTest {

    private static final List<EventType> EVENTS = Collections.singletonList(EventType.CallStatus);

    private STService service;
    private ISTService api;

    @Before
    public void bind() {
        service = Robolectric.setupService(STService.class);
        api = ISTService.Stub.asInterface(remote(service.onBind(new Intent(ISTService.class.getName()))));
    }

    @Test
    public void anotherAppStartsASessionAndGetsTheVersion() throws Exception {
        assertNull(service.onBind(new Intent("other.action")));

        StartSessionResponse session = api.startSession(EVENTS, "3");
        assertTrue(session.started);
        assertEquals("1", session.sessionId);
        GetVersionResponse version = api.getVersion();
        assertEquals("8.3.13.2", version.version);
        assertEquals("3", version.buildNumber);
    }

    @Test
    public void requestsNeedAnOpenSession() throws Exception {
        assertFalse(api.answerCall("1"));
        assertNull(api.getProfileList("1"));
        assertEquals(-100, api.login("1", "user", "pass", 0).errorCode);

        String id = api.startSession(EVENTS, "1").sessionId;
        assertTrue(api.endSession(id));
        assertFalse(api.holdCall(id));
        assertFalse(api.endSession(id));
    }

    @Test
    public void sessionsAreLimitedToOneHundred() throws Exception {
        for (int i = 0; i < 100; i++) {
            assertTrue(api.startSession(EVENTS, "1").started);
        }
        StartSessionResponse refused = api.startSession(EVENTS, "1");
        assertFalse(refused.started);
        assertEquals("-101", refused.sessionId);
    }

    @Test
    public void sessionNeedsASupportedApiLevel() throws Exception {
        for (String level : new String[] {"0", "4", "x", null}) {
            StartSessionResponse refused = api.startSession(EVENTS, level);
            assertFalse(refused.started);
            assertEquals("-1", refused.sessionId);
        }
        assertTrue(api.startSession(EVENTS, "1").started);
    }

    /** The binder as another process sees it: no local interface, so calls go through the Proxy. */
    static IBinder remote(IBinder binder) {
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(binder, args));
    }
}
