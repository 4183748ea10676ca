/*
 * Static facade over necpjwrapperJNI for a SIP call and audio engine. Each method forwards its
 * arguments unchanged, except that wrapper objects become long handles through getCPtr and
 * enum-style values become ints through swigValue. Callback and config objects travel as both
 * their handle and the Java object itself. Results come back as ints or shorts, two methods wrap a
 * returned handle in a new Java object, and the class keeps no state of its own.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class necpjwrapper {
  public static void smp_set_callback(smp_callback callback) {
    // getCPtr maps null to 0, so a null callback is sent as handle 0 together with null.
    necpjwrapperJNI.smp_set_callback(smp_callback.getCPtr(callback), callback);
  }

  public static void smp_set_logging_callback(logging_callback callback) {
    // Uses the same handle-plus-object pairing as smp_set_callback, so a null callback goes over
    // as 0 and null.
    necpjwrapperJNI.smp_set_logging_callback(logging_callback.getCPtr(callback), callback);
  }

  public static void smp_update_sip_credentials(String username, String password, String domain) {
    necpjwrapperJNI.smp_update_sip_credentials(username, password, domain);
  }

  public static void smp_set_codec_enabled(codec_type codec, short enabled, int priority) {
    // codec.swigValue() is read before the call, so a null codec throws NullPointerException in
    // Java and nothing is forwarded.
    necpjwrapperJNI.smp_set_codec_enabled(codec.swigValue(), enabled, priority);
  }

  public static void smp_send_dtmf(int call_id, String digits) {
    necpjwrapperJNI.smp_send_dtmf(call_id, digits);
  }

  public static void smp_send_dtmf_inband(int call_id, String digits) {
    necpjwrapperJNI.smp_send_dtmf_inband(call_id, digits);
  }

  public static short smp_get_mute_state() {
    return necpjwrapperJNI.smp_get_mute_state();
  }

  public static void smp_set_mute_state(short muted) {
    necpjwrapperJNI.smp_set_mute_state(muted);
  }

  public static int smp_get_microphone_level() {
    return necpjwrapperJNI.smp_get_microphone_level();
  }

  public static void smp_set_microphone_level(int level) {
    necpjwrapperJNI.smp_set_microphone_level(level);
  }

  public static int smp_get_speaker_level() {
    return necpjwrapperJNI.smp_get_speaker_level();
  }

  public static void smp_set_speaker_level(int level) {
    necpjwrapperJNI.smp_set_speaker_level(level);
  }

  public static void smp_set_logging_level(int Severity) {
    necpjwrapperJNI.smp_set_logging_level(Severity);
  }

  public static void smp_set_network_reachability(network_reachability reachability) {
    // As with smp_set_codec_enabled, reachability must be non-null; the constant's fetched
    // integer, not its name, is what gets sent.
    necpjwrapperJNI.smp_set_network_reachability(reachability.swigValue());
  }

  public static void smp_allow_over_cellular(short Enabled) {
    necpjwrapperJNI.smp_allow_over_cellular(Enabled);
  }

  public static void smp_network_call_count_changed() {
    necpjwrapperJNI.smp_network_call_count_changed();
  }

  public static void smp_audio_interruption_began() {
    necpjwrapperJNI.smp_audio_interruption_began();
  }

  public static void smp_audio_interruption_ended() {
    necpjwrapperJNI.smp_audio_interruption_ended();
  }

  public static void smp_set_audio_stream_type(audio_stream_type type) {
    // A null type throws NullPointerException here, before anything is forwarded.
    necpjwrapperJNI.smp_set_audio_stream_type(type.swigValue());
  }

  public static void smp_update_session_timer_expires(long call_id, long expires_in_seconds) {
    // Both the id and the expiry are Java longs, unlike the int call ids taken by smp_send_dtmf
    // and the orca_ methods.
    necpjwrapperJNI.smp_update_session_timer_expires(call_id, expires_in_seconds);
  }

  public static int smp_start(smp_config config) {
    // Returns the forwarded call's int result unchanged; a null config is passed as handle 0 with
    // null.
    return necpjwrapperJNI.smp_start(smp_config.getCPtr(config), config);
  }

  public static void smp_start_for_phs(smp_config config) {
    // Takes the same arguments as smp_start but returns nothing to the caller.
    necpjwrapperJNI.smp_start_for_phs(smp_config.getCPtr(config), config);
  }

  public static void smp_update_srtp(smp_srtp_state state) {
    // A null state throws NullPointerException before the call.
    necpjwrapperJNI.smp_update_srtp(state.swigValue());
  }

  public static void smp_stop() {
    necpjwrapperJNI.smp_stop();
  }

  public static short smp_terminate_all_calls() {
    return necpjwrapperJNI.smp_terminate_all_calls();
  }

  public static void smp_get_nameservers(SWIGTYPE_p_p_char result, long count) {
    // Only the handle inside result and the count are forwarded; the result object itself is not
    // passed, and null becomes handle 0.
    necpjwrapperJNI.smp_get_nameservers(SWIGTYPE_p_p_char.getCPtr(result), count);
  }

  public static SWIGTYPE_p_necpj_region convert_region(String mnc) {
    // Wraps the returned handle in a new object on each call; that constructor ignores the true
    // flag, and nothing here frees the handle.
    return new SWIGTYPE_p_necpj_region(necpjwrapperJNI.convert_region(mnc), true);
  }

  public static void smp_connected_over_vpn(short is_connected) {
    necpjwrapperJNI.smp_connected_over_vpn(is_connected);
  }

  public static void smp_timer_fired(int timer_id, long user_data) {
    necpjwrapperJNI.smp_timer_fired(timer_id, user_data);
  }

  public static void orca_log_init(int buffer_size, int immediate_output_level, int output_mode, int output_location, String path, String full_pathname) {
    necpjwrapperJNI.orca_log_init(buffer_size, immediate_output_level, output_mode, output_location, path, full_pathname);
  }

  public static void orca_log_callback(int level, String tag, String message) {
    necpjwrapperJNI.orca_log_callback(level, tag, message);
  }

  public static void orca_log_printf(int level, String tag, String message) {
    necpjwrapperJNI.orca_log_printf(level, tag, message);
  }

  public static void orca_log_stop() {
    necpjwrapperJNI.orca_log_stop();
  }

  public static void orca_log_start() {
    necpjwrapperJNI.orca_log_start();
  }

  public static void orca_log_uninit() {
    necpjwrapperJNI.orca_log_uninit();
  }

  public static void orca_log_file() {
    necpjwrapperJNI.orca_log_file();
  }

  public static int orca_registration() {
    return necpjwrapperJNI.orca_registration();
  }

  public static void orca_unregistration() {
    necpjwrapperJNI.orca_unregistration();
  }

  public static int orca_make_call(String phone_no, int session_send, short connect_ss_info, String src_no) {
    return necpjwrapperJNI.orca_make_call(phone_no, session_send, connect_ss_info, src_no);
  }

  public static int orca_hold_call(int index) {
    return necpjwrapperJNI.orca_hold_call(index);
  }

  public static int orca_unhold_call(int index, int session_send) {
    return necpjwrapperJNI.orca_unhold_call(index, session_send);
  }

  public static void orca_unhold_call_for_conference_member(int index, int second_index) {
    necpjwrapperJNI.orca_unhold_call_for_conference_member(index, second_index);
  }

  public static void orca_hangup_call(int index) {
    necpjwrapperJNI.orca_hangup_call(index);
  }

  public static void orca_answer_call(int index, int button_choice) {
    necpjwrapperJNI.orca_answer_call(index, button_choice);
  }

  public static void orca_blind_transfer(int src_index, int dst_index) {
    necpjwrapperJNI.orca_blind_transfer(src_index, dst_index);
  }

  public static void orca_blind_transfer_for_3C(int index, String dstaddress) {
    necpjwrapperJNI.orca_blind_transfer_for_3C(index, dstaddress);
  }

  public static void orca_attendant_transfer(int held_index, int hanging_index) {
    necpjwrapperJNI.orca_attendant_transfer(held_index, hanging_index);
  }

  public static void orca_conference_make(int first_index, int second_index) {
    necpjwrapperJNI.orca_conference_make(first_index, second_index);
  }

  public static void orca_send_im(String phone_no, String display_name, orca_call_info call_info) {
    // call_info goes as both its handle and its object, like the callback setters, and null gives
    // handle 0.
    necpjwrapperJNI.orca_send_im(phone_no, display_name, orca_call_info.getCPtr(call_info), call_info);
  }

  public static void orca_add_monitoring_extension_number(String extension_no) {
    necpjwrapperJNI.orca_add_monitoring_extension_number(extension_no);
  }

  public static int orca_send_info_video(int call_index) {
    return necpjwrapperJNI.orca_send_info_video(call_index);
  }

  public static void orca_media_replaces_call(int send_call_id, int recv_call_id) {
    necpjwrapperJNI.orca_media_replaces_call(send_call_id, recv_call_id);
  }

  public static smp_callback getS_smp_callback() {
    long cPtr = necpjwrapperJNI.s_smp_callback_get();
    // Builds a fresh smp_callback around the stored handle on every call, with false as the second
    // constructor argument, so two calls never return the same Java object; a zero handle gives
    // null.
    return (cPtr == 0) ? null : new smp_callback(cPtr, false);
  }

  public static void setS_smp_callback(smp_callback value) {
    // Stores a callback through the same handle-plus-object pairing as smp_set_callback; null
    // stores handle 0.
    necpjwrapperJNI.s_smp_callback_set(smp_callback.getCPtr(value), value);
  }

}
