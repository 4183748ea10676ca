/*
 * Holds the settings used to start the SIP stack as one serializable set of public fields. They
 * cover account and server addresses, credentials, transport, port ranges, QoS markings, codec
 * switches and priorities, jitter buffer and sound latencies, logging, fault-injection test
 * switches, keep-alive timers and feature flags. Each instance starts from the class-wide DEFAULT_
 * values and literal defaults. Callers assign fields directly, because there are no accessors or
 * validation.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import java.io.Serializable;

public class StartInfo implements Serializable{

	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These defaults are static but not final, so reassigning one changes the starting value of
	 * instances created afterwards but not of existing ones, since each field copies its default
	 * at construction. Being static, they are not part of the serialized form.
	 */
	public static long DEFAULT_SIP_PORT								= 5060;
	public static long DEFAULT_RTP_PORT 							= 4000;
	public static long DEFAULT_RTP_PORT_RANGE 						= 8;
	public static long DEFAULT_RTP_VIDEO_PORT 						= 60010;
	public static long DEFAULT_RTP_VIDEO_PORT_RANGE 				= 8;
	public static long DEFAULT_EXPIRY 								= 300;
	public static long DEFAULT_SESSION_EXPIRES_TIME					= 0;
	public static long DEFAULT_MIN_SESSION_EXPIRES_TIME 			= 0;
	public static long DEFAULT_RETRY_INTERVAL						= 60;
	public static long DEFAULT_DSCP_VALUE_SIP						= 40;
	public static long DEFAULT_DSCP_VALUE_VOICE						= 46;
	public static long DEFAULT_DSCP_VALUE_VIDEO						= 46;
	/**
	 * Static, so one value is shared by all instances and it is not carried through serialization.
	 */
	public static String rfc5626InstanceId = "Orca";

	
	/**
	 * These fields have no initializer, so the flags start false and contactRewriteMethod starts
	 * at 0.
	 */
	public boolean useStreamKa;
    public boolean allowContactRewrite;
    public int contactRewriteMethod;
    public boolean allowViaRewrite;
    public boolean allowSdpNatRewrite;
    public boolean contactUseSrcPort;

    public String stunAddress = null;
    public boolean  stunIpv6 = false;
    public boolean  useNat64 = false;
    public boolean  disableCjeckSipAttack = false;
    public boolean  redanduncy_register_enable = false;

    public long sipPort = DEFAULT_SIP_PORT;
    /**
     * Computed once from sipPort's starting value when the instance is built, so it begins at 5060
     * + 10 = 5070 and does not follow later changes to sipPort. This relies on sipPort being
     * declared, and therefore initialised, above it.
     */
    public long sipPort_range = sipPort + 10;
    public long rtpPort = DEFAULT_RTP_PORT;
    public long rtpPort_range = 	 DEFAULT_RTP_PORT_RANGE;
    public long rtpVideoPort = DEFAULT_RTP_VIDEO_PORT;
    public long rtpVideoPort_range = DEFAULT_RTP_VIDEO_PORT_RANGE;

    public String sipServer = "";
    public String outboundProxy = "";
    public String addressOfRecord = "";
	/**
	 * Starts null rather than empty, unlike the address and credential strings around it.
	 */
	public String macAddress = null;
    public String realm = "";
    public String userName = "";
    public String password = "";
    public String credentialUser = "";
    public Transport transport = Transport.UDP;
    public boolean allowedOverCellular = true;
    public int useNetworkType = 1;
    public boolean  qosEnabled = true;
    public long dscpValueSip = DEFAULT_DSCP_VALUE_SIP;
    public long dscpValueRtpAudio = DEFAULT_DSCP_VALUE_VOICE;
    public long dscpValueRtpVideo = DEFAULT_DSCP_VALUE_VIDEO;

    public int log_level = 1;
    public int log_type = 0;
    public int log_size = 700;
    public int log_generation = 10;

    public String log_folder_path = null;
    public String special_log_path = null;

    public int special_log_type_audio_rtp_send = 0;
    public int special_log_type_audio_rtp_recv = 0;
    public int special_log_type_audio_jb = 0;
    public int special_log_type_audio_encode_pcm = 0;
    public int special_log_type_audio_decode_pcm = 0;
    public int special_log_type_video_rtp_send = 0;
    public int special_log_type_video_rtp_recv = 0;
    public int special_log_type_video_jb = 0;
    public int special_log_type_aec_delay = 0;

    public int test_audio_send_lost_enable = 0;
    public int test_audio_send_lost_interval = 0;
    public int test_audio_send_lost_size = 0;
    public int test_audio_send_replace_enable = 0;
    public int test_audio_send_replace_interval = 0;
    public int test_audio_send_replace_size = 0;
	public int test_audio_send_overlap_enable = 0;
	public int test_audio_send_overlap_interval = 0;
    public int test_audio_send_delay_enable = 0;
    public int test_audio_send_delay_interval = 0;
    public int test_audio_send_delay_size = 0;
    public int test_audio_send_delay_lost_size = 0;
    public int test_audio_ptime = 0;
	public int test_audio_minptime = 0;
	public int test_audio_maxplaybackrate = 0;

    public int test_video_send_lost_enable = 0;
    public int test_video_send_lost_interval = 0;
    public int test_video_send_lost_size = 0;
    public int test_video_send_replace_enable = 0;
    public int test_video_send_replace_interval = 0;
    public int test_video_send_replace_size = 0;
	public int test_video_send_overlap_enable = 0;
	public int test_video_send_overlap_interval = 0;
    public int test_video_send_delay_enable = 0;
    public int test_video_send_delay_interval = 0;
    public int test_video_send_delay_size = 0;
    public int test_video_send_delay_lost_size = 0;
    public long expiry = DEFAULT_EXPIRY;
    public long sessionExpiresTime = DEFAULT_SESSION_EXPIRES_TIME;
    public long minSessionExpiresTime = DEFAULT_MIN_SESSION_EXPIRES_TIME;
    public String smpAddressType = "";
    public String smpAddressNumber = "";

    public boolean  codecG72211624Enabled = true;
    public boolean  codecG72211632Enabled = true;
    public boolean  codecG722Enabled = true;
    public boolean  codecG711uEnabled = true;
    public boolean  codecG711aEnabled = true;
    public boolean  codecG729Enabled = true;
    public boolean codecOPUSEnabled = true;

    public int  codecG711uPriority = 0;
    public int  codecG711aPriority = 1;
    public int  codecG729Priority = 2;
    public int  codecG722Priority = 3;
    public int  codecOPUSPriority = 4;
    public int  codecG72211624Priority = 5;
    /**
     * Copies the other G.722.1 priority at construction, so both start at 5; changing one later
     * does not change the other.
     */
    public int  codecG72211632Priority = codecG72211624Priority;

    public long ec_options = 0;
    public int echo_tail_ms = 0;
    public int snd_rec_latency = 100;
    public int snd_play_latency = 160;
    public int jb_init = -1;
    public int jb_min_pre = -1;
    public int jb_max_pre = -1;
    public int jb_max = -1;
    public int jb_upper_limit = 800;
    public int jb_lower_limit = 20;
    public int jb_upper_safe = 130;
    public int jb_lower_safe = 30;
    public boolean no_snd_rtcp = false;
    public String video_h264_profile_level_id = "428016";
    public String video_h264_packetization_mode = "1";
	public boolean  forceUseIPv6 = false;

    public int mic_level = 60;
    public SRTPState srtpState = SRTPState.DISABLED;

    public String region = "JP";

    public int serverType = -1;
    public long retry_interval = DEFAULT_RETRY_INTERVAL;
    public long keep_alive_interval = 30;
    public long tcp_keep_alive_interval = 60;
    /**
     * Copied from tcp_keep_alive_interval at construction, so it starts at 60 and is independent
     * of it afterwards.
     */
    public long tls_keep_alive_interval = tcp_keep_alive_interval;
    public int dtmf_inband_tempo = 128;
    public int dtmf_inband_gain = 0;
    /**
     * No initializer, so it starts false.
     */
    public boolean mwi_enabled;
    public boolean useIncomingEarlyMedia = false;
    public boolean useReconnectAutoVideoAnswer = false;

    public boolean useIm = false;
	public String customUserAgent = null;
	public boolean isUlive = false;
	public String regContactParams = null;
	public boolean allowAutoRegistrationRefresh = true;
	public boolean mwiRenewSubscribeOnRegister = true;
    

    /**
     * The values held by the transport field, which starts at UDP.
     */
    public enum Transport {
        TCP,
        TLS,
        UDP
    };

    /**
     * The values held by srtpState, which starts at DISABLED.
     */
    public enum SRTPState{
       DISABLED, OPTIONAL,OPTIONAL_SECURE,MANDATORY,MANDATORY_SECURE
    }
}
