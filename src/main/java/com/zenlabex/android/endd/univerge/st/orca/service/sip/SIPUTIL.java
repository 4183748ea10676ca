/*
 * Collects the constants the SIP service code shares: result and error codes, power-mode bit
 * flags, configuration key names, SIP header and SDP values, and enums for phone, stack, account
 * and certificate states. Nearly every field is a static final primitive or String set from a
 * constant expression, so the compiler inlines its value into callers, and changing one means
 * recompiling those callers. The only behaviour is setServerType, which turns a server name string
 * into a SERVER_TYPE. The only mutable state is HEADER.UA_VERSION.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

public class SIPUTIL {

    /**
     * The command is one whole string, so any code that sends or matches it must use the full
     * value, including its package-style prefix.
     */
    public static final String COMMAND_RE_REGISTER = "com.zenlabex.android.endd.univerge.st.orca.service.sip.COMMAND.SIP_RE_REGISTER";

    /**
     * The call id is held as a String, so this sentinel is the text "-1" and must be compared with
     * equals, not against the integer -1.
     */
    public static final String INVALID_CALL_ID = "-1";

    // loop back address
    public static final String LOOPBACK = "127.0.0.1";

    /**
     * Several names share a value. SUCCESS, INITIALIZE_SUCCESS and UNINITIALIZE_SUCCESS are all 0,
     * and ERROR, INITIALIZE_ERROR, UNINITIALIZE_ERROR, SIP_ERR_METHOD_ARG and
     * SIP_ERR_CREATE_HEADER are all 1. INITIALIZE_ALREADY and UNINITIALIZE_ALREADY are both 2, so
     * a returned number only has meaning together with the call that produced it.
     */
    public class RETURN_CODE {
        public static final int NETWORK_ERROR = -1;
        public static final int INITIALIZE_ALREADY = 2;
        public static final int SUCCESS = 0;
        public static final int ERROR = 1;
        public static final int INITIALIZE_ERROR = 1;
        public static final int INITIALIZE_SUCCESS = 0;
        public static final int UNINITIALIZE_ERROR = 1;
        public static final int UNINITIALIZE_SUCCESS = 0;
        public static final int UNINITIALIZE_ALREADY = 2;
        public static final int SIP_ERR_METHOD_ARG = 1;
        public static final int SIP_ERR_CREATE_HEADER = 1;
        /**
         * This has the same value as NETWORK_ERROR (-1), and the session errors continue downward
         * to -4, so a negative code alone does not say whether it came from the network or from a
         * session.
         */
        public static final int SIP_ERR_SEND_AUTH_INVITE = -1;
        public static final int SIP_ERR_SESSION_NOTFOUND = -2;
        public static final int SIP_ERR_SESSION_NUM_LIMIT = -3;
        public static final int SIP_ERR_SESSION_STATUS = -4;
    }

    /**
     * Bit layout: bit 0 is CPU and bit 1 is CPU_WIFI, so each NOT_SLEEP_n is CPU_n | CPU_WIFI_n.
     * Bits 2 to 4 hold n - 1 in binary. For example, NONE_4 = NONE_2 | NONE_3 = 4 | 8 = 12, which
     * is 3 << 2, and NOT_SLEEP_4 = 12 | 3 = 15. Across n = 1 to 6, the composed values cover 0
     * through 23 once each.
     */
    public class POWER_SUPPLY_TYPE {
        public static final int NONE_1 = 0;
        public static final int CPU_1 = (1 << 0);
        public static final int CPU_WIFI_1 = (1 << 1);
        public static final int NOT_SLEEP_1 = (CPU_1 | CPU_WIFI_1);
        public static final int NONE_2 = (1 << 2);
        public static final int CPU_2 = (CPU_1 | NONE_2);
        public static final int CPU_WIFI_2 = (CPU_WIFI_1 | NONE_2);
        public static final int NOT_SLEEP_2 = (NOT_SLEEP_1 | NONE_2);
        public static final int NONE_3 = (1 << 3);
        public static final int CPU_3 = (CPU_1 | NONE_3);
        public static final int CPU_WIFI_3 = (CPU_WIFI_1 | NONE_3);
        public static final int NOT_SLEEP_3 = (NOT_SLEEP_1 | NONE_3);
        /**
         * NONE_4 and NONE_6 are built from two single bits because their indexes, 3 and 5, are not
         * powers of two. Both parts can be recovered: value & 3 gives the mode and ((value >> 2) &
         * 7) + 1 gives n, so CPU_4 = 13 gives mode 1 and n = 4.
         */
        public static final int NONE_4 = (NONE_2 | NONE_3);
        public static final int CPU_4 = (CPU_1 | NONE_4);
        public static final int CPU_WIFI_4 = (CPU_WIFI_1 | NONE_4);
        public static final int NOT_SLEEP_4 = (NOT_SLEEP_1 | NONE_4);
        public static final int NONE_5 = (1 << 4);
        public static final int CPU_5 = (CPU_1 | NONE_5);
        public static final int CPU_WIFI_5 = (CPU_WIFI_1 | NONE_5);
        public static final int NOT_SLEEP_5 = (NOT_SLEEP_1 | NONE_5);
        public static final int NONE_6 = (NONE_2 | NONE_5);
        public static final int CPU_6 = (CPU_1 | NONE_6);
        public static final int CPU_WIFI_6 = (CPU_WIFI_1 | NONE_6);
        public static final int NOT_SLEEP_6 = (NOT_SLEEP_1 | NONE_6);
        /**
         * The W_ values are plain consecutive numbers, not flag combinations. Starting at 24 keeps
         * them clear of 0 to 23 above, but they must be compared as whole values: 24 & 3 is 0 and
         * ((24 >> 2) & 7) + 1 is 7, neither of which names a W_ setting.
         */
        public static final int W_FULL = 24;
        public static final int W_FULL_P = 25;
        public static final int W_SCAN = 26;
        public static final int W_FULL_P_CPU = 27;
        public static final int W_SCAN_CPU = 28;
        public static final int W_FULL_P2 = 29;
        public static final int W_FULL_P3 = 30;
    }

    /**
     * Every String field's value equals its field name, except in SPECIAL_LOG and the two TEST_
     * groups. There a prefix is added, so keys such as SEND_LOST_ENABLE stay distinct between
     * TEST_AUDIO and TEST_VIDEO.
     */
    public static class PROPERTY {
        public static class ORCA {
            public static final String ADDRESS_FAMILY = "ADDRESS_FAMILY";
            public static final String KEEPALIVE_INTERVAL = "KEEPALIVE_INTERVAL";
            public static final String TLS_KEEPALIVE_INTERVAL = "TLS_KEEPALIVE_INTERVAL";
            public static final String TCP_KEEPALIVE_INTERVAL = "TCP_KEEPALIVE_INTERVAL";
            public static final String LOGOUT_DETECT_TIMER = "LOGOUT_DETECT_TIMER";
            public static final String REGISTER_EXPIRE = "REGISTER_EXPIRE";
            public static final String SERVER_TYPE = "SERVER_TYPE";
            public static final String SERVER_IP = "SERVER_IP";
            public static final String SERVER_PORT = "SERVER_PORT";
            public static final String REDANDUNCY_REGISTER_ENABLE = "REDANDUNCY_REGISTER_ENABLE";
            public static final String REGISTRAR_SERVER_IP = "REGISTRAR_SERVER_IP";
            public static final String SIP_PORT = "SIP_PORT";
            public static final String SIP_PORT_RANGE = "SIP_PORT_RANGE";
            public static final String RTP_PORT = "RTP_PORT";
            public static final String RTP_PORT_RANGE = "RTP_PORT_RANGE";
            public static final String RTP_VIDEO_PORT = "RTP_VIDEO_PORT";
            public static final String RTP_VIDEO_PORT_RANGE = "RTP_VIDEO_PORT_RANGE";
            public static final String SIP_QOS = "SIP_QOS";
            public static final String AUDIO_QOS = "AUDIO_QOS";
            public static final String VIDEO_QOS = "VIDEO_QOS";
            public static final String PROTOCOL = "PROTOCOL";
            public static final String LOGIN_RETRY_INTERVAL = "LOGIN_RETRY_INTERVAL";
            public static final String USER = "USER";
            public static final String DOMAIN = "DOMAIN";
            public static final String PASS = "PASS";
            public static final String MAC_ADDRESS = "MAC_ADDRESS";
            public static final String SSID = "SSID";

            public static final String ECHO_TAIL_MS = "ECHO_TAIL_MS";
            public static final String EC_OPTIONS = "EC_OPTIONS";
            public static final String DTMF_INBAND_TEMPO = "DTMF_INBAND_TEMPO";
            public static final String DTMF_INBAND_GAIN = "DTMF_INBAND_GAIN";
            public static final String SND_REC_LATENCY = "SND_REC_LATENCY";
            public static final String SND_PLAY_LATENCY = "SND_PLAY_LATENCY";
            public static final String USE_RTCP = "USE_RTCP";
            public static final String CREDENTIAL_USER = "CREDENTIAL_USER";
            public static final String CUSTOM_USER_AGENT = "CUSTOM_USER_AGENT";
            public static final String USE_NETWORK_TYPE = "USE_NETWORK_TYPE";
            public static final String USE_VPN = "USE_VPN";
            public static final String SECURE_RTP = "SECURE_RTP";
            public static final String JB_INIT = "JB_INIT";
            public static final String JB_MIN_PRE = "JB_MIN_PRE";
            public static final String JB_MAX_PRE = "JB_MAX_PRE";
            public static final String JB_MAX = "JB_MAX";
            public static final String JB_LOWER_LIMIT = "JB_LOWER_LIMIT";
            public static final String JB_UPPER_LIMIT = "JB_UPPER_LIMIT";
            public static final String USE_STREAM_KA = "USE_STREAM_KA";
            public static final String SESSION_EXPIRES = "SESSION_EXPIRES";
            public static final String SESSION_EXPIRES_MIN = "SESSION_EXPIRES_MIN";
            public static final String JB_UPPER_SAFE = "JB_UPPER_SAFE";
            public static final String JB_LOWER_SAFE = "JB_LOWER_SAFE";
            public static final String USE_INCOMING_EARLYMEDIA = "USE_INCOMING_EARLYMEDIA";
            public static final String REGION = "REGION";
            public static final String IS_PRIORITIZE_MOBILE_NETWORKS = "IS_PRIORITIZE_MOBILE_NETWORKS";

            public static final String MONITORING_EXTENSION_NUMBERS = "MONITORING_EXTENSION_NUMBERS";

            public static final String VIDEO_H264_PACKETIZATION_MODE = "VIDEO_H264_PACKETIZATION_MODE";
            public static final String VIDEO_H264_PROFILE_LEVEL_ID = "VIDEO_H264_PROFILE_LEVEL_ID";
            public static final String USE_RECONNECT_AUTO_VIDEO_ANSWER = "USE_RECONNECT_AUTO_VIDEO_ANSWER";

            /**
             * This is the same string as PROPERTY.IM_USE, so both constants address one key in any
             * map that uses them.
             */
            public static final String IM_USE = "IM_USE";

            public static class PUSH {
                public static final String ALLOW_AUTO_REGISTRATION_REFRESH = "ALLOW_AUTO_REGISTRATION_REFRESH";
                public static final String REG_CONTACT_PARAMS = "REG_CONTACT_PARAMS";
                public static final String MWI_RENEW_SUBSCRIBE_ON_REGISTER = "MWI_RENEW_SUBSCRIBE_ON_REGISTER";
            }

            /**
             * These values carry no LOG prefix, unlike SPECIAL_LOG, so they stay distinct only
             * while no other group defines LEVEL, TYPE, SIZE, FOLDER_PATH or GENERATION.
             */
            public static class LOG {
                public static final String LEVEL = "LEVEL";
                public static final String TYPE = "TYPE";
                public static final String SIZE = "SIZE";
                public static final String FOLDER_PATH = "FOLDER_PATH";
                public static final String GENERATION = "GENERATION";
            }

            public static class SIP_LIB {
                public static final String STUN_ADDRESS = "STUN_ADDRESS";
                public static final String STUN_IPV6 = "STUN_IPV6";
                public static final String USE_NAT64 = "USE_NAT64";
                public static final String IS_ULIVE = "IS_ULIVE";
                public static final String ALLOW_CONTACT_REWRITE = "ALLOW_CONTACT_REWRITE";
                public static final String CONTACT_REWRITE_METHOD = "CONTACT_REWRITE_METHOD";
                public static final String CONTACT_USE_SRC_PORT = "CONTACT_USE_SRC_PORT";
                public static final String ALLOW_VIA_REWRITE = "ALLOW_VIA_REWRITE";
                public static final String ALLOW_SDP_NAT_REWRITE = "ALLOW_SDP_NAT_REWRITE";
            }

            public static class SPECIAL_LOG {
                public static final String PATH = "SPECIAL_LOG_PATH";
                public static final String TYPE_AEC_DELAY = "SPECIAL_LOG_TYPE_AEC_DELAY";
                public static final String TYPE_AUDIO_JB = "SPECIAL_LOG_TYPE_AUDIO_JB";
                public static final String TYPE_AUDIO_DECODE_PCM = "SPECIAL_LOG_TYPE_AUDIO_DECODE_PCM";
                public static final String TYPE_AUDIO_RTP_RECV = "SPECIAL_LOG_TYPE_AUDIO_RTP_RECV";
                public static final String TYPE_AUDIO_ENCODE_PCM = "SPECIAL_LOG_TYPE_AUDIO_ENCODE_PCM";
                public static final String TYPE_AUDIO_RTP_SEND = "SPECIAL_LOG_TYPE_AUDIO_RTP_SEND";
                public static final String TYPE_VIDEO_JB = "SPECIAL_LOG_TYPE_VIDEO_JB";
                public static final String TYPE_VIDEO_RTP_RECV = "SPECIAL_LOG_TYPE_VIDEO_RTP_RECV";
                public static final String TYPE_VIDEO_RTP_SEND = "SPECIAL_LOG_TYPE_VIDEO_RTP_SEND";
            }

            /**
             * These key strings do not line up with the Codec enum by name: G729A here versus G729
             * there, and OPUS has no Codec constant. Converting between the two with valueOf or
             * name() therefore fails for some entries.
             */
            public static class CODEC {
                public static final String OPUS = "OPUS";
                public static final String G7221_16_24 = "G7221_16_24";
                public static final String G7221_16_32 = "G7221_16_32";
                public static final String G722 = "G722";
                public static final String G711U = "G711U";
                public static final String G711A = "G711A";
                public static final String G729A = "G729A";
            }

            public static class TEST_VIDEO {
                public static final String SEND_LOST_ENABLE = "TEST_VIDEO_SEND_LOST_ENABLE";
                public static final String SEND_LOST_SIZE = "TEST_VIDEO_SEND_LOST_SIZE";
                public static final String SEND_LOST_INTERVAL = "TEST_VIDEO_SEND_LOST_INTERVAL";
                public static final String SEND_REPLACE_ENABLE = "TEST_VIDEO_SEND_REPLACE_ENABLE";
                public static final String SEND_REPLACE_SIZE = "TEST_VIDEO_SEND_REPLACE_SIZE";
                public static final String SEND_REPLACE_INTERVAL = "TEST_VIDEO_SEND_REPLACE_INTERVAL";
                public static final String SEND_DELAY_ENABLE = "TEST_VIDEO_SEND_DELAY_ENABLE";
                public static final String SEND_DELAY_SIZE = "TEST_VIDEO_SEND_DELAY_SIZE";
                public static final String SEND_DELAY_INTERVAL = "TEST_VIDEO_SEND_DELAY_INTERVAL";
                public static final String SEND_DELAY_LOST_SIZE = "TEST_VIDEO_SEND_DELAY_LOST_SIZE";
                public static final String SEND_OVERLAP_ENABLE = "TEST_VIDEO_SEND_OVERLAP_ENABLE";
                public static final String SEND_OVERLAP_INTERVAL = "TEST_VIDEO_SEND_OVERLAP_INTERVAL";
            }

            public static class TEST_AUDIO {
                public static final String PTIME = "TEST_AUDIO_PTIME";
                public static final String MINPTIME = "TEST_AUDIO_MINPTIME";
                public static final String MAXPLAYBACKRATE = "TEST_AUDIO_MAXPLAYBACKRATE";
                public static final String SEND_LOST_ENABLE = "TEST_AUDIO_SEND_LOST_ENABLE";
                public static final String SEND_LOST_SIZE = "TEST_AUDIO_SEND_LOST_SIZE";
                public static final String SEND_LOST_INTERVAL = "TEST_AUDIO_SEND_LOST_INTERVAL";
                public static final String SEND_REPLACE_ENABLE = "TEST_AUDIO_SEND_REPLACE_ENABLE";
                public static final String SEND_REPLACE_SIZE = "TEST_AUDIO_SEND_REPLACE_SIZE";
                public static final String SEND_REPLACE_INTERVAL = "TEST_AUDIO_SEND_REPLACE_INTERVAL";
                public static final String SEND_DELAY_ENABLE = "TEST_AUDIO_SEND_DELAY_ENABLE";
                public static final String SEND_DELAY_SIZE = "TEST_AUDIO_SEND_DELAY_SIZE";
                public static final String SEND_DELAY_INTERVAL = "TEST_AUDIO_SEND_DELAY_INTERVAL";
                public static final String SEND_DELAY_LOST_SIZE = "TEST_AUDIO_SEND_DELAY_LOST_SIZE";
                public static final String SEND_OVERLAP_ENABLE = "TEST_AUDIO_SEND_OVERLAP_ENABLE";
                public static final String SEND_OVERLAP_INTERVAL = "TEST_AUDIO_SEND_OVERLAP_INTERVAL";
            }
        }

        public static final String IM_USE = "IM_USE";
        public static final String TOHEADER_CHECK_TYPE = "TOHEADER_CHECK_TYPE";
        public static final String MWI = "MWI";
        public static final String WAKELOCK_WHEN_RECEIVING = "WAKELOCK_WHEN_RECEIVING";
        /**
         * Unlike its neighbours, this is a long value rather than a key name.
         */
        public static final long WAKELOCK_TIME_WHEN_RECEIVING = 1000L;
    }

    /**
     * None, the no-error value, is declared first and so has ordinal 0.
     */
    public enum CertificateError {
        None,
        NotTrusted,
        Expired,
        NotYetValid,
        HostnameMismatch,
    }

    /**
     * ordinal() follows declaration order, so inserting or reordering constants in any of these
     * enums changes every stored or compared ordinal after that point. valueOf lookups are exact
     * and case-sensitive.
     */
    public enum SoftPhoneState {
        Stopped,
        Starting,
        Started,
        Stopping,
    }

    public enum SipStackState {
        Unknown,
        Started,
        Stopped,
    }

    public enum Codec {
        Unknown,
        G722,
        G711U,
        G711A,
        G729,
        G7221_16_24,
        G7221_16_32,
    }

    /**
     * Registration is split between RegisteredOverWifi and RegisteredOverCellular, so a check for
     * "registered" has to accept both constants.
     */
    public enum AccountState {
        Unknown,
        NotRunning,
        Starting,
        RegisteredOverWifi,
        RegisteredOverCellular,
        NotRegistered,
        ForceUnregistered,
        StartError,
        CertificateError,
    }

    /**
     * These are plain ints 0 to 2, not flags, so they are compared for equality rather than
     * combined.
     */
    public static class TIMER_TYPE {
        public static final int NOT_USE = 0;
        public static final int USE_ALARM = 1;
        public static final int USE_ALARM_CLOCK = 2;
    }

    public static class HEADER {
        /**
         * This field is not final, so it is process-wide mutable state: any code can reassign it,
         * and every later reader sees the new value.
         */
        public static String UA_VERSION = "";
    }

    public static class BODY {
        public static class SDP {
            /**
             * SEND_RECV = SEND_ONLY | RECV_ONLY (1 | 2 = 3) and INACTIVE is 0, so the four values
             * also read as one send bit and one receive bit.
             */
            public static class HOLD_TYPE {
                public static final int INACTIVE = 0;
                public static final int SEND_ONLY = 1;
                public static final int RECV_ONLY = 2;
                public static final int SEND_RECV = 3;
            }
        }
    }

    /**
     * Values repeat across groups: REGISTERED, HOLD_SUCCESS and IM_SEND_SUCCESS are all 0, and
     * UNREGISTERED, HOLD_FAILURE and IM_SEND_FAILURE are all 1. A result is only meaningful
     * alongside the operation it came from.
     */
    public static class RESULT {
        public static final int REGISTERED = 0;
        public static final int UNREGISTERED = 1;
        public static final int UNREGISTERED_NETWORK = 3;
        public static final int FORCE_UNREGISTERED = 100;
        public static final int HOLD_SUCCESS = 0;
        public static final int HOLD_FAILURE = 1;
        public static final int UNHOLD_FAILURE = 2;
        public static final int IM_SEND_SUCCESS = 0;
        public static final int IM_SEND_FAILURE = 1;
    }

    /**
     * getInt() is not ordinal(). SMP is declared first with id -1, and TRANSCEIVER_MODE is
     * declared last with id 0, giving ordinals 0 and 5. Only the four constants in between have an
     * id equal to their ordinal.
     */
    public enum SERVER_TYPE {
        SMP(-1),
        SV8100(1),
        SV8300(2),
        SV8500(3),
        SIPaNET(4),
        TRANSCEIVER_MODE(0);

        private final int id;

        SERVER_TYPE(int id) {
            this.id = id;
        }

        /**
         * This returns the id passed to the constructor, which is the number to use when the
         * server type is stored or sent as an int.
         */
        public int getInt() {
            return id;
        }
    }

    /**
     * The fifteen numbered ringer values are not zero-padded, so "Nurse-Call-Ringer1" is a prefix
     * of "Nurse-Call-Ringer10" through "Nurse-Call-Ringer15". Only a whole-string comparison tells
     * them apart.
     */
    public static class X_RINGER_INFO {
        public static final String NO_RINGER = "No-Ringer";
        public static final String INTERNAL_CALL_RINGER = "Internal-Call-Ringer";
        public static final String EXTERNAL_PUBLIC_CALL_RINGER = "External-Public-Call-Ringer";
        public static final String EXTERNAL_PRIVATE_CALL_RINGER = "External-Private-Call-Ringer";
        public static final String NURSE_CALL_RINGER1 = "Nurse-Call-Ringer1";
        public static final String NURSE_CALL_RINGER2 = "Nurse-Call-Ringer2";
        public static final String NURSE_CALL_RINGER3 = "Nurse-Call-Ringer3";
        public static final String NURSE_CALL_RINGER4 = "Nurse-Call-Ringer4";
        public static final String NURSE_CALL_RINGER5 = "Nurse-Call-Ringer5";
        public static final String NURSE_CALL_RINGER6 = "Nurse-Call-Ringer6";
        public static final String NURSE_CALL_RINGER7 = "Nurse-Call-Ringer7";
        public static final String NURSE_CALL_RINGER8 = "Nurse-Call-Ringer8";
        public static final String NURSE_CALL_RINGER9 = "Nurse-Call-Ringer9";
        public static final String NURSE_CALL_RINGER10 = "Nurse-Call-Ringer10";
        public static final String NURSE_CALL_RINGER11 = "Nurse-Call-Ringer11";
        public static final String NURSE_CALL_RINGER12 = "Nurse-Call-Ringer12";
        public static final String NURSE_CALL_RINGER13 = "Nurse-Call-Ringer13";
        public static final String NURSE_CALL_RINGER14 = "Nurse-Call-Ringer14";
        public static final String NURSE_CALL_RINGER15 = "Nurse-Call-Ringer15";
    }

    public static class X_TONE_INFO {
        public static final String SERVICE_SET_TONE = "Service-Set-Tone";
    }

    /**
     * The transport names are upper-case literals, so a case-sensitive comparison against them
     * needs upper-case input.
     */
    public static class TRANSPORT_PROTOCOL {
        public static final String UDP = "UDP";
        public static final String TCP = "TCP";
        public static final String TLS = "TLS";
    }

    /**
     * Matching is exact and case-sensitive, and the method keeps no state. A null argument throws
     * NullPointerException, as any switch on a null String does.
     */
    public static SERVER_TYPE setServerType(String ServerType) {
        switch (ServerType) {
            case "SV8100":
                return SERVER_TYPE.SV8100;
            case "SV8300":
                return SERVER_TYPE.SV8300;
            case "SV8500":
                return SERVER_TYPE.SV8500;
            case "SMP":
                return SERVER_TYPE.SMP;
            // The accepted string "SIP@Net" differs from the constant name SIPaNET, so
            // SERVER_TYPE.valueOf cannot replace this method.
            case "SIP@Net":
                return SERVER_TYPE.SIPaNET;
            // Any string not matched above, including a known name in a different case, yields
            // TRANSCEIVER_MODE, whose id is 0.
            default:
                return SERVER_TYPE.TRANSCEIVER_MODE;
        }
    }

}
