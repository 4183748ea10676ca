/*
 * Maps an int result code to a localized message from string resources and appends the code in hex
 * so the shown text carries it. A single switch picks the resource. Several codes share one
 * resource, one code returns its text bare, and any code not listed yields null, which callers
 * must handle. The context is read only when a code matches.
 */
package app.contact;

import android.content.Context;

import com.zenlabex.android.endd.univerge.st.st500.R;

public final class ErrorMessages {

    /**
     * The case labels are hex literals above Integer.MAX_VALUE, so as Java ints they are negative,
     * and the switch compares them bit for bit with code. With an unlisted code, context is never
     * touched and the method returns null, even when context is null.
     */
    public static String getMessage(Context context, int code) {
        // Stays null until a case assigns it; the check after the switch relies on that to tell a
        // matched code from the default.
        String message = null;
        switch (code) {
            // Cases up to 0x80000200 pick resources named for initialize, downgrade, database-open
            // and uninitialize errors.
            case 0x80000100:
                message = context.getString(R.string.callback_error_initialize);
                break;
            case 0x80000102:
                message = context.getString(R.string.callback_error_downgrade);
                break;
            case 0x80000103:
                message = context.getString(R.string.database_open_error);
                break;
            case 0x80000200:
                message = context.getString(R.string.callback_error_uninitialize);
                break;
            // From 0x80000301 to 0x80000344 every case resolves to a resource whose name contains
            // login; 0x8000031a to 0x8000031c continue the 0x80000310 run in hex.
            case 0x80000301:
                message = context.getString(R.string.callback_error_login_initialise_state);
                break;
            case 0x80000310:
                message = context.getString(R.string.callback_error_login_no_profile);
                break;
            case 0x80000311:
                message = context.getString(R.string.callback_error_login_profile_not_found);
                break;
            case 0x80000312:
                message = context.getString(R.string.callback_error_login_profile_activation_key);
                break;
            case 0x80000313:
                message = context.getString(R.string.callback_error_login_profile_sv_ip);
                break;
            case 0x80000314:
                message = context.getString(R.string.callback_error_login_profile_sv_port);
                break;
            case 0x80000315:
                message = context.getString(R.string.callback_error_login_profile_sv_domain);
                break;
            case 0x80000316:
                message = context.getString(R.string.callback_error_login_profile_port_sip);
                break;
            case 0x80000317:
                message = context.getString(R.string.callback_error_login_profile_port_audio);
                break;
            case 0x80000318:
                message = context.getString(R.string.callback_error_login_profile_port_video);
                break;
            case 0x80000319:
                message = context.getString(R.string.callback_error_login_profile_user_id);
                break;
            case 0x8000031a:
                message = context.getString(R.string.callback_error_login_profile_user_password);
                break;
            case 0x8000031b:
                message = context.getString(R.string.callback_error_login_profile_audio_codec);
                break;
            case 0x8000031c:
                message = context.getString(R.string.callback_error_login_profile_video_codec);
                break;
            case 0x8000031d:
                message = context.getString(R.string.callback_error_login_profile_port_conflict);
                break;
            case 0x80000330:
                message = context.getString(R.string.callback_error_login_wifi_off);
                break;
            case 0x80000331:
                message = context.getString(R.string.callback_error_login_network_connect);
                break;
            case 0x80000332:
                message = context.getString(R.string.voiceport_login_error);
                break;
            case 0x80000340:
                message = context.getString(R.string.callback_error_login_system);
                break;
            case 0x80000341:
                message = context.getString(R.string.callback_error_login_system_timeout);
                break;
            case 0x80000342:
                message = context.getString(R.string.callback_error_login_profile_activation_key_sip);
                break;
            case 0x80000343:
                message = context.getString(R.string.callback_error_login_profile_activation_key_phs);
                break;
            case 0x80000344:
                message = context.getString(R.string.callback_error_login_profile_activation_key_tls);
                break;
            case 0x80000402:
                message = context.getString(R.string.callback_error_logout_call_state);
                break;
            // Each case from 0x80000500 to 0x80000504 picks its own dialcall resource, while
            // 0x80000505 falls through to the shared group below.
            case 0x80000500:
                message = context.getString(R.string.callback_error_dialcall_internal);
                break;
            case 0x80000501:
                message = context.getString(R.string.callback_error_dialcall_login_state);
                break;
            case 0x80000502:
                message = context.getString(R.string.callback_error_dialcall_call_state);
                break;
            case 0x80000503:
                message = context.getString(R.string.callback_error_dialcall_3gcall_conflict);
                break;
            case 0x80000504:
                message = context.getString(R.string.callback_error_dialcall_system);
                break;
            // Six codes from different ranges fall through to one shared resource; dropping a
            // label here sends that code to the default and a null result instead.
            case 0x80000505:
            case 0x80000903:
            case 0x80001103:
            case 0x80001705:
            case 0x80003806:
            case 0x80003901:
                message = context.getString(R.string.voiceport_outgoing_error);
                break;
            case 0x80000902:
                message = context.getString(R.string.callback_error_answercall_system);
                break;
            case 0x80000904:
                message = context.getString(R.string.callback_error_answercall_login_state);
                break;
            // The hold and unhold cases each map to their own system-error resource.
            case 0x80001002:
                message = context.getString(R.string.callback_error_holdcall_system);
                break;
            case 0x80001102:
                message = context.getString(R.string.callback_error_unholdcall_system);
                break;
            case 0x80001302:
                message = context.getString(R.string.callback_error_transfer_start_system);
                break;
            case 0x80001402:
                message = context.getString(R.string.callback_error_transfer_complete_system);
                break;
            case 0x80001502:
                message = context.getString(R.string.callback_error_transfer_cancel_system);
                break;
            case 0x80001521:
                message = context.getString(R.string.callback_error_transfer_dialcall_system);
                break;
            case 0x80001522:
                message = context.getString(R.string.callback_error_transfer_dialcall_internal);
                break;
            // These two codes share one resource by fall-through; 0x80001523 sits beside the
            // distinct transfer-dialcall cases but has no text of its own.
            case 0x80001523:
            case 0x80004001:
                message = context.getString(R.string.voiceport_transfer_error);
                break;
            case 0x80001531:
                message = context.getString(R.string.callback_error_transfer_outgoing_disconnect);
                break;
            case 0x80001541:
                message = context.getString(R.string.callback_error_transfer_connect_disconnect);
                break;
            case 0x80001602:
                message = context.getString(R.string.callback_error_dropcall_system);
                break;
            case 0x80001702:
                message = context.getString(R.string.callback_error_call_common_bluetooth_off);
                break;
            case 0x80001800:
                message = context.getString(R.string.callback_error_change_device);
                break;
            // The early return skips the assignment to message, so this is the only matched code
            // whose text reaches the caller without the appended code line.
            case 0x80001802:
                // shown without the error code suffix
                return context.getString(R.string.callback_error_change_device_bluetooth_off);
            // The video cases are split by receive, send and camera, with 0x80002101 as the only
            // variant inside the receive-start group.
            case 0x80002100:
                message = context.getString(R.string.callback_error_video_recv_start);
                break;
            case 0x80002101:
                message = context.getString(R.string.callback_error_video_recv_start_no_video_call);
                break;
            case 0x80002200:
                message = context.getString(R.string.callback_error_video_recv_stop);
                break;
            case 0x80002300:
                message = context.getString(R.string.callback_error_video_send_start);
                break;
            case 0x80002400:
                message = context.getString(R.string.callback_error_video_send_stop);
                break;
            case 0x80002500:
                message = context.getString(R.string.callback_error_video_change_camera);
                break;
            case 0x80002601:
                message = context.getString(R.string.callback_error_additional_servicecall_login_state);
                break;
            case 0x80002602:
                message = context.getString(R.string.callback_error_additional_servicecall_call_state);
                break;
            case 0x80002603:
                message = context.getString(R.string.callback_error_additional_servicecall_system);
                break;
            case 0x80002701:
                message = context.getString(R.string.callback_error_im_login_state);
                break;
            // The test cases, like the call-pickup ones below, each name a state or access problem
            // in their resource.
            case 0x80003501:
                message = context.getString(R.string.callback_error_test_initialize_state);
                break;
            case 0x80003502:
                message = context.getString(R.string.callback_error_test_call_state);
                break;
            case 0x80003600:
                message = context.getString(R.string.callback_error_mic_mute);
                break;
            case 0x80003700:
                message = context.getString(R.string.callback_error_dialpush);
                break;
            case 0x80003802:
                message = context.getString(R.string.callback_error_callpickup_login_state);
                break;
            case 0x80003803:
                message = context.getString(R.string.callback_error_callpickup_call_state);
                break;
            case 0x80003804:
                message = context.getString(R.string.callback_error_callpickup_access_code);
                break;
            // The switch matches by value, so the order of these cases has no effect on which one
            // is picked.
            case 0x80005001:
                message = context.getString(R.string.fail_get_device_token);
                break;
            // Unlisted codes, including 0 and every positive value, leave message null.
            default:
                break;
        }
        // Example: code 0x80000100 gives the resource text, a newline and (CODE:0x80000100);
        // Integer.toHexString prints the negative int as its unsigned digits in lowercase, so
        // 0x8000031a shows as 0x8000031a.
        if (message != null) {
            return message + "\n(CODE:0x" + Integer.toHexString(code) + ")" ;
        }
        // Reached only when no case matched, so this returns null.
        return message;
    }

}
