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
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final EngineHub h = new EngineHub();
        com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setLevel(3);
        com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger.setType(1, null);
        h.licence("0000000000000001000000000001");
        h.addProfile("2001");
        h.login();
        System.out.println("XX LOGIN " + h.screen.events());
        System.out.println("XX DIAL " + h.hub.setDialParams("3001", "Bob", 0, 2, 0, 0, 0));
        h.await(() -> h.screen.calls.length > 0 && h.screen.calls[0].mediaState == 5);
        System.out.println("XX CALL " + h.screen.events());
        String id = h.screen.calls.length > 0 ? h.screen.calls[0].ownId : "?";
        System.out.println("XX DTMF " + h.hub.removeNumber("5"));
        Thread.sleep(500);
        System.out.println("XX DTMF got " + (ShadowNecpjwrapperJNI.call(0) == null ? null : ShadowNecpjwrapperJNI.call(0).dtmf()));
        System.out.println("XX MUTE " + h.hub.setHold(true));
        Thread.sleep(300);
        System.out.println("XX HOLD " + h.hub.deleteEntry(id));
        h.await(() -> ShadowNecpjwrapperJNI.call(0).isHeld());
        Thread.sleep(300);
        System.out.println("XX held " + ShadowNecpjwrapperJNI.call(0).isHeld() + " " + h.screen.events());
        System.out.println("XX UNHOLD " + h.hub.hasAccount(id));
        Thread.sleep(500);
        System.out.println("XX held " + ShadowNecpjwrapperJNI.call(0).isHeld());
        System.out.println("XX HANGUP " + h.hub.checkUri(id));
        h.await(() -> h.screen.calls.length == 0);
        System.out.println("XX END " + h.screen.events());
        h.close();
    }
}
