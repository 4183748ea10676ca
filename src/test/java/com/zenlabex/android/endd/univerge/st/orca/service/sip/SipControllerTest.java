package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.network_reachability;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_config;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SIP jobs through SipController's binder, bound as the hub binds it, down to the stand-in
 * for the native SIP stack and back through ISipControllerCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipControllerTest {

	private ISipController sip;
	private final SipTestSupport.Events events = new SipTestSupport.Events();

	@Before
	public void start() throws Exception {
		SipTestSupport.connect(true);
		sip = SipTestSupport.bind();
		sip.addCallback(events);
		assertEquals(0, sip.initialize(1));
	}

	@After
	public void stop() throws Exception {
		sip.unInitialize();
	}

	private void login() throws Exception {
		assertEquals(0, sip.setSipInfo(SipTestSupport.profile()));
		assertEquals(0, sip.registration(true));
		events.expect("resultRegistration 0 3600");
	}

	private String dial(String number) throws Exception {
		String[] callID = new String[1];
		assertEquals(0, sip.makeCall(number, false, callID, false, -998.0, -998.0));
		events.expect("outgoingCall " + callID[0] + " " + number, "connectCall " + callID[0] + " " + number);
		return callID[0];
	}

	@Test
	public void registersWithTheProfilesServerAndAccount() throws Exception {
		login();

		smp_config config = ShadowNecpjwrapperJNI.runningConfig();
		assertEquals("sip:example.test", config.getSip_server());
		assertEquals("sip:pbx.example.test:5060", config.getSip_outbound_proxy());
		assertEquals("sip:2001@example.test", config.getSip_address_of_record());
		assertEquals("2001", config.getSip_credential_username());
		assertEquals("secret", config.getSip_credential_password());
		assertEquals(network_reachability.ReachableViaWiFi.swigValue(), ShadowNecpjwrapperJNI.registeredNetwork());
		assertFalse(sip.isRegisterInProcess());
		assertEquals(SipTestSupport.SERVER, sip.getRegisterServerAddress());
	}

	@Test
	public void theServerRefusesTheAccount() throws Exception {
		ShadowNecpjwrapperJNI.refuseNextRegistration("Forbidden");
		assertEquals(0, sip.setSipInfo(SipTestSupport.profile()));
		assertEquals(0, sip.registration(true));

		events.expect("resultRegistration 1 0");
		assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
	}

	@Test
	public void withoutAServerAddressTheAccountCannotRegister() throws Exception {
		SipProperty profile = SipTestSupport.profile();
		profile.remove("SERVER_IP");
		assertEquals(0, sip.setSipInfo(profile));
		assertEquals(0, sip.registration(true));

		events.expect("resultRegistration 3 0");
	}

	@Test
	public void logoutUnregistersAndStopsTheStack() throws Exception {
		login();

		assertEquals(0, sip.registration(false));
		events.expect("resultRegistration 1 0");
		assertEquals(-1, ShadowNecpjwrapperJNI.registeredNetwork());
		assertEquals(0, sip.unInitialize());
		events.expect("onSipStackStop");
		assertFalse(sip.isSipControllerRunning());
	}

	@Test
	public void placesAndEndsACall() throws Exception {
		login();

		String callID = dial("3001");
		assertEquals(0, sip.dropCall(callID));

		events.expect("disconnectCall " + callID + " 3001");
	}

	@Test
	public void receivesACall() throws Exception {
		login();

		int id = ShadowNecpjwrapperJNI.incomingCall("3002", "Bob");
		events.expect("incomingCall " + id + " 3002 Bob");
		assertEquals(0, sip.answerCall(String.valueOf(id), false));

		events.expect("connectCall " + id + " 3002");
		ShadowNecpjwrapperJNI.farEndHangsUp(id);
		events.expect("disconnectCall " + id + " 3002");
	}

	@Test
	public void holdsSendsDigitsAndTransfers() throws Exception {
		login();
		String first = dial("3001");

		assertEquals(0, sip.holdCall(true, first));
		events.expect("resultHoldCall 0 " + first);
		assertTrue(ShadowNecpjwrapperJNI.call(Integer.parseInt(first)).isHeld());
		assertEquals(0, sip.holdCall(false, first));
		events.expect("connectCall " + first + " 3001");

		assertEquals(0, sip.sendDTMF(first, "12#"));
		assertEquals(0, sip.blindTransfer(first, "3003"));
		events.expect("disconnectCall " + first + " 3001");
		assertEquals("12#", ShadowNecpjwrapperJNI.call(Integer.parseInt(first)).dtmf());

		String held = dial("3004");
		assertEquals(0, sip.holdCall(true, held));
		events.expect("resultHoldCall 0 " + held);
		String consulted = dial("3005");
		assertEquals(0, sip.attendantTransfer(held, consulted));
		events.expect("disconnectCall " + held + " 3004", "disconnectCall " + consulted + " 3005");
	}

	@Test
	public void sendsAndReceivesMessages() throws Exception {
		login();

		String[] id = new String[1];
		assertEquals(0, sip.sendIM("3001", "hello", id));
		assertNotNull(id[0]);
		events.expect("resultSendIM 0 " + id[0]);
		assertArrayEquals(new String[] {"sip:3001@pbx.example.test:5060", "hello"},
				ShadowNecpjwrapperJNI.deliveredMessages().get(0));

		assertTrue(ShadowNecpjwrapperJNI.incomingMessage("sip:3002@example.test", "hi"));
		events.expect("recvIM sip:3002@example.test hi");
	}

	@Test
	public void aNetworkChangeRegistersAgain() throws Exception {
		login();

		SipTestSupport.connect(false);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		events.expect("resultRegistration 0 3600");
		assertEquals(network_reachability.ReachableViaWWAN.swigValue(), ShadowNecpjwrapperJNI.registeredNetwork());
	}
}
