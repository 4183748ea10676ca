package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Login, logout and relogin through the hub (IMainController as the main screen calls it) down to
 * the SIP stand-in, and the checks a login makes first, with the error each one reports to the
 * screens (TelephoneState.resultCode with update 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = EngineHub.LicensedCodec.class,
        instrumentedPackages = "com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec")
public class LoginTest {

    private EngineHub h;

    @Before
    public void setUp() throws Exception {
        h = new EngineHub();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void logsOut() throws Exception {
        h.licence(EngineHub.SIP_AND_IM);
        h.addProfile("2001");
        h.login();

        assertTrue(h.hub.requestSystemLogout(true, false));
        // LOGOUT_WAIT, then LOGOUT once the server took the unregistration; the stack stops.
        assertTrue(h.await(() -> h.screen.last().sipLoginState == 0 && ShadowNecpjwrapperJNI.runningConfig() == null));
        assertEquals(Arrays.asList(0, 1, 2, 3, 0), h.screen.loginStates());
        assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
        assertEquals(0, h.hub.getTelephoneState().profileId);
    }

    @Test
    public void aLoginOnTheSecondServerIsKeptForTheNextStart() throws Exception {
        // The last login went to the profile's second server; the app starts again.
        h.close();
        GuiPreferenceHelper.setKeyRegisteredServerIndex(h.app, 1);
        h = new EngineHub();
        h.licence(EngineHub.SIP_AND_IM);
        h.addProfile("2001");
        SipAccountInfo a = h.hub.getSvInfo(h.profile);
        a.secondaryPbxAddress = "pbx2.example.test";
        assertTrue(h.hub.setSipAccountInfo(h.profile, a));

        h.login();
        assertTrue(ShadowNecpjwrapperJNI.runningConfig().getSip_outbound_proxy().contains("pbx2.example.test"));
        assertEquals(1, GuiPreferenceHelper.getKeyRegisteredServerIndex(h.app));
    }

    @Test
    public void aBroadcastPushRegistersTheEndpointOnceOnly() throws Exception {
        // A key with SIP and without IM, which allows push (ReservationSettings.parseSettings).
        h.licence("0000000000000000000000000001");
        h.addProfile("2001");
        SipAccountInfo a = h.hub.getSvInfo(h.profile);
        a.usePushNotification = true;
        a.useNetwork = 2;
        assertTrue(h.hub.setSipAccountInfo(h.profile, a));
        IntArrayParcel priority = new IntArrayParcel();
        priority.values = new int[] {h.profile};
        assertTrue(h.hub.setProfilePriority(priority));
        GuiPreferenceHelper.setFirebaseToken(h.app, "fcm-token");
        h.login();

        // The PBX's broadcast push, as PushReceiveService hands it over: the profile logs in again
        // with the endpoint marked in its REGISTER.
        int registers = ShadowNecpjwrapperJNI.registerRequests().size();
        ParcelRecord push = new ParcelRecord();
        push.textValue1 = "register";
        push.textValue2 = "broadcast";
        push.intValue = h.profile;
        push.flag = true;
        MainController.dispatchEvent(push);
        assertTrue(h.await(() -> ShadowNecpjwrapperJNI.registerRequests().lastIndexOf("registered") >= registers
                && h.screen.last().sipLoginState == 2));
        assertTrue(ShadowNecpjwrapperJNI.runningConfig().getReg_contact_params().contains("+c"));
        // Once that REGISTER is taken, later ones no longer mark it.
        assertEquals(0, GuiPreferenceHelper.getKeyNeedPbxRegisterEndpoint(h.app));
    }

    @Test
    public void loginChecksTheLicenceAndTheProfileFirst() throws Exception {
        h.addProfile("2001");
        // No activation key.
        assertLoginRefused(-2147482862);

        // A key without SIP, for an SV server.
        h.licence(EngineHub.IM_ONLY);
        assertLoginRefused(-2147482814);

        h.licence(EngineHub.SIP_AND_IM);
        SipAccountInfo a = h.hub.getSvInfo(h.profile);
        a.proxyUser = "";
        assertTrue(h.hub.setSipAccountInfo(h.profile, a));
        assertLoginRefused(-2147482859);

        a.pbxAddress = "";
        assertTrue(h.hub.setSipAccountInfo(h.profile, a));
        assertLoginRefused(-2147482861);
    }

    private void assertLoginRefused(final int code) throws Exception {
        h.hub.requestSystemLoginNumbers(h.profile, new String[0]);
        assertTrue(String.valueOf(code), h.await(() -> {
            TelephoneState last = h.screen.last();
            return last.sipLoginState == 0 && last.eventType == 2 && last.resultCode == code;
        }));
        assertNull(ShadowNecpjwrapperJNI.runningConfig());
    }
}
