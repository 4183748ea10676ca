package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec;
import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HubForTests;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ImHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SettingKey;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.network_reachability;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_config;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

/**
 * The SIP jobs as the screens drive them: through the hub's IMainController (login = requestSystemLoginNumbers,
 * calls, hold, transfer, DTMF, IM, logout), the call engine, SipController and NECPJSIPManager
 * down to the stand-in for the native SIP stack, and back to the screen's IMainControllerCallback.
 * The jobs sit behind the licence check: each test puts the licence state in place itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SipJobsTest.GrantedLicence.class,
        instrumentedPackages = "com.zenlabex.android.endd.univerge.st.orca.service.main.ActivationCodec")
public class SipJobsTest {

    /** Login states (TelephoneState.sipLoginState). */
    private static final int LOGOUT = 0, LOGIN_WAIT = 1, LOGIN = 2;

    /**
     * The licence state the test puts in place: the store holds GRANTED in the key's place, and the
     * activation codec reads it as a licence with SIP and IM. No key is made; any other key is
     * refused.
     */
    @Implements(ActivationCodec.class)
    public static class GrantedLicence {
        static final String GRANTED = "licence-state-put-in-place-by-the-test";
        // sip (bit 27) and im (bit 15) on
        private static final String SIP_AND_IM = "0000000000000001000000000001";

        @Implementation
        protected String parseActivationInfo(String key) {
            return GRANTED.equals(key) ? SIP_AND_IM : "ACTIVATION_INVALID";
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    private HubForTests hub;
    private IMainController controller;
    private final HubForTests.Screen screen = new HubForTests.Screen();
    private int profile;

    @Before
    public void start() throws Exception {
        BehindLicence.connect(true);
        hub = HubForTests.started();
        controller = hub.controller;
        hub.service.dbController.saveCommonItem(SettingKey._ActivationKey.getCode(), GrantedLicence.GRANTED);
        hub.service.profileManager.reloadSettings();
        assertTrue(controller.registerCallback(screen));
        profile = office();
    }

    @After
    public void stop() throws Exception {
        controller.requestSystemLogout(true, true);
        await("logged out", () -> screen.last().sipLoginState == LOGOUT);
        controller.uninitializeController();
        hub.stop();
    }

    /** A profile as the settings screens write it: account 2001 on pbx.example.test, domain example.test, Wi-Fi only. */
    private int office() throws Exception {
        int id = controller.addProfile(0, "Office");
        UserInfo user = controller.getUser(id);
        user.userId = SipTestSupport.USER;
        user.password = "secret";
        assertTrue(controller.setUser(id, user));
        SipAccountInfo server = controller.getSvInfo(id);
        server.authType = 1;
        server.pbxAddress = SipTestSupport.SERVER;
        server.proxyUser = SipTestSupport.DOMAIN;
        server.port = 5060;
        server.useNetwork = 1;
        assertTrue(controller.setSipAccountInfo(id, server));
        assertTrue(controller.useProfile(id));
        return id;
    }

    private void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what + "; screen saw " + screen.loginStates()
                        + ", the server answered " + ShadowNecpjwrapperJNI.registerRequests());
            }
            HubForTests.idle();
            Thread.sleep(20);
        }
    }

    private void login() throws Exception {
        controller.requestSystemLoginNumbers(profile, new String[0]);
        await("logged in", () -> screen.last().sipLoginState == LOGIN);
    }

    @Test
    public void logsInWithTheProfilesServerAndAccount() throws Exception {
        login();

        smp_config config = ShadowNecpjwrapperJNI.runningConfig();
        assertEquals("sip:example.test", config.getSip_server());
        assertEquals("sip:pbx.example.test:5060", config.getSip_outbound_proxy());
        assertEquals("sip:2001@example.test", config.getSip_address_of_record());
        assertEquals("2001", config.getSip_credential_username());
        assertEquals("secret", config.getSip_credential_password());
        assertEquals(network_reachability.ReachableViaWiFi.swigValue(), ShadowNecpjwrapperJNI.registeredNetwork());
        assertEquals(SipTestSupport.SERVER, controller.getRegisterServerAddress());
        assertEquals(Arrays.asList(LOGOUT, LOGIN_WAIT, LOGIN), screen.loginStates());
        assertEquals(profile, controller.getTelephoneState().profileId);
    }

    @Test
    public void aRefusedAccountStaysLoggingInUntilTheLoginIsCancelled() throws Exception {
        ShadowNecpjwrapperJNI.refuseNextRegistration("Forbidden");
        controller.requestSystemLoginNumbers(profile, new String[0]);
        await("the server refused", () -> ShadowNecpjwrapperJNI.registerRequests().contains("refused"));

        assertTrue(controller.requestSystemLoginCancel());
        await("the login is cancelled", () -> screen.last().sipLoginState == LOGOUT);
        assertTrue(screen.loginStates().contains(LOGIN_WAIT));
        assertFalse(screen.loginStates().contains(LOGIN));
        await("the stack is stopped", () -> ShadowNecpjwrapperJNI.runningConfig() == null);
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void sendsAndReceivesMessages() throws Exception {
        login();

        controller.sendInstantMessage("3001", "hello");
        await("delivered", () -> !ShadowNecpjwrapperJNI.deliveredMessages().isEmpty());
        assertArrayEquals(new String[] {"sip:3001@pbx.example.test:5060", "hello"},
                ShadowNecpjwrapperJNI.deliveredMessages().get(0));

        assertTrue(ShadowNecpjwrapperJNI.incomingMessage("3002", "hi"));
        await("kept in the IM history", () -> controller.getImHistories(profile, "3002") != null
                && controller.getImHistories(profile, "3002").length == 1);
        ImHistory received = controller.getImHistories(profile, "3002")[0];
        assertEquals("hi", received.name);
        assertEquals("hello", controller.getImHistories(profile, "3001")[0].name);
    }

    @Test
    public void movingToTheMobileNetworkRegistersOverIt() throws Exception {
        SipAccountInfo server = controller.getSvInfo(profile);
        server.useNetwork = 2;
        assertTrue(controller.setSipAccountInfo(profile, server));
        login();

        BehindLicence.connect(false);
        hub.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("logged in over the mobile network", () -> controller.getTelephoneState().sipLoginState == LOGIN
                && ShadowNecpjwrapperJNI.registeredNetwork() == network_reachability.ReachableViaWWAN.swigValue());
    }

    @Test
    public void aLostWiFiRegistersAgainWhenItIsBack() throws Exception {
        login();

        BehindLicence.connect(false);
        hub.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        fireAlarm("com.zenlabex.no_network_confirmation_timer_action");
        await("the stack lost the server", () -> ShadowNecpjwrapperJNI.registerRequests().contains("no network"));
        await("waiting to log in again", () -> controller.getTelephoneState().sipLoginState != LOGIN);

        BehindLicence.connect(true);
        hub.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("logged in again over Wi-Fi", () -> controller.getTelephoneState().sipLoginState == LOGIN
                && ShadowNecpjwrapperJNI.registeredNetwork() == network_reachability.ReachableViaWiFi.swigValue());
    }

    @Test
    public void theReloginTimerRegistersAgainThroughAlarmRecv() throws Exception {
        login();

        hub.service.statesManager.scheduleReloginTimer(0, profile, true);
        fireAlarm("SIP_RE_LOGIN");
        await("registered again", () -> ShadowNecpjwrapperJNI.registerRequests().size() == 2);
        assertEquals("registered", last(ShadowNecpjwrapperJNI.registerRequests()));
    }

    /** The alarm the program set for this action (or intent type) goes off. */
    private void fireAlarm(String action) throws Exception {
        HubForTests.idle();
        ShadowAlarmManager alarms = shadowOf(hub.app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction()) || (intent.getType() != null && intent.getType().endsWith(action))) {
                alarms.fireAlarm(alarm);
                HubForTests.idle();
                return;
            }
        }
        throw new AssertionError("no alarm set for " + action);
    }
}
