package com.zenlabex.android.endd.univerge.st.st500;

import android.widget.ListView;
import android.widget.TabHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ExploreTest {
    AppRunner runner;
    @After public void down() { runner.stop(); }
    @Test
    public void explore() throws Exception {
        runner = new AppRunner().toActivation();
        int office = runner.profile("Office", "2001");
        runner.behindLicence("sip");
        runner.awaitDialog(R.string.callback_error_login_profile_activation_key).dismiss();
        runner.login(office);
        Screenshots cam = new Screenshots();
        System.out.println("#### dial");
        runner.tab("dial").tap(R.id.dial_2, R.id.dial_0, R.id.dial_0, R.id.dial_2, R.id.dial_call);
        runner.runUntil(() -> runner.current instanceof CallActivity);
        runner.run(4000);
        cam.shoot(runner.current);
        System.out.println("#### hold");
        runner.tap(R.id.call_hold);
        runner.run(3000);
        cam.shoot(runner.current);
        System.out.println("#### end");
        runner.tap(R.id.call_drop);
        runner.run(4000);
        cam.shoot(runner.current);
    }
}
