package nativestack;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.logging_callback;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.necpjwrapperJNI;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_call_info;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_result_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_x_ringer_info_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_x_tone_info_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_callback;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_config;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native SIP stack (the native library NECPJSIPManager loads with
 * System.loadLibrary, reached through the SWIG class necpjwrapperJNI), which cannot be had here.
 * It is a Robolectric shadow of necpjwrapperJNI written in Java, so it runs the same on every
 * architecture. It keeps the native structs the Java side allocates and fills (smp_config,
 * orca_call_info), takes its own copy of the config at smp_start, and answers as the native stack
 * does: through the smp_callback and logging_callback directors the Java code connected
 * (necpjwrapperJNI's SwigDirector_* up-calls), from its own thread while it runs.
 * <ul>
 * <li>REGISTER succeeds over the network it is told of (initial_reachability, then
 * smp_set_network_reachability): Wi-Fi, or mobile when allow_over_cellular is set. With no
 * registrar or proxy address in the config the account cannot start (StartError); with no network
 * it stays unregistered (network down). A change of network sends REGISTER again.</li>
 * <li>A call goes calling, early (ringing), confirmed (the far end answers), and ends on hangup;
 * hold and unhold, transfers (the transferred calls end) and DTMF (the far end keeps the digits)
 * are acknowledged; a message sent while registered is delivered.</li>
 * <li>There is no network. A test's own call plays the far end: {@link #incomingCall},
 * {@link #incomingMessage}, {@link #farEndHangsUp}, {@link #refuseNextRegistration}; and reads
 * what the far end saw: {@link #runningConfig}, {@link #registerRequests}, {@link #call},
 * {@link #deliveredMessages}.</li>
 * </ul>
 * Its state is static, as the native library's is; {@link NativeStackReset} resets it after each
 * test.
 * Values of the native enums are their positions in the native declarations.
 */
@Implements(necpjwrapperJNI.class)
public class ShadowNecpjwrapperJNI {

	// smp_account_state
	private static final int NOT_RUNNING = 0, STARTING = 1, REGISTERED_OVER_WIFI = 2, REGISTERED_OVER_CELLULAR = 3,
			NOT_REGISTERED = 4, FORCE_UNREGISTERED = 5, START_ERROR = 6, TLS_CERTIFICATE_ERROR = 7;
	// network_reachability
	private static final int NOT_REACHABLE = 0, REACHABLE_VIA_WIFI = 1, REACHABLE_VIA_WWAN = 2;

	/** A call as the stack holds it. */
	public static final class Call {
		public final int id;
		public final String number;
		public final String displayName;
		public final String geolocation;
		public final boolean video;
		volatile boolean confirmed;
		volatile boolean held;
		volatile boolean ended;
		volatile int partner = -1;
		final StringBuffer dtmf = new StringBuffer();

		Call(int id, String number, String displayName, String geolocation, boolean video) {
			this.id = id;
			this.number = number;
			this.displayName = displayName;
			this.geolocation = geolocation;
			this.video = video;
		}

		public boolean isConfirmed() { return confirmed; }
		public boolean isEnded() { return ended; }
		public boolean isHeld() { return held; }
		/** The DTMF digits the far end received on this call. */
		public String dtmf() { return dtmf.toString(); }
	}

	// Native memory: the fields of each struct the Java side allocated, by address.
	private static final Map<Long, Map<String, Object>> memory = new ConcurrentHashMap<>();
	/**
	 * Addresses only count up from here in steps of 64, so the first alloc gives 0x10040. Unlike
	 * the native new_ functions, nothing is reserved at them; they serve as map keys only.
	 */
	private static final AtomicLong lastAddress = new AtomicLong(0x10000);

	private static volatile smp_callback callback;
	private static volatile logging_callback logCallback;
	// The stack's own thread, from smp_start to smp_stop.
	private static volatile ExecutorService worker;
	private static volatile Map<String, Object> config;
	private static volatile int reachability = NOT_REACHABLE;
	private static volatile boolean accountActive;
	private static volatile int registeredOver = -1;
	private static volatile String refusal;
	private static final Map<Integer, Call> calls = new ConcurrentHashMap<>();
	private static final AtomicInteger nextCallId = new AtomicInteger();
	private static final List<String[]> delivered = Collections.synchronizedList(new ArrayList<String[]>());
	// How the server answered each REGISTER: registered, refused, failed (no server), no network, unregistered.
	private static final List<String> registerAnswers = Collections.synchronizedList(new ArrayList<String>());
	// Fields for the next smp_config allocated on this thread (runningConfig's copy).
	private static final ThreadLocal<Map<String, Object>> fillNext = new ThreadLocal<>();

	@Resetter
	public static void reset() {
		ExecutorService w = worker;
		if (w != null) {
			w.shutdownNow();
		}
		worker = null;
		memory.clear();
		callback = null;
		logCallback = null;
		config = null;
		reachability = NOT_REACHABLE;
		accountActive = false;
		registeredOver = -1;
		refusal = null;
		calls.clear();
		nextCallId.set(0);
		delivered.clear();
		registerAnswers.clear();
	}

	// ---- the far end and what the stack holds, for a test's own calls ----

	/** The far end calls this account; returns the new call id, or -1 when the account is not registered. */
	public static int incomingCall(final String number, final String displayName) {
		return incomingCall(number, displayName, false);
	}

	/** The far end calls this account, with video when video is set. */
	public static int incomingCall(final String number, final String displayName, boolean video) {
		if (worker == null || registeredOver < 0) {
			return -1;
		}
		final Call c = new Call(nextCallId.getAndIncrement(), number, displayName, null, video);
		calls.put(c.id, c);
		post(() -> {
			log("INVITE from " + number);
			necpjwrapperJNI.SwigDirector_smp_callback_on_wake_lock(callback);
			long info = callInfo(c, orca_state.ORCA_STATE_INCOMING_RING, orca_result_type.ORCA_RESULT_TYPE_NONE);
			try {
				necpjwrapperJNI.SwigDirector_smp_callback_incoming_call(callback, info);
			} finally {
				memory.remove(info);
			}
		});
		return c.id;
	}

	/** The far end hangs up the call. */
	public static void farEndHangsUp(final int callId) {
		post(() -> end(calls.get(callId)));
	}

	/** The far end sends a message to this account; false when the account is not registered. */
	public static boolean incomingMessage(final String from, final String body) {
		if (worker == null || registeredOver < 0) {
			return false;
		}
		post(() -> {
			log("MESSAGE from " + from);
			necpjwrapperJNI.SwigDirector_smp_callback_on_recv_im(callback, from, body);
		});
		return true;
	}

	/** The server answers the next REGISTER with this status (for example "Forbidden"). */
	public static void refuseNextRegistration(String status) {
		refusal = status;
	}

	/** The stack's copy of the config it was started with, or null when it is not running. */
	public static smp_config runningConfig() {
		Map<String, Object> c = config;
		if (c == null) {
			return null;
		}
		fillNext.set(c);
		return new smp_config();
	}

	/** The network the account is registered over (a network_reachability value), or -1. */
	public static int registeredNetwork() {
		return registeredOver;
	}

	/** How the server answered each REGISTER, in order. */
	public static List<String> registerRequests() {
		synchronized (registerAnswers) {
			return new ArrayList<>(registerAnswers);
		}
	}

	public static Call call(int callId) {
		return calls.get(callId);
	}

	/** Messages the far end received, as {to, body}. */
	public static List<String[]> deliveredMessages() {
		synchronized (delivered) {
			return new ArrayList<>(delivered);
		}
	}

	// ---- native memory ----

	private static long alloc() {
		long p = lastAddress.addAndGet(64);
		memory.put(p, new ConcurrentHashMap<String, Object>());
		return p;
	}

	private static Map<String, Object> struct(long p) {
		Map<String, Object> m = memory.get(p);
		if (m == null) {
			// Touching a freed or never-allocated address throws here, where the native accessors
			// would read or write freed memory with undefined effect.
			throw new IllegalStateException("native struct at " + p + " is freed or was never allocated");
		}
		return m;
	}

	private static void put(long p, String field, Object v) {
		if (v == null) {
			struct(p).remove(field);
		} else {
			struct(p).put(field, v);
		}
	}

	private static int i(long p, String f) { Object v = struct(p).get(f); return v == null ? 0 : (Integer) v; }
	private static long l(long p, String f) { Object v = struct(p).get(f); return v == null ? 0 : (Long) v; }
	private static boolean b(long p, String f) { Object v = struct(p).get(f); return v != null && (Boolean) v; }
	private static String s(long p, String f) { return (String) struct(p).get(f); }

	/**
	 * Unlike the native allocation, which takes no input, a struct made right after runningConfig
	 * on the same thread starts as a copy of the running config. Any other struct starts empty,
	 * with its unset fields reading 0, false or null.
	 */
	@Implementation protected static long new_smp_config() {
		long p = alloc();
		Map<String, Object> fill = fillNext.get();
		if (fill != null) {
			fillNext.remove();
			memory.get(p).putAll(fill);
		}
		return p;
	}
	@Implementation protected static void delete_smp_config(long p) { memory.remove(p); }
	@Implementation protected static long new_orca_call_info() { return alloc(); }
	@Implementation protected static void delete_orca_call_info(long p) { memory.remove(p); }
	@Implementation protected static long new_smp_callback() { return alloc(); }
	@Implementation protected static void delete_smp_callback(long p) { memory.remove(p); }
	@Implementation protected static long new_logging_callback() { return alloc(); }
	@Implementation protected static void delete_logging_callback(long p) { memory.remove(p); }

	// ---- enum values ----

	@Implementation protected static int NotRunning_get() { return NOT_RUNNING; }
	@Implementation protected static int Starting_get() { return STARTING; }
	@Implementation protected static int RegisteredOverWifi_get() { return REGISTERED_OVER_WIFI; }
	@Implementation protected static int RegisteredOverCellular_get() { return REGISTERED_OVER_CELLULAR; }
	@Implementation protected static int NotRegistered_get() { return NOT_REGISTERED; }
	@Implementation protected static int ForceUnregistered_get() { return FORCE_UNREGISTERED; }
	@Implementation protected static int StartError_get() { return START_ERROR; }
	@Implementation protected static int TLSCertificateError_get() { return TLS_CERTIFICATE_ERROR; }
	@Implementation protected static int NotReachable_get() { return NOT_REACHABLE; }
	@Implementation protected static int ReachableViaWiFi_get() { return REACHABLE_VIA_WIFI; }
	@Implementation protected static int ReachableViaWWAN_get() { return REACHABLE_VIA_WWAN; }
	@Implementation protected static int Unknown_get() { return 0; }
	@Implementation protected static int Incoming_get() { return 1; }
	@Implementation protected static int Connected_get() { return 2; }
	@Implementation protected static int Disconnected_get() { return 3; }
	@Implementation protected static int Communication_get() { return 0; }
	@Implementation protected static int VoiceRecognition_get() { return 1; }
	@Implementation protected static int G722_get() { return 0; }
	@Implementation protected static int G711u_get() { return 1; }
	@Implementation protected static int G711a_get() { return 2; }
	@Implementation protected static int G729_get() { return 3; }
	@Implementation protected static int G7221_16_24_get() { return 4; }
	@Implementation protected static int G7221_16_32_get() { return 5; }
	@Implementation protected static int OPUS_get() { return 6; }
	@Implementation protected static int DISABLED_get() { return 0; }
	@Implementation protected static int OPTIONAL_get() { return 1; }
	@Implementation protected static int OPTIONAL_SECURE_get() { return 2; }
	@Implementation protected static int MANDATORY_get() { return 3; }
	@Implementation protected static int MANDATORY_SECURE_get() { return 4; }
	@Implementation protected static int TCP_get() { return 0; }
	@Implementation protected static int TLS_get() { return 1; }
	@Implementation protected static int UDP_get() { return 2; }
	@Implementation protected static int TCP6_get() { return 3; }
	@Implementation protected static int TLS6_get() { return 4; }
	@Implementation protected static int UDP6_get() { return 5; }

	// ---- callbacks ----

	@Implementation protected static void smp_set_callback(long p, smp_callback cb) { callback = cb; }
	@Implementation protected static void smp_set_logging_callback(long p, logging_callback cb) { logCallback = cb; }

	private static void log(String message) {
		logging_callback cb = logCallback;
		if (cb != null) {
			necpjwrapperJNI.SwigDirector_logging_callback_log__SWIG_0(cb, "SMP", message);
		}
	}

	/** Runs on the stack's thread, in order; nothing runs once the stack has stopped. */
	private static void post(final Runnable task) {
		ExecutorService w = worker;
		if (w == null) {
			return;
		}
		w.execute(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	private static void accountState(int state, String status, int expires, boolean networkDown) {
		necpjwrapperJNI.SwigDirector_smp_callback_account_state_changed(callback, state, status, expires, networkDown, false);
	}

	/** A native orca_call_info for one up-call; the caller frees it afterwards. */
	private static long callInfo(Call c, orca_state state, orca_result_type type) {
		long p = alloc();
		Map<String, Object> m = memory.get(p);
		m.put("call_id", c.id);
		m.put("type", type.swigValue());
		m.put("state", state.swigValue());
		if (c.number != null) {
			m.put("number", c.number);
		}
		if (c.displayName != null) {
			m.put("display_name", c.displayName);
		}
		m.put("conference_partner_call_id", c.partner);
		m.put("sphere_call_id", -1);
		m.put("x_ringer_info_type", orca_x_ringer_info_type.ORCA_NO_RINGER.swigValue());
		m.put("x_tone_info_type", orca_x_tone_info_type.ORCA_NO_TONE.swigValue());
		m.put("isEalry", orca_state.ORCA_STATE_OUTGOING_RING == state);
		m.put("isVideo", c.video);
		return p;
	}

	private static void callState(Call c, orca_state state, orca_result_type type) {
		long info = callInfo(c, state, type);
		try {
			necpjwrapperJNI.SwigDirector_smp_callback_orca_call_state_changed(callback, info);
		} finally {
			memory.remove(info);
		}
	}

	private static void end(Call c) {
		if (c == null || c.ended) {
			return;
		}
		c.ended = true;
		log("BYE call " + c.id);
		callState(c, orca_state.ORCA_STATE_DISCONNECTED, orca_result_type.ORCA_RESULT_TYPE_NONE);
	}

	// ---- start, stop, registration ----

	@Implementation protected static int smp_start(long p, smp_config o) {
		if (worker != null) {
			return 1;
		}
		config = new HashMap<>(struct(p));
		reachability = i(p, "initial_reachability");
		worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "sip-stack"));
		log("start " + config.get("sip_address_of_record"));
		post(() -> necpjwrapperJNI.SwigDirector_smp_callback_on_sipstack_state_changed(callback, 1));
		return 0;
	}

	@Implementation protected static void smp_start_for_phs(long p, smp_config o) {
		smp_start(p, o);
	}

	/** Ends the calls, lets the stack's thread finish and reports the stack stopped before it returns. */
	@Implementation protected static void smp_stop() {
		ExecutorService w = worker;
		if (w == null) {
			return;
		}
		for (final Call c : calls.values()) {
			post(() -> end(c));
		}
		w.shutdown();
		try {
			w.awaitTermination(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		worker = null;
		config = null;
		accountActive = false;
		registeredOver = -1;
		log("stop");
		necpjwrapperJNI.SwigDirector_smp_callback_on_sipstack_state_changed(callback, 0);
	}

	@Implementation protected static int orca_registration() {
		if (worker == null) {
			return -1;
		}
		accountActive = true;
		post(ShadowNecpjwrapperJNI::register);
		return 0;
	}

	@Implementation protected static void orca_unregistration() {
		if (worker == null) {
			return;
		}
		accountActive = false;
		post(() -> {
			log("REGISTER expires 0");
			registeredOver = -1;
			registerAnswers.add("unregistered");
			accountState(NOT_REGISTERED, "", 0, false);
		});
	}

	private static void register() {
		Map<String, Object> c = config;
		String registrar = host((String) c.get("sip_server"));
		String proxy = host((String) c.get("sip_outbound_proxy"));
		log("REGISTER " + c.get("sip_address_of_record") + " to " + registrar + " via " + proxy);
		String status = refusal;
		refusal = null;
		if (registrar == null || proxy == null) {
			registeredOver = -1;
			registerAnswers.add("failed");
			accountState(START_ERROR, "", 0, false);
		} else if (status != null) {
			registeredOver = -1;
			registerAnswers.add("refused");
			accountState(NOT_REGISTERED, status, 0, false);
		} else if (reachability == REACHABLE_VIA_WIFI
				|| reachability == REACHABLE_VIA_WWAN && Boolean.TRUE.equals(c.get("allow_over_cellular"))) {
			registeredOver = reachability;
			registerAnswers.add("registered");
			Object expires = c.get("registration_timeout");
			accountState(reachability == REACHABLE_VIA_WIFI ? REGISTERED_OVER_WIFI : REGISTERED_OVER_CELLULAR, "OK",
					expires == null ? 0 : (int) (long) (Long) expires, false);
		} else {
			registeredOver = -1;
			registerAnswers.add("no network");
			accountState(NOT_REGISTERED, "", 0, true);
		}
	}

	/** The host of a SIP URI ("sip:user@host:port;params"), or null when it names none. */
	private static String host(String uri) {
		if (uri == null) {
			return null;
		}
		String h = uri.startsWith("sip:") ? uri.substring(4) : uri;
		h = h.substring(h.indexOf('@') + 1);
		if (h.startsWith("[")) {
			h = h.indexOf(']') > 0 ? h.substring(1, h.indexOf(']')) : "";
		} else {
			for (char end : new char[] {':', ';'}) {
				if (h.indexOf(end) >= 0) {
					h = h.substring(0, h.indexOf(end));
				}
			}
		}
		return h.isEmpty() || "null".equals(h) ? null : h;
	}

	/** A new network: REGISTER again over it while the account is active. */
	@Implementation protected static void smp_set_network_reachability(int r) {
		if (r == reachability) {
			return;
		}
		reachability = r;
		if (accountActive) {
			post(ShadowNecpjwrapperJNI::register);
		}
	}

	// ---- calls ----

	/** The caller (NECPJSIPManager.makeCall) passes the video flag second (session_send), the push flag third. */
	@Implementation protected static int orca_make_call(String number, int video, short push, String geolocation) {
		if (worker == null || number == null || number.isEmpty()
				|| !necpjwrapperJNI.SwigDirector_smp_callback_on_can_make_call(callback)) {
			return -1;
		}
		final Call c = new Call(nextCallId.getAndIncrement(), number, null, geolocation, video != 0);
		calls.put(c.id, c);
		post(() -> {
			log("INVITE " + c.number);
			callState(c, orca_state.ORCA_STATE_MAKE_CALL, orca_result_type.ORCA_RESULT_TYPE_NONE);
			callState(c, orca_state.ORCA_STATE_OUTGOING_RING, orca_result_type.ORCA_RESULT_TYPE_NONE);
			if (!c.ended) {
				c.confirmed = true;
				callState(c, orca_state.ORCA_STATE_CONFIRMED, orca_result_type.ORCA_RESULT_TYPE_NONE);
			}
		});
		return c.id;
	}

	@Implementation protected static void orca_answer_call(final int callId, int code) {
		post(() -> {
			Call c = calls.get(callId);
			if (c == null || c.ended || c.confirmed) {
				return;
			}
			if (necpjwrapperJNI.SwigDirector_smp_callback_on_can_answer_call(callback)) {
				c.confirmed = true;
				callState(c, orca_state.ORCA_STATE_CONFIRMED, orca_result_type.ORCA_RESULT_TYPE_NONE);
			} else {
				end(c);
			}
		});
	}

	@Implementation protected static void orca_hangup_call(final int callId) {
		post(() -> end(calls.get(callId)));
	}

	private static boolean live(int callId) {
		Call c = calls.get(callId);
		return worker != null && c != null && !c.ended;
	}

	@Implementation protected static int orca_hold_call(final int callId) {
		if (!live(callId)) {
			return -1;
		}
		post(() -> {
			Call c = calls.get(callId);
			c.held = true;
			callState(c, orca_state.ORCA_STATE_HOLD, orca_result_type.ORCA_RESULT_TYPE_NONE);
		});
		return 0;
	}

	@Implementation protected static int orca_unhold_call(final int callId, int active) {
		if (!live(callId)) {
			return -1;
		}
		post(() -> {
			Call c = calls.get(callId);
			c.held = false;
			callState(c, orca_state.ORCA_STATE_CONFIRMED, orca_result_type.ORCA_RESULT_TYPE_NONE);
		});
		return 0;
	}

	@Implementation protected static void orca_unhold_call_for_conference_member(int callId, int active) {
		orca_unhold_call(callId, active);
	}

	@Implementation protected static void orca_conference_make(final int first, final int second) {
		post(() -> {
			Call a = calls.get(first), b = calls.get(second);
			if (a == null || b == null) {
				return;
			}
			a.partner = second;
			b.partner = first;
			for (Call c : new Call[] {a, b}) {
				c.held = false;
				callState(c, orca_state.ORCA_STATE_CONFIRMED, orca_result_type.ORCA_RESULT_TYPE_NONE);
			}
		});
	}

	/** REFER: once the far end has taken the transfer, this phone's legs of it end. */
	@Implementation protected static void orca_blind_transfer(final int callId, final int otherCallId) {
		post(() -> {
			log("REFER call " + callId);
			end(calls.get(callId));
			end(calls.get(otherCallId));
		});
	}

	@Implementation protected static void orca_blind_transfer_for_3C(final int callId, String target) {
		post(() -> {
			log("REFER call " + callId + " to " + target);
			end(calls.get(callId));
		});
	}

	@Implementation protected static void orca_attendant_transfer(int heldCallId, int otherCallId) {
		orca_blind_transfer(heldCallId, otherCallId);
	}

	@Implementation protected static void smp_send_dtmf(final int callId, final String digits) {
		post(() -> {
			Call c = calls.get(callId);
			if (c != null && !c.ended) {
				log("DTMF " + digits + " on call " + callId);
				c.dtmf.append(digits);
			}
		});
	}

	@Implementation protected static void smp_send_dtmf_inband(int callId, String digits) {
		smp_send_dtmf(callId, digits);
	}

	@Implementation protected static int orca_send_info_video(int callId) {
		return live(callId) ? 0 : -1;
	}

	// ---- messages ----

	/** Gives the message an id (in call_info) and reports it delivered when the account is registered. */
	@Implementation protected static void orca_send_im(final String to, final String body, long p, orca_call_info info) {
		final String id = UUID.randomUUID().toString();
		put(p, "im_call_id", id);
		post(() -> {
			boolean sent = registeredOver >= 0;
			if (sent) {
				log("MESSAGE to " + to);
				delivered.add(new String[] {to, body});
			}
			necpjwrapperJNI.SwigDirector_smp_callback_on_send_im_result(callback, id, sent);
		});
	}

	// ---- the struct fields the Java side sets and reads (written out from necpjwrapperJNI's accessors) ----

	@Implementation protected static int orca_call_info_call_id_get(long p, orca_call_info o) { return i(p, "call_id"); }
	@Implementation protected static int orca_call_info_type_get(long p, orca_call_info o) { return i(p, "type"); }
	@Implementation protected static String orca_call_info_number_get(long p, orca_call_info o) { return s(p, "number"); }
	@Implementation protected static String orca_call_info_diversion_get(long p, orca_call_info o) { return s(p, "diversion"); }
	@Implementation protected static int orca_call_info_state_get(long p, orca_call_info o) { return i(p, "state"); }
	@Implementation protected static int orca_call_info_conference_partner_call_id_get(long p, orca_call_info o) { return i(p, "conference_partner_call_id"); }
	@Implementation protected static String orca_call_info_display_name_get(long p, orca_call_info o) { return s(p, "display_name"); }
	@Implementation protected static int orca_call_info_x_ringer_info_type_get(long p, orca_call_info o) { return i(p, "x_ringer_info_type"); }
	@Implementation protected static String orca_call_info_x_url_info_get(long p, orca_call_info o) { return s(p, "x_url_info"); }
	@Implementation protected static int orca_call_info_x_tone_info_type_get(long p, orca_call_info o) { return i(p, "x_tone_info_type"); }
	@Implementation protected static boolean orca_call_info_isEalry_get(long p, orca_call_info o) { return b(p, "isEalry"); }
	@Implementation protected static boolean orca_call_info_isEncodingUtf8Base64_get(long p, orca_call_info o) { return b(p, "isEncodingUtf8Base64"); }
	@Implementation protected static int orca_call_info_disconnect_type_get(long p, orca_call_info o) { return i(p, "disconnect_type"); }
	@Implementation protected static int orca_call_info_sphere_call_id_get(long p, orca_call_info o) { return i(p, "sphere_call_id"); }
	@Implementation protected static boolean orca_call_info_isVideo_get(long p, orca_call_info o) { return b(p, "isVideo"); }
	@Implementation protected static String orca_call_info_im_call_id_get(long p, orca_call_info o) { return s(p, "im_call_id"); }
	@Implementation protected static boolean smp_config_disable_check_sip_attack_get(long p, smp_config o) { return b(p, "disable_check_sip_attack"); }
	@Implementation protected static void smp_config_disable_check_sip_attack_set(long p, smp_config o, boolean v) { put(p, "disable_check_sip_attack", v); }
	@Implementation protected static boolean smp_config_mwi_enabled_get(long p, smp_config o) { return b(p, "mwi_enabled"); }
	@Implementation protected static void smp_config_mwi_enabled_set(long p, smp_config o, boolean v) { put(p, "mwi_enabled", v); }
	@Implementation protected static boolean smp_config_allow_contact_rewrite_get(long p, smp_config o) { return b(p, "allow_contact_rewrite"); }
	@Implementation protected static void smp_config_allow_contact_rewrite_set(long p, smp_config o, boolean v) { put(p, "allow_contact_rewrite", v); }
	@Implementation protected static boolean smp_config_allow_via_rewrite_get(long p, smp_config o) { return b(p, "allow_via_rewrite"); }
	@Implementation protected static void smp_config_allow_via_rewrite_set(long p, smp_config o, boolean v) { put(p, "allow_via_rewrite", v); }
	@Implementation protected static boolean smp_config_contact_use_src_port_get(long p, smp_config o) { return b(p, "contact_use_src_port"); }
	@Implementation protected static void smp_config_contact_use_src_port_set(long p, smp_config o, boolean v) { put(p, "contact_use_src_port", v); }
	@Implementation protected static boolean smp_config_allow_sdp_nat_rewrite_get(long p, smp_config o) { return b(p, "allow_sdp_nat_rewrite"); }
	@Implementation protected static void smp_config_allow_sdp_nat_rewrite_set(long p, smp_config o, boolean v) { put(p, "allow_sdp_nat_rewrite", v); }
	@Implementation protected static boolean smp_config_csta_enabled_get(long p, smp_config o) { return b(p, "csta_enabled"); }
	@Implementation protected static void smp_config_csta_enabled_set(long p, smp_config o, boolean v) { put(p, "csta_enabled", v); }
	@Implementation protected static boolean smp_config_use_stream_ka_get(long p, smp_config o) { return b(p, "use_stream_ka"); }
	@Implementation protected static void smp_config_use_stream_ka_set(long p, smp_config o, boolean v) { put(p, "use_stream_ka", v); }
	@Implementation protected static long smp_config_ka_interval_get(long p, smp_config o) { return l(p, "ka_interval"); }
	@Implementation protected static void smp_config_ka_interval_set(long p, smp_config o, long v) { put(p, "ka_interval", v); }
	@Implementation protected static boolean smp_config_no_snd_rtcp_get(long p, smp_config o) { return b(p, "no_snd_rtcp"); }
	@Implementation protected static void smp_config_no_snd_rtcp_set(long p, smp_config o, boolean v) { put(p, "no_snd_rtcp", v); }
	@Implementation protected static String smp_config_sip_server_get(long p, smp_config o) { return s(p, "sip_server"); }
	@Implementation protected static void smp_config_sip_server_set(long p, smp_config o, String v) { put(p, "sip_server", v); }
	@Implementation protected static String smp_config_sip_credential_username_get(long p, smp_config o) { return s(p, "sip_credential_username"); }
	@Implementation protected static void smp_config_sip_credential_username_set(long p, smp_config o, String v) { put(p, "sip_credential_username", v); }
	@Implementation protected static String smp_config_sip_credential_password_get(long p, smp_config o) { return s(p, "sip_credential_password"); }
	@Implementation protected static void smp_config_sip_credential_password_set(long p, smp_config o, String v) { put(p, "sip_credential_password", v); }
	@Implementation protected static int smp_config_log_type_get(long p, smp_config o) { return i(p, "log_type"); }
	@Implementation protected static void smp_config_log_type_set(long p, smp_config o, int v) { put(p, "log_type", v); }
	@Implementation protected static String smp_config_log_folder_path_get(long p, smp_config o) { return s(p, "log_folder_path"); }
	@Implementation protected static void smp_config_log_folder_path_set(long p, smp_config o, String v) { put(p, "log_folder_path", v); }
	@Implementation protected static int smp_config_log_size_get(long p, smp_config o) { return i(p, "log_size"); }
	@Implementation protected static void smp_config_log_size_set(long p, smp_config o, int v) { put(p, "log_size", v); }
	@Implementation protected static int smp_config_log_generation_get(long p, smp_config o) { return i(p, "log_generation"); }
	@Implementation protected static void smp_config_log_generation_set(long p, smp_config o, int v) { put(p, "log_generation", v); }
	@Implementation protected static int smp_config_log_level_get(long p, smp_config o) { return i(p, "log_level"); }
	@Implementation protected static void smp_config_log_level_set(long p, smp_config o, int v) { put(p, "log_level", v); }
	@Implementation protected static long smp_config_rtp_port_range_get(long p, smp_config o) { return l(p, "rtp_port_range"); }
	@Implementation protected static void smp_config_rtp_port_range_set(long p, smp_config o, long v) { put(p, "rtp_port_range", v); }
	@Implementation protected static long smp_config_rtp_video_port_range_get(long p, smp_config o) { return l(p, "rtp_video_port_range"); }
	@Implementation protected static void smp_config_rtp_video_port_range_set(long p, smp_config o, long v) { put(p, "rtp_video_port_range", v); }
	@Implementation protected static long smp_config_sip_port_range_get(long p, smp_config o) { return l(p, "sip_port_range"); }
	@Implementation protected static void smp_config_sip_port_range_set(long p, smp_config o, long v) { put(p, "sip_port_range", v); }
	@Implementation protected static long smp_config_rtp_base_port_get(long p, smp_config o) { return l(p, "rtp_base_port"); }
	@Implementation protected static void smp_config_rtp_base_port_set(long p, smp_config o, long v) { put(p, "rtp_base_port", v); }
	@Implementation protected static long smp_config_rtp_base_video_port_get(long p, smp_config o) { return l(p, "rtp_base_video_port"); }
	@Implementation protected static void smp_config_rtp_base_video_port_set(long p, smp_config o, long v) { put(p, "rtp_base_video_port", v); }
	@Implementation protected static long smp_config_sip_port_get(long p, smp_config o) { return l(p, "sip_port"); }
	@Implementation protected static void smp_config_sip_port_set(long p, smp_config o, long v) { put(p, "sip_port", v); }
	@Implementation protected static int smp_config_echo_tail_ms_get(long p, smp_config o) { return i(p, "echo_tail_ms"); }
	@Implementation protected static void smp_config_echo_tail_ms_set(long p, smp_config o, int v) { put(p, "echo_tail_ms", v); }
	@Implementation protected static int smp_config_snd_play_latency_get(long p, smp_config o) { return i(p, "snd_play_latency"); }
	@Implementation protected static void smp_config_snd_play_latency_set(long p, smp_config o, int v) { put(p, "snd_play_latency", v); }
	@Implementation protected static int smp_config_snd_rec_latency_get(long p, smp_config o) { return i(p, "snd_rec_latency"); }
	@Implementation protected static void smp_config_snd_rec_latency_set(long p, smp_config o, int v) { put(p, "snd_rec_latency", v); }
	@Implementation protected static int smp_config_jb_upper_safe_get(long p, smp_config o) { return i(p, "jb_upper_safe"); }
	@Implementation protected static void smp_config_jb_upper_safe_set(long p, smp_config o, int v) { put(p, "jb_upper_safe", v); }
	@Implementation protected static int smp_config_jb_upper_limit_get(long p, smp_config o) { return i(p, "jb_upper_limit"); }
	@Implementation protected static void smp_config_jb_upper_limit_set(long p, smp_config o, int v) { put(p, "jb_upper_limit", v); }
	@Implementation protected static int smp_config_jb_max_get(long p, smp_config o) { return i(p, "jb_max"); }
	@Implementation protected static void smp_config_jb_max_set(long p, smp_config o, int v) { put(p, "jb_max", v); }
	@Implementation protected static int smp_config_jb_lower_safe_get(long p, smp_config o) { return i(p, "jb_lower_safe"); }
	@Implementation protected static void smp_config_jb_lower_safe_set(long p, smp_config o, int v) { put(p, "jb_lower_safe", v); }
	@Implementation protected static int smp_config_jb_lower_limit_get(long p, smp_config o) { return i(p, "jb_lower_limit"); }
	@Implementation protected static void smp_config_jb_lower_limit_set(long p, smp_config o, int v) { put(p, "jb_lower_limit", v); }
	@Implementation protected static int smp_config_jb_min_pre_get(long p, smp_config o) { return i(p, "jb_min_pre"); }
	@Implementation protected static void smp_config_jb_min_pre_set(long p, smp_config o, int v) { put(p, "jb_min_pre", v); }
	@Implementation protected static int smp_config_jb_max_pre_get(long p, smp_config o) { return i(p, "jb_max_pre"); }
	@Implementation protected static void smp_config_jb_max_pre_set(long p, smp_config o, int v) { put(p, "jb_max_pre", v); }
	@Implementation protected static int smp_config_jb_init_get(long p, smp_config o) { return i(p, "jb_init"); }
	@Implementation protected static void smp_config_jb_init_set(long p, smp_config o, int v) { put(p, "jb_init", v); }
	@Implementation protected static String smp_config_reg_contact_params_get(long p, smp_config o) { return s(p, "reg_contact_params"); }
	@Implementation protected static void smp_config_reg_contact_params_set(long p, smp_config o, String v) { put(p, "reg_contact_params", v); }
	@Implementation protected static long smp_config_registration_timeout_get(long p, smp_config o) { return l(p, "registration_timeout"); }
	@Implementation protected static void smp_config_registration_timeout_set(long p, smp_config o, long v) { put(p, "registration_timeout", v); }
	@Implementation protected static long smp_config_sip_session_expires_time_get(long p, smp_config o) { return l(p, "sip_session_expires_time"); }
	@Implementation protected static void smp_config_sip_session_expires_time_set(long p, smp_config o, long v) { put(p, "sip_session_expires_time", v); }
	@Implementation protected static long smp_config_sip_min_session_expires_time_get(long p, smp_config o) { return l(p, "sip_min_session_expires_time"); }
	@Implementation protected static void smp_config_sip_min_session_expires_time_set(long p, smp_config o, long v) { put(p, "sip_min_session_expires_time", v); }
	@Implementation protected static int smp_config_dtmf_inband_tempo_get(long p, smp_config o) { return i(p, "dtmf_inband_tempo"); }
	@Implementation protected static void smp_config_dtmf_inband_tempo_set(long p, smp_config o, int v) { put(p, "dtmf_inband_tempo", v); }
	@Implementation protected static int smp_config_dtmf_inband_gain_get(long p, smp_config o) { return i(p, "dtmf_inband_gain"); }
	@Implementation protected static void smp_config_dtmf_inband_gain_set(long p, smp_config o, int v) { put(p, "dtmf_inband_gain", v); }
	@Implementation protected static int smp_config_codec_priority_g711u_get(long p, smp_config o) { return i(p, "codec_priority_g711u"); }
	@Implementation protected static void smp_config_codec_priority_g711u_set(long p, smp_config o, int v) { put(p, "codec_priority_g711u", v); }
	@Implementation protected static int smp_config_codec_priority_g711a_get(long p, smp_config o) { return i(p, "codec_priority_g711a"); }
	@Implementation protected static void smp_config_codec_priority_g711a_set(long p, smp_config o, int v) { put(p, "codec_priority_g711a", v); }
	@Implementation protected static int smp_config_codec_priority_g7221_16_24_get(long p, smp_config o) { return i(p, "codec_priority_g7221_16_24"); }
	@Implementation protected static void smp_config_codec_priority_g7221_16_24_set(long p, smp_config o, int v) { put(p, "codec_priority_g7221_16_24", v); }
	@Implementation protected static int smp_config_codec_priority_g7221_16_32_get(long p, smp_config o) { return i(p, "codec_priority_g7221_16_32"); }
	@Implementation protected static void smp_config_codec_priority_g7221_16_32_set(long p, smp_config o, int v) { put(p, "codec_priority_g7221_16_32", v); }
	@Implementation protected static int smp_config_codec_priority_g722_get(long p, smp_config o) { return i(p, "codec_priority_g722"); }
	@Implementation protected static void smp_config_codec_priority_g722_set(long p, smp_config o, int v) { put(p, "codec_priority_g722", v); }
	@Implementation protected static int smp_config_codec_priority_g729_get(long p, smp_config o) { return i(p, "codec_priority_g729"); }
	@Implementation protected static void smp_config_codec_priority_g729_set(long p, smp_config o, int v) { put(p, "codec_priority_g729", v); }
	@Implementation protected static int smp_config_codec_priority_opus_get(long p, smp_config o) { return i(p, "codec_priority_opus"); }
	@Implementation protected static void smp_config_codec_priority_opus_set(long p, smp_config o, int v) { put(p, "codec_priority_opus", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g711u_get(long p, smp_config o) { return b(p, "codec_enabled_g711u"); }
	@Implementation protected static void smp_config_codec_enabled_g711u_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g711u", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g711a_get(long p, smp_config o) { return b(p, "codec_enabled_g711a"); }
	@Implementation protected static void smp_config_codec_enabled_g711a_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g711a", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g7221_16_24_get(long p, smp_config o) { return b(p, "codec_enabled_g7221_16_24"); }
	@Implementation protected static void smp_config_codec_enabled_g7221_16_24_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g7221_16_24", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g7221_16_32_get(long p, smp_config o) { return b(p, "codec_enabled_g7221_16_32"); }
	@Implementation protected static void smp_config_codec_enabled_g7221_16_32_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g7221_16_32", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g722_get(long p, smp_config o) { return b(p, "codec_enabled_g722"); }
	@Implementation protected static void smp_config_codec_enabled_g722_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g722", v); }
	@Implementation protected static boolean smp_config_codec_enabled_g729_get(long p, smp_config o) { return b(p, "codec_enabled_g729"); }
	@Implementation protected static void smp_config_codec_enabled_g729_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_g729", v); }
	@Implementation protected static boolean smp_config_codec_enabled_opus_get(long p, smp_config o) { return b(p, "codec_enabled_opus"); }
	@Implementation protected static void smp_config_codec_enabled_opus_set(long p, smp_config o, boolean v) { put(p, "codec_enabled_opus", v); }
	@Implementation protected static int smp_config_initial_reachability_get(long p, smp_config o) { return i(p, "initial_reachability"); }
	@Implementation protected static void smp_config_initial_reachability_set(long p, smp_config o, int v) { put(p, "initial_reachability", v); }
	@Implementation protected static long smp_config_ec_options_get(long p, smp_config o) { return l(p, "ec_options"); }
	@Implementation protected static void smp_config_ec_options_set(long p, smp_config o, long v) { put(p, "ec_options", v); }
	@Implementation protected static long smp_config_tls_keep_alive_interval_get(long p, smp_config o) { return l(p, "tls_keep_alive_interval"); }
	@Implementation protected static void smp_config_tls_keep_alive_interval_set(long p, smp_config o, long v) { put(p, "tls_keep_alive_interval", v); }
	@Implementation protected static long smp_config_tcp_keep_alive_interval_get(long p, smp_config o) { return l(p, "tcp_keep_alive_interval"); }
	@Implementation protected static void smp_config_tcp_keep_alive_interval_set(long p, smp_config o, long v) { put(p, "tcp_keep_alive_interval", v); }
	@Implementation protected static String smp_config_sip_mac_address_get(long p, smp_config o) { return s(p, "sip_mac_address"); }
	@Implementation protected static void smp_config_sip_mac_address_set(long p, smp_config o, String v) { put(p, "sip_mac_address", v); }
	@Implementation protected static String smp_config_rfc5626_instance_id_get(long p, smp_config o) { return s(p, "rfc5626_instance_id"); }
	@Implementation protected static void smp_config_rfc5626_instance_id_set(long p, smp_config o, String v) { put(p, "rfc5626_instance_id", v); }
	@Implementation protected static String smp_config_sip_address_of_record_get(long p, smp_config o) { return s(p, "sip_address_of_record"); }
	@Implementation protected static void smp_config_sip_address_of_record_set(long p, smp_config o, String v) { put(p, "sip_address_of_record", v); }
	@Implementation protected static String smp_config_special_log_path_get(long p, smp_config o) { return s(p, "special_log_path"); }
	@Implementation protected static void smp_config_special_log_path_set(long p, smp_config o, String v) { put(p, "special_log_path", v); }
	@Implementation protected static int smp_config_special_log_type_audio_rtp_send_get(long p, smp_config o) { return i(p, "special_log_type_audio_rtp_send"); }
	@Implementation protected static void smp_config_special_log_type_audio_rtp_send_set(long p, smp_config o, int v) { put(p, "special_log_type_audio_rtp_send", v); }
	@Implementation protected static int smp_config_special_log_type_audio_rtp_recv_get(long p, smp_config o) { return i(p, "special_log_type_audio_rtp_recv"); }
	@Implementation protected static void smp_config_special_log_type_audio_rtp_recv_set(long p, smp_config o, int v) { put(p, "special_log_type_audio_rtp_recv", v); }
	@Implementation protected static int smp_config_special_log_type_video_rtp_send_get(long p, smp_config o) { return i(p, "special_log_type_video_rtp_send"); }
	@Implementation protected static void smp_config_special_log_type_video_rtp_send_set(long p, smp_config o, int v) { put(p, "special_log_type_video_rtp_send", v); }
	@Implementation protected static int smp_config_special_log_type_video_rtp_recv_get(long p, smp_config o) { return i(p, "special_log_type_video_rtp_recv"); }
	@Implementation protected static void smp_config_special_log_type_video_rtp_recv_set(long p, smp_config o, int v) { put(p, "special_log_type_video_rtp_recv", v); }
	@Implementation protected static int smp_config_special_log_type_audio_jb_get(long p, smp_config o) { return i(p, "special_log_type_audio_jb"); }
	@Implementation protected static void smp_config_special_log_type_audio_jb_set(long p, smp_config o, int v) { put(p, "special_log_type_audio_jb", v); }
	@Implementation protected static int smp_config_special_log_type_video_jb_get(long p, smp_config o) { return i(p, "special_log_type_video_jb"); }
	@Implementation protected static void smp_config_special_log_type_video_jb_set(long p, smp_config o, int v) { put(p, "special_log_type_video_jb", v); }
	@Implementation protected static int smp_config_special_log_type_audio_encode_pcm_get(long p, smp_config o) { return i(p, "special_log_type_audio_encode_pcm"); }
	@Implementation protected static void smp_config_special_log_type_audio_encode_pcm_set(long p, smp_config o, int v) { put(p, "special_log_type_audio_encode_pcm", v); }
	@Implementation protected static int smp_config_special_log_type_audio_decode_pcm_get(long p, smp_config o) { return i(p, "special_log_type_audio_decode_pcm"); }
	@Implementation protected static void smp_config_special_log_type_audio_decode_pcm_set(long p, smp_config o, int v) { put(p, "special_log_type_audio_decode_pcm", v); }
	@Implementation protected static int smp_config_special_log_type_aec_delay_get(long p, smp_config o) { return i(p, "special_log_type_aec_delay"); }
	@Implementation protected static void smp_config_special_log_type_aec_delay_set(long p, smp_config o, int v) { put(p, "special_log_type_aec_delay", v); }
	@Implementation protected static String smp_config_region_get(long p, smp_config o) { return s(p, "region"); }
	@Implementation protected static void smp_config_region_set(long p, smp_config o, String v) { put(p, "region", v); }
	@Implementation protected static String smp_config_sip_outbound_proxy_get(long p, smp_config o) { return s(p, "sip_outbound_proxy"); }
	@Implementation protected static void smp_config_sip_outbound_proxy_set(long p, smp_config o, String v) { put(p, "sip_outbound_proxy", v); }
	@Implementation protected static boolean smp_config_use_im_get(long p, smp_config o) { return b(p, "use_im"); }
	@Implementation protected static void smp_config_use_im_set(long p, smp_config o, boolean v) { put(p, "use_im", v); }
	@Implementation protected static String smp_config_sip_credential_realm_get(long p, smp_config o) { return s(p, "sip_credential_realm"); }
	@Implementation protected static void smp_config_sip_credential_realm_set(long p, smp_config o, String v) { put(p, "sip_credential_realm", v); }
	@Implementation protected static int smp_config_test_video_send_replace_interval_get(long p, smp_config o) { return i(p, "test_video_send_replace_interval"); }
	@Implementation protected static void smp_config_test_video_send_replace_interval_set(long p, smp_config o, int v) { put(p, "test_video_send_replace_interval", v); }
	@Implementation protected static int smp_config_test_video_send_replace_enable_get(long p, smp_config o) { return i(p, "test_video_send_replace_enable"); }
	@Implementation protected static void smp_config_test_video_send_replace_enable_set(long p, smp_config o, int v) { put(p, "test_video_send_replace_enable", v); }
	@Implementation protected static int smp_config_test_video_send_overlap_interval_get(long p, smp_config o) { return i(p, "test_video_send_overlap_interval"); }
	@Implementation protected static void smp_config_test_video_send_overlap_interval_set(long p, smp_config o, int v) { put(p, "test_video_send_overlap_interval", v); }
	@Implementation protected static int smp_config_test_video_send_overlap_enable_get(long p, smp_config o) { return i(p, "test_video_send_overlap_enable"); }
	@Implementation protected static void smp_config_test_video_send_overlap_enable_set(long p, smp_config o, int v) { put(p, "test_video_send_overlap_enable", v); }
	@Implementation protected static int smp_config_test_video_send_delay_interval_get(long p, smp_config o) { return i(p, "test_video_send_delay_interval"); }
	@Implementation protected static void smp_config_test_video_send_delay_interval_set(long p, smp_config o, int v) { put(p, "test_video_send_delay_interval", v); }
	@Implementation protected static int smp_config_test_video_send_delay_enable_get(long p, smp_config o) { return i(p, "test_video_send_delay_enable"); }
	@Implementation protected static void smp_config_test_video_send_delay_enable_set(long p, smp_config o, int v) { put(p, "test_video_send_delay_enable", v); }
	@Implementation protected static int smp_config_test_video_send_lost_interval_get(long p, smp_config o) { return i(p, "test_video_send_lost_interval"); }
	@Implementation protected static void smp_config_test_video_send_lost_interval_set(long p, smp_config o, int v) { put(p, "test_video_send_lost_interval", v); }
	@Implementation protected static int smp_config_test_video_send_lost_enable_get(long p, smp_config o) { return i(p, "test_video_send_lost_enable"); }
	@Implementation protected static void smp_config_test_video_send_lost_enable_set(long p, smp_config o, int v) { put(p, "test_video_send_lost_enable", v); }
	@Implementation protected static int smp_config_test_video_send_replace_size_get(long p, smp_config o) { return i(p, "test_video_send_replace_size"); }
	@Implementation protected static void smp_config_test_video_send_replace_size_set(long p, smp_config o, int v) { put(p, "test_video_send_replace_size", v); }
	@Implementation protected static int smp_config_test_video_send_delay_lost_size_get(long p, smp_config o) { return i(p, "test_video_send_delay_lost_size"); }
	@Implementation protected static void smp_config_test_video_send_delay_lost_size_set(long p, smp_config o, int v) { put(p, "test_video_send_delay_lost_size", v); }
	@Implementation protected static int smp_config_test_video_send_delay_size_get(long p, smp_config o) { return i(p, "test_video_send_delay_size"); }
	@Implementation protected static void smp_config_test_video_send_delay_size_set(long p, smp_config o, int v) { put(p, "test_video_send_delay_size", v); }
	@Implementation protected static int smp_config_test_video_send_lost_size_get(long p, smp_config o) { return i(p, "test_video_send_lost_size"); }
	@Implementation protected static void smp_config_test_video_send_lost_size_set(long p, smp_config o, int v) { put(p, "test_video_send_lost_size", v); }
	@Implementation protected static int smp_config_test_audio_send_replace_interval_get(long p, smp_config o) { return i(p, "test_audio_send_replace_interval"); }
	@Implementation protected static void smp_config_test_audio_send_replace_interval_set(long p, smp_config o, int v) { put(p, "test_audio_send_replace_interval", v); }
	@Implementation protected static int smp_config_test_audio_send_replace_enable_get(long p, smp_config o) { return i(p, "test_audio_send_replace_enable"); }
	@Implementation protected static void smp_config_test_audio_send_replace_enable_set(long p, smp_config o, int v) { put(p, "test_audio_send_replace_enable", v); }
	@Implementation protected static int smp_config_test_audio_send_replace_size_get(long p, smp_config o) { return i(p, "test_audio_send_replace_size"); }
	@Implementation protected static void smp_config_test_audio_send_replace_size_set(long p, smp_config o, int v) { put(p, "test_audio_send_replace_size", v); }
	@Implementation protected static int smp_config_test_audio_send_delay_lost_size_get(long p, smp_config o) { return i(p, "test_audio_send_delay_lost_size"); }
	@Implementation protected static void smp_config_test_audio_send_delay_lost_size_set(long p, smp_config o, int v) { put(p, "test_audio_send_delay_lost_size", v); }
	@Implementation protected static int smp_config_test_audio_send_delay_size_get(long p, smp_config o) { return i(p, "test_audio_send_delay_size"); }
	@Implementation protected static void smp_config_test_audio_send_delay_size_set(long p, smp_config o, int v) { put(p, "test_audio_send_delay_size", v); }
	@Implementation protected static int smp_config_test_audio_send_lost_size_get(long p, smp_config o) { return i(p, "test_audio_send_lost_size"); }
	@Implementation protected static void smp_config_test_audio_send_lost_size_set(long p, smp_config o, int v) { put(p, "test_audio_send_lost_size", v); }
	@Implementation protected static int smp_config_test_audio_send_lost_interval_get(long p, smp_config o) { return i(p, "test_audio_send_lost_interval"); }
	@Implementation protected static void smp_config_test_audio_send_lost_interval_set(long p, smp_config o, int v) { put(p, "test_audio_send_lost_interval", v); }
	@Implementation protected static int smp_config_test_audio_send_lost_enable_get(long p, smp_config o) { return i(p, "test_audio_send_lost_enable"); }
	@Implementation protected static void smp_config_test_audio_send_lost_enable_set(long p, smp_config o, int v) { put(p, "test_audio_send_lost_enable", v); }
	@Implementation protected static int smp_config_test_audio_send_overlap_interval_get(long p, smp_config o) { return i(p, "test_audio_send_overlap_interval"); }
	@Implementation protected static void smp_config_test_audio_send_overlap_interval_set(long p, smp_config o, int v) { put(p, "test_audio_send_overlap_interval", v); }
	@Implementation protected static int smp_config_test_audio_send_overlap_enable_get(long p, smp_config o) { return i(p, "test_audio_send_overlap_enable"); }
	@Implementation protected static void smp_config_test_audio_send_overlap_enable_set(long p, smp_config o, int v) { put(p, "test_audio_send_overlap_enable", v); }
	@Implementation protected static int smp_config_test_audio_send_delay_interval_get(long p, smp_config o) { return i(p, "test_audio_send_delay_interval"); }
	@Implementation protected static void smp_config_test_audio_send_delay_interval_set(long p, smp_config o, int v) { put(p, "test_audio_send_delay_interval", v); }
	@Implementation protected static int smp_config_test_audio_send_delay_enable_get(long p, smp_config o) { return i(p, "test_audio_send_delay_enable"); }
	@Implementation protected static void smp_config_test_audio_send_delay_enable_set(long p, smp_config o, int v) { put(p, "test_audio_send_delay_enable", v); }
	@Implementation protected static int smp_config_test_audio_ptime_get(long p, smp_config o) { return i(p, "test_audio_ptime"); }
	@Implementation protected static void smp_config_test_audio_ptime_set(long p, smp_config o, int v) { put(p, "test_audio_ptime", v); }
	@Implementation protected static int smp_config_test_audio_minptime_get(long p, smp_config o) { return i(p, "test_audio_minptime"); }
	@Implementation protected static void smp_config_test_audio_minptime_set(long p, smp_config o, int v) { put(p, "test_audio_minptime", v); }
	@Implementation protected static int smp_config_test_audio_maxplaybackrate_get(long p, smp_config o) { return i(p, "test_audio_maxplaybackrate"); }
	@Implementation protected static void smp_config_test_audio_maxplaybackrate_set(long p, smp_config o, int v) { put(p, "test_audio_maxplaybackrate", v); }
	@Implementation protected static boolean smp_config_allow_over_cellular_get(long p, smp_config o) { return b(p, "allow_over_cellular"); }
	@Implementation protected static void smp_config_allow_over_cellular_set(long p, smp_config o, boolean v) { put(p, "allow_over_cellular", v); }
	@Implementation protected static boolean smp_config_stun_ipv6_get(long p, smp_config o) { return b(p, "stun_ipv6"); }
	@Implementation protected static void smp_config_stun_ipv6_set(long p, smp_config o, boolean v) { put(p, "stun_ipv6", v); }
	@Implementation protected static boolean smp_config_qos_enabled_get(long p, smp_config o) { return b(p, "qos_enabled"); }
	@Implementation protected static void smp_config_qos_enabled_set(long p, smp_config o, boolean v) { put(p, "qos_enabled", v); }
	@Implementation protected static long smp_config_dscp_sip_get(long p, smp_config o) { return l(p, "dscp_sip"); }
	@Implementation protected static void smp_config_dscp_sip_set(long p, smp_config o, long v) { put(p, "dscp_sip", v); }
	@Implementation protected static long smp_config_dscp_rtp_audio_get(long p, smp_config o) { return l(p, "dscp_rtp_audio"); }
	@Implementation protected static void smp_config_dscp_rtp_audio_set(long p, smp_config o, long v) { put(p, "dscp_rtp_audio", v); }
	@Implementation protected static long smp_config_dscp_rtp_video_get(long p, smp_config o) { return l(p, "dscp_rtp_video"); }
	@Implementation protected static void smp_config_dscp_rtp_video_set(long p, smp_config o, long v) { put(p, "dscp_rtp_video", v); }
	@Implementation protected static int smp_config_serverType_get(long p, smp_config o) { return i(p, "serverType"); }
	@Implementation protected static void smp_config_serverType_set(long p, smp_config o, int v) { put(p, "serverType", v); }
	@Implementation protected static boolean smp_config_mwi_renew_subscribe_on_register_get(long p, smp_config o) { return b(p, "mwi_renew_subscribe_on_register"); }
	@Implementation protected static void smp_config_mwi_renew_subscribe_on_register_set(long p, smp_config o, boolean v) { put(p, "mwi_renew_subscribe_on_register", v); }
	@Implementation protected static boolean smp_config_allow_auto_registration_refresh_get(long p, smp_config o) { return b(p, "allow_auto_registration_refresh"); }
	@Implementation protected static void smp_config_allow_auto_registration_refresh_set(long p, smp_config o, boolean v) { put(p, "allow_auto_registration_refresh", v); }
	@Implementation protected static long smp_config_reg_first_retry_interval_get(long p, smp_config o) { return l(p, "reg_first_retry_interval"); }
	@Implementation protected static void smp_config_reg_first_retry_interval_set(long p, smp_config o, long v) { put(p, "reg_first_retry_interval", v); }
	@Implementation protected static long smp_config_reg_retry_interval_get(long p, smp_config o) { return l(p, "reg_retry_interval"); }
	@Implementation protected static void smp_config_reg_retry_interval_set(long p, smp_config o, long v) { put(p, "reg_retry_interval", v); }
	@Implementation protected static long smp_config_reg_delay_before_refresh_get(long p, smp_config o) { return l(p, "reg_delay_before_refresh"); }
	@Implementation protected static void smp_config_reg_delay_before_refresh_set(long p, smp_config o, long v) { put(p, "reg_delay_before_refresh", v); }
	@Implementation protected static boolean smp_config_use_reconnect_auto_video_answer_get(long p, smp_config o) { return b(p, "use_reconnect_auto_video_answer"); }
	@Implementation protected static void smp_config_use_reconnect_auto_video_answer_set(long p, smp_config o, boolean v) { put(p, "use_reconnect_auto_video_answer", v); }
	@Implementation protected static String smp_config_stun_address_get(long p, smp_config o) { return s(p, "stun_address"); }
	@Implementation protected static void smp_config_stun_address_set(long p, smp_config o, String v) { put(p, "stun_address", v); }
	@Implementation protected static boolean smp_config_use_nat64_get(long p, smp_config o) { return b(p, "use_nat64"); }
	@Implementation protected static void smp_config_use_nat64_set(long p, smp_config o, boolean v) { put(p, "use_nat64", v); }
	@Implementation protected static int smp_config_sip_transport_type_get(long p, smp_config o) { return i(p, "sip_transport_type"); }
	@Implementation protected static void smp_config_sip_transport_type_set(long p, smp_config o, int v) { put(p, "sip_transport_type", v); }
	@Implementation protected static int smp_config_srtp_state_get(long p, smp_config o) { return i(p, "srtp_state"); }
	@Implementation protected static void smp_config_srtp_state_set(long p, smp_config o, int v) { put(p, "srtp_state", v); }
	@Implementation protected static int smp_config_contact_rewrite_method_get(long p, smp_config o) { return i(p, "contact_rewrite_method"); }
	@Implementation protected static void smp_config_contact_rewrite_method_set(long p, smp_config o, int v) { put(p, "contact_rewrite_method", v); }
	@Implementation protected static String smp_config_custom_use_agent_get(long p, smp_config o) { return s(p, "custom_use_agent"); }
	@Implementation protected static void smp_config_custom_use_agent_set(long p, smp_config o, String v) { put(p, "custom_use_agent", v); }
	@Implementation protected static String smp_config_video_h264_profile_level_id_get(long p, smp_config o) { return s(p, "video_h264_profile_level_id"); }
	@Implementation protected static void smp_config_video_h264_profile_level_id_set(long p, smp_config o, String v) { put(p, "video_h264_profile_level_id", v); }
	@Implementation protected static String smp_config_video_h264_packetization_mode_get(long p, smp_config o) { return s(p, "video_h264_packetization_mode"); }
	@Implementation protected static void smp_config_video_h264_packetization_mode_set(long p, smp_config o, String v) { put(p, "video_h264_packetization_mode", v); }
	@Implementation protected static boolean smp_config_redanduncy_register_enable_get(long p, smp_config o) { return b(p, "redanduncy_register_enable"); }
	@Implementation protected static void smp_config_redanduncy_register_enable_set(long p, smp_config o, boolean v) { put(p, "redanduncy_register_enable", v); }
	@Implementation protected static boolean smp_config_use_incoming_early_media_get(long p, smp_config o) { return b(p, "use_incoming_early_media"); }
	@Implementation protected static void smp_config_use_incoming_early_media_set(long p, smp_config o, boolean v) { put(p, "use_incoming_early_media", v); }
	@Implementation protected static void smp_config_isUlive_set(long p, smp_config o, boolean v) { put(p, "isUlive", v); }
	@Implementation protected static boolean smp_config_isUlive_get(long p, smp_config o) { return b(p, "isUlive"); }
}
