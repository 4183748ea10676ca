/*
 * Turns an integer event code into a readable log string: the number itself, then a symbolic label
 * in parentheses. For example, 2091 becomes "2091 (EVENT_CALL_DISCONNECT)". The single static
 * method builds that text in a fresh StringBuilder on each call. It picks the label with one
 * switch over fixed code values and falls back to UNKNOWN for any value it does not list. There
 * are no fields or shared state, so calls are independent of each other and need no setup or
 * ordering.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

public class EventCodeFormatter {



    /**
     * Returns "<code> (<label>)" for any int and never returns null or throws on an unlisted
     * value. The raw number stays in the output even when the label is known, so a log line can
     * always be matched back to the exact code that produced it.
     */
    public static String describeEventCode(int eventCode) {


        // A new builder is made per call, so the method keeps no mutable state between calls and
        // concurrent callers each work on their own local buffer.
        StringBuilder sb = new StringBuilder();
        // append(int) writes the decimal form including any minus sign, so -1 yields "-1
        // (UNKNOWN)" and 0 yields "0 (UNKNOWN)".
        sb.append(eventCode);
        // The opening parenthesis is written before the switch so every branch, default included,
        // only has to add its label; the matching close is added once after the switch.
        sb.append(" (");

        // Case labels are matched by exact value, so their order inside the switch does not
        // matter. Numbers lying between listed codes, such as 2095 or 2401, have no case and fall
        // through to default.
        switch (eventCode) {
        // login event
        case 1002:
            // Codes 1001 to 1007 are all listed; 1002 appearing ahead of 1001 has no effect on
            // which case matches.
            sb.append("EVENT_LOGIN_RESULT");
            break;
        case 1004:
            sb.append("EVENT_LOGOUT_RESULT");
            break;
        case 1005:
            sb.append("EVENT_LOGIN_CANCEL");
            break;
        case 1001:
            sb.append("EVENT_LOGIN");
            break;
        case 1003:
            sb.append("EVENT_LOGOUT");
            break;
        case 1006:
            sb.append("EVENT_RELOGIN");
            break;
        case 1007:
            sb.append("EVENT_LOGIN_CHANGE_PROFILE");
            break;

        // call event
        case 2011:
            // Call codes start at 2011, and within the 20xx block the tens digit loosely groups
            // the labels: dialing (201x), incoming and answer (202x), connect (203x), hold (204x),
            // transfer (205x), and disconnect or conference (209x to 2104).
            sb.append("EVENT_CALL_DIAL");
            break;

        case 2012:
            sb.append("EVENT_CALL_DIAL_TRANSFER");
            break;

        case 2013:
            sb.append("EVENT_CALL_DIAL_ADDITIONAL_SERVICE");
            break;

        case 2014:
            sb.append("EVENT_CALL_DIAL_CALLPICKUP");
            break;

        case 2015:
            sb.append("EVENT_CALL_DIAL_VM");
            break;

        case 2016:
            sb.append("EVENT_CALL_OUTGOING");
            break;

        case 2017:
            sb.append("EVENT_CALL_OUTGOING_TRANSFER");
            break;

        case 2018:
            sb.append("EVENT_CALL_OUTGOING_ADDITIONAL_SERVICE");
            break;

        case 2021:
            sb.append("EVENT_CALL_INCOMING");
            break;

        case 2022:
            sb.append("EVENT_CALL_INCOMING_RECONNECT");
            break;

        case 2023:
            sb.append("EVENT_CALL_ANSWER");
            break;

        case 2031:
            sb.append("EVENT_CALL_CONNECT");
            break;

        case 2032:
            sb.append("EVENT_CALL_CONNECT_ANSWER");
            break;

        case 2033:
            sb.append("EVENT_CALL_CONNECT_TRANSFER");
            break;

        case 2034:
            sb.append("EVENT_CALL_CONNECT_UNHOLD");
            break;

        case 2035:
            sb.append("EVENT_CALL_CONNECT_UNHELD");
            break;

        case 2036:
            sb.append("EVENT_CALL_CONNECT_RECONNECT");
            break;

        case 2041:
            sb.append("EVENT_CALL_HOLD");
            break;

        case 2042:
            sb.append("EVENT_CALL_HOLD_RESULT");
            break;

        case 2043:
            sb.append("EVENT_CALL_UNHOLD");
            break;

        case 2044:
            sb.append("EVENT_CALL_UNHOLD_RESULT");
            break;

        case 2045:
            sb.append("EVENT_CALL_HELD");
            break;

        case 2046:
            sb.append("EVENT_CALL_UNHELD");
            break;

        case 2047:
            sb.append("EVENT_CALL_UNHELD_REUPHOLSTERING_REQUEST");
            break;

        case 2051:
            sb.append("EVENT_CALL_TRANSFER");
            break;

        case 2052:
            sb.append("EVENT_CALL_TRANSFER_RESULT");
            break;

        case 2053:
            sb.append("EVENT_CALL_TRANSFER_COMPLETE_BLIND");
            break;

        case 2054:
            sb.append("EVENT_CALL_TRANSFER_COMPLETE_ATTENDANT");
            break;

        case 2055:
            sb.append("EVENT_CALL_TRANSFER_CANCEL");
            break;

        case 2056:
            sb.append("EVENT_CALL_TRANSFER_CANCEL_OUTGOING");
            break;

        case 2057:
            sb.append("EVENT_CALL_TRANSFER_CANCEL_CONNECT");
            break;

        case 2058:
            sb.append("EVENT_CALL_MWI");
            break;

        // Codes 2059 to 2090 have no case, so for instance 2060 prints as "2060 (UNKNOWN)".
        case 2091:
            sb.append("EVENT_CALL_DISCONNECT");
            break;

        case 2092:
            sb.append("EVENT_CALL_DISCONNECT_TRANSFER");
            break;

        case 2093:
            sb.append("EVENT_CALL_DISCONNECT_TRANSFER_HOLD");
            break;

        case 2094:
            sb.append("EVENT_CALL_DROP");
            break;

        case 2096:
            sb.append("EVENT_CALL_BUSY_TONE_STOP");
            break;

        case 2097:
            sb.append("EVENT_CALL_SERVICESET_TONE_STOP");
            break;

        case 2098:
            sb.append("EVENT_CALL_TRANSFER_COMPLETE_FOR_3C");
            break;

        case 2099:
            sb.append("EVENT_CALL_CONFERENCE_MAKE");
            break;

        case 2100:
            sb.append("EVENT_CALL_CONFERENCE_HOLD");
            break;

        case 2101:
            sb.append("EVENT_CALL_CONFERENCE_UN_HOLD");
            break;

        case 2102:
            sb.append("EVENT_CALL_CONFERENCE_DROP");
            break;

        case 2103:
            sb.append("EVENT_CALL_CONFERENCE_MAKE_FOR_SV");
            break;

        case 2104:
            sb.append("EVENT_CALL_SPHERE_CALL_ID_UPDATE");
            break;

        // Recording labels use 220x for start and stop, and 221x and 222x for file events; values
        // 2203 to 2210 are unmapped.
        case 2201:
            sb.append("EVENT_REC_START");
            break;

        case 2202:
            sb.append("EVENT_REC_STOP");
            break;

        case 2211:
            sb.append("EVENT_REC_FILE_CREATE");
            break;

        case 2212:
            sb.append("EVENT_REC_FILE_SIZE");
            break;

        case 2221:
            sb.append("EVENT_REC_FILE_SEND_END");
            break;

        case 2222:
            sb.append("EVENT_REC_FILE_SEND_ERROR");
            break;

        // The 230x codes cover keypad, microphone, display and audio device or volume changes. In
        // the 234x group below, each start code is paired with the next number as its stop code,
        // as with 2341 and 2342.
        case 2301:
            sb.append("EVENT_DIAL_PUSH");
            break;

        case 2302:
            sb.append("EVENT_MIC_MUTE");
            break;

        case 2303:
            sb.append("EVENT_CHANGE_AUDIO_DEVICE");
            break;

        case 2304:
            sb.append("EVENT_CHANGE_APP_DISPLAY");
            break;

        case 2305:
            sb.append("EVENT_SET_AUDIO_DEVICE_IDLE");
            break;

        case 2306:
            sb.append("EVENT_CHANGE_AUDIO_VOLUME");
            break;

        case 2341:
            sb.append("EVENT_RINGTONE_TEST_START");
            break;

        case 2342:
            sb.append("EVENT_RINGTONE_TEST_STOP");
            break;

        case 2343:
            sb.append("EVENT_VIBRAION_TEST_START");
            break;

        case 2344:
            sb.append("EVENT_VIBRAION_TEST_STOP");
            break;

        case 2345:
            sb.append("EVENT_LAMP_TEST_START");
            break;

        case 2346:
            sb.append("EVENT_LAMP_TEST_STOP");
            break;

        case 2347:
            sb.append("EVENT_HOLDTONE_TEST_START");
            break;

        case 2348:
            sb.append("EVENT_HOLDTONE_TEST_STOP");
            break;

        // The 240x codes describe a separate call path; 2401 is not listed and prints as UNKNOWN.
        case 2402:
            sb.append("EVENT_3G_CALL_INCOMING");
            break;

        case 2403:
            sb.append("EVENT_3G_CALL_CONNECT");
            break;

        case 2404:
            sb.append("EVENT_3G_CALL_IDLE");
            break;

        case 2405:
            sb.append("EVENT_3G_CALL_IDLE_CHANGE_DEVICE");
            break;

        // 2422 has no case, so only 2421 and 2423 carry Bluetooth labels.
        case 2421:
            sb.append("EVENT_BLUETOOTH_CONNECT");
            break;

        case 2423:
            sb.append("EVENT_BLUETOOTH_SCO");
            break;

        case 2431:
            sb.append("EVENT_EARPHONE_CONNECT");
            break;

        case 2441:
            sb.append("EVENT_PROXIMITY_STATE");
            break;

        case 2451:
            sb.append("EVENT_CHANGE_RINGER_MODE");
            break;

        case 2461:
            sb.append("EVENT_CHANGE_PASSWORD_LOCK");
            break;

        case 2471:
            sb.append("EVENT_CHANGE_NETWORK_CONNECT");
            break;

        // The 249x codes label off-hook sources and one connection event; 2495 to 2500 are
        // unmapped.
        case 2491:
            sb.append("EVENT_HEADSET_OFF_HOOK");
            break;

        case 2492:
            sb.append("EVENT_HANDSET_OFF_HOOK");
            break;

        case 2493:
            sb.append("EVENT_EHS_OFF_HOOK");
            break;

        case 2494:
            sb.append("EVENT_EHS_CONNECT");
            break;

        case 2501:
            sb.append("EVENT_HDMI_CONNECT");
            break;

        case 2511:
            sb.append("EVENT_USB_CONNECT");
            break;

        // The 30xx codes label messaging events. In the 31xx range only 3102 and 3121 are mapped,
        // so a value such as 3101 prints as UNKNOWN.
        case 3001:
            sb.append("EVENT_IM_RECV");
            break;

        case 3002:
            sb.append("EVENT_IM_RECV_RINGTONE_STOP");
            break;

        case 3011:
            sb.append("EVENT_IM_SEND");
            break;

        case 3012:
            sb.append("EVENT_IM_RESEND");
            break;

        case 3013:
            sb.append("EVENT_IM_MULTI_SEND");
            break;

        case 3014:
            sb.append("EVENT_IM_SEND_RESULT");
            break;

        case 3021:
            sb.append("EVENT_IM_CANCEL_NOTIFICATION");
            break;

        case 3102:
            sb.append("EVENT_VM_RECV_RINGTONE_STOP");
            break;

        case 3121:
            sb.append("EVENT_VM_CANCEL_NOTIFICATION");
            break;

        // Only the exact values 4001 and 4002 are mapped in the 4000 range.
        case 4001:
            sb.append("EVENT_ADDITIONAL_SERVICE");
            break;

        case 4002:
            sb.append("EVENT_ADDITIONAL_SERVICE_RESULT");
            break;

        // The 500x codes cover activation, audio setup, network retry and packet loss items; 5007
        // to 5100 print as UNKNOWN.
        case 5001:
            sb.append("EVENT_ACTIVATION_SETTING");
            break;

        case 5002:
            sb.append("EVENT_AUDIO_INIT");
            break;

        case 5003:
            sb.append("EVENT_AUDIO_DEVICE_RESTART");
            break;

        case 5004:
            sb.append("EVENT_WIFI_SCAN_START");
            break;

        case 5005:
            sb.append("EVENT_RETRY_WIFI_CONNECT");
            break;

        case 5006:
            sb.append("EVENT_AUDIO_PACKET_LOST_RATE");
            break;

        case 5101:
            sb.append("EVENT_VIDEO_START");
            break;

        case 5102:
            sb.append("EVENT_VIDEO_TEST_START");
            break;

        case 5103:
            sb.append("EVENT_VIDEO_STOP");
            break;

        case 5104:
            sb.append("EVENT_VIDEO_SEND_INFO");
            break;

        case 5105:
            sb.append("EVENT_VIDEO_CHANGE_CAMERA");
            break;

        case 5106:
            sb.append("EVENT_VIDEO_START_DECODE");
            break;

        case 5107:
            sb.append("EVENT_VIDEO_STOP_DECODE");
            break;

        // 5201 is the only mapped code in its hundred.
        case 5201:
            sb.append("EVENT_PJSIP_LOG_LEVEL_SET");
            break;

        // 6058 and 7200 produce the same label text; the numeric prefix written before the switch
        // is what keeps their output lines distinguishable.
        case 6058:
            sb.append("EVENT_SIP_STACK_STATE_CHANGE");
            break;

        // The 70xx codes carry call identifier, CSTA feature and presence labels, with only 7000,
        // 7010 to 7012 and 7020 mapped.
        case 7000:
            sb.append("EVENT_CALL_ID_CHANGE");
            break;

        case 7010:
            sb.append("EVENT_CSTA_DO_NOT_DISTURB");
            break;

        case 7011:
            sb.append("EVENT_CSTA_FORWARDING");
            break;

        case 7012:
            sb.append("EVENT_CSTA_RECORDANDSTOP");
            break;

        case 7020:
            sb.append("EVENT_PRESENCE");
            break;

        case 7200:
            sb.append("EVENT_SIP_STACK_STATE_CHANGE");
            break;

        case 7201:
            sb.append("EVENT_INUC_IM_RECV_RINGTONE_STOP");
            break;

        case 7202:
            sb.append("EVENT_INUC_IM_CANCEL_NOTIFICATION");
            break;

        // 8000 and 8001 are adjacent values for push registration and receipt.
        case 8000:
            sb.append("EVENT_PUSH_SEND_REGISTER");
            break;

        case 8001:
            sb.append("EVENT_PUSH_RECEIVE");
            break;

        // 10001 and 10002 are the largest mapped values; anything above them, up to
        // Integer.MAX_VALUE, reaches default.
        case 10001:
            sb.append("EVENT_CALLBACK_TELEPHONE_STATE");
            break;

        case 10002:
            sb.append("EVENT_CALLBACK_ERROR");
            break;

        default:

            // Every unlisted value, negative numbers included, gets this fixed label rather than
            // an exception, so callers can pass codes from any source without checking them first.
            sb.append("UNKNOWN");
            break;
        }

        // Each case ends with break and never returns early, so control always reaches this
        // closing parenthesis whichever branch ran.
        sb.append(")");
        // toString copies the builder's content into a new immutable String; the builder itself is
        // dropped once the method returns.
        return sb.toString();
    }

}
