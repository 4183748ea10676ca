/*
 * Plays the other app for the OpenAPI tests. It starts the hub, sets up STService, wraps the
 * returned binder so that asInterface builds the AIDL proxy, and receives session events as an
 * ISTServiceCallback. update adds events to an unbounded queue, and next drains that queue,
 * discarding every event of another type. Tests construct it, then call open or startSession, may
 * call loggedIn, and call close at the end so the hub and the SIP stack stop.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another app using the OpenAPI while the app runs: the hub service runs as SplashActivity starts
 * it (it binds the SIP service at initialize), STService is bound with its action and called
 * through the binder proxy as from another process, and the events of a session come back through
 * ISTServiceCallback.
 */
final class OpenApiClient extends ISTServiceCallback.Stub {

    /**
     * The hub's MainController, which tests use for its files directory and which BehindLicence
     * logs in.
     */
    final MainController app;
    private final HubForTests hub;
    final STService service;
    final ISTService api;
    /**
     * Binder callbacks may come from other threads, so a blocking queue is used. Being unbounded,
     * it never blocks update.
     */
    private final BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();

    OpenApiClient() {
        hub = HubForTests.start();
        app = hub.service;
        service = Robolectric.setupService(STService.class);
        // Only the ISTService action name yields a binder, as STServiceTest shows. Because the
        // wrapper answers queryLocalInterface with null, asInterface returns a proxy that marshals
        // each call as across processes.
        api = ISTService.Stub.asInterface(remote(service.onBind(new Intent(ISTService.class.getName()))));
        // Runs the main-looper work queued while the service was set up.
        idle();
    }

    /** Starts a session for every event, registers this client and initializes the app; returns the session id. */
    String open() throws Exception {
        // Asks for every event type at API level 3. The session id is needed by every later
        // request.
        String id = api.startSession(Arrays.asList(EventType.values()), "3").sessionId;
        assertTrue(api.registerCallback(id, this));
        assertTrue(api.initialize(id));
        // Initialization must report result 2 before the session is handed to the test.
        assertEquals(2, next(EventType.InitializeStatus).initializeInfo.result);
        return id;
    }

    /**
     * Behind the licence check, the profile logged in as the login does once a valid key has passed
     * (BehindLicence.login); the session hears of the login wait (1), then of the login (2).
     */
    void loggedIn(int profile) throws Exception {
        // Both LoginStatus events are consumed here, so a test's next LoginStatus read sees only
        // what follows the login.
        BehindLicence.login(app, profile);
        assertEquals(1, next(EventType.LoginStatus).loginStatus.status);
        assertEquals(2, next(EventType.LoginStatus).loginStatus.status);
    }

    /** The app's service stops, then the SIP stack it left running. */
    void close() throws Exception {
        // The SIP controller is taken before the hub stops, so it is still at hand afterwards. It
        // is uninitialized only if it is still running.
        ISipController sip = app.sipController;
        hub.stop();
        if (sip != null && sip.isSipControllerRunning()) {
            sip.unInitialize();
        }
    }

    @Override
    public void update(Event event) {
        events.add(event);
    }

    /** The next event of this type; fails when none comes within ten seconds. */
    Event next(EventType type) throws InterruptedException {
        // Each round of the 10 s deadline runs the main looper, then waits up to 20 ms for an
        // event. Events of other types are dropped, not put back, so a later call for their type
        // will not see them.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Event event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null && event.type == type) {
                return event;
            }
        }
        throw new AssertionError("no " + type + " event");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The binder as another process sees it: no local interface, so calls go through the Proxy. */
    static IBinder remote(IBinder binder) {
        // Only queryLocalInterface is answered with null. Every other IBinder method, transact
        // included, goes to the real binder.
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(binder, args));
    }
}
