package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.*;

import android.app.Application;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EngineHub.LicensedCodec.class,
        instrumentedPackages = "com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec")
public class ExploreEngineTest {
    EngineHub h;
    void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        h = new EngineHub();
        com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setLevel(3);
        com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setType(1, null);
        h.licence("0000000000000001000000000001");
        h.addProfile("2001");
        h.login();
    }
    void p(String s) { System.out.println("XX " + s + " " + h.screen.events()); }

    @Test
    public void incoming() throws Exception {
        start();
        int far = ShadowNecpjwrapperJNI.incomingCall("3002", "Carol");
        h.await(() -> h.screen.calls.length > 0 && h.screen.calls[0].mediaState == 3);
        p("RING");
        String id = h.screen.calls.length > 0 ? h.screen.calls[0].ownId : "?";
        System.out.println("XX ANSWER " + h.hub.connect(id, 2, 1, 1));
        h.await(() -> h.screen.calls.length > 0 && h.screen.calls[0].mediaState == 5);
        p("ANSWERED");
        ShadowNecpjwrapperJNI.farEndHangsUp(far);
        h.await(() -> h.screen.calls.length == 0);
        p("ENDED");
        int far2 = ShadowNecpjwrapperJNI.incomingCall("3003", "Dave");
        h.await(() -> h.screen.calls.length > 0 && h.screen.calls[0].mediaState == 3);
        String id2 = h.screen.calls.length > 0 ? h.screen.calls[0].ownId : "?";
        System.out.println("XX REJECT " + h.hub.checkUri(id2));
        h.await(() -> h.screen.calls.length == 0);
        p("REJECTED");
        CallHistory[] hs = h.hub.getCallHistories(h.profile); System.out.println("XX history " + (hs == null ? null : hs.length)); if (hs != null) for (CallHistory c : hs) System.out.println("XX  h " + c.number + " dir " + c.direction + " reason " + c.reason + " cause " + c.cause + " status " + c.status + " kind " + c.type);
        h.close();
    }
}
