package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.widget.TabHost;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.ShadowRealTabSpec.class})
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        iMeRuLogger.setLevel(3);
        iMeRuLogger.setType(1, "77778465");
        AppRunner runner = new AppRunner();
        runner.camera = new Screenshots();
        runner.toActivation();
        IMainController hub = runner.hub();
        int office = hub.findIndex(0, "Office");
        UserInfo user = hub.getUser(office);
        user.userId = "2001";
        user.password = "secret";
        user.autoLogin = 1;
        System.out.println("#### setUser " + hub.setUser(office, user));
        runner.behindLicence("sip", "im");
        runner.run(2000);
        runner.camera.shoot(runner.current);
        System.out.println("#### login");
        BehindLicence.login(runner.service.get(), office);
        runner.runUntil(() -> BehindLicence.loggedIn(runner.service.get()));
        runner.run(2000);
        runner.camera.shoot(runner.current);
        System.out.println("#### dial");
        ((TabHost) runner.current.findViewById(android.R.id.tabhost)).setCurrentTabByTag("dial");
        runner.run(1000);
        ((TabHost) runner.current.findViewById(android.R.id.tabhost)).setCurrentTabByTag("dial");
        runner.run(1000);
        System.out.println("#### tab " + ((TabHost) runner.current.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        runner.current.findViewById(R.id.dial_2).performClick();
        runner.current.findViewById(R.id.dial_0).performClick();
        runner.current.findViewById(R.id.dial_0).performClick();
        runner.current.findViewById(R.id.dial_2).performClick();
        runner.camera.shoot(runner.current);
        runner.current.findViewById(R.id.dial_call).performClick();
        runner.run(5000);
        runner.camera.shoot(runner.current);
    }
}
