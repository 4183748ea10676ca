package com.zenlabex.android.endd.univerge.st.orca.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SipController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another app using the OpenAPI while the app runs: the hub service is running (it binds the SIP
 * service at initialize), STService is bound with its action and called through the binder proxy
 * as from another process, and the events of a session come back through ISTServiceCallback.
 */
final class OpenApiClient extends ISTServiceCallback.Stub {

    final MainController app;
    final ISTService api;
    private final BlockingQueue<Event> events = new LinkedBlockingQueue<Event>();

    OpenApiClient() {
        Application context = RuntimeEnvironment.getApplication();
        bindable(context, SipController.class, Robolectric.setupService(SipController.class));
        new audio.AudioController(); new audio.VideoController2(); // TEMP until the hub creates them
        app = Robolectric.buildService(MainController.class).create().get();
        bindable(context, MainController.class, app);
        STService service = Robolectric.setupService(STService.class);
        api = ISTService.Stub.asInterface(remote(service.onBind(new Intent(ISTService.class.getName()))));
        idle();
    }

    /** Starts a session for every event, registers this client and initializes the app; returns the session id. */
    String open() throws Exception {
        String id = api.startSession(Arrays.asList(EventType.values()), "3").sessionId;
        assertTrue(api.registerCallback(id, this));
        assertTrue(api.initialize(id));
        assertEquals(2, next(EventType.InitializeStatus).initializeInfo.result);
        return id;
    }

    @Override
    public void update(Event event) {
        events.add(event);
    }

    /** The next event of this type; fails when none comes within five seconds. */
    Event next(EventType type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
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

    /** bindService on this service class connects to this instance. */
    private static void bindable(Application context, Class<? extends Service> type, Service service) {
        Intent intent = new Intent(context, type);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(context, type),
                service.onBind(intent));
    }

    /** The binder as another process sees it: no local interface, so calls go through the Proxy. */
    static IBinder remote(IBinder binder) {
        return (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(binder, args));
    }
}
