package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenlabex.android.endd.univerge.st.orca.service.main.BehindLicence;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.network_reachability;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_config;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_srtp_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_transport;

import nativestack.ShadowNecpjwrapperJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NECPJSIPManager's own rules, through SipController's binder: the native config it builds from
 * the settings it is given, the call parameters it passes on, and its error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NECPJSIPManagerTest {

	private ISipController sip;
	private final SipTestSupport.Events events = new SipTestSupport.Events();

	@Before
	public void start() throws Exception {
		BehindLicence.connect(true);
		sip = SipTestSupport.bind();
		sip.addCallback(events);
	}

	@After
	public void stop() throws Exception {
		sip.unInitialize();
	}

	@Test
	public void theConfigFollowsTheSettings() throws Exception {
		SipProperty p = SipTestSupport.profile();
		p.remove("REGISTRAR_SERVER_IP");
		p.put("SERVER_PORT", "0");
		p.put("PROTOCOL", "TLS");
		p.put("ADDRESS_FAMILY", "1");
		p.put("SECURE_RTP", "1");
		p.put("SIP_QOS", "184");
		p.put("G711U", "3");
		p.put("REGISTER_EXPIRE", "600");
		p.put("SERVER_TYPE", "SMP");
		p.put("USE_NETWORK_TYPE", "1");
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(p));

		smp_config c = ShadowNecpjwrapperJNI.runningConfig();
		assertEquals("the registrar is the domain when none is given", "sip:example.test", c.getSip_server());
		assertEquals("port 0 is left out", "sip:pbx.example.test", c.getSip_outbound_proxy());
		assertEquals(smp_transport.TLS6, c.getSip_transport_type());
		assertEquals("SRTP over TLS is the secure variant", smp_srtp_state.OPTIONAL_SECURE, c.getSrtp_state());
		assertEquals(46, c.getDscp_sip());
		assertTrue(c.getCodec_enabled_g711u());
		assertEquals(3, c.getCodec_priority_g711u());
		assertFalse("a codec without a priority is off", c.getCodec_enabled_g729());
		assertEquals(600, c.getRegistration_timeout());
		assertEquals(300, c.getReg_delay_before_refresh());
		assertTrue(c.getCsta_enabled());
		assertTrue("SMP always subscribes to MWI", c.getMwi_enabled());
		assertFalse("Wi-Fi only", c.getAllow_over_cellular());
	}

	@Test
	public void withoutAServerAddressTheAccountCannotRegister() throws Exception {
		SipProperty p = SipTestSupport.profile();
		p.remove("SERVER_IP");
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(p));
		assertEquals(0, sip.registration(true));

		events.expect("resultRegistration 3 0");
		assertEquals("failed", ShadowNecpjwrapperJNI.registerRequests().get(0));
	}

	@Test
	public void aNetworkTheSettingsExcludeIsNotUsed() throws Exception {
		SipProperty p = SipTestSupport.profile();
		p.put("USE_NETWORK_TYPE", "3");
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(p));

		assertEquals(network_reachability.NotReachable, ShadowNecpjwrapperJNI.runningConfig().getInitial_reachability());
		assertEquals(0, sip.registration(true));
		events.expect("resultRegistration 3 0");
	}

	@Test
	public void theCallerLocationIsSentRoundedAndOnlyWhenValid() throws Exception {
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(SipTestSupport.profile()));
		String[] located = new String[1];
		String[] unlocated = new String[1];

		assertEquals(0, sip.makeCall("911", false, located, false, 35.6812345, 139.7671234));
		assertEquals(0, sip.makeCall("3001", false, unlocated, false, -998.0, -998.0));

		assertEquals("?lat=35.68123&lon=139.76712", ShadowNecpjwrapperJNI.call(Integer.parseInt(located[0])).geolocation);
		assertNull(ShadowNecpjwrapperJNI.call(Integer.parseInt(unlocated[0])).geolocation);
	}

	@Test
	public void requestsFailUntilTheStackRuns() throws Exception {
		assertEquals(2, sip.unInitialize());
		assertEquals(1, sip.registration(true));
		assertEquals(1, sip.setSipInfo(SipTestSupport.profile()));

		sip.initialize(1);
		String[] callID = new String[1];
		assertEquals(1, sip.makeCall("3001", false, callID, false, -998.0, -998.0));
		assertEquals("-1", callID[0]);
	}

	@Test
	public void aServerThatIsUnavailableIsRetriedNotReported() throws Exception {
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(SipTestSupport.profile()));

		ShadowNecpjwrapperJNI.refuseNextRegistration("Service Unavailable");
		assertEquals(0, sip.registration(true));
		assertEquals(0, sip.registration(true));
		events.expect("resultRegistration 0 3600");

		SipProperty noRetry = SipTestSupport.profile();
		noRetry.put("LOGIN_RETRY_INTERVAL", "0");
		assertEquals(0, sip.unInitialize());
		events.expect("onSipStackStop");
		sip.initialize(1);
		assertEquals(0, sip.setSipInfo(noRetry));
		ShadowNecpjwrapperJNI.refuseNextRegistration("Service Unavailable");
		assertEquals(0, sip.registration(true));
		events.expect("resultRegistration 1 0");
	}
}
