/*
 * Sets up SipController tests under Robolectric. profile() builds a filled SipProperty. bind()
 * registers the service's own binder with the shadow application, so bindService hands it back,
 * and returns the ISipController interface on it. Events is the client side: each callback method
 * it records adds one text line to a blocking queue, and tests read those lines in arrival order
 * with next() or expect().
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds SipController as the hub does, gives it a profile's settings, and records
 * what comes back through ISipControllerCallback.
 */
final class SipTestSupport {

	/**
	 * A fixed identity that profile() uses, so tests can compare callback lines such as an
	 * incomingCall number against these constants.
	 */
	static final String USER = "2001";
	static final String DOMAIN = "example.test";
	static final String SERVER = "pbx.example.test";

	private SipTestSupport() {
	}

	/** SIP settings as the call engine hands them over at login. */
	static SipProperty profile() {
		SipProperty p = new SipProperty();
		p.put("USER", USER);
		p.put("PASS", "secret");
		p.put("CREDENTIAL_USER", USER);
		p.put("DOMAIN", DOMAIN);
		// The registrar is given the bare domain, while SERVER_IP is the separate proxy host
		// SERVER. Numbers such as port 5060 and expiry 3600 are stored as strings.
		p.put("REGISTRAR_SERVER_IP", DOMAIN);
		p.put("SERVER_IP", SERVER);
		p.put("SERVER_PORT", "5060");
		p.put("SERVER_TYPE", "SV8500");
		p.put("PROTOCOL", "UDP");
		p.put("REGISTER_EXPIRE", "3600");
		p.put("USE_NETWORK_TYPE", "2");
		p.put("G711U", "1");
		p.put("IM_USE", "1");
		return p;
	}

	/** bindService on SipController, as MainController binds it; returns the interface it serves. */
	static ISipController bind() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, SipController.class);
		// setupService creates the service and runs onCreate. Under Robolectric, bindService
		// delivers only a binder registered through setComponentNameAndServiceForBindService, so
		// the binder from the service's own onBind is registered next.
		SipController service = Robolectric.setupService(SipController.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipController.class), service.onBind(intent));
		// A one-element array lets the anonymous ServiceConnection store its result, because the
		// local variables it captures must be effectively final.
		final ISipController[] bound = new ISipController[1];
		app.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binder is local to this process, so asInterface returns the service's stub
				// itself rather than a proxy, and calls go straight into the service.
				bound[0] = ISipController.Stub.asInterface(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Robolectric posts onServiceConnected to the main looper. Idling it runs that callback,
		// which sets bound[0] before the assert; without this step the assert fails.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(bound[0]);
		return bound[0];
	}

	/** A client of the service: each callback becomes one line, in the order they arrive. */
	static class Events extends ISipControllerCallback.Stub {
		/**
		 * Callbacks may add lines from any thread the service uses. The queue is unbounded, so
		 * adding never blocks, and next() waits on the test thread.
		 */
		private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

		/** The next callback; fails when none comes within ten seconds. */
		String next() throws InterruptedException {
			// After ten seconds poll gives null, and the assert turns that into a test failure
			// instead of a hang.
			String e = events.poll(10, TimeUnit.SECONDS);
			assertNotNull("no callback came", e);
			return e;
		}

		/**
		 * For example, expect("a", "b") checks the next two lines in turn and fails at the first
		 * mismatch. Lines queued after them stay for later calls.
		 */
		void expect(String... expected) throws InterruptedException {
			for (String e : expected) {
				assertEquals(e, next());
			}
		}

		private void add(String event) {
			events.add(event);
		}

		/**
		 * A call with id 3 and number 2001 reads "3 2001".
		 */
		private static String call(CallInfo c) {
			return c.getCallID() + " " + c.getNumber();
		}

		/**
		 * isInitialize is dropped, so a line reads like "resultRegistration 0 3600".
		 */
		@Override public void resultRegistration(int resultCode, int expires, boolean isInitialize) { add("resultRegistration " + resultCode + " " + expires); }
		@Override public void incomingCall(CallInfo c) { add("incomingCall " + call(c) + " " + c.getDisplayName()); }
		@Override public void outgoingCall(CallInfo c) { add("outgoingCall " + call(c)); }
		@Override public void connectCall(CallInfo c) { add("connectCall " + call(c)); }
		@Override public void disconnectCall(CallInfo c) { add("disconnectCall " + call(c)); }
		/**
		 * Only the call id is kept here. The held flag, mode and CallInfo are not recorded.
		 */
		@Override public void heldCall(boolean held, String callID, int mode, CallInfo c) { add("heldCall " + callID); }
		@Override public void resultHoldCall(int result, String callID, int mode, CallInfo c) { add("resultHoldCall " + result + " " + callID); }
		@Override public void recvIM(String from, String msg) { add("recvIM " + from + " " + msg); }
		@Override public void resultSendIM(int result, String callID) { add("resultSendIM " + result + " " + callID); }
		@Override public void notifyMWI(int voiceMessage) { add("notifyMWI " + voiceMessage); }
		@Override public void notifyNetworkEvent(int id) { add("notifyNetworkEvent " + id); }
		/**
		 * Query callbacks return fixed values and queue nothing, so next() never sees them.
		 */
		@Override public boolean notifyWiFiConnect() { return false; }
		@Override public void onSipStackStateChanged() { add("onSipStackStateChanged"); }
		@Override public void onSipStackStop() { add("onSipStackStop"); }
		@Override public void callIdChange(int oldId, int newId) { add("callIdChange " + oldId + " " + newId); }
		/**
		 * These callbacks do nothing and queue no line.
		 */
		@Override public void sphere_call_id_update(int callId, int oldId, int newId) { }
		@Override public void on_check_sync() { }
		@Override public void on_csta_do_not_disturb_event(int monitorCrossRefId, String device, boolean doNotDisturbOn) { }
		@Override public void on_csta_forwarding_event(int monitorCrossRefId, String device, boolean forwardStatus, String forwardingType) { }
		@Override public void on_csta_record_and_stop(int receiveType, int monitorCrossRefId, String callId, String deviceId, String cause) { }
		@Override public void on_presence(String number, String status, String note) { }
		@Override public int doesCallSessionExist() { return 0; }
		@Override public ClientCertificateInfo getClientCertificateInfo() { return null; }
		@Override public boolean getUseVideoActivationKey() { return false; }
	}
}
