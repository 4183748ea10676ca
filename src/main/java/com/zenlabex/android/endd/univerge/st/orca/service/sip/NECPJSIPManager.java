/*
 * Connects an Android service layer to a native SIP soft-phone library, reached through the
 * generated necpjwrapper bindings. initialize() must run first: it stores the owning
 * SipController, loads the native library, and creates the network monitor, the timer controller
 * and a single-thread executor. setSipProperty() then resets defaults, parses a key/value property
 * set into fields, copies them into a StartInfo, and calls start(), which builds an smp_config and
 * launches the stack. Call-control methods pass numeric call ids to the native layer, and public
 * handlers such as orca_call_state_changed and onAccountStateChanged relay call, account, stack,
 * IM, CSTA, MWI and presence events to the controller. mPhoneState and mIsRunning decide which
 * native calls are made, and two partial wake locks keep the CPU awake during registration and
 * network-change handling.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainControllerInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.NetworkMonitor.OnNetworkChangeListener;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SIPUTIL.AccountState;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SIPUTIL.SERVER_TYPE;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SIPUTIL.SipStackState;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.SIPUTIL.SoftPhoneState;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.StartInfo.SRTPState;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.StartInfo.Transport;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.TimerController.TimerActionCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.codec_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.necpjwrapper;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.network_reachability;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_call_info;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_result_type;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.orca_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_account_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_config;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_srtp_state;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated.smp_transport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NECPJSIPManager implements OnNetworkChangeListener, TimerActionCallback {
	// ログ
	private static iMeRuLogger logger = iMeRuLogger.getLogger("NECPJSIP");
	private static NECPJSIPManager mInstance = null;

	// リリース
	private static String LIB_NAME = "necsmp";
	/**
	 * Prefix used to build every SIP URI in setSipProperty and makeSipUrl. sendIM also uses it to
	 * tell a full URI from a bare number. The comparison is case-sensitive.
	 */
	private static String SIP_PREFIX = "sip:";

	// デフォルトアウトオブレンジ時間（秒）
	public static long DEFAULT_NO_NETWORK_CONFIRMATION_TIME = 20;

	// Callback
	SipController sipController = null;

	// パラメータ
	private String mUser = null;
	/**
	 * Written to the log only as asterisks by setSipProperty. It reaches the native stack as the
	 * credential password through StartInfo.password.
	 */
	private String mPass = null;
	private String mCredentialUser = null;
	private String mMacAddress = null;
	private String mDomain = null;
	private boolean mForceUseIPv6 = false;
	private String mServerIP = null;
	private String mRegistrarServerIP = null;
	/**
	 * A value of 0 is special: setSipProperty then builds the outbound proxy URI without a ":port"
	 * suffix.
	 */
	private int mServerPort = 5060;
	private int mExpire = 3600;						// 有効期限（秒）
	private int mSessionExpires = 180;				// セッションインターバル（秒）
	private int mMinSessionExpires = 90;			// セッションインターバル最小値（秒）
	private int mSipPort = 5060;
	private int mSipPort_range = 5070;
	private int mRtpPort = 4000;
	private int mRtpPort_range = 8;
	private int mRtpVideoPort = 60010;
	private int mRtpVideoPort_range = 8;
	/**
	 * All three QoS fields hold the property value divided by 4. When a property is absent, the
	 * default of 40 is used as it stands, without division.
	 */
	private int mSipQos = 40;
	private int mAudioQos = 40;
	private int mVideoQos = 40;
	private boolean mIsMWI = false;
	private int mLoginRetryInterval = 60;
	private Transport mTransport = Transport.UDP;
	private SRTPState mSrtpState = StartInfo.SRTPState.DISABLED;
	private SERVER_TYPE mServerType = SERVER_TYPE.SV8500;
	/**
	 * Passed unchanged into the config as the keep-alive interval. The TCP and TLS variants beside
	 * it go into their own config setters.
	 */
	private int mKeep_alive_interval = 0;
	private int mTcp_keep_alive_interval = 60;
	private int mTls_keep_alive_interval = 60;
	private int mDtmf_inband_tempo = 128;
	private int mDtmf_inband_gain = 0;
	private String mRegion = "JP";
	private boolean mUseIncomingEarlyMedia = false;
	private boolean mUseReconnectAutoVideoAnswer = false;
	private boolean mUseIm = false;
	private boolean mUseStreamKa = false;
	private boolean mAllowedOverCellular = false;
	/**
	 * In setStartConfig, types 1 and 2 let Wi-Fi count as reachable, and types 2 and 3 let the
	 * mobile network count as reachable. For example, type 3 on Wi-Fi starts the stack as not
	 * reachable.
	 */
	private int mUseNetworkType = 1;
	private boolean mUseVpn = false;
	// コーデック
	private int mCodecPriorityG711U = -1;
	/**
	 * A priority of -1 marks the codec as disabled. setSipProperty turns it into a false Enabled
	 * flag on StartInfo; any other value is passed on as the priority.
	 */
	private int mCodecPriorityG711A = -1;
	private int mCodecPriorityG729A = -1;
	private int mCodecPriorityG722 = -1;
	private int mCodecPriorityG7221_16_24 = -1;
	private int mCodecPriorityG7221_16_32 = -1;
	private int mCodecPriorityOPUS = -1;

	private String mCustomUseragent = null;
	private long mEc_options = 0;
	private int mEcho_tail_ms = 0;
	private int mSnd_rec_latency = 100;
	private int mSnd_play_latency = 160;
	private int mJb_init = -1;
	private int mJb_min_pre = -1;
	private int mJb_max_pre = -1;
	private int mJb_max = -1;
	private int mJb_upper_limit = 800;
	private int mJb_lower_limit = 20;
	private int mJb_upper_safe = 130;
	private int mJb_lower_safe = 30;
	private boolean mNo_snd_rtcp = false;
	private String mVideo_h264_profile_level_id = "428016";
	private String mVideo_h264_packetization_mode = "1";

	private int mLog_level = 1;
	private int mLog_type = 0;
	private int mLog_size = 700;
	private int mLog_generation = 10;
	private String mLog_folder_path = null;
	private String mSpecial_log_path = null;
	private int mSpecial_log_type_audio_rtp_send = 0;
	private int mSpecial_log_type_audio_rtp_recv = 0;
	private int mSpecial_log_type_audio_jb = 0;
	private int mSpecial_log_type_audio_encode_pcm = 0;
	private int mSpecial_log_type_audio_decode_pcm = 0;
	private int mSpecial_log_type_video_rtp_send = 0;
	private int mSpecial_log_type_video_rtp_recv = 0;
	private int mSpecial_log_type_video_jb = 0;
	private int mSpecial_log_type_aec_delay = 0;
	private int mTest_audio_send_lost_enable = 0;
	private int mTest_audio_send_lost_interval = 0;
	private int mTest_audio_send_lost_size = 0;
	private int mTest_audio_send_replace_enable = 0;
	private int mTest_audio_send_replace_interval = 0;
	private int mTest_audio_send_replace_size = 0;
	private int mTest_audio_send_overlap_enable = 0;
	private int mTest_audio_send_overlap_interval = 0;
	private int mTest_audio_send_delay_enable = 0;
	private int mTest_audio_send_delay_interval = 0;
	private int mTest_audio_send_delay_size = 0;
	private int mTest_audio_send_delay_lost_size = 0;
	private int mTest_audio_ptime = 0;
	private int mTest_audio_minptime = 0;
	private int mTest_audio_maxplaybackrate = 0;
	private int mTest_video_send_lost_enable = 0;
	private int mTest_video_send_lost_interval = 0;
	private int mTest_video_send_lost_size = 0;
	private int mTest_video_send_replace_enable = 0;
	private int mTest_video_send_replace_interval = 0;
	private int mTest_video_send_replace_size = 0;
	private int mTest_video_send_overlap_enable = 0;
	private int mTest_video_send_overlap_interval = 0;
	private int mTest_video_send_delay_enable = 0;
	private int mTest_video_send_delay_interval = 0;
	private int mTest_video_send_delay_size = 0;
	private int mTest_video_send_delay_lost_size = 0;
	/**
	 * Sent to the native layer by onAccountStateChanged each time the account state changes to
	 * registered over Wi-Fi or over the mobile network.
	 */
	private String mMonitoringExtensionNumbers = null;

	/**
	 * setSipProperty stores an empty or missing SSID value as null. start() hands the field to
	 * NetworkMonitor.
	 */
	private String mSSID = null;

	private boolean mIsUlive = false;
	private String mRegContactParams = null;
	private boolean mAllowAutoRegistrationRefresh = true;
	private boolean mMwiRenewSubscribeOnRegister = true;
	private boolean mIsPrioritizeMobileNetworks = false;

	private String mStunAddress = null;
	// true : Stunサーバのアドレスは IPv6
	private boolean mStunIpv6 = false;
	private boolean mUseNat64 = false;
	private boolean mDisableCheckSipAttack = false;
	private boolean mAllowContactRewrite;
	private boolean mAllowViaRewrite;
	private boolean mAllowSdpNatRewrite;
	private boolean mContactUseSrcPort;
	private int mContactRewriteMethod;
	/**
	 * Unlike most settings, setStartConfig copies this field straight into the config rather than
	 * going through StartInfo.
	 */
	private boolean mRedanduncy_register_enable = false;

	// 状態
	private SipStackState mPJSIPStackState;
	/**
	 * Last state and status text reported to onAccountStateChanged. getAccountState() hides this
	 * field behind NotRunning while mIsRunning is false.
	 */
	private AccountState mAccountState;
	private String mAccountStatus;
	/**
	 * Phone lifecycle: start() moves it from Stopped to Starting and then to Started or back to
	 * Stopped. stop() moves it from Started or Starting through Stopping to Stopped. Call and
	 * codec methods check it before touching the native layer.
	 */
	private SoftPhoneState mPhoneState = SoftPhoneState.Stopped;
	/**
	 * Public and never cleared once set. A later initialize() therefore skips System.loadLibrary
	 * for the library that is already loaded.
	 */
	public boolean mIsLibraryLoaded = false;
	/**
	 * True only after smp_start returned 0 (or after startPHS). stop() clears it. It guards native
	 * calls made from networkChanged, setCodecEnabled and the logging setters.
	 */
	private boolean mIsRunning = false;

	/**
	 * Guards the write of sipController.isSipStackStarted in onSipStackStateChanged, so the flag
	 * and the re-login check that follows are done as one step.
	 */
	final Object SipStackStartedLock = new Object();

	// Timer ロック
	private final String TIMER_LOCK = "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.timer_lock";

	/**
	 * registration() sets both flags together and clears them together in its finally block.
	 * onAccountStateChanged reads them to decide whether to hold back a retry-status report while
	 * a request is in flight.
	 */
	boolean isRegistrationProcessing = false;
	boolean isUnRegistrationProcessing = false;

	/**
	 * Created by initialize(). start() starts it, stop() stops it, and setStartConfig reads its
	 * current network to choose the initial reachability.
	 */
	private NetworkMonitor mNetworkMonitor;
	private long mOutOfRangeTimer;
	/**
	 * Rebuilt on every setSipProperty call. start(), startPHS() and setStartConfig read it, so it
	 * must be non-null before they run.
	 */
	private StartInfo mStartInfo;

	/**
	 * Parses the properties, builds a fresh StartInfo and starts the stack. Returns 0 when the
	 * stack is running afterwards and 1 otherwise. Settings reach the native stack only through
	 * start(), which acts only from Stopped, so a call made while Started returns 0 but leaves the
	 * running stack as it was.
	 */
	public int setSipProperty(SipProperty prop) {
		// Resets a subset of fields first, so a key missing from this call falls back to the reset
		// value rather than the value from an earlier call. Fields the reset skips do keep their
		// earlier values.
		fieldArgumentInit();
		List<String> keyList = new ArrayList<String>(prop.keySet());
		// Keys are handled in sorted order, which also sorts the log. The loopback handling below
		// relies on this order: "SERVER_IP" sorts before "SERVER_TYPE", so mServerIP is already
		// set when the server-type key is checked.
		Collections.sort(keyList);
		StringBuilder sb =  null;
		boolean isPrint = false;
		// When the logger type is 0, all entries are gathered into one StringBuilder and written
		// as a single trace at the end. Otherwise each key is traced on its own.
		if (iMeRuLogger.getType() == 0) {
			sb = new StringBuilder();
			sb.append("SipProperty [\n");
			isPrint = true;
		}
		// A null value, or a non-integer value for a numeric key, throws out of this loop. The
		// method then ends with fields partly updated, before StartInfo is built and before
		// start() runs.
		for (String key : keyList) {
			String value = prop.get(key);
			// パスワードはログに出さない
			String logValue = "PASS".equals(key) ? "********" : value;
			if (isPrint) {
				sb.append("\t" + key + "\t:\t" + logValue + "\n");
			} else {
				logger.t("SipProperty\t" + key + "\t:\t" + logValue + "\n");
			}
			if ("USER".equals(key)) {
				mUser = value;
			} else if ("PASS".equals(key)) {
				mPass = value;
			} else if ("CREDENTIAL_USER".equals(key)) {
				mCredentialUser = value;
			} else if ("MAC_ADDRESS".equals(key)) {
				mMacAddress = value;
			} else if ("DOMAIN".equals(key)) {
				mDomain = value;
			} else if ("ADDRESS_FAMILY".equals(key)) {
				// Only the exact string "1" turns IPv6 on. The reset method does not clear this
				// flag, so it keeps its earlier value when the key is missing.
				mForceUseIPv6 = value.equals("1");
			} else if ("SERVER_IP".equals(key)) {
				mServerIP = value;
				// For a loopback server address the server type comes from SIPUTIL.setServerType
				// with the loopback string. The SERVER_TYPE branch below then leaves that choice
				// in place, whatever the SERVER_TYPE value is.
				if (value.equals("127.0.0.1")) {
					mServerType = SIPUTIL.setServerType("127.0.0.1");
				}
			} else if ("REGISTRAR_SERVER_IP".equals(key)) {
				mRegistrarServerIP = value;
			} else if ("SERVER_PORT".equals(key)) {
				mServerPort = Integer.parseInt(value);
			} else if ("SERVER_TYPE".equals(key)) {
				if (mServerIP != null && mServerIP.equals("127.0.0.1")) {
					;
				} else {
					mServerType = SIPUTIL.setServerType(value);
				}
			} else if ("PROTOCOL".equals(key)) {
				// Any protocol string other than UDP, TCP or TLS, including lower-case spellings,
				// falls back to UDP.
				if ("UDP".equals(value)) {
					mTransport = Transport.UDP;
				} else if ("TCP".equals(value)) {
					mTransport = Transport.TCP;
				} else if ("TLS".equals(value)) {
					mTransport = Transport.TLS;
				} else {
					mTransport = Transport.UDP;
				}
			} else if ("SECURE_RTP".equals(key)) {
				// 1 selects OPTIONAL, 2 selects MANDATORY, and every other number selects
				// DISABLED. When the transport is TLS, OPTIONAL and MANDATORY are later raised to
				// their _SECURE variants.
				switch (Integer.parseInt(value)) {
					case 1:
						mSrtpState = StartInfo.SRTPState.OPTIONAL;
						break;
					case 2:
						mSrtpState = StartInfo.SRTPState.MANDATORY;
						break;
					default:
						mSrtpState = StartInfo.SRTPState.DISABLED;
						break;
				}
			} else if ("REGISTER_EXPIRE".equals(key)) {
				mExpire = Integer.parseInt(value);
			} else if ("SIP_PORT".equals(key)) {
				mSipPort = Integer.parseInt(value);
			} else if ("SIP_PORT_RANGE".equals(key)) {
				mSipPort_range = Integer.parseInt(value);
			} else if ("RTP_PORT".equals(key)) {
				mRtpPort = Integer.parseInt(value);
			} else if ("RTP_PORT_RANGE".equals(key)) {
				mRtpPort_range = Integer.parseInt(value);
			} else if ("RTP_VIDEO_PORT".equals(key)) {
				mRtpVideoPort = Integer.parseInt(value);
			} else if ("RTP_VIDEO_PORT_RANGE".equals(key)) {
				mRtpVideoPort_range = Integer.parseInt(value);
			} else if ("SIP_QOS".equals(key)) {
				// Integer division by 4 drops the remainder. For example, 184 becomes 46 and 186
				// also becomes 46, which is the same as shifting off the two low bits.
				mSipQos = Integer.parseInt(value) / 4;
			} else if ("AUDIO_QOS".equals(key)) {
				mAudioQos = Integer.parseInt(value) / 4;
			} else if ("VIDEO_QOS".equals(key)) {
				mVideoQos = Integer.parseInt(value) / 4;
			} else if ("MWI".equals(key)) {
				mIsMWI = value.equals("1");
			} else if ("SESSION_EXPIRES".equals(key)) {
				mSessionExpires = Integer.parseInt(value);
			} else if ("SESSION_EXPIRES_MIN".equals(key)) {
				mMinSessionExpires = Integer.parseInt(value);
			} else if ("LOGIN_RETRY_INTERVAL".equals(key)) {
				mLoginRetryInterval = Integer.parseInt(value);
			} else if ("KEEPALIVE_INTERVAL".equals(key)) {
				mKeep_alive_interval = Integer.parseInt(value);
			} else if ("TCP_KEEPALIVE_INTERVAL".equals(key)) {
				mTcp_keep_alive_interval = Integer.parseInt(value);
			} else if ("TLS_KEEPALIVE_INTERVAL".equals(key)) {
				mTls_keep_alive_interval = Integer.parseInt(value);
			} else if ("DTMF_INBAND_TEMPO".equals(key)) {
				mDtmf_inband_tempo = Integer.parseInt(value);
			} else if ("DTMF_INBAND_GAIN".equals(key)) {
				mDtmf_inband_gain = Integer.parseInt(value);
			} else if ("REGION".equals(key)) {
				mRegion = value;
			} else if ("USE_INCOMING_EARLYMEDIA".equals(key)) {
				mUseIncomingEarlyMedia = value.equals("1");
			} else if ("USE_RECONNECT_AUTO_VIDEO_ANSWER".equals(key)) {
				mUseReconnectAutoVideoAnswer = value.equals("1");
			} else if ("G711A".equals(key)) {
				mCodecPriorityG711A = Integer.parseInt(value);
			} else if ("G711U".equals(key)) {
				mCodecPriorityG711U = Integer.parseInt(value);
			} else if ("G729A".equals(key)) {
				mCodecPriorityG729A = Integer.parseInt(value);
			} else if ("G722".equals(key)) {
				mCodecPriorityG722 = Integer.parseInt(value);
			} else if ("G7221_16_24".equals(key)) {
				mCodecPriorityG7221_16_24 = Integer.parseInt(value);
			} else if ("G7221_16_32".equals(key)) {
				mCodecPriorityG7221_16_32 = Integer.parseInt(value);
			} else if ("OPUS".equals(key)) {
				mCodecPriorityOPUS = Integer.parseInt(value);
			} else if ("CUSTOM_USER_AGENT".equals(key)) {
				mCustomUseragent = value;
			} else if ("EC_OPTIONS".equals(key)) {
				mEc_options = Long.parseLong(value);
			} else if ("ECHO_TAIL_MS".equals(key)) {
				mEcho_tail_ms = Integer.parseInt(value);
			} else if ("SND_REC_LATENCY".equals(key)) {
				mSnd_rec_latency = Integer.parseInt(value);
			} else if ("SND_PLAY_LATENCY".equals(key)) {
				mSnd_play_latency = Integer.parseInt(value);
			} else if ("JB_INIT".equals(key)) {
				mJb_init = Integer.parseInt(value);
			} else if ("JB_MAX_PRE".equals(key)) {
				mJb_max_pre = Integer.parseInt(value);
			} else if ("JB_MIN_PRE".equals(key)) {
				mJb_min_pre = Integer.parseInt(value);
			} else if ("JB_MAX".equals(key)) {
				mJb_max = Integer.parseInt(value);
			} else if ("JB_UPPER_LIMIT".equals(key)) {
				mJb_upper_limit = Integer.parseInt(value);
			} else if ("JB_LOWER_LIMIT".equals(key)) {
				mJb_lower_limit = Integer.parseInt(value);
			} else if ("JB_UPPER_SAFE".equals(key)) {
				mJb_upper_safe = Integer.parseInt(value);
			} else if ("JB_LOWER_SAFE".equals(key)) {
				mJb_lower_safe = Integer.parseInt(value);
			} else if ("USE_RTCP".equals(key)) {
				// The flag is inverted: USE_RTCP "0" sets no_snd_rtcp to true, and any other value
				// leaves RTCP sending on.
				mNo_snd_rtcp = value.equals("0");
			} else if ("VIDEO_H264_PROFILE_LEVEL_ID".equals(key)) {
				mVideo_h264_profile_level_id = value;
			} else if ("VIDEO_H264_PACKETIZATION_MODE".equals(key)) {
				mVideo_h264_packetization_mode = value;
			} else if ("LEVEL".equals(key)) {
				mLog_level = Integer.parseInt(value);
			} else if ("TYPE".equals(key)) {
				mLog_type = Integer.parseInt(value);
			} else if ("SIZE".equals(key)) {
				mLog_size = Integer.parseInt(value);
			} else if ("GENERATION".equals(key)) {
				mLog_generation = Integer.parseInt(value);
			} else if ("FOLDER_PATH".equals(key)) {
				mLog_folder_path = value;
			} else if ("SPECIAL_LOG_PATH".equals(key)) {
				mSpecial_log_path = value;
			} else if ("SPECIAL_LOG_TYPE_AUDIO_RTP_SEND".equals(key)) {
				mSpecial_log_type_audio_rtp_send = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_AUDIO_RTP_RECV".equals(key)) {
				mSpecial_log_type_audio_rtp_recv = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_AUDIO_JB".equals(key)) {
				mSpecial_log_type_audio_jb = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_AUDIO_ENCODE_PCM".equals(key)) {
				mSpecial_log_type_audio_encode_pcm = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_AUDIO_DECODE_PCM".equals(key)) {
				mSpecial_log_type_audio_decode_pcm = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_VIDEO_RTP_SEND".equals(key)) {
				mSpecial_log_type_video_rtp_send = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_VIDEO_RTP_RECV".equals(key)) {
				mSpecial_log_type_video_rtp_recv = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_VIDEO_JB".equals(key)) {
				mSpecial_log_type_video_jb = Integer.parseInt(value);
			} else if ("SPECIAL_LOG_TYPE_AEC_DELAY".equals(key)) {
				mSpecial_log_type_aec_delay = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_LOST_ENABLE".equals(key)) {
				mTest_audio_send_lost_enable = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_LOST_INTERVAL".equals(key)) {
				mTest_audio_send_lost_interval = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_LOST_SIZE".equals(key)) {
				mTest_audio_send_lost_size = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_REPLACE_ENABLE".equals(key)) {
				mTest_audio_send_replace_enable = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_REPLACE_INTERVAL".equals(key)) {
				mTest_audio_send_replace_interval = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_REPLACE_SIZE".equals(key)) {
				mTest_audio_send_replace_size = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_OVERLAP_ENABLE".equals(key)) {
				mTest_audio_send_overlap_enable = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_OVERLAP_INTERVAL".equals(key)) {
				mTest_audio_send_overlap_interval = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_DELAY_ENABLE".equals(key)) {
				mTest_audio_send_delay_enable = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_DELAY_INTERVAL".equals(key)) {
				mTest_audio_send_delay_interval = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_DELAY_SIZE".equals(key)) {
				mTest_audio_send_delay_size = Integer.parseInt(value);
			} else if ("TEST_AUDIO_SEND_DELAY_LOST_SIZE".equals(key)) {
				mTest_audio_send_delay_lost_size = Integer.parseInt(value);
			} else if ("TEST_AUDIO_PTIME".equals(key)) {
				mTest_audio_ptime = Integer.parseInt(value);
			} else if ("TEST_AUDIO_MINPTIME".equals(key)) {
				mTest_audio_minptime = Integer.parseInt(value);
			} else if ("TEST_AUDIO_MAXPLAYBACKRATE".equals(key)) {
				mTest_audio_maxplaybackrate = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_LOST_ENABLE".equals(key)) {
				mTest_video_send_lost_enable = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_LOST_INTERVAL".equals(key)) {
				mTest_video_send_lost_interval = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_LOST_SIZE".equals(key)) {
				mTest_video_send_lost_size = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_REPLACE_ENABLE".equals(key)) {
				mTest_video_send_replace_enable = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_REPLACE_INTERVAL".equals(key)) {
				mTest_video_send_replace_interval = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_REPLACE_SIZE".equals(key)) {
				mTest_video_send_replace_size = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_OVERLAP_ENABLE".equals(key)) {
				mTest_video_send_overlap_enable = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_OVERLAP_INTERVAL".equals(key)) {
				mTest_video_send_overlap_interval = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_DELAY_ENABLE".equals(key)) {
				mTest_video_send_delay_enable = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_DELAY_INTERVAL".equals(key)) {
				mTest_video_send_delay_interval = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_DELAY_SIZE".equals(key)) {
				mTest_video_send_delay_size = Integer.parseInt(value);
			} else if ("TEST_VIDEO_SEND_DELAY_LOST_SIZE".equals(key)) {
				mTest_video_send_delay_lost_size = Integer.parseInt(value);
			} else if ("MONITORING_EXTENSION_NUMBERS".equals(key)) {
				mMonitoringExtensionNumbers = value;
			} else if ("IM_USE".equals(key)) {
				mUseIm = value.equals("1");
			} else if ("USE_STREAM_KA".equals(key)) {
				mUseStreamKa = value.equals("1");
			} else if ("LOGOUT_DETECT_TIMER".equals(key)) {
				// Writes the logout-detection time in seconds through setOutOfRangeTimer. The
				// reset method does not touch it, so it keeps its previous value until the key is
				// supplied again.
				setOutOfRangeTimer(Integer.parseInt(value));
			} else if ("USE_NETWORK_TYPE".equals(key)) {
				// "1" disables cellular use. Other values, for example "2" or "3", allow it. The
				// same string is parsed as the network type, so a non-numeric value throws here.
				mAllowedOverCellular = !value.equals("1");
				mUseNetworkType = Integer.valueOf(value);
				if (isPrint)
					sb.append("\tallowedOverCellular [" + mAllowedOverCellular + "] (" + value + ")\n");
				else
					logger.t("SipProperty\tallowedOverCellular [" + mAllowedOverCellular + "] (" + value + ")\n");
			} else if ("WAKELOCK_WHEN_RECEIVING".equals(key)) {
				// Writes a static field of SipController, so the value is shared by every
				// controller instance and is not reset between calls.
				SipController.wakelockTime = Integer.parseInt(value);
				if (isPrint)
					sb.append("\tWakelock time is [" + SipController.wakelockTime + "]\n");
				else
					logger.t("SipProperty\tWakelock time is [" + SipController.wakelockTime + "]\n");
			} else if ("SSID".equals(key)) {
				// The only branch that treats a null value as acceptable; empty text is also
				// stored as null.
				if (value == null || value.isEmpty() ) {
					value = null;
				}
				mSSID = value;
			} else if ("ALLOW_CONTACT_REWRITE".equals(key)) {
				mAllowContactRewrite = value.equals("1");
			} else if ("ALLOW_VIA_REWRITE".equals(key)) {
				mAllowViaRewrite = value.equals("1");
			} else if ("ALLOW_SDP_NAT_REWRITE".equals(key)) {
				mAllowSdpNatRewrite = value.equals("1");
			} else if ("CONTACT_USE_SRC_PORT".equals(key)) {
				mContactUseSrcPort = value.equals("1");
			} else if ("CONTACT_REWRITE_METHOD".equals(key)) {
				mContactRewriteMethod = Integer.parseInt(value);
			} else if ("IS_ULIVE".equals(key)) {
				mIsUlive = value.equals("1");
			} else if ("REG_CONTACT_PARAMS".equals(key)) {
				mRegContactParams = value;
			} else if ("ALLOW_AUTO_REGISTRATION_REFRESH".equals(key)) {
				mAllowAutoRegistrationRefresh = value.equals("1");
			} else if ("MWI_RENEW_SUBSCRIBE_ON_REGISTER".equals(key)) {
				mMwiRenewSubscribeOnRegister = value.equals("1");
			} else if ("IS_PRIORITIZE_MOBILE_NETWORKS".equals(key)) {
				mIsPrioritizeMobileNetworks = value.equals("1");
			} else if ("STUN_ADDRESS".equals(key)) {
				mStunAddress = value;
			} else if ("STUN_IPV6".equals(key)) {
				mStunIpv6 = value.equals("1");
			} else if ("USE_NAT64".equals(key)) {
				mUseNat64 = value.equals("1");
			} else if ("TOHEADER_CHECK_TYPE".equals(key)) {
				// Inverted flag: TOHEADER_CHECK_TYPE "0" sets the disable flag, and any other
				// value keeps the check on.
				mDisableCheckSipAttack = value.equals("0");
			} else if ("REDANDUNCY_REGISTER_ENABLE".equals(key)) {
				mRedanduncy_register_enable = value.equals("1");
			} else {
				if (isPrint)
					sb.append("\tNot read param KEY[" + key + "\t:\t" + value + "]\n");
				else
					logger.t("SipProperty\tNot read param KEY[" + key + "\t:\t" + value + "]\n");
			}
		}
		if (isPrint) {
			sb.append("]");
			logger.t(sb.toString());
		}

		// A new StartInfo replaces the previous one, so fields it does not set here keep
		// StartInfo's own defaults.
		mStartInfo = new StartInfo();

		// ログ設定
		mStartInfo.log_level = mLog_level;
		mStartInfo.log_type = mLog_type;
		mStartInfo.log_size = mLog_size;
		mStartInfo.log_generation = mLog_generation;
		mStartInfo.log_folder_path = mLog_folder_path;
		mStartInfo.special_log_path = mSpecial_log_path;
		mStartInfo.special_log_type_audio_rtp_send = mSpecial_log_type_audio_rtp_send;
		mStartInfo.special_log_type_audio_rtp_recv = mSpecial_log_type_audio_rtp_recv;
		mStartInfo.special_log_type_audio_jb = mSpecial_log_type_audio_jb;
		mStartInfo.special_log_type_audio_encode_pcm = mSpecial_log_type_audio_encode_pcm;
		mStartInfo.special_log_type_audio_decode_pcm = mSpecial_log_type_audio_decode_pcm;
		mStartInfo.special_log_type_video_rtp_send = mSpecial_log_type_video_rtp_send;
		mStartInfo.special_log_type_video_rtp_recv = mSpecial_log_type_video_rtp_recv;
		mStartInfo.special_log_type_video_jb = mSpecial_log_type_video_jb;
		mStartInfo.special_log_type_aec_delay = mSpecial_log_type_aec_delay;
		mStartInfo.test_audio_send_lost_enable = mTest_audio_send_lost_enable;
		mStartInfo.test_audio_send_lost_interval = mTest_audio_send_lost_interval;
		mStartInfo.test_audio_send_lost_size = mTest_audio_send_lost_size;
		mStartInfo.test_audio_send_replace_enable = mTest_audio_send_replace_enable;
		mStartInfo.test_audio_send_replace_interval = mTest_audio_send_replace_interval;
		mStartInfo.test_audio_send_replace_size = mTest_audio_send_replace_size;
		mStartInfo.test_audio_send_overlap_enable = mTest_audio_send_overlap_enable;
		mStartInfo.test_audio_send_overlap_interval = mTest_audio_send_overlap_interval;
		mStartInfo.test_audio_send_delay_enable = mTest_audio_send_delay_enable;
		mStartInfo.test_audio_send_delay_interval = mTest_audio_send_delay_interval;
		mStartInfo.test_audio_send_delay_size = mTest_audio_send_delay_size;
		mStartInfo.test_audio_send_delay_lost_size = mTest_audio_send_delay_lost_size;
		mStartInfo.test_audio_ptime = mTest_audio_ptime;
		mStartInfo.test_audio_minptime = mTest_audio_minptime;
		mStartInfo.test_audio_maxplaybackrate = mTest_audio_maxplaybackrate;
		mStartInfo.test_video_send_lost_enable = mTest_video_send_lost_enable;
		mStartInfo.test_video_send_lost_interval = mTest_video_send_lost_interval;
		mStartInfo.test_video_send_lost_size = mTest_video_send_lost_size;
		mStartInfo.test_video_send_replace_enable = mTest_video_send_replace_enable;
		mStartInfo.test_video_send_replace_interval = mTest_video_send_replace_interval;
		mStartInfo.test_video_send_replace_size = mTest_video_send_replace_size;
		mStartInfo.test_video_send_overlap_enable = mTest_video_send_overlap_enable;
		mStartInfo.test_video_send_overlap_interval = mTest_video_send_overlap_interval;
		mStartInfo.test_video_send_delay_enable = mTest_video_send_delay_enable;
		mStartInfo.test_video_send_delay_interval = mTest_video_send_delay_interval;
		mStartInfo.test_video_send_delay_size = mTest_video_send_delay_size;
		mStartInfo.test_video_send_delay_lost_size = mTest_video_send_delay_lost_size;

		// プロパティ取得
		// 必須
		mStartInfo.userName = mUser;
		mStartInfo.password = mPass;
		mStartInfo.sipServer = SIP_PREFIX;
		// The SIP server URI uses the registrar address when it is non-empty and the domain
		// otherwise. For example, registrar "reg" gives "sip:reg", and with no registrar and
		// domain "dom" it gives "sip:dom".
		if (mRegistrarServerIP != null && !mRegistrarServerIP.isEmpty()) {
			mStartInfo.sipServer += mRegistrarServerIP;
		} else {
			mStartInfo.sipServer += mDomain;
		}
		// Port 0 omits the port. Server "host" with port 0 gives "sip:host"; with port 5060 it
		// gives "sip:host:5060".
		if (mServerPort == 0) {
			mStartInfo.outboundProxy = SIP_PREFIX + mServerIP;
			logger.t("Server port is 0, not added. [" + mStartInfo.outboundProxy + "]");
		} else {
			mStartInfo.outboundProxy = SIP_PREFIX + mServerIP + ":" + mServerPort;
			logger.t("Server port is " + mServerPort + ", added. [" + mStartInfo.outboundProxy + "]");
		}
		// Built from the raw user and domain. If either is missing, the text "null" ends up in the
		// URI.
		mStartInfo.addressOfRecord = SIP_PREFIX + mUser + "@" + mDomain;

		// オプション
		mStartInfo.expiry = mExpire;
		mStartInfo.sipPort = mSipPort;
		mStartInfo.sipPort_range = mSipPort_range;
		mStartInfo.rtpPort = mRtpPort;
		mStartInfo.rtpPort_range = mRtpPort_range;
		mStartInfo.rtpVideoPort = mRtpVideoPort;
		mStartInfo.rtpVideoPort_range = mRtpVideoPort_range;
		mStartInfo.credentialUser = mCredentialUser;
		mStartInfo.macAddress = mMacAddress;

		mStartInfo.dscpValueSip = mSipQos;
		mStartInfo.dscpValueRtpAudio = mAudioQos;
		mStartInfo.dscpValueRtpVideo = mVideoQos;

		mStartInfo.transport = mTransport;
		// TLS signalling raises SRTP OPTIONAL to OPTIONAL_SECURE and MANDATORY to
		// MANDATORY_SECURE. DISABLED, and every state on UDP or TCP, are copied unchanged.
		if (Transport.TLS.equals(mStartInfo.transport)) {
			if (StartInfo.SRTPState.OPTIONAL.equals(mSrtpState))
				mStartInfo.srtpState = StartInfo.SRTPState.OPTIONAL_SECURE;
			else if (StartInfo.SRTPState.MANDATORY.equals(mSrtpState))
				mStartInfo.srtpState = StartInfo.SRTPState.MANDATORY_SECURE;
			else
				mStartInfo.srtpState = mSrtpState;
		} else {
			mStartInfo.srtpState = mSrtpState;
		}
		logger.t("Set SRTP [" + mStartInfo.srtpState + "]");
		mStartInfo.forceUseIPv6 = mForceUseIPv6;
		// A wildcard realm is passed as the credential realm in setStartConfig.
		mStartInfo.realm = "*";
		mStartInfo.serverType = mServerType.getInt();

		mStartInfo.mwi_enabled = mIsMWI;
		mStartInfo.sessionExpiresTime = mSessionExpires;
		mStartInfo.minSessionExpiresTime = mMinSessionExpires;
		mStartInfo.retry_interval = mLoginRetryInterval;

		mStartInfo.codecG711aPriority = mCodecPriorityG711A;
		// Each codec follows the same rule: a priority of -1 forces its Enabled flag to false. Any
		// other priority leaves the flag at the value StartInfo starts with.
		if (-1 == mStartInfo.codecG711aPriority) {
			mStartInfo.codecG711aEnabled = false;
		}
		mStartInfo.codecG711uPriority = mCodecPriorityG711U;
		if (-1 == mStartInfo.codecG711uPriority) {
			mStartInfo.codecG711uEnabled = false;
		}
		mStartInfo.codecG729Priority = mCodecPriorityG729A;
		if (-1 == mStartInfo.codecG729Priority) {
			mStartInfo.codecG729Enabled = false;
		}
		mStartInfo.codecG722Priority = mCodecPriorityG722;
		if (-1 == mStartInfo.codecG722Priority) {
			mStartInfo.codecG722Enabled = false;
		}
		mStartInfo.codecG72211624Priority = mCodecPriorityG7221_16_24;
		if (-1 == mStartInfo.codecG72211624Priority) {
			mStartInfo.codecG72211624Enabled = false;
		}
		mStartInfo.codecG72211632Priority = mCodecPriorityG7221_16_32;
		if (-1 == mStartInfo.codecG72211632Priority) {
			mStartInfo.codecG72211632Enabled = false;
		}
		mStartInfo.codecOPUSPriority = mCodecPriorityOPUS;
		if (-1 == mStartInfo.codecOPUSPriority) {
			mStartInfo.codecOPUSEnabled = false;
		}

		mStartInfo.video_h264_profile_level_id = mVideo_h264_profile_level_id;
		mStartInfo.video_h264_packetization_mode = mVideo_h264_packetization_mode;
		mStartInfo.customUserAgent = mCustomUseragent;
		mStartInfo.allowedOverCellular = mAllowedOverCellular;
		mStartInfo.useNetworkType = mUseNetworkType;
		mStartInfo.ec_options = mEc_options;
		mStartInfo.echo_tail_ms = mEcho_tail_ms;
		mStartInfo.snd_rec_latency = mSnd_rec_latency;
		mStartInfo.snd_play_latency = mSnd_play_latency;
		mStartInfo.jb_init = mJb_init;
		mStartInfo.jb_min_pre = mJb_min_pre;
		mStartInfo.jb_max_pre = mJb_max_pre;
		mStartInfo.jb_max = mJb_max;
		mStartInfo.jb_upper_limit = mJb_upper_limit;
		mStartInfo.jb_lower_limit = mJb_lower_limit;
		mStartInfo.jb_upper_safe = mJb_upper_safe;
		mStartInfo.jb_lower_safe = mJb_lower_safe;
		mStartInfo.no_snd_rtcp = mNo_snd_rtcp;
		mStartInfo.keep_alive_interval = mKeep_alive_interval;
		mStartInfo.tcp_keep_alive_interval = mTcp_keep_alive_interval;
		mStartInfo.tls_keep_alive_interval = mTls_keep_alive_interval;
		mStartInfo.dtmf_inband_tempo = mDtmf_inband_tempo;
		mStartInfo.dtmf_inband_gain = mDtmf_inband_gain;
		mStartInfo.region = mRegion;
		mStartInfo.useIncomingEarlyMedia = mUseIncomingEarlyMedia;
		mStartInfo.useReconnectAutoVideoAnswer = mUseReconnectAutoVideoAnswer;
		mStartInfo.useIm = mUseIm;
		mStartInfo.useStreamKa = mUseStreamKa;
		mStartInfo.allowContactRewrite = mAllowContactRewrite;
		mStartInfo.allowViaRewrite = mAllowViaRewrite;
		mStartInfo.allowSdpNatRewrite = mAllowSdpNatRewrite;
		mStartInfo.contactUseSrcPort = mContactUseSrcPort;
		mStartInfo.contactRewriteMethod = mContactRewriteMethod;

		mStartInfo.isUlive = mIsUlive;
		mStartInfo.regContactParams = mRegContactParams;
		mStartInfo.allowAutoRegistrationRefresh = mAllowAutoRegistrationRefresh;
		mStartInfo.mwiRenewSubscribeOnRegister = mMwiRenewSubscribeOnRegister;

		mStartInfo.stunAddress = mStunAddress;
		mStartInfo.stunIpv6 = mStunIpv6;
		mStartInfo.useNat64 = mUseNat64;
		// The StartInfo field name is used as it is spelled; setStartConfig reads it into
		// setDisable_check_sip_attack.
		mStartInfo.disableCjeckSipAttack = mDisableCheckSipAttack;
		logger.t("start()...");
		// start() acts only when mPhoneState is Stopped. On other states it just logs, and the
		// return value below then reflects the earlier run.
		start();
		logger.t("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
		// Returns 0 if the stack is running after start(), either because it just started or
		// because it was already running, and 1 otherwise.
		if (mIsRunning) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Restores defaults before parsing. After the first call, these values rather than the field
	 * initialisers are the effective defaults. Echo tail becomes 128 and play latency 140, and
	 * automatic registration refresh and MWI renewal on REGISTER become false unless supplied.
	 * Fields not listed keep their earlier values, including the IPv6 flag, network type,
	 * jitter-buffer limits, log and test settings, NAT rewrite flags and the redundancy flag.
	 */
	private void fieldArgumentInit() {
		mUser = null;
		mPass = null;
		mCredentialUser = null;
		mMacAddress = null;
		mDomain = null;
		mServerIP = null;
		mRegistrarServerIP = null;
		mServerPort = 5060;
		mExpire = 3600;						// 有効期限（秒）
		mSessionExpires = 180;
		mMinSessionExpires = 90;
		mSipPort = 5060;
		mSipPort_range = 5070;
		mRtpPort = 4000;
		mRtpPort_range = 8;
		mRtpVideoPort = 60010;
		mRtpVideoPort_range = 8;
		mSipQos = 40;
		mAudioQos = 40;
		mVideoQos = 40;
		mIsMWI = false;
		mLoginRetryInterval = 60;
		mTransport = Transport.UDP;
		mSrtpState = StartInfo.SRTPState.DISABLED;
		mServerType = SERVER_TYPE.SV8500;
		mKeep_alive_interval = 0;
		mTcp_keep_alive_interval = 60;
		mTls_keep_alive_interval = 60;
		mDtmf_inband_tempo = 128;
		mDtmf_inband_gain = 0;
		mRegion = "JP";
		mUseIncomingEarlyMedia = false;
		mUseReconnectAutoVideoAnswer = false;
		mUseIm = false;
		mUseStreamKa = false;
		// コーデック
		mCodecPriorityG711U = -1;
		mCodecPriorityG711A = -1;
		mCodecPriorityG729A = -1;
		mCodecPriorityG722 = -1;
		mCodecPriorityG7221_16_24 = -1;
		mCodecPriorityG7221_16_32 = -1;
		mCodecPriorityOPUS = -1;
		mCustomUseragent = null;
		mEc_options = 0;
		mEcho_tail_ms = 128;
		mSnd_rec_latency = 100;
		mSnd_play_latency = 140;
		mJb_init = -1;
		mJb_min_pre = -1;
		mJb_max_pre = -1;
		mJb_max = -1;
		mNo_snd_rtcp = false;
		mVideo_h264_profile_level_id = "428016";
		mVideo_h264_packetization_mode = "1";
		mMonitoringExtensionNumbers = null;
		mSSID = null;
		mIsUlive = false;
		mRegContactParams = null;
		mAllowAutoRegistrationRefresh = false;
		mMwiRenewSubscribeOnRegister = false;
		mIsPrioritizeMobileNetworks = false;
		mStunAddress = null;
		mStunIpv6 = false;
		mUseNat64 = false;
		mDisableCheckSipAttack = false;
	}

	/**
	 * Needs initialize() (for sipController, the monitor and the timer controller) and
	 * setSipProperty (for mStartInfo) first. It starts the monitor and timer controller, builds
	 * the CPU wake lock once, installs the native callbacks and calls smp_start. The phone ends
	 * Started with mIsRunning true only when smp_start returns 0.
	 */
	private void start() {
		logger.t("start() Start. mPhoneState [" + mPhoneState + "]");

		// On an unsupported architecture nothing happens: mPhoneState stays Stopped and mIsRunning
		// stays false, so setSipProperty returns 1.
		if (!isDeviceSoftPhoneCapable()) {
		} else if (SoftPhoneState.Stopped == mPhoneState) {
			logger.t("mPhoneState [" + mPhoneState + "] -> [" + SoftPhoneState.Starting + "]" +
					" mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
			mPhoneState = SoftPhoneState.Starting;
			// The monitor is told the network type, transport and SSID, the controller's timer
			// type, whether registration contact parameters are set (tested with
			// StringHelper.isNotNullAndNone), and whether mobile networks come first.
			mNetworkMonitor.start(this, mStartInfo.useNetworkType, mStartInfo.transport, mSSID, sipController.getmTimerType(), 
					StringHelper.isNotNullAndNone(mRegContactParams), mIsPrioritizeMobileNetworks);
			mTimerController.start();
			// Built only once and kept across stop and start. Because it is reference-counted,
			// each networkChanged acquire is paired with its own release, and stop() can drain all
			// of them.
			if (null == mCpuLock) {
				PowerManager powerMgr = (PowerManager) sipController.getSystemService(Context.POWER_SERVICE);
				mCpuLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TIMER_LOCK);
				mCpuLock.setReferenceCounted(true);
			}

			// If the library failed to load, this block is skipped and mPhoneState stays Starting.
			// Later start() calls then do nothing until stop(), which accepts Starting, returns
			// the state to Stopped.
			if (mIsLibraryLoaded && !mIsRunning) {
				smp_config config = setStartConfig();
				// The callback objects are kept in fields so they stay referenced while they are
				// registered with the native layer.
				mSmpCallback = new SoftPhoneCallback(this);
				necpjwrapper.smp_set_callback(mSmpCallback);
				mLogCallback = new LoggingCallback(this);
				necpjwrapper.smp_set_logging_callback(mLogCallback);
				necpjwrapper.smp_set_microphone_level(mStartInfo.mic_level);

				// These arguments (NotRunning, empty status, expire -1) are the exact case in
				// which onAccountStateChanged only releases the re-REGISTER wake lock and sends no
				// result to the controller.
				mSmpCallback.account_state_changed(smp_account_state.NotRunning, "", -1, false, false);

				logger.t("smp_start() Start.");
				int result = necpjwrapper.smp_start(config);
				logger.t("smp_start() End. [" + result + "]");

				// A result of 0 means success. Any other value returns the phone to Stopped, so a
				// later setSipProperty can try start() again. The monitor and timer controller
				// started above stay started.
				if (result == 0) {
					logger.t("mPhoneState [" + mPhoneState + "] -> [" + SoftPhoneState.Started + "]");
					mPhoneState = SoftPhoneState.Started;
					logger.t("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning -> true");
					mIsRunning = true;
				}
				else {
					logger.t("mPhoneState [" + mPhoneState + "]");
					mPhoneState = SoftPhoneState.Stopped;
					logger.t("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning -> false");
					mIsRunning = false;
				}
			}
		}
		logger.t("start() End.");
	}

	/**
	 * PHS用の設定（初期値のみ）を返す.
	 * @return config 初期値のままの設定インスタンス.
	 */
	private smp_config setStartConfigForPhs() {
		return new smp_config();
	}

	/**
	 * Follows start()'s callback setup but calls smp_start_for_phs. mIsRunning is set without
	 * checking a result, and mPhoneState is not changed, so methods that require Started still
	 * return early. Needs mStartInfo and mNetworkMonitor, because setStartConfig reads both.
	 */
	private void startPHS() {
		logger.t("startPHS() Start.");
		mSmpCallback = new SoftPhoneCallback(this);
		necpjwrapper.smp_set_callback(mSmpCallback); // コールバックをセット
		mLogCallback = new LoggingCallback(this);
		necpjwrapper.smp_set_logging_callback(mLogCallback); // ロギングコールバックをセット
		// SIP初期情報の設定
		smp_config config = setStartConfig();
		logger.t("smp_start_for_phs() Start.");
		necpjwrapper.smp_start_for_phs(config);
		logger.t("smp_start_for_phs() End.");
		mIsRunning = true;

		logger.t("startPHS() End.");
	}

	/**
	 * Log, special-log and test settings come straight from the fields. Everything else comes from
	 * mStartInfo, except the redundancy flag. The caller must have built mStartInfo and created
	 * mNetworkMonitor.
	 */
	private smp_config setStartConfig() {
		smp_config config = new smp_config();
		config.setLog_level(mLog_level);
		config.setLog_type(mLog_type);
		config.setLog_size(mLog_size);
		config.setLog_generation(mLog_generation);
		config.setLog_folder_path(mLog_folder_path);
		config.setSpecial_log_path(mSpecial_log_path);
		config.setSpecial_log_type_audio_rtp_send(mSpecial_log_type_audio_rtp_send);
		config.setSpecial_log_type_audio_rtp_recv(mSpecial_log_type_audio_rtp_recv);
		config.setSpecial_log_type_audio_jb(mSpecial_log_type_audio_jb);
		config.setSpecial_log_type_audio_encode_pcm(mSpecial_log_type_audio_encode_pcm);
		config.setSpecial_log_type_audio_decode_pcm(mSpecial_log_type_audio_decode_pcm);
		config.setSpecial_log_type_video_rtp_send(mSpecial_log_type_video_rtp_send);
		config.setSpecial_log_type_video_rtp_recv(mSpecial_log_type_video_rtp_recv);
		config.setSpecial_log_type_video_jb(mSpecial_log_type_video_jb);
		config.setSpecial_log_type_aec_delay(mSpecial_log_type_aec_delay);
		config.setTest_audio_send_lost_enable(mTest_audio_send_lost_enable);
		config.setTest_audio_send_lost_interval(mTest_audio_send_lost_interval);
		config.setTest_audio_send_lost_size(mTest_audio_send_lost_size);
		config.setTest_audio_send_replace_enable(mTest_audio_send_replace_enable);
		config.setTest_audio_send_replace_interval(mTest_audio_send_replace_interval);
		config.setTest_audio_send_replace_size(mTest_audio_send_replace_size);
		config.setTest_audio_send_overlap_enable(mTest_audio_send_overlap_enable);
		config.setTest_audio_send_overlap_interval(mTest_audio_send_overlap_interval);
		config.setTest_audio_send_delay_enable(mTest_audio_send_delay_enable);
		config.setTest_audio_send_delay_interval(mTest_audio_send_delay_interval);
		config.setTest_audio_send_delay_size(mTest_audio_send_delay_size);
		config.setTest_audio_send_delay_lost_size(mTest_audio_send_delay_lost_size);
		config.setTest_audio_ptime(mTest_audio_ptime);
		config.setTest_audio_minptime(mTest_audio_minptime);
		config.setTest_audio_maxplaybackrate(mTest_audio_maxplaybackrate);
		config.setTest_video_send_lost_enable(mTest_video_send_lost_enable);
		config.setTest_video_send_lost_interval(mTest_video_send_lost_interval);
		config.setTest_video_send_lost_size(mTest_video_send_lost_size);
		config.setTest_video_send_replace_enable(mTest_video_send_replace_enable);
		config.setTest_video_send_replace_interval(mTest_video_send_replace_interval);
		config.setTest_video_send_replace_size(mTest_video_send_replace_size);
		config.setTest_video_send_overlap_enable(mTest_video_send_overlap_enable);
		config.setTest_video_send_overlap_interval(mTest_video_send_overlap_interval);
		config.setTest_video_send_delay_enable(mTest_video_send_delay_enable);
		config.setTest_video_send_delay_interval(mTest_video_send_delay_interval);
		config.setTest_video_send_delay_size(mTest_video_send_delay_size);
		config.setTest_video_send_delay_lost_size(mTest_video_send_delay_lost_size);

		config.setSip_port(mStartInfo.sipPort);
		config.setSip_port_range(mStartInfo.sipPort_range);

		config.setRtp_base_port(mStartInfo.rtpPort);
		config.setRtp_port_range(mStartInfo.rtpPort_range);

		config.setRtp_base_video_port(mStartInfo.rtpVideoPort);
		config.setRtp_video_port_range(mStartInfo.rtpVideoPort_range);

		config.setSip_server(mStartInfo.sipServer);
		config.setSip_outbound_proxy(mStartInfo.outboundProxy);
		config.setSip_mac_address(mStartInfo.macAddress);
		config.setSip_address_of_record(mStartInfo.addressOfRecord);
		config.setSip_credential_realm(mStartInfo.realm);
		config.setReg_contact_params(mStartInfo.regContactParams);
		config.setAllow_auto_registration_refresh(mStartInfo.allowAutoRegistrationRefresh);
		config.setMwi_renew_subscribe_on_register(mStartInfo.mwiRenewSubscribeOnRegister);
		config.setSip_credential_username(mStartInfo.credentialUser);
		config.setSip_credential_password(mStartInfo.password);

		config.setRegion(mStartInfo.region);
		config.setServerType(mStartInfo.serverType);
		config.setMwi_enabled(mStartInfo.mwi_enabled);

		// For the SMP server type, CSTA is turned on and MWI is forced on whatever the MWI
		// property said. For every other type, CSTA is turned off and MWI follows the property.
		if (SIPUTIL.SERVER_TYPE.SMP.getInt() == mStartInfo.serverType) {
			logger.t("CSTA Enable");
			config.setCsta_enabled(true);
			config.setMwi_enabled(true);
		} else {
			logger.t("CSTA Disable");
			config.setCsta_enabled(false);
		}

		config.setKa_interval(mStartInfo.keep_alive_interval);
		config.setTls_keep_alive_interval(mStartInfo.tls_keep_alive_interval);
		config.setTcp_keep_alive_interval(mStartInfo.tcp_keep_alive_interval);
		config.setDtmf_inband_tempo(mStartInfo.dtmf_inband_tempo);
		config.setDtmf_inband_gain(mStartInfo.dtmf_inband_gain);
		config.setUse_incoming_early_media(mStartInfo.useIncomingEarlyMedia);
		config.setUse_reconnect_auto_video_answer(mStartInfo.useReconnectAutoVideoAnswer);
		config.setUse_im(mStartInfo.useIm);
		config.setUse_stream_ka(mStartInfo.useStreamKa);
		config.setCustom_use_agent(mStartInfo.customUserAgent);

		// Transport and the IPv6 flag together choose one of six transport values. Any transport
		// that is neither UDP nor TLS is sent as TCP.
		if (Transport.UDP.equals(mStartInfo.transport)) {
			if (mStartInfo.forceUseIPv6)
				config.setSip_transport_type(smp_transport.UDP6);
			else
				config.setSip_transport_type(smp_transport.UDP);
		} else if (Transport.TLS.equals(mStartInfo.transport)) {
			if (mStartInfo.forceUseIPv6)
				config.setSip_transport_type(smp_transport.TLS6);
			else
				config.setSip_transport_type(smp_transport.TLS);
		} else {
			if (mStartInfo.forceUseIPv6)
				config.setSip_transport_type(smp_transport.TCP6);
			else
				config.setSip_transport_type(smp_transport.TCP);
		}

		// The initial reachability combines the current network with useNetworkType. For example,
		// Wi-Fi with type 2 gives ReachableViaWiFi, while the mobile network with type 1 gives
		// NotReachable. A network value with no case here leaves the config's reachability unset
		// by this method.
		switch (mNetworkMonitor.getNetwork()) {
			case Wifi:
				if (1 == mStartInfo.useNetworkType || 2 == mStartInfo.useNetworkType) {
					config.setInitial_reachability(network_reachability.ReachableViaWiFi);
				} else {
					config.setInitial_reachability(network_reachability.NotReachable);
				}
				break;
			case Wwan:
				if (3 == mStartInfo.useNetworkType || 2 == mStartInfo.useNetworkType) {
					config.setInitial_reachability(network_reachability.ReachableViaWWAN);
				} else {
					config.setInitial_reachability(network_reachability.NotReachable);
				}
				break;
			case None:
				config.setInitial_reachability(network_reachability.NotReachable);
				break;
		}

		config.setSip_session_expires_time(mStartInfo.sessionExpiresTime);
		config.setSip_min_session_expires_time(mStartInfo.minSessionExpiresTime);

		// The instance id is a static field of StartInfo, so every config built in this process
		// carries the same value.
		config.setRfc5626_instance_id(StartInfo.rfc5626InstanceId);
		config.setQos_enabled(mStartInfo.qosEnabled);
		config.setDscp_sip(mStartInfo.dscpValueSip);
		config.setDscp_rtp_audio(mStartInfo.dscpValueRtpAudio);
		config.setDscp_rtp_video(mStartInfo.dscpValueRtpVideo);
		// Codec
		config.setCodec_enabled_g7221_16_24(mStartInfo.codecG72211624Enabled);
		config.setCodec_enabled_g7221_16_32(mStartInfo.codecG72211632Enabled);
		config.setCodec_enabled_g722(mStartInfo.codecG722Enabled);
		config.setCodec_enabled_g711u(mStartInfo.codecG711uEnabled);
		config.setCodec_enabled_g711a(mStartInfo.codecG711aEnabled);
		config.setCodec_enabled_g729(mStartInfo.codecG729Enabled);
		config.setCodec_enabled_opus(mStartInfo.codecOPUSEnabled);
		// Priority
		config.setCodec_priority_g722(mStartInfo.codecG722Priority);
		config.setCodec_priority_g711u(mStartInfo.codecG711uPriority);
		config.setCodec_priority_g711a(mStartInfo.codecG711aPriority);
		config.setCodec_priority_g729(mStartInfo.codecG729Priority);
		config.setCodec_priority_g7221_16_24(mStartInfo.codecG72211624Priority);
		config.setCodec_priority_g7221_16_32(mStartInfo.codecG72211632Priority);
		config.setCodec_priority_opus(mStartInfo.codecOPUSPriority);

		config.setEc_options(mStartInfo.ec_options);
		config.setEcho_tail_ms(mStartInfo.echo_tail_ms);
		config.setSnd_rec_latency(mStartInfo.snd_rec_latency);
		config.setSnd_play_latency(mStartInfo.snd_play_latency);
		config.setJb_init(mStartInfo.jb_init);
		config.setJb_min_pre(mStartInfo.jb_min_pre);
		config.setJb_max_pre(mStartInfo.jb_max_pre);
		config.setJb_max(mStartInfo.jb_max);
		config.setJb_upper_limit(mStartInfo.jb_upper_limit);
		config.setJb_lower_limit(mStartInfo.jb_lower_limit);
		config.setJb_upper_safe(mStartInfo.jb_upper_safe);
		config.setJb_lower_safe(mStartInfo.jb_lower_safe);
		config.setNo_snd_rtcp(mStartInfo.no_snd_rtcp);
		config.setVideo_h264_profile_level_id(mStartInfo.video_h264_profile_level_id);
		config.setVideo_h264_packetization_mode(mStartInfo.video_h264_packetization_mode);
		// Registration timeout is the REGISTER expiry, and the refresh delay is half of it by
		// integer division. For example, 3600 gives 1800, and 3601 also gives 1800.
		config.setRegistration_timeout(mStartInfo.expiry);
		config.setReg_delay_before_refresh(mStartInfo.expiry / 2);
		// LOGIN_RETRY_INTERVAL is used for both the first retry and every later retry.
		config.setReg_retry_interval(mStartInfo.retry_interval);
		config.setReg_first_retry_interval(mStartInfo.retry_interval);
		logger.t("mStartInfo.allowedOverCellular [" + mStartInfo.allowedOverCellular + "]");
		config.setAllow_over_cellular(mStartInfo.allowedOverCellular);
		config.setSrtp_state(convertToSmpSrtpState(mStartInfo.srtpState));
		config.setAllow_contact_rewrite(mStartInfo.allowContactRewrite);
		config.setAllow_via_rewrite(mStartInfo.allowViaRewrite);
		config.setAllow_sdp_nat_rewrite(mStartInfo.allowSdpNatRewrite);
		config.setContact_use_src_port(mStartInfo.contactUseSrcPort);
		config.setContact_rewrite_method(mStartInfo.contactRewriteMethod);
		config.setIsUlive(mStartInfo.isUlive);
		config.setUse_nat64(mStartInfo.useNat64);
		config.setStun_ipv6(mStartInfo.stunIpv6);
		config.setStun_address(mStartInfo.stunAddress);
		config.setDisable_check_sip_attack(mStartInfo.disableCjeckSipAttack);
		config.setRedanduncy_register_enable(mRedanduncy_register_enable);

		return config;
	}

	/**
	 * Maps each StartInfo SRTP state to the native state of the same name. Any unlisted value
	 * becomes DISABLED.
	 */
	private smp_srtp_state convertToSmpSrtpState(SRTPState srtpState) {
		switch (srtpState) {
			case DISABLED:
				return smp_srtp_state.DISABLED;
			case OPTIONAL:
				return smp_srtp_state.OPTIONAL;
			case OPTIONAL_SECURE:
				return smp_srtp_state.OPTIONAL_SECURE;
			case MANDATORY:
				return smp_srtp_state.MANDATORY;
			case MANDATORY_SECURE:
				return smp_srtp_state.MANDATORY_SECURE;
			default:
				return smp_srtp_state.DISABLED;
		}
	}

	// Stop
	public void stop() {
		// Acts only from Started or Starting. Starting is included so that a start whose library
		// load or smp_start never ran can still be returned to Stopped. The timer controller is
		// not stopped here: onSipStackStateChanged stops it when the stack reports Stopped.
		logger.t("stop() Start.");
		if (SoftPhoneState.Started == mPhoneState || SoftPhoneState.Starting == mPhoneState) {
			logger.t("mPhoneState [" + mPhoneState + "] -> [" + SoftPhoneState.Stopping + "]" +
					" mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
			// Stopping is set before smp_stop, so a stack Stopped event that arrives during or
			// after the native stop passes the phone-state test in onSipStackStateChanged.
			mPhoneState = SoftPhoneState.Stopping;

			// smp_stop is called only if smp_start succeeded (or startPHS ran), so a phone stuck
			// in Starting skips the native stop.
			if (mIsRunning) {
				logger.t("smp_stop() Start.");
				necpjwrapper.smp_stop();
				logger.t("smp_stop() End.");
			}

			logger.t("mPhoneState [" + mPhoneState + "] -> ["+ SoftPhoneState.Stopped + "]");
			mPhoneState = SoftPhoneState.Stopped;
			mIsRunning = false;

			mNetworkMonitor.stop();

			if (null != mCpuLock) {
				// The lock is reference-counted, so it is released once for every outstanding
				// acquire, for example one left by a queued networkChanged task, until it is no
				// longer held.
				while(mCpuLock.isHeld()) {
					mCpuLock.release();
				}
			}
		}
		logger.t("stop() End.");
	}

	// Make call
	public int makeCall(String number, int video, boolean push_enabled, double latitude, double longitude) {
		// Adds a geolocation query only when both coordinates are in range. NaN fails every
		// comparison and also leaves the query null. The push flag is sent as a short 1 or 0, and
		// the native result is returned as is.
		String geolocation = null;
		if (-90  <= latitude && latitude  <= 90 &&
				-180 <= longitude && longitude <= 180){
			BigDecimal vLatitude  = BigDecimal.valueOf(latitude);
			BigDecimal vLongitude = BigDecimal.valueOf(longitude);

			// BigDecimal.valueOf uses the double's shortest decimal text, so the scale is its
			// count of digits after the point. For example, 35.6812345 has scale 7 and is rounded
			// HALF_UP to 35.68123, while 139.7 has scale 1 and stays as it is. Coordinates
			// therefore carry at most 5 decimals.
			if (6 <= vLatitude.scale()) {
				vLatitude  = vLatitude.setScale(5, RoundingMode.HALF_UP);
			}
			if (6 <= vLongitude.scale()) {
				vLongitude = vLongitude.setScale(5, RoundingMode.HALF_UP);
			}

			geolocation = "?lat="+vLatitude+"&lon="+vLongitude;
			logger.t("[NG911] Geolocation param["+ geolocation + "]");
		}

		return necpjwrapper.orca_make_call(number, video, (short) (push_enabled ? 1 : 0), geolocation);
	}

	/**
	 * 通話を切る
	 * @param call_id
	 */
	public void hangupCall(String call_id) {
		// As in every call-control method here, the call id arrives as decimal text. A non-numeric
		// or null id throws NumberFormatException before the native call.
		necpjwrapper.orca_hangup_call(Integer.parseInt(call_id));
	}

	/**
	 * 三者通話を開始する
	 */
	public void conference(String call_id_1, String call_id_2) {
		necpjwrapper.orca_conference_make(Integer.parseInt(call_id_1), Integer.parseInt(call_id_2));
	}

	/**
	 * ブラインド転送
	 */
	public void blindTransfer(String call_id_tranfr, String call_id_transfd) {
		necpjwrapper.orca_blind_transfer(Integer.parseInt(call_id_tranfr), Integer.parseInt(call_id_transfd));
	}

	/**
	 * 保留中への転送
	 */
	public void attendantTransfer(String call_id_tranfr, String call_id_transfd) {
		necpjwrapper.orca_attendant_transfer(Integer.parseInt(call_id_tranfr), Integer.parseInt(call_id_transfd));
	}

	/**
	 * The status code goes to the native answer call unchanged.
	 */
	public void answerCall(String call_id, int status_code) {
		necpjwrapper.orca_answer_call(Integer.parseInt(call_id), status_code);
	}

	/**
	 * 保留する
	 * @param call_id
	 * @return 結果
	 */
	public int holdCall(String call_id) {
		// Returns the native hold result directly. The outcome of the hold arrives later through
		// orca_call_state_changed as an ORCA_STATE_HOLD event.
		return necpjwrapper.orca_hold_call(Integer.parseInt(call_id));
	}

	public int unHoldCall(String call_id, int active) {
		return necpjwrapper.orca_unhold_call(Integer.parseInt(call_id), active);
	}

	public void unHoldCallForConferenceMember(String call_id, int active) {
		necpjwrapper.orca_unhold_call_for_conference_member(Integer.parseInt(call_id), active);
	}

	public void mediaReplacesCall(String call_id, int active) {
		necpjwrapper.orca_media_replaces_call(Integer.parseInt(call_id), active);
	}

	public int sendInfoVideo(String call_id) {
		return necpjwrapper.orca_send_info_video(Integer.parseInt(call_id));
	}

	public void sendDtmf(String call_id, String digits) {
		necpjwrapper.smp_send_dtmf(Integer.parseInt(call_id), digits);
	}

	public void sendDtmfInband(String call_id, String digits) {
		necpjwrapper.smp_send_dtmf_inband(Integer.parseInt(call_id), digits);
	}

	/**
	 * Always appends the port, even when it is 0, and uses the server address rather than the
	 * domain. For example, number "200" with server "host" and port 5060 gives
	 * "sip:200@host:5060".
	 */
	private String makeSipUrl(String number) {
		return "sip:" + number + "@" + mServerIP + ":" + mServerPort;
	}

	// Send IM
	public String sendIM(String address, String message) {

		logger.t("sendIM Start");

		orca_call_info call_info = new orca_call_info();

		// An address that already starts with "sip:" is sent unchanged. Any other address,
		// including one starting with "SIP:", is wrapped by makeSipUrl.
		if (address.startsWith(SIP_PREFIX)) {
			necpjwrapper.orca_send_im(address, message, call_info);
		} else {
			String to = makeSipUrl(address);
			necpjwrapper.orca_send_im(to, message, call_info);
		}

		// The native call fills call_info. The IM call id it stored is what this method returns.
		logger.t("sendIM End [" + call_info.getIm_call_id() + "]");
		return call_info.getIm_call_id();
	}

	/**
	 * Requests registration
	 * @param is_regist true:Register  false:Unregister
	 * @return result
	 */
	public int registration(boolean is_regist) {
		// Holds the re-REGISTER wake lock past the end of this method. onAccountStateChanged, a
		// later acquireReREGISTER, or unInitialize releases it. The native call runs only when
		// Started; unregistering, a stopped phone, or an exception all return 0.
		int result = 0;
		try {
			isRegistrationProcessing = true;
			isUnRegistrationProcessing = true;
			// Throws if sipController is null. The catch below logs the exception, and the method
			// returns 0 with no native call made.
			acquireReREGISTER();
			logger.t("registration() " + (is_regist ? "" : "UN-") + "REGISTER Start."
					+ " SIP stack[" + getSipStackState() + "]"
					+ " Account[" + getAccountState() + "(" + mAccountStatus + ")]"
					+ " PhoneState[" + mPhoneState + "]");
			if (SoftPhoneState.Started == mPhoneState) {
				if (is_regist) {
					result = necpjwrapper.orca_registration();
				}
				else {
					necpjwrapper.orca_unregistration();
				}
			}
			logger.t("registration() End. [" + result + "]");
		} catch (Exception e) {
			logger.e(e);
		} finally {
			// Both flags are cleared even when an exception occurs, so they never stay set after
			// the call returns.
			isRegistrationProcessing = false;
			isUnRegistrationProcessing = false;
		}
		return result;
	}

	// Initialize
	public void initialize(SipController owner) {
		// sipController must be assigned first, because the network monitor and timer controller
		// are built from its application context and timer type. Every call creates a new
		// executor, monitor and timer controller, replacing any earlier ones.
		logger.t("initialize() Start.");

		try {
			sipController = owner;

			mAccountState = AccountState.NotRunning;
			mAccountStatus = "";
			mPJSIPStackState = SipStackState.Unknown;
			mSmpExecutor = Executors.newSingleThreadExecutor();
			mStartInfo = null;
			// ネットワーク監視
			mNetworkMonitor = new NetworkMonitor(this, sipController.getApplicationContext());
			mTimerController = new TimerController(this, sipController.getApplicationContext(), sipController.getmTimerType());
			// デフォルトのアウトオブレンジ時間（秒）を設定
			mOutOfRangeTimer = NECPJSIPManager.DEFAULT_NO_NETWORK_CONFIRMATION_TIME;

			// Because the loaded flag is never cleared, the native library is loaded at most once
			// per process.
			if (!mIsLibraryLoaded) {
				try {
					// ライブラリのロード
					System.loadLibrary(LIB_NAME);
					mIsLibraryLoaded = true;
				} catch (UnsatisfiedLinkError e) {
					logger.e(e);
					return;
				}
			}

		} catch (Exception e) {
			logger.e(e);
		}
		logger.t("initialize() End.");
	}

	// Uninitialize
	public void unInitialize() {
		logger.t("unInitialize() Start.");
		// With the controller gone, the relay handlers skip their forwarding and
		// onAccountStateChanged returns after updating its fields. The monitor, executor and timer
		// controller are not touched.
		sipController = null;
		releaseReREGISTER();
		logger.t("unInitialize() End.");
	}

	// Library loaded
	@Override
	public boolean isLibraryLoaded() {
		return mIsLibraryLoaded;
	}

	public boolean isDeviceSoftPhoneCapable() {
		// Only ARM architectures count as supported. For example, "armv7l" and "aarch64" pass,
		// while "x86_64" or a missing property returns false.
		String arch = System.getProperty("os.arch");
		return arch != null && (arch.startsWith("arm") || arch.startsWith("aarch64"));
	}

	public boolean isForceUseIPv6() {
		return mForceUseIPv6;
	}

	public String getRegisterServerAddress() {
		return mServerIP;
	}

	public boolean isAuthorizedCameraPermission() {
		logger.t("isAuthorizedCameraPermission() Start.");
		boolean useVideo = false;
		boolean cameraPermission = false;
		try {
			cameraPermission = PermissionUtil.checkPermissionCamera(sipController);
			useVideo = sipController.getUseVideoActivationKey();
		} catch (Exception e) {
			logger.e(e);
		}
		// If either check throws, the other value stays false, so any failure gives false.
		boolean isAuthorized = cameraPermission & useVideo;
		logger.t("isAuthorizedCameraPermission() End. [" + isAuthorized + "] cameraPermission[" + cameraPermission + "] useVideo[" + useVideo + "]");
		return isAuthorized;
	}

	public boolean is_network_connected() {
		// Wi-Fi or the mobile network counts as connected; only None returns false.
		NetworkMonitor.Network network = mNetworkMonitor.getNetwork();
		logger.t("Network is [" + network.name() + "]");
		return !NetworkMonitor.Network.None.equals(network);
	}

	public SoftPhoneState getPhoneState() {
		return mPhoneState;
	}

	// Sip stack state
	public SipStackState getSipStackState() {

		return mPJSIPStackState;
	}

	public boolean isSipStackStarted() {
		logger.t("isSipStackStarted[" + getSipStackState() + "]");
		boolean isStarted = false;
		// Only the Started stack state counts; every other state, including Unknown after
		// initialize(), returns false.
		switch (getSipStackState()) {
			case Started:
				isStarted = true;
				break;
			default:
				isStarted = false;
				break;
		}
		return isStarted;
	}

	// Account state
	public AccountState getAccountState() {
		AccountState state;

		// While the stack is not running, NotRunning is returned whatever the last event stored.
		// For example, after stop() a stale RegisteredOverWifi reads as NotRunning.
		if (mIsRunning) {
			state = mAccountState;
		} else {
			state = AccountState.NotRunning;
		}
		return state;
	}

	/**
	 * Sets a range to be regarded as logout.
	 * @param confirmationTime range (seconds)
	 */
	public void setOutOfRangeTimer(long confirmationTime) {

		// Seconds, stored without any check. A later setSipProperty with LOGOUT_DETECT_TIMER
		// overwrites it.
		mOutOfRangeTimer = confirmationTime;
	}

	/**
	 * Get a range to be regarded as logout.
	 * @return range (seconds)
	 */
	public long getOutOfRangeTimer() {
		logger.t("getOutOfRangeTimer [" + mOutOfRangeTimer + "]");
		return mOutOfRangeTimer;
	}

	// Soft Phone Capability
	public void setCodecEnabled(SIPUTIL.Codec codec, boolean enable, int priority) {
		// Changes codecs on the running stack only when Started, loaded and running. enable
		// becomes a short 1 or 0, and any codec value without a case below changes nothing.
		if (SoftPhoneState.Started != mPhoneState) {
			return;
		}
		logger.e("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
		if (mIsLibraryLoaded && mIsRunning) {
			switch (codec) {
				case G711U:
					necpjwrapper.smp_set_codec_enabled(codec_type.G711u, (short)(enable ? 1 : 0), priority);
					break;
				case G711A:
					necpjwrapper.smp_set_codec_enabled(codec_type.G711a, (short)(enable ? 1 : 0), priority);
					break;
				case G729:
					necpjwrapper.smp_set_codec_enabled(codec_type.G729, (short)(enable ? 1 : 0), priority);
					break;
				case G722:
					necpjwrapper.smp_set_codec_enabled(codec_type.G722, (short)(enable ? 1 : 0), priority);
					break;
				case G7221_16_24:
					necpjwrapper.smp_set_codec_enabled(codec_type.G7221_16_24, (short)(enable ? 1 : 0), priority);
					break;
				case G7221_16_32:
					necpjwrapper.smp_set_codec_enabled(codec_type.G7221_16_32, (short)(enable ? 1 : 0), priority);
					break;
				default:
					break;
			}
		}
	}

	public void setConnectedOverVpn(boolean connected) {
		// Unlike the other runtime setters, this accepts Starting as well as Started, but the
		// native call still needs the library loaded and the stack running.
		if (SoftPhoneState.Started == mPhoneState || SoftPhoneState.Starting == mPhoneState) {
			logger.e("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
			if (mIsLibraryLoaded && mIsRunning) {
				necpjwrapper.smp_connected_over_vpn((short) (connected ? 1 : 0));
			}
		}
	}

	public void setLoggingLevel(int level) {
		if (SoftPhoneState.Started != mPhoneState) {
			return;
		}
		logger.t("setLoggingLevel[" + level + "]");
			// Runs only when Started, and additionally requires the library loaded and the stack
			// running.
			if (mIsLibraryLoaded && mIsRunning) {
				necpjwrapper.smp_set_logging_level(level);
			}
	}
	
	public void notifyNowNetwork() {
		try {
			// The monitor pushes its current network again, which normally ends in networkChanged.
			// Any exception is logged instead of being thrown.
			mNetworkMonitor.notifyNowNetwork();
		} catch (Exception e) {
			logger.e(e);
		}
	}

	// Get name servers
	public String[] getNameServers(int num) {
		logger.t("getNameServers [start] (" + num + ")");
		// Returns an array of exactly num slots, filled with VPN DNS servers first and the others
		// after. Slots left over stay null and are skipped in the log. num 0 gives an empty array,
		// and a negative num throws.
		String[] nameServers = new String[num];
		List<InetAddress> vpnDnsServers, nonVpnDnsServers;

		vpnDnsServers = PopulateDNSServers(true);
		nonVpnDnsServers = PopulateDNSServers(false);
		ReconcileDNSServers(vpnDnsServers, nonVpnDnsServers, nameServers);
		for (int i = 0; i < nameServers.length; i++) {
			if (nameServers[i] == null)
			{
				continue;
			}
			logger.t(String.format(MainControllerInfo.defaultLocale, "nameServers[%d] = %s", i, nameServers[i]));
		}
		logger.t("getNameServers [end]");
		return nameServers;
	}


	/**
	 * getAllNetworks and getLinkProperties need API 21, which is what the annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	List<InetAddress> PopulateDNSServers(boolean vpn) {
		logger.t("PopulateDNSServers [start]");
		List<InetAddress> dnsServers = new ArrayList<InetAddress>();
		logger.t(String.format("isVpn = %s", vpn));
		ConnectivityManager connectivityManager = (ConnectivityManager) sipController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// The vpn argument picks either only VPN networks or only non-VPN networks.
			// Disconnected networks are skipped, and the DNS servers of each remaining network are
			// appended in order, so the same server can appear more than once.
			for (Network network : connectivityManager.getAllNetworks()) {
				NetworkInfo networkInfo = connectivityManager
						.getNetworkInfo(network);
				if (vpn) {
					if (ConnectivityManager.TYPE_VPN != networkInfo.getType()) {
						continue;
					}
				} else {
					if (ConnectivityManager.TYPE_VPN == networkInfo.getType()) {
						continue;
					}
				}
				if (!networkInfo.isConnected()) {
					continue;
				}
				List<InetAddress> networkDnsServers = connectivityManager.getLinkProperties(network).getDnsServers();
				dnsServers.addAll(networkDnsServers);
				logger.t(String.format("Interface = %s, dnsServers = %s ", networkInfo.toString(), networkDnsServers.toString()));
			}
		}
		logger.t(String.format("dnsServers for connected interfaces = %s", dnsServers.toString()));
		logger.t("PopulateDNSServers [end]");
		return dnsServers;
	}


	/**
	 * Reads the hidden SystemProperties.get through reflection for net.dns1 up to net.dns<num>.
	 * nameServers must have at least num slots. On a reflection failure the stack trace is printed
	 * and slots already filled keep their values.
	 */
	public void getNameServersFromSystemProperties(int num, String[] nameServers) {
		logger.t("getNameServersFromSystemProperties [start]");
		Class systemProperties;
		try {
			systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class);
			Object[] methodParams = new Object[1];
			for (int i = 0; i < num; i++) {
				methodParams[0] = String.format("net.dns%s", i + 1);
				// get is a static method, so it is invoked with a null receiver, and the reused
				// one-element argument array holds the key.
				nameServers[i] = (String) get.invoke(null, methodParams);
			}
		} catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
		}
		logger.t("getNameServersFromSystemProperties [end]");
	}

	/**
	 * Fills nameServers in order: VPN servers that the non-VPN list does not also contain, then
	 * every non-VPN server, stopping at the array length. Returns how many slots were written. For
	 * example, VPN [A,B], non-VPN [B,C] and 3 slots gives [A,B,C], with B placed in its non-VPN
	 * position.
	 */
	private int ReconcileDNSServers(List<InetAddress> vpnDnsServers, List<InetAddress> nonVpnDnsServers, String[] nameServers) {
		logger.t("ReconcileDNSServers [start]");
		int n = 0;
		boolean isVpnDnsListNotEmpty = vpnDnsServers != null && !vpnDnsServers.isEmpty();
		boolean isNonVpnDnsListNotEmpty = nonVpnDnsServers != null && !nonVpnDnsServers.isEmpty();
		logger.t(String.format("DNS Servers for VPN interface %s available", isVpnDnsListNotEmpty ? "is" : "is not"));
		logger.t(String.format("DNS Servers for other interfaces %s available", isNonVpnDnsListNotEmpty ? "are" : "are not"));
		if (isVpnDnsListNotEmpty) {
			for (InetAddress dnsAddress : vpnDnsServers) {
				// Skipping shared entries here keeps a server found on both kinds of network from
				// being written twice.
				if (isNonVpnDnsListNotEmpty && nonVpnDnsServers.contains(dnsAddress)) {
					continue;
				}
				// Once the array is full, the loops keep running but write nothing more.
				if (nameServers.length > n) {
					nameServers[n++] = dnsAddress.getHostAddress();
				}
			}
			if (isNonVpnDnsListNotEmpty) {
				for (InetAddress dnsAddress : nonVpnDnsServers) {
					if (nameServers.length > n) {
						nameServers[n++] = dnsAddress.getHostAddress();
					}
				}
			}
		} else if (isNonVpnDnsListNotEmpty) {
			for (InetAddress dnsAddress : nonVpnDnsServers) {
				if (nameServers.length > n) {
					nameServers[n++] = dnsAddress.getHostAddress();
				}
			}
		}
		logger.t("ReconcileDNSServers [end]");
		return n;
	}

	public CustomHostnameVerifier getNewCustomHostnameVerifier() {
		logger.t("getNewCustomHostnameVerifier");
		// A new verifier object is returned on every call.
		return new CustomStrictHostnameVerifier();
	}


	/**
	 * Cached copies filled by getClientCertificateInfo. The two getters below return null until
	 * that method has received non-null info.
	 */
	X509Certificate mX509Certificate = null;
	PrivateKey mPrivateKey = null;
	public X509Certificate getClientCertificate() {
		logger.t("getClientCertificate");
		return mX509Certificate;
	}
	public PrivateKey getClientPrivateKey() {
		logger.t("getClientPrivateKey");
		return mPrivateKey;
	}

	/**
	 * Each non-null result from the controller replaces the cached certificate and key. A null
	 * result or an exception leaves the earlier cache in place and returns null.
	 */
	public ClientCertificateInfo getClientCertificateInfo() {
		ClientCertificateInfo info = null;
		try {
			if (sipController != null) {
				info = sipController.getClientCertificateInfo();
				if (info != null) {
					// 秘密鍵の内容はログに出さない
					logger.t("getClientCertificateInfo() PrivateKey[" + (info.mPrivateKey != null) + "]");
					mX509Certificate = info.mX509Certificate;
					mPrivateKey = info.mPrivateKey;
				}
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
		return info;
	}

	/**
	 * 同期確認の通知
	 */
	public void on_check_sync() {
		logger.t("on_check_sync() Start.");
		try {
			// Like the CSTA relays below, this forwards only while a controller is attached and
			// logs any exception from it.
			if (sipController != null) {
				sipController.on_check_sync();
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
	}

	/**
	 * RecordAndStop
	 */
	public void on_csta_record_and_stop(final int receiveType, final int monitorCrossRefId, final String callId, final String deviceId, final String cause) {

		logger.t("on_csta_record_and_stop() type[" + receiveType + "] monitorCrossRefID[" + monitorCrossRefId + "] callID[" + callId + "] deviceID[" + deviceId + "] cause[" + cause + "]");

		try {
			if (sipController != null) {
				sipController.on_csta_record_and_stop(receiveType, monitorCrossRefId, callId, deviceId, cause);
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
	}

	/**
	 * 転送設定の通知
	 */
	public void on_csta_forwarding(final int monitorCrossRefId, final String device, final boolean forwardStatus, final String type) {

		logger.t("on_csta_forwarding() monitorCrossRefID[" + monitorCrossRefId + "] device[" + device + "] forwardStatus[" + forwardStatus + "] forwardingType[" + type + "]");

		try {
			if (sipController != null) {
				sipController.on_csta_forwarding(monitorCrossRefId, device, forwardStatus, type);
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
	}

	/**
	 * 着信拒否設定の通知
	 */
	public void on_csta_do_not_disturb(final int monitorCrossRefId, final String device, final boolean doNotDisturbOn) {

		logger.t("on_csta_do_not_disturb() monitorCrossRefID[" + monitorCrossRefId + "] device[" + device + "] doNotDisturbOn[" + doNotDisturbOn + "]");

		try {
			if (sipController != null) {
				sipController.on_csta_do_not_disturb(monitorCrossRefId, device, doNotDisturbOn);
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
	}

	/**
	 * Dispatches on the call state: outgoing ring, confirmed, disconnected, local hold, remote
	 * hold and idle each go to one controller method. Any other state is only logged. The final
	 * locals are read only for the trace line.
	 */
	public void orca_call_state_changed(orca_call_info callInfo) {
		final int callId = callInfo.getCall_id();

		final int partner_call_id = callInfo.getConference_partner_call_id();
		final int sphere_call_id = callInfo.getSphere_call_id();
		final String number = callInfo.getNumber();
		final String display_name = callInfo.getDisplay_name();
		final String state = String.valueOf(callInfo.getState());
		final int disconnect_type = callInfo.getDisconnect_type();
		final boolean isVideo = callInfo.getIsVideo();
		final boolean isEalry = callInfo.getIsEalry();
		final String ringerInfoType = String.valueOf(callInfo.getX_ringer_info_type());
		final String urlInfo = callInfo.getX_url_info();
		final String toneInfoType = String.valueOf(callInfo.getX_tone_info_type());
		final boolean isEncodingUtf8Base64 = callInfo.getIsEncodingUtf8Base64();

		logger.t("orca_call_state_changed Start. Call-ID[" + callId + "] conference_partner_call_id[" + partner_call_id + "] sphere_call_id[" + sphere_call_id + "]"
				+ " Number[" + number + "] Disp[" + display_name + "] State[" + state + "] [" + disconnect_type + "] isVideo[" + isVideo + "] isEalry[" + isEalry + "]"
				+ " X-Ringer-Info[" + ringerInfoType + "] X-URL-Info[" + urlInfo + "] X-Tone-Info[" +toneInfoType + "] UTF-8?[" + isEncodingUtf8Base64 + "]");

		if (sipController != null) {
			try {
				if (callInfo.getState().equals(orca_state.ORCA_STATE_OUTGOING_RING)) {
					sipController.outgoingCall(callInfo);
				} else if(callInfo.getState().equals(orca_state.ORCA_STATE_CONFIRMED)) {
					// A confirmed call whose result type is HOLD_FAILURE is reported as a failed
					// hold with SEND_RECV. Every other confirmed event counts as connected.
					if(callInfo.getType().equals(orca_result_type.ORCA_RESULT_TYPE_HOLD_FAILURE)) {
						sipController.resultHoldCall(SIPUTIL.RESULT.HOLD_FAILURE, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.SEND_RECV, callInfo);
					}else {
						logger.t("ORCA_STATE_CONFIRMED");
						sipController.connectCall(callInfo);
					}
				} else if(callInfo.getState().equals(orca_state.ORCA_STATE_DISCONNECTED)){
					logger.t("Disconnect type[" + callInfo.getDisconnect_type() + "]");
					sipController.disconnectCall(callInfo);
				} else if(callInfo.getState().equals(orca_state.ORCA_STATE_HOLD)) {
					logger.t("ORCA_STATE_HOLD");
					// A local-hold event carrying UNHOLD_FAILURE is reported as a failed unhold
					// with INACTIVE. Otherwise the hold succeeded, with SEND_ONLY for the
					// HOLD_SENDONLY result type and INACTIVE for any other.
					if(callInfo.getType().equals(orca_result_type.ORCA_RESULT_TYPE_UNHOLD_FAILURE)) {
						logger.t("UNHOLD_FAILURE");
						sipController.resultHoldCall(SIPUTIL.RESULT.UNHOLD_FAILURE, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.INACTIVE, callInfo);
					}else {
						logger.t("HOLD_SUCCESS");
						if(callInfo.getType().equals(orca_result_type.ORCA_RESULT_TYPE_HOLD_SENDONLY)){
							logger.t("a=sendonly");
							sipController.resultHoldCall(SIPUTIL.RESULT.HOLD_SUCCESS, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.SEND_ONLY, callInfo);
						} else {
							logger.t("a=inactive");
							sipController.resultHoldCall(SIPUTIL.RESULT.HOLD_SUCCESS, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.INACTIVE, callInfo);
						}
					}
				} else if(callInfo.getState().equals(orca_state.ORCA_STATE_HELD)) {
					// The remote side holding this call is always reported with true. RECV_ONLY is
					// used for HELD_RECVONLY, and INACTIVE for any other result type.
					if(callInfo.getType().equals(orca_result_type.ORCA_RESULT_TYPE_HELD_RECVONLY)) {
						logger.t("a=recvonly");
						sipController.heldCall(true, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.RECV_ONLY, callInfo);
					}else {
						logger.t("a=inactive");
						sipController.heldCall(true, String.valueOf(callInfo.getCall_id()), SIPUTIL.BODY.SDP.HOLD_TYPE.INACTIVE, callInfo);
					}
				} else if(callInfo.getState().equals(orca_state.ORCA_STATE_IDLE)) {
					// An idle call is passed to the same disconnect path as a disconnected call.
					sipController.disconnectCall(callInfo);
				}
			}
			catch(Exception e){
				logger.e(e);
			}
		}
	}

	public void incoming_call(orca_call_info callInfo) {
		final int callId = callInfo.getCall_id();
		final int partner_call_id = callInfo.getSphere_call_id();
		final String number = callInfo.getNumber();
		final String display_name = callInfo.getDisplay_name();
		final String ringerInfoType = String.valueOf(callInfo.getX_ringer_info_type());
		final String urlInfo = callInfo.getX_url_info();
		final boolean isEncodingUtf8Base64 = callInfo.getIsEncodingUtf8Base64();

		logger.t("incoming_call Start. Call-ID[" + callId + "] sphere_call_id[" + partner_call_id + "]"
				+ " Number[" + number + "] Disp[" + display_name + "] X-Ringer-Info[" + ringerInfoType + "]"
				+ " X-URL-Info[" + urlInfo + "] UTF-8?[" + isEncodingUtf8Base64 +"]");
		try {
			// There is no null check here. With no controller attached, the resulting exception is
			// caught and logged.
			sipController.incomingCall(callInfo);
		} catch(Exception e){
			logger.e(e);
		}
		logger.t("incoming_call End.");
	}

	public void on_recv_im(String from, String message) {
		// Reading the field once into a local means the null check and the call see the same
		// object, even if unInitialize clears the field in between.
		SipController sipController = this.sipController;
		if (sipController != null) {
			try {
				sipController.recvIM(from, message);
			} catch(Exception e){
				logger.e(e);
			}
		}

	}

	public void on_send_im_result(String call_id, boolean isSuccess) {
		SipController sipController = this.sipController;
		if (sipController != null) {
			try {
				sipController.resultSendIM(call_id, isSuccess);
			} catch(Exception e){
				logger.e(e);
			}
		}
	}

	public void blindTransferFor3C(String callId, String targetUri){
		necpjwrapper.orca_blind_transfer_for_3C(Integer.parseInt(callId), targetUri);
	}

	public void on_wake_lock() {
		SipController sipController = this.sipController;
		try {
			if (sipController != null) {
				// Any exception from the controller is dropped without logging.
				sipController.on_wake_lock();
			}
		} catch(Exception e){
		}
	}

	/**
	 * MWI
	 */
	public void on_mwi_info(final boolean isNewMessage) {
		logger.t("on_mwi_info [" + isNewMessage + "]");
		SipController sipController = this.sipController;
		try {
			if (sipController != null) {
				// true is reported as FlagValues.initialValue, and false as FlagValues.counter.
				sipController.notifyMWI(isNewMessage ? MainControllerInfo.FlagValues.initialValue : MainControllerInfo.FlagValues.counter);
			}
		} catch (Exception e) {
			logger.e(e);
		}
	}


	/**
	 * Presence
	 * @param note
	 * @param state
	 * @param remote_uri
	 */
	public void on_presence(final String note, final String state, final String remote_uri )
	{

		SipController sipController = this.sipController;
		try {
			if (sipController != null) {
				// Forwards note, state and remote URI unchanged.
				sipController.on_presence(note, state, remote_uri);
			}
		}
		catch (Exception e) {
			logger.e(e);
		}
	}

	/**
	 * Account State Change notify
	 */
	void onAccountStateChanged(AccountState state, String status, int expire, boolean ipDtg, boolean isLogintimerExp) {
		// Records the new state and status, then reports a registration result to the controller
		// according to the state and whether anything changed. It also decides when to release the
		// re-REGISTER wake lock.
		logger.t("onAccountStateChanged() Start. [" + mAccountState + "](" + mAccountStatus + ") -> ["+ state + "](" + status + ")"
				+ " Exp[" + expire + "] Network[" + ipDtg + "] ipdtg[" + isLogintimerExp + "]"
				+ " isRegistrationProcessing[" + isRegistrationProcessing + "]");
		boolean isAccountChange = false;
		// A new state always replaces the status as well, even when the status text is the same.
		if (mAccountState != state) {
			mAccountState = state;
			mAccountStatus = status;
			isAccountChange = true;
		}
		// With the state unchanged, only the status is compared, and null and "" count as equal.
		// For example, stored "" with incoming null is no change, while stored "Bad Gateway" with
		// incoming "" clears the status and counts as a change.
		if (!isAccountChange) {
			if (TextUtils.isEmpty(status)) {
				if (!TextUtils.isEmpty(mAccountStatus)) {
					mAccountStatus = status;
					isAccountChange = true;
				}
			} else if (TextUtils.isEmpty(mAccountStatus) || !mAccountStatus.equals(status)) {
				mAccountStatus = status;
				isAccountChange = true;
			}
		}
		
		// The fields above are updated first, so state keeps being tracked after unInitialize, but
		// nothing is reported without a controller.
		if (sipController == null) {
			return;
		}
		// NotRunning with expire -1 is never reported upward; it only releases the re-REGISTER
		// wake lock.
		if (-1 == expire && SIPUTIL.AccountState.NotRunning.equals(state)) {
			logger.t("Not notify resultRegistration, because !Not Running!");
			releaseReREGISTER();
			return;
		}
		// ステータス変更あり
		if (isAccountChange) {
			logger.t("accountStateDidChange [" + getAccountState() + "] changed");
			// UI通知
			switch (getAccountState()) {
				case Starting:
					// Entering Starting sends no result; it only releases the wake lock taken by
					// registration().
					releaseReREGISTER();
					break;
				case RegisteredOverWifi:
				case RegisteredOverCellular:
					sipController.resultRegistration(SIPUTIL.RESULT.REGISTERED, expire, isLogintimerExp);
					// The monitoring list is sent again on every change to a registered state, and
					// not when a registered state is repeated.
					if ((mMonitoringExtensionNumbers != null) && (mMonitoringExtensionNumbers.isEmpty() == false)) {
						necpjwrapper.orca_add_monitoring_extension_number(mMonitoringExtensionNumbers);
					}
					break;
				case ForceUnregistered:
					sipController.resultRegistration(SIPUTIL.RESULT.FORCE_UNREGISTERED, expire, isLogintimerExp);
					break;
				case StartError:
					sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED_NETWORK, expire, isLogintimerExp);
					break;
				default:
					// A network-caused drop is reported as UNREGISTERED_NETWORK before the retry
					// check is made.
					if (ipDtg) {
						sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED_NETWORK, expire, isLogintimerExp);
					} else if (mLoginRetryInterval > 0 && ("Service Unavailable".equals(mAccountStatus) ||
							"Bad Gateway".equals(mAccountStatus))) {
						// With a retry interval above 0 and status "Service Unavailable" or "Bad
						// Gateway", no result is normally sent. The exception is a registration in
						// progress with mobile networks prioritised, which reports
						// UNREGISTERED_NETWORK. For example, with interval 60, status "Bad
						// Gateway" and no request in progress, the only effect is releasing the
						// wake lock.
						if (isRegistrationProcessing) {
							if (isUnRegistrationProcessing &&mIsPrioritizeMobileNetworks) {
								sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED_NETWORK, expire, isLogintimerExp);
							}
							else {
								logger.e("Not callback, because REGISTER Processing...");
							}
						}
						releaseReREGISTER();
					} else {
						sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED, expire, isLogintimerExp);
					}
					break;
			}
		}
		else {
			logger.t("accountStateDidChange [" + getAccountState() + "] not changed");
			// ステータス変更なし
			switch (getAccountState()) {
				case Starting:
					sipController.isRegistrationProcessing = false;
					releaseReREGISTER();
					break;
				case RegisteredOverWifi:
				case RegisteredOverCellular:
					sipController.isRegistrationProcessing = false;
					releaseReREGISTER();
					break;
				case ForceUnregistered:
					sipController.resultRegistration(SIPUTIL.RESULT.FORCE_UNREGISTERED, expire, isLogintimerExp);
					break;
				case StartError:
					sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED_NETWORK, expire, isLogintimerExp);
					break;
				default:
					if (ipDtg) {
						sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED_NETWORK, expire, isLogintimerExp);
					} else {
						sipController.resultRegistration(SIPUTIL.RESULT.UNREGISTERED, expire, isLogintimerExp);
					}
					break;
			}
		}
	}

	/**
	 * PowerManager.PARTIAL_WAKE_LOCK
	 */
	private PowerManager.WakeLock wakeLockReREGISTER;

	/**
	 * acquire
	 */
	public void acquireReREGISTER() {
		// Needs a non-null sipController. Each call releases a lock still held from an earlier
		// call before replacing the field.
		releaseReREGISTER();
		logger.t("acquireReREGISTER() Set [PARTIAL_WAKE_LOCK]");
		PowerManager powerMgr = (PowerManager) sipController.getSystemService(Context.POWER_SERVICE);
		wakeLockReREGISTER = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ORCA:com.zenlabex.android.endd.univerge.st.orca.service.sip.SIP_RE_REGISTER");
		// Acquired without a timeout, so it stays held until releaseReREGISTER runs.
		wakeLockReREGISTER.acquire();
	}

	/**
	 * release
	 */
	public void releaseReREGISTER() {
		// The field is cleared after release, so a second call does nothing, and each acquire is
		// released exactly once.
		if (null != wakeLockReREGISTER) {
			logger.t("releaseReREGISTER() Release [PARTIAL_WAKE_LOCK]");
			wakeLockReREGISTER.release();
			wakeLockReREGISTER = null;
		}
	}

	void onSipStackStateChanged(SipStackState stackState) {
		try {
			// Acts only when the stack state really changes; repeated states are just logged.
			if (mPJSIPStackState != stackState) {
				logger.t("onSipStackStateChanged() [" + mPJSIPStackState + "] -> [" + stackState + "]"
						+ " Account[" + mAccountState + "](" + mAccountStatus + ")"
						+ " mPhoneState[" + mPhoneState + "]"
				);
				mPJSIPStackState = stackState;
				// The controller hears about the stop, and the timer controller is stopped, only
				// when the stack reports Stopped while the phone is Stopping or Stopped.
				if ((SoftPhoneState.Stopping == mPhoneState || SoftPhoneState.Stopped == mPhoneState) &&
						SipStackState.Stopped == stackState) {
					logger.t("onSipStackStateChanged() sipController.onSipStackStop()");
					sipController.onSipStackStop();
					mTimerController.stop();
				}

				synchronized (SipStackStartedLock) {
					if (sipController != null) {
						sipController.isSipStackStarted = isSipStackStarted();
						if (sipController.isSipStackStarted){
							switch (getAccountState()) {
								case NotRegistered:
									// When the stack is started but the account is NotRegistered,
									// a re-login is asked of the controller, except after a
									// "Request Timeout" status.
									if (!"Request Timeout".equals(mAccountStatus)) {
										logger.t("[RE_LOGIN] onSipStackStateChanged() registration...");
										sipController.onSipStackStateChanged();
									}
									else {
										logger.t("onSipStackStateChanged() Not registration");
									}
									break;
								default:
									break;
							}
						}
						else {
							logger.t("!sipController.isSipStackStarted");
						}
					}
				}
			}
			else {
				logger.t("onSipStackStateChanged Not change[" + stackState + "]");
			}
		}
		catch(Exception e) {
			logger.e(e);
		}
	}

	/**
	 * Only logs; dropped calls after a network switch cause no action here.
	 */
	public void onNotifyNetworkSwitchDroppedCalls() {
		logger.t("onNotifyNetworkSwitchDroppedCalls");
		return;
	}

	@Override
	public void execute(Runnable command) {
		// The single-thread executor runs commands one at a time in the order they are submitted,
		// and it is the same executor that serialises networkChanged work.
		mSmpExecutor.execute(command);
	}

	@Override
	public void networkChanged(final NetworkMonitor.Network network) {
		logger.t("networkChanged() Start. [" + network.name() + "] (" + network + ")"
				+ " mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "] mPhoneState[" + mPhoneState + "]" );
		// Changes are passed on only while Started; in any other phone state they are logged as
		// warnings and dropped.
		if (SoftPhoneState.Started == mPhoneState) {
			try {
				logger.t("networkChanged() acquire()");
				// The CPU lock is acquired before the task is queued, so the device stays awake
				// until the queued task runs. The task's finally block makes the matching release.
				mCpuLock.acquire();
				mSmpExecutor.execute(new Runnable() {
					public void releaseLock() {
						try {
							if (mCpuLock.isHeld()) {
								mCpuLock.release();
							}
						} catch (Exception e) {
							logger.e(e);
						}
					}

					@Override
					public void run() {
						try {
							// Checked again inside the task, because stop() may run before the
							// queued task does. Returning early still reaches the finally block
							// that releases the lock.
							if (!mIsLibraryLoaded || !mIsRunning) {
								logger.e("mIsLibraryLoaded[" + mIsLibraryLoaded + "] mIsRunning[" + mIsRunning + "]");
								return;
							}
							switch (network) {
								case Wifi:
									logger.t("networkChanged() Wi-Fi.");
									necpjwrapper.smp_set_network_reachability(network_reachability.ReachableViaWiFi);
									break;
								case Wwan:
									logger.t("networkChanged() WWAN.");
									necpjwrapper.smp_set_network_reachability(network_reachability.ReachableViaWWAN);
									break;
								case None:
									logger.t("networkChanged() NONE.");
									necpjwrapper.smp_set_network_reachability(network_reachability.NotReachable);
									break;
								default:
									// A network value without a case is only logged and leaves
									// reachability unchanged.
									logger.t("networkChanged() Unknown");
									break;
							}
						} catch (Exception e) {
							logger.e("networkChanged() ", e);
						} finally {
							logger.t("networkChanged() release()");
							releaseLock();
						}
					}
				});
			} catch (Exception e) {
				logger.e("networkChanged() ", e);
			}
		} else {
			logger.w("networkChanged() mPhoneState[" + mPhoneState + "]");
		}
		logger.t("networkChanged() End.");
	}

	// タイマーロック
	private PowerManager.WakeLock mCpuLock = null;

	/**
	 * ORCA Event notify
	 */
	public void notifyNetworkEventUI(final int status) {
		// There is no null check, so this throws if called after unInitialize.
		sipController.notifyNetworkEventUI(status);
	}


	public boolean canMakeCall() {
		return !isCellularCallActive();
	}

	public boolean canAnswerCall() {
		return !isCellularCallActive();
	}

	/**
	 * Despite the local's name, a true result means a cellular call is ringing or off-hook. A
	 * missing service or any exception gives false, so VoIP calls are then allowed.
	 */
	private boolean isCellularCallActive() {
		boolean canUseCall = false;
		try {
			TelephonyManager telephonymanager = (TelephonyManager) sipController.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonymanager != null) {
				int CallState = telephonymanager.getCallState();
				if (TelephonyManager.CALL_STATE_RINGING == CallState || TelephonyManager.CALL_STATE_OFFHOOK == CallState) {
					// 状態有り
					canUseCall = true;
				}
			}
		}catch(Exception e){
			logger.e(e);
		}
		return canUseCall;
	}

	/**
	 * Does nothing before initialize() has created the timer controller.
	 */
	void scheduleTimer(int timerId, long delay, long period) {
		if (mTimerController != null) {
			mTimerController.scheduleTimer(timerId, delay, period);
		}
	}

	/**
	 * Returns false when there is no timer controller to cancel through.
	 */
	boolean cancelTimer(int timerId, long wait) {
		if (mTimerController != null) {
			return mTimerController.cancelTimer(timerId, wait);
		}
		return false;
	}

	// SMPコールバック
	private SoftPhoneCallback mSmpCallback;
	// ログコールバック
	private LoggingCallback mLogCallback;
	
	/**
	 * Created by initialize(). start()'s work queue for networkChanged tasks and execute()
	 * commands.
	 */
	private ExecutorService mSmpExecutor;
	private TimerController mTimerController;

	/**
	 * getNewCustomHostnameVerifier returns a CustomStrictHostnameVerifier as its implementation.
	 */
	public interface CustomHostnameVerifier {
		boolean verify(String arg1, X509Certificate arg2);
	}

	public void sphere_call_id_update(final int call_id, final int sphere_call_id_old, final int sphere_call_id_new){
		logger.t("sphere_call_id_update() Start. call_id[" + call_id + "] sphere_call_id_old[" + sphere_call_id_old + "] sphere_call_id_new[" + sphere_call_id_new + "]");
		// Unlike the other relays, this has no try/catch, so an exception from the controller
		// reaches the caller.
		if(null != sipController) {
			sipController.sphere_call_id_update(call_id, sphere_call_id_old, sphere_call_id_new);
		}
	}

	public void on_call_id_changed( int odl_call_id, int new_call_id) {


		// Forwards the old and new call ids only while a controller is attached, and logs any
		// exception.
		if (null != sipController){
			try {
				sipController.on_call_id_changed(odl_call_id, new_call_id);

			} catch(Exception e){
				logger.e(e);
			}
		}
	}
}
