/*
 * Declares the Java side of a native bridge to a SIP calling module: static native entry points
 * for starting and stopping the module, placing and controlling calls, logging, and reading or
 * writing fields of structures that live in native memory and are addressed by long values. Java
 * code creates those structures through the new_* methods, reads and writes their fields through
 * paired _get and _set methods that take the address together with its Java wrapper, and passes
 * the same address to the delete_* methods. Enumeration values are fetched through parameterless
 * _get methods instead of being fixed in Java. Native code calls back through the public static
 * SwigDirector_* methods, which turn raw arguments into Java types and forward them to a
 * logging_callback or smp_callback instance. The static initializer runs swig_module_init when the
 * class is initialized, before any of these paths is used.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

/**
 * Every member is static, so the class works as a namespace for JNI entry points and is not
 * instantiated by the code shown. Methods that act on a native object take its address as a long
 * followed by the Java wrapper of the matching type (the parameter ending in an underscore);
 * callers must pass a wrapper together with the address that belongs to it.
 */
public class necpjwrapperJNI {
	/**
	 * Takes only the address, with no wrapper, so the caller alone decides when the native logging
	 * callback goes away; once this returns, that address should not be given to any other method
	 * in this class.
	 */
	public final static native void delete_logging_callback(long jarg1);
	/**
	 * Links a Java logging_callback to the native object at cptr, which is what lets native log
	 * calls reach the Java object through the SwigDirector_logging_callback_log__SWIG_0 and
	 * __SWIG_1 up-calls at the bottom of this class. If weak_global makes the native side keep
	 * only a JNI weak global reference, that reference does not keep obj reachable by JNI rules,
	 * so Java code must hold its own strong reference for as long as native code may call back.
	 */
	public final static native void logging_callback_director_connect(logging_callback obj, long cptr, boolean mem_own, boolean weak_global);
	/**
	 * Changes how the link made by logging_callback_director_connect holds obj, as chosen by
	 * take_or_release; it therefore only applies after that connect call has been made for the
	 * same obj and cptr.
	 */
	public final static native void logging_callback_change_ownership(logging_callback obj, long cptr, boolean take_or_release);
	/**
	 * Two native log overloads, told apart only by their numeric suffix: __SWIG_0 takes two
	 * strings and __SWIG_1 takes a string, an int and a string. A Java wrapper mapping log(String,
	 * String) and log(String, int, String) must choose the suffix whose parameter list matches,
	 * because the names, not Java overloading, decide which native function runs.
	 */
	public final static native void logging_callback_log__SWIG_0(long jarg1, logging_callback jarg1_, String jarg2, String jarg3);
	public final static native void logging_callback_log__SWIG_1(long jarg1, logging_callback jarg1_, String jarg2, int jarg3, String jarg4);
	/**
	 * Explicit variants with the same argument shapes as the two log overloads above. Keeping a
	 * second entry point per overload lets a Java wrapper choose between the plain path, which may
	 * come back up into Java through the matching SwigDirector up-call, and the path that names
	 * the class directly; calling the plain one from inside a Java override could re-enter that
	 * override.
	 */
	public final static native void logging_callback_logSwigExplicitlogging_callback__SWIG_0(long jarg1, logging_callback jarg1_, String jarg2, String jarg3);
	public final static native void logging_callback_logSwigExplicitlogging_callback__SWIG_1(long jarg1, logging_callback jarg1_, String jarg2, int jarg3, String jarg4);
	/**
	 * Allocates a native logging callback and returns its address as a bare long; the value means
	 * nothing on its own and is only usable with the logging_callback methods here, ending with
	 * delete_logging_callback.
	 */
	public final static native long new_logging_callback();
	/**
	 * Constant values are read from native code through parameterless getters rather than written
	 * into Java, so Java always gets whatever the native definitions currently say. Each call
	 * crosses JNI, so reading a value once and keeping it avoids a native call every time the
	 * constant is needed.
	 */
	public final static native int Unknown_get();
	public final static native int Starting_get();
	public final static native int Incoming_get();
	public final static native int Communication_get();
	public final static native int VoiceRecognition_get();
	/**
	 * The codec names G711u through OPUS are spelled the same way as the codec_priority_* and
	 * codec_enabled_* fields of smp_config further down, and like those fields they carry plain
	 * int values with no Java enum wrapped around them.
	 */
	public final static native int G711u_get();
	public final static native int G711a_get();
	public final static native int G7221_16_24_get();
	public final static native int G7221_16_32_get();
	public final static native int G722_get();
	public final static native int G729_get();
	public final static native int OPUS_get();
	/**
	 * Hands a string to native code and returns a plain long; nothing in this class wraps or frees
	 * that result, so it is handled purely as a number on the Java side.
	 */
	public final static native long convert_region(String jarg1);
	/**
	 * Takes four ints and two strings in one call. The init/uninit and start/stop entry points
	 * carry no arguments beyond these, so any state they share is held entirely in native code,
	 * and keeping each pair balanced is left to the caller.
	 */
	public final static native void orca_log_init(int jarg1, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6);
	public final static native void orca_log_uninit();
	public final static native void orca_log_start();
	public final static native void orca_log_stop();
	/**
	 * Has the same int, string, string shape as orca_log_printf below, so the same three values
	 * can be passed to either entry point without conversion.
	 */
	public final static native void orca_log_callback(int jarg1, String jarg2, String jarg3);
	public final static native void orca_log_file();
	public final static native void orca_log_printf(int jarg1, String jarg2, String jarg3);
	/**
	 * Returns the native registration result as a raw int; nothing here maps it to an enum, so
	 * callers compare it against the codes the native side defines.
	 */
	public final static native int orca_registration();
	/**
	 * Another block of constant getters, covering connection, registration and reachability names.
	 * Like the earlier constants each value is resolved by a native call, and the int they return
	 * matches the parameter type of smp_set_network_reachability and
	 * smp_config_initial_reachability_set.
	 */
	public final static native int Connected_get();
	public final static native int Disconnected_get();
	public final static native int NotRunning_get();
	public final static native int ForceUnregistered_get();
	public final static native int NotRegistered_get();
	public final static native int StartError_get();
	public final static native int RegisteredOverWifi_get();
	public final static native int RegisteredOverCellular_get();
	public final static native int TLSCertificateError_get();
	public final static native int NotReachable_get();
	public final static native int ReachableViaWiFi_get();
	public final static native int ReachableViaWWAN_get();
	/**
	 * Places a call with a string, an int, a short and a string and returns an int. The short is a
	 * signed 16-bit Java value, so a caller holding an int must cast it, and any value outside
	 * -32768 to 32767 is cut down to its low 16 bits by that cast.
	 */
	public final static native int orca_make_call(String jarg1, int jarg2, short jarg3, String jarg4);
	/**
	 * Four mode constants, two of them with a SECURE suffix; they are plain ints, the same type
	 * taken by smp_update_srtp and smp_config_srtp_state_set.
	 */
	public final static native int OPTIONAL_get();
	public final static native int MANDATORY_get();
	public final static native int OPTIONAL_SECURE_get();
	public final static native int MANDATORY_SECURE_get();
	/**
	 * Transport constants naming UDP, TCP and TLS together with IPv6 counterparts; the value type
	 * matches the int taken by smp_config_sip_transport_type_set.
	 */
	public final static native int UDP_get();
	public final static native int TCP_get();
	public final static native int TLS_get();
	public final static native int UDP6_get();
	public final static native int TCP6_get();
	public final static native int TLS6_get();
	/**
	 * Unlike orca_registration it returns nothing, so the outcome of unregistering is not reported
	 * to the caller through a return value.
	 */
	public final static native void orca_unregistration();
	/**
	 * Call-control methods here address calls by plain ints, while call details reach Java as
	 * orca_call_info objects whose call_id field is also an int.
	 */
	public final static native void orca_answer_call(int jarg1, int jarg2);
	public final static native void orca_hangup_call(int jarg1);
	/**
	 * Takes only the address of an orca_call_info; once it returns, that address and any wrapper
	 * still holding it should not be used with the accessors below.
	 */
	public final static native void delete_orca_call_info(long jarg1);
	/**
	 * Each orca_call_info field is reached through a get and set pair taking the native address
	 * and its wrapper. Reads cross JNI every time, so a field read twice can give different values
	 * if native code updates the structure in between.
	 */
	public final static native int orca_call_info_call_id_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_call_id_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native int orca_call_info_type_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_type_set(long jarg1, orca_call_info jarg1_, int jarg2);
	/**
	 * String fields such as number are converted between Java strings and native storage on each
	 * get or set; the setter hands the Java text to native code, which decides how it is kept.
	 */
	public final static native String orca_call_info_number_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_number_set(long jarg1, orca_call_info jarg1_, String jarg2);
	public final static native String orca_call_info_diversion_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_diversion_set(long jarg1, orca_call_info jarg1_, String jarg2);
	public final static native int orca_call_info_state_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_state_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native int orca_call_info_conference_partner_call_id_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_conference_partner_call_id_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native String orca_call_info_display_name_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_display_name_set(long jarg1, orca_call_info jarg1_, String jarg2);
	public final static native int orca_call_info_x_ringer_info_type_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_x_ringer_info_type_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native String orca_call_info_x_url_info_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_x_url_info_set(long jarg1, orca_call_info jarg1_, String jarg2);
	public final static native int orca_call_info_x_tone_info_type_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_x_tone_info_type_set(long jarg1, orca_call_info jarg1_, int jarg2);
	/**
	 * Boolean fields follow the same get and set shape as the int and string fields, only the
	 * value type changes.
	 */
	public final static native boolean orca_call_info_isEalry_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_isEalry_set(long jarg1, orca_call_info jarg1_, boolean jarg2);
	public final static native boolean orca_call_info_isEncodingUtf8Base64_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_isEncodingUtf8Base64_set(long jarg1, orca_call_info jarg1_, boolean jarg2);
	public final static native int orca_call_info_disconnect_type_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_disconnect_type_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native int orca_call_info_sphere_call_id_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_sphere_call_id_set(long jarg1, orca_call_info jarg1_, int jarg2);
	public final static native boolean orca_call_info_isVideo_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_isVideo_set(long jarg1, orca_call_info jarg1_, boolean jarg2);
	public final static native String orca_call_info_im_call_id_get(long jarg1, orca_call_info jarg1_);
	public final static native void orca_call_info_im_call_id_set(long jarg1, orca_call_info jarg1_, String jarg2);
	/**
	 * Allocates a fresh native orca_call_info and returns its address; the same address is what
	 * the accessors above take and what delete_orca_call_info expects.
	 */
	public final static native long new_orca_call_info();
	/**
	 * Transfer and conference operations take two ints each, except orca_blind_transfer_for_3C,
	 * which takes an int and a string; none of them returns a value, so the caller gets no result
	 * from the call itself.
	 */
	public final static native void orca_media_replaces_call(int jarg1, int jarg2);
	public final static native void orca_blind_transfer(int jarg1, int jarg2);
	public final static native void orca_blind_transfer_for_3C(int jarg1, String jarg2);
	public final static native void orca_attendant_transfer(int jarg1, int jarg2);
	public final static native void orca_conference_make(int jarg1, int jarg2);
	/**
	 * Hold takes one int and unhold takes two, and both return an int, unlike the transfer methods
	 * just above, which return nothing.
	 */
	public final static native int orca_hold_call(int jarg1);
	public final static native int orca_unhold_call(int jarg1, int jarg2);
	/**
	 * The call-information argument is passed as an address plus wrapper, the same way the field
	 * accessors take it. The send result is not returned here; smp_callback declares
	 * on_send_im_result with a string and a boolean for reporting such an outcome.
	 */
	public final static native void orca_send_im(String jarg1, String jarg2, long jarg3, orca_call_info jarg3_);
	public final static native void orca_add_monitoring_extension_number(String jarg1);
	/**
	 * new_smp_config returns the address of a fresh native configuration; the accessor pairs below
	 * fill it in, smp_start and smp_start_for_phs take it, and delete_smp_config takes the same
	 * address when Java is done with it.
	 */
	public final static native void delete_smp_config(long jarg1);
	public final static native long new_smp_config();
	/**
	 * Acts on the module rather than on a configuration object: unlike its neighbours it takes no
	 * smp_config address, only an int.
	 */
	public final static native void smp_update_srtp(int jarg1);
	/**
	 * Every smp_config field below follows one pattern: _get(address, wrapper) returns the field
	 * and _set(address, wrapper, value) stores it, with the Java type (boolean, int, long or
	 * String) chosen per field. Setting a field changes only the native structure; changes at run
	 * time also have dedicated entry points such as smp_set_logging_level and
	 * smp_set_speaker_level.
	 */
	public final static native boolean smp_config_disable_check_sip_attack_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_disable_check_sip_attack_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_mwi_enabled_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_mwi_enabled_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_allow_contact_rewrite_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_allow_contact_rewrite_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_allow_via_rewrite_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_allow_via_rewrite_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_contact_use_src_port_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_contact_use_src_port_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_allow_sdp_nat_rewrite_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_allow_sdp_nat_rewrite_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_csta_enabled_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_csta_enabled_set(long jarg1, smp_config jarg1_, boolean jarg2);
	/**
	 * Fields such as csta_expires travel as Java long in both directions, which gives a signed
	 * 64-bit range on the Java side; values passed in must still fit what the native field holds.
	 */
	public final static native long smp_config_csta_expires_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_csta_expires_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native boolean smp_config_use_stream_ka_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_stream_ka_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native long smp_config_ka_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_ka_interval_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native boolean smp_config_no_snd_rtcp_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_no_snd_rtcp_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native int smp_config_local_speaker_level_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_local_speaker_level_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_local_microphone_level_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_local_microphone_level_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * String settings such as sip_server are copied across JNI on each read and write; passing a
	 * new string to the setter replaces the stored value rather than editing it in place.
	 */
	public final static native String smp_config_sip_server_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_server_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_sip_credential_username_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_credential_username_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_sip_credential_password_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_credential_password_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native int smp_config_log_type_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_log_type_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native String smp_config_log_folder_path_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_log_folder_path_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native int smp_config_log_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_log_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_log_generation_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_log_generation_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_log_level_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_log_level_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * Port range and base port fields are separate longs with no relation checked here; keeping
	 * base ports and their ranges consistent is up to the code that sets them or to native code.
	 */
	public final static native long smp_config_rtp_port_range_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_rtp_port_range_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_rtp_video_port_range_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_rtp_video_port_range_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_sip_port_range_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_port_range_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_rtp_base_port_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_rtp_base_port_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_rtp_base_video_port_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_rtp_base_video_port_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_sip_port_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_port_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native int smp_config_echo_tail_ms_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_echo_tail_ms_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_snd_play_latency_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_snd_play_latency_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_snd_rec_latency_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_snd_rec_latency_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * The jb_* fields are independent ints with no ordering enforced in this class; any relation
	 * among upper, lower, min, max and init values has to be kept by the code that sets them or
	 * checked natively.
	 */
	public final static native int smp_config_jb_upper_safe_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_upper_safe_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_upper_limit_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_upper_limit_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_max_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_max_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_lower_safe_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_lower_safe_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_lower_limit_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_lower_limit_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_min_pre_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_min_pre_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_max_pre_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_max_pre_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_jb_init_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_jb_init_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native String smp_config_reg_contact_params_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_reg_contact_params_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native long smp_config_registration_timeout_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_registration_timeout_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_sip_session_expires_time_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_session_expires_time_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_sip_min_session_expires_time_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_min_session_expires_time_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native int smp_config_dtmf_inband_tempo_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_dtmf_inband_tempo_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_dtmf_inband_gain_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_dtmf_inband_gain_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * Each codec has its own priority int here and, further down, its own enabled boolean, all on
	 * the configuration; smp_set_codec_enabled changes codec settings on the module at run time
	 * with an int, a short and an int.
	 */
	public final static native int smp_config_codec_priority_g711u_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g711u_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_g711a_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g711a_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_g7221_16_24_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g7221_16_24_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_g7221_16_32_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g7221_16_32_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_g722_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g722_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_g729_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_g729_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_codec_priority_opus_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_priority_opus_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native boolean smp_config_codec_enabled_g711u_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g711u_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_g711a_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g711a_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_g7221_16_24_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g7221_16_24_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_g7221_16_32_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g7221_16_32_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_g722_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g722_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_g729_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_g729_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_codec_enabled_opus_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_codec_enabled_opus_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native int smp_config_initial_reachability_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_initial_reachability_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * ec_options is carried as a long rather than an int, so its full value range survives the
	 * trip across JNI unchanged.
	 */
	public final static native long smp_config_ec_options_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_ec_options_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_tls_keep_alive_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_tls_keep_alive_interval_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_tcp_keep_alive_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_tcp_keep_alive_interval_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native String smp_config_sip_mac_address_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_mac_address_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_rfc5626_instance_id_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_rfc5626_instance_id_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_sip_address_of_record_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_address_of_record_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_special_log_path_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_path_set(long jarg1, smp_config jarg1_, String jarg2);
	/**
	 * The special_log_type_* fields are ints, one per audio or video stream direction and
	 * processing stage, and sit next to special_log_path in the same configuration.
	 */
	public final static native int smp_config_special_log_type_audio_rtp_send_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_audio_rtp_send_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_audio_rtp_recv_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_audio_rtp_recv_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_video_rtp_send_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_video_rtp_send_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_video_rtp_recv_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_video_rtp_recv_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_audio_jb_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_audio_jb_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_video_jb_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_video_jb_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_audio_encode_pcm_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_audio_encode_pcm_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_audio_decode_pcm_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_audio_decode_pcm_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_special_log_type_aec_delay_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_special_log_type_aec_delay_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native String smp_config_region_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_region_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_sip_outbound_proxy_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_outbound_proxy_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native boolean smp_config_use_im_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_im_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native String smp_config_sip_credential_realm_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_credential_realm_set(long jarg1, smp_config jarg1_, String jarg2);
	/**
	 * Filter switches are ints rather than booleans, so any int the native side interprets can be
	 * stored, not just two states.
	 */
	public final static native int smp_config_use_rx_hpf_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_rx_hpf_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_use_rx_lpf_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_rx_lpf_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_use_tx_hpf_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_tx_hpf_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_use_tx_lpf_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_tx_lpf_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * The test_video_send_* and test_audio_send_* fields come in groups of enable, interval and
	 * size ints per behaviour; because the enable flags are ints, not Java booleans, their meaning
	 * depends on how native code reads them.
	 */
	public final static native int smp_config_test_video_send_replace_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_replace_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_replace_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_replace_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_overlap_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_overlap_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_overlap_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_overlap_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_delay_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_delay_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_delay_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_delay_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_lost_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_lost_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_lost_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_lost_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_replace_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_replace_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_delay_lost_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_delay_lost_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_delay_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_delay_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_video_send_lost_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_video_send_lost_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_replace_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_replace_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_replace_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_replace_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_replace_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_replace_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_delay_lost_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_delay_lost_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_delay_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_delay_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_lost_size_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_lost_size_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_lost_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_lost_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_lost_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_lost_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_overlap_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_overlap_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_overlap_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_overlap_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_delay_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_delay_interval_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_send_delay_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_send_delay_enable_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_ptime_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_ptime_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_minptime_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_minptime_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_test_audio_maxplaybackrate_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_test_audio_maxplaybackrate_set(long jarg1, smp_config jarg1_, int jarg2);
	/**
	 * The configuration keeps allow_over_cellular as a boolean, while smp_allow_over_cellular
	 * further down changes the same setting on the module at run time and takes a short.
	 */
	public final static native boolean smp_config_allow_over_cellular_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_allow_over_cellular_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_stun_ipv6_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_stun_ipv6_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_qos_enabled_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_qos_enabled_set(long jarg1, smp_config jarg1_, boolean jarg2);
	/**
	 * DSCP values for SIP, audio RTP and video RTP are separate longs, each applied by native code
	 * only as far as qos_enabled and the native side allow.
	 */
	public final static native long smp_config_dscp_sip_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_dscp_sip_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_dscp_rtp_audio_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_dscp_rtp_audio_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_dscp_rtp_video_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_dscp_rtp_video_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native int smp_config_serverType_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_serverType_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native boolean smp_config_mwi_renew_subscribe_on_register_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_mwi_renew_subscribe_on_register_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_allow_auto_registration_refresh_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_allow_auto_registration_refresh_set(long jarg1, smp_config jarg1_, boolean jarg2);
	/**
	 * Registration retry and refresh timings are longs alongside allow_auto_registration_refresh;
	 * the units are whatever native code uses, since nothing here converts them.
	 */
	public final static native long smp_config_reg_first_retry_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_reg_first_retry_interval_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_reg_retry_interval_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_reg_retry_interval_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native long smp_config_reg_delay_before_refresh_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_reg_delay_before_refresh_set(long jarg1, smp_config jarg1_, long jarg2);
	public final static native boolean smp_config_use_reconnect_auto_video_answer_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_reconnect_auto_video_answer_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native String smp_config_stun_address_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_stun_address_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native boolean smp_config_use_nat64_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_nat64_set(long jarg1, smp_config jarg1_, boolean jarg2);
	/**
	 * sip_transport_type and srtp_state are ints whose values come from the constant getters
	 * above, such as UDP_get or MANDATORY_get.
	 */
	public final static native int smp_config_sip_transport_type_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_sip_transport_type_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_srtp_state_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_srtp_state_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native int smp_config_contact_rewrite_method_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_contact_rewrite_method_set(long jarg1, smp_config jarg1_, int jarg2);
	public final static native String smp_config_custom_use_agent_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_custom_use_agent_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_video_h264_profile_level_id_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_video_h264_profile_level_id_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native String smp_config_video_h264_packetization_mode_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_video_h264_packetization_mode_set(long jarg1, smp_config jarg1_, String jarg2);
	public final static native boolean smp_config_redanduncy_register_enable_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_redanduncy_register_enable_set(long jarg1, smp_config jarg1_, boolean jarg2);
	public final static native boolean smp_config_use_incoming_early_media_get(long jarg1, smp_config jarg1_);
	public final static native void smp_config_use_incoming_early_media_set(long jarg1, smp_config jarg1_, boolean jarg2);
	/**
	 * Unlike the other pairs the setter comes before the getter and its value parameter has its
	 * own name, but the call shape is the same: address, wrapper, then the value.
	 */
	public final static native void smp_config_isUlive_set(long jarg1, smp_config jarg1_, boolean value);
	public final static native boolean smp_config_isUlive_get(long jarg1, smp_config jarg1_);
	/**
	 * Takes only the address of a native smp_callback; after it returns, the address must not be
	 * passed to smp_set_callback or any smp_callback method.
	 */
	public final static native void delete_smp_callback(long jarg1);
	/**
	 * Links a Java smp_callback to its native object so events raised natively reach the
	 * SwigDirector_smp_callback_* up-calls below. As with the logging callback, if only a weak
	 * global reference is kept, Java code must hold its own reference to obj while native code may
	 * still call back.
	 */
	public final static native void smp_callback_director_connect(smp_callback obj, long cptr, boolean mem_own, boolean weak_global);
	/**
	 * Changes how the link from smp_callback_director_connect holds obj according to
	 * take_or_release, so it applies to an obj and cptr that have already been connected.
	 */
	public final static native void smp_callback_change_ownership(smp_callback obj, long cptr, boolean take_or_release);
	/**
	 * Each smp_callback event has two native entry points with identical parameters: the plain one
	 * and a SwigExplicitsmp_callback one. The same event reaches Java through the matching
	 * SwigDirector_smp_callback_* method below; at this level the state is still a raw int rather
	 * than an enum.
	 */
	public final static native void smp_callback_account_state_changed(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, int jarg4, boolean jarg5, boolean jarg6);
	public final static native void smp_callback_account_state_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, int jarg4, boolean jarg5, boolean jarg6);
	/**
	 * Call details cross as an address plus wrapper here, whereas the matching up-call receives
	 * only an address and builds the wrapper itself.
	 */
	public final static native void smp_callback_orca_call_state_changed(long jarg1, smp_callback jarg1_, long jarg2, orca_call_info jarg2_);
	public final static native void smp_callback_orca_call_state_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, long jarg2, orca_call_info jarg2_);
	public final static native void smp_callback_call_state_changed(long jarg1, smp_callback jarg1_, int jarg2, int jarg3);
	public final static native void smp_callback_call_state_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, int jarg3);
	public final static native void smp_callback_incoming_call(long jarg1, smp_callback jarg1_, long jarg2, orca_call_info jarg2_);
	public final static native void smp_callback_incoming_callSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, long jarg2, orca_call_info jarg2_);
	public final static native void smp_callback_audio_device_operation(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native void smp_callback_audio_device_operationSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native void smp_callback_mute_state_changed(long jarg1, smp_callback jarg1_, boolean jarg2);
	public final static native void smp_callback_mute_state_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, boolean jarg2);
	public final static native void smp_callback_on_send_im_result(long jarg1, smp_callback jarg1_, String jarg2, boolean jarg3);
	public final static native void smp_callback_on_send_im_resultSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, String jarg2, boolean jarg3);
	public final static native void smp_callback_on_recv_im(long jarg1, smp_callback jarg1_, String jarg2, String jarg3);
	public final static native void smp_callback_on_recv_imSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, String jarg2, String jarg3);
	public final static native void smp_callback_on_csta_do_not_disturb(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, boolean jarg4);
	public final static native void smp_callback_on_csta_do_not_disturbSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, boolean jarg4);
	public final static native void smp_callback_on_csta_forwarding(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, boolean jarg4, String jarg5);
	public final static native void smp_callback_on_csta_forwardingSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, String jarg3, boolean jarg4, String jarg5);
	public final static native void smp_callback_on_mwi_info(long jarg1, smp_callback jarg1_, boolean jarg2);
	public final static native void smp_callback_on_mwi_infoSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, boolean jarg2);
	public final static native void smp_callback_on_sipstack_state_changed(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native void smp_callback_on_sipstack_state_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native void smp_callback_on_csta_record_and_stop(long jarg1, smp_callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, String jarg6);
	public final static native void smp_callback_on_csta_record_and_stopSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, int jarg3, String jarg4, String jarg5, String jarg6);
	public final static native void smp_callback_sphere_call_id_update(long jarg1, smp_callback jarg1_, int jarg2, int jarg3, int jarg4);
	public final static native void smp_callback_sphere_call_id_updateSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, int jarg3, int jarg4);
	public final static native void smp_callback_on_notify_network_switch_dropped_calls(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_notify_network_switch_dropped_callsSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_wake_lock(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_wake_lockSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_check_sync(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_check_syncSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	/**
	 * Object arrays are passed where a handler must hand results back: Java passes arrays by
	 * reference, so slots a handler fills are visible to native code after return.
	 */
	public final static native void smp_callback_get_nameservers(long jarg1, smp_callback jarg1_, Object[] jarg2, long jarg3);
	public final static native void smp_callback_get_nameserversSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, Object[] jarg2, long jarg3);
	public final static native void smp_callback_get_openssl_client_certificate(long jarg1, smp_callback jarg1_, Object[] jarg2, Object[] jarg3);
	public final static native void smp_callback_get_openssl_client_certificateSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, Object[] jarg2, Object[] jarg3);
	/**
	 * Returns the handler's boolean verdict on a certificate given as an object array and a
	 * string; native code receives exactly the value the Java override returns.
	 */
	public final static native boolean smp_callback_verify_openssl_certificate(long jarg1, smp_callback jarg1_, Object[] jarg2, String jarg3);
	public final static native boolean smp_callback_verify_openssl_certificateSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, Object[] jarg2, String jarg3);
	/**
	 * These boolean queries let native code ask Java about network, call and camera permission
	 * state and act on the answer it receives.
	 */
	public final static native boolean smp_callback_is_network_connected(long jarg1, smp_callback jarg1_);
	public final static native boolean smp_callback_is_network_connectedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_call_count_changed(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native void smp_callback_on_call_count_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2);
	public final static native boolean smp_callback_on_can_make_call(long jarg1, smp_callback jarg1_);
	public final static native boolean smp_callback_on_can_make_callSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	public final static native boolean smp_callback_on_can_answer_call(long jarg1, smp_callback jarg1_);
	public final static native boolean smp_callback_on_can_answer_callSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	public final static native void smp_callback_on_presence(long jarg1, smp_callback jarg1_, String jarg2, String jarg3, String jarg4);
	public final static native void smp_callback_on_presenceSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, String jarg2, String jarg3, String jarg4);
	public final static native void smp_callback_on_call_id_changed(long jarg1, smp_callback jarg1_, int jarg2, int jarg3);
	public final static native void smp_callback_on_call_id_changedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, int jarg3);
	public final static native boolean smp_callback_is_a_right_of_a_camera_permitted(long jarg1, smp_callback jarg1_);
	public final static native boolean smp_callback_is_a_right_of_a_camera_permittedSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_);
	/**
	 * on_schedule_timer takes an int and two longs, and on_cancel_timer an int and a long; the int
	 * and first long line up in type with the two arguments of smp_timer_fired, which is the shape
	 * for naming the same timer across schedule, cancel and fire.
	 */
	public final static native void smp_callback_on_schedule_timer(long jarg1, smp_callback jarg1_, int jarg2, long jarg3, long jarg4);
	public final static native void smp_callback_on_schedule_timerSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, long jarg3, long jarg4);
	public final static native boolean smp_callback_on_cancel_timer(long jarg1, smp_callback jarg1_, int jarg2, long jarg3);
	public final static native boolean smp_callback_on_cancel_timerSwigExplicitsmp_callback(long jarg1, smp_callback jarg1_, int jarg2, long jarg3);
	/**
	 * Allocates a native smp_callback and returns its address; this is the value to pass to
	 * smp_callback_director_connect and, when finished, to delete_smp_callback.
	 */
	public final static native long new_smp_callback();
	/**
	 * get returns only a bare address, with no Java wrapper, while set takes both the address and
	 * its wrapper; turning the returned long back into an object is left to the caller.
	 */
	public final static native long s_smp_callback_get();
	public final static native void s_smp_callback_set(long jarg1, smp_callback jarg1_);
	/**
	 * Registers a callback object with the module by address and wrapper; the events it receives
	 * arrive through the SwigDirector_smp_callback_* up-calls once a director link exists for that
	 * object.
	 */
	public final static native void smp_set_callback(long jarg1, smp_callback jarg1_);
	/**
	 * Registers a logging callback the same way, so native log output can reach
	 * logging_callback.log through the two log up-calls below.
	 */
	public final static native void smp_set_logging_callback(long jarg1, logging_callback jarg1_);
	/**
	 * Starts the module from a configuration address and returns an int result; smp_start_for_phs
	 * takes the same argument but returns nothing, so only this variant reports an outcome to the
	 * caller.
	 */
	public final static native int smp_start(long jarg1, smp_config jarg1_);
	public final static native void smp_start_for_phs(long jarg1, smp_config jarg1_);
	/**
	 * Stops the module and takes no arguments, so it acts on whatever instance smp_start or
	 * smp_start_for_phs set up.
	 */
	public final static native void smp_stop();
	/**
	 * Replaces SIP credentials on a running module with three strings, separately from the
	 * sip_credential_* fields stored in a configuration object.
	 */
	public final static native void smp_update_sip_credentials(String jarg1, String jarg2, String jarg3);
	public final static native void smp_set_logging_level(int jarg1);
	public final static native void smp_set_microphone_level(int jarg1);
	public final static native int smp_get_microphone_level();
	public final static native void smp_set_speaker_level(int jarg1);
	public final static native int smp_get_speaker_level();
	/**
	 * Mute state travels as a short in both directions, so values are limited to the signed 16-bit
	 * range of a Java short.
	 */
	public final static native void smp_set_mute_state(short jarg1);
	public final static native short smp_get_mute_state();
	/**
	 * Changes codec settings on the module at run time with an int, a short and an int; the int
	 * types match the codec constants such as G711u_get.
	 */
	public final static native void smp_set_codec_enabled(int jarg1, short jarg2, int jarg3);
	/**
	 * Takes an int of the same type as the reachability constants and the initial_reachability
	 * configuration field.
	 */
	public final static native void smp_set_network_reachability(int jarg1);
	public final static native void smp_set_audio_stream_type(int jarg1);
	/**
	 * Began and ended are separate argument-free calls, so native code alone tracks whether an
	 * interruption is in progress between them.
	 */
	public final static native void smp_audio_interruption_began();
	public final static native void smp_audio_interruption_ended();
	public final static native void smp_network_call_count_changed();
	/**
	 * Reports a timer firing back to native code with an int and a long, the same types as the
	 * values native code passes to on_schedule_timer and on_cancel_timer.
	 */
	public final static native void smp_timer_fired(int jarg1, long jarg2);
	/**
	 * Takes two longs for session timer expiry, separate from the sip_session_expires_time and
	 * sip_min_session_expires_time configuration fields.
	 */
	public final static native void smp_update_session_timer_expires(long jarg1, long jarg2);
	public final static native void smp_allow_over_cellular(short jarg1);
	/**
	 * Ends all calls and returns a short result, unlike orca_hangup_call, which ends one call and
	 * returns nothing.
	 */
	public final static native short smp_terminate_all_calls();
	/**
	 * Takes two longs, whereas the get_nameservers up-call hands the Java handler an object array
	 * and a long.
	 */
	public final static native void smp_get_nameservers(long jarg1, long jarg2);
	public final static native void smp_connected_over_vpn(short jarg1);
	public final static native void orca_unhold_call_for_conference_member(int jarg1, int jarg2);
	/**
	 * Two DTMF entry points with the same int and string arguments; the inband variant pairs with
	 * the dtmf_inband_tempo and dtmf_inband_gain configuration fields.
	 */
	public final static native void smp_send_dtmf(int jarg1, String jarg2);
	public final static native void smp_send_dtmf_inband(int jarg1, String jarg2);
	/**
	 * Returns an int result for the int it is given, unlike most call-control methods here, which
	 * return nothing.
	 */
	public final static native int orca_send_info_video(int jarg1);
	/**
	 * Private, so only the static initializer below calls it, exactly once when the class is
	 * initialized.
	 */
	private static native void swig_module_init();
	/**
	 * Declared like the other constant getters, so its value also comes from native code at call
	 * time.
	 */
	public static final native int DISABLED_get();

	// Director up-calls invoked from native code
	public static void SwigDirector_logging_callback_log__SWIG_0(logging_callback jself, String jarg1, String jarg2) {
		// Native code passes the Java object as jself along with two strings, and the call goes
		// straight to that object's log method; the up-call runs on whichever thread native code
		// called from, so log implementations must tolerate being called off the main thread. A
		// null jself would throw NullPointerException.
		jself.log(jarg1, jarg2);
	}
	/**
	 * The int sits between the two strings, and the three values are forwarded in the same order
	 * to log(String, int, String), matching the __SWIG_1 native entry point.
	 */
	public static void SwigDirector_logging_callback_log__SWIG_1(logging_callback jself, String jarg1, int jarg2, String jarg3) {
		jself.log(jarg1, jarg2, jarg3);
	}
	/**
	 * Converts the first int to smp_account_state through swigToEnum before dispatch, so handlers
	 * see an enum; what happens for an int with no matching constant is decided inside
	 * smp_account_state, and the string, int and two booleans pass through unchanged.
	 */
	public static void SwigDirector_smp_callback_account_state_changed(smp_callback jself, int jarg1, String jarg2, int jarg3, boolean jarg4, boolean jarg5) {
		jself.account_state_changed(smp_account_state.swigToEnum(jarg1), jarg2, jarg3, jarg4, jarg5);
	}
	/**
	 * An address of 0 becomes null, so orca_call_state_changed must accept null. Otherwise a new
	 * orca_call_info wrapper is built around the native address with false as its second argument
	 * on every event, so two events for the same call deliver different wrapper objects and
	 * comparing them with == tells nothing.
	 */
	public static void SwigDirector_smp_callback_orca_call_state_changed(smp_callback jself, long jarg1) {
		jself.orca_call_state_changed((jarg1 == 0) ? null : new orca_call_info(jarg1, false));
	}
	/**
	 * Only the second int is converted, into smp_call_state; the first int is passed through
	 * unchanged ahead of it.
	 */
	public static void SwigDirector_smp_callback_call_state_changed(smp_callback jself, int jarg1, int jarg2) {
		jself.call_state_changed(jarg1, smp_call_state.swigToEnum(jarg2));
	}
	/**
	 * Same conversion as orca_call_state_changed: 0 gives null and any other address gets a fresh
	 * orca_call_info wrapper built on each call.
	 */
	public static void SwigDirector_smp_callback_incoming_call(smp_callback jself, long jarg1) {
		jself.incoming_call((jarg1 == 0) ? null : new orca_call_info(jarg1, false));
	}
	/**
	 * Passes the raw int unchanged; unlike the account and call state events there is no enum
	 * conversion here.
	 */
	public static void SwigDirector_smp_callback_audio_device_operation(smp_callback jself, int jarg1) {
		jself.audio_device_operation(jarg1);
	}
	public static void SwigDirector_smp_callback_mute_state_changed(smp_callback jself, boolean jarg1) {
		jself.mute_state_changed(jarg1);
	}
	/**
	 * The string and boolean are forwarded as received, in the same order as the native
	 * on_send_im_result entry point declares them.
	 */
	public static void SwigDirector_smp_callback_on_send_im_result(smp_callback jself, String jarg1, boolean jarg2) {
		jself.on_send_im_result(jarg1, jarg2);
	}
	public static void SwigDirector_smp_callback_on_recv_im(smp_callback jself, String jarg1, String jarg2) {
		jself.on_recv_im(jarg1, jarg2);
	}
	/**
	 * CSTA events pass their ints, strings and booleans through unchanged, so handlers must
	 * interpret the raw values themselves.
	 */
	public static void SwigDirector_smp_callback_on_csta_do_not_disturb(smp_callback jself, int jarg1, String jarg2, boolean jarg3) {
		jself.on_csta_do_not_disturb(jarg1, jarg2, jarg3);
	}
	public static void SwigDirector_smp_callback_on_csta_forwarding(smp_callback jself, int jarg1, String jarg2, boolean jarg3, String jarg4) {
		jself.on_csta_forwarding(jarg1, jarg2, jarg3, jarg4);
	}
	public static void SwigDirector_smp_callback_on_mwi_info(smp_callback jself, boolean jarg1) {
		jself.on_mwi_info(jarg1);
	}
	public static void SwigDirector_smp_callback_on_sipstack_state_changed(smp_callback jself, int jarg1) {
		jself.on_sipstack_state_changed(jarg1);
	}
	public static void SwigDirector_smp_callback_on_csta_record_and_stop(smp_callback jself, int jarg1, int jarg2, String jarg3, String jarg4, String jarg5) {
		jself.on_csta_record_and_stop(jarg1, jarg2, jarg3, jarg4, jarg5);
	}
	public static void SwigDirector_smp_callback_sphere_call_id_update(smp_callback jself, int jarg1, int jarg2, int jarg3) {
		jself.sphere_call_id_update(jarg1, jarg2, jarg3);
	}
	/**
	 * Argument-free notifications like this one are pure signals; whatever they mean must be
	 * gathered by the handler from other state.
	 */
	public static void SwigDirector_smp_callback_on_notify_network_switch_dropped_calls(smp_callback jself) {
		jself.on_notify_network_switch_dropped_calls();
	}
	public static void SwigDirector_smp_callback_on_wake_lock(smp_callback jself) {
		jself.on_wake_lock();
	}
	public static void SwigDirector_smp_callback_on_check_sync(smp_callback jself) {
		jself.on_check_sync();
	}
	/**
	 * The same Object[] instance native code supplied is handed to the handler, so anything stored
	 * in its slots is visible to native code after return; the long is passed through unchanged.
	 */
	public static void SwigDirector_smp_callback_get_nameservers(smp_callback jself, Object[] jarg1, long jarg2) {
		jself.get_nameservers(jarg1, jarg2);
	}
	/**
	 * Both arrays are the instances native code supplied, so slots the handler fills are seen by
	 * native code once this returns.
	 */
	public static void SwigDirector_smp_callback_get_openssl_client_certificate(smp_callback jself, Object[] jarg1, Object[] jarg2) {
		jself.get_openssl_client_certificate(jarg1, jarg2);
	}
	/**
	 * The handler's boolean goes straight back to native code as the result, and the array and
	 * string are forwarded untouched.
	 */
	public static boolean SwigDirector_smp_callback_verify_openssl_certificate(smp_callback jself, Object[] jarg1, String jarg2) {
		return jself.verify_openssl_certificate(jarg1, jarg2);
	}
	/**
	 * Native code acts on whatever boolean the handler returns; nothing here caches or checks the
	 * answer.
	 */
	public static boolean SwigDirector_smp_callback_is_network_connected(smp_callback jself) {
		return jself.is_network_connected();
	}
	public static void SwigDirector_smp_callback_on_call_count_changed(smp_callback jself, int jarg1) {
		jself.on_call_count_changed(jarg1);
	}
	/**
	 * Returns the handler's answer unchanged, so an override returning false is the value native
	 * code sees when asking whether a call may be made.
	 */
	public static boolean SwigDirector_smp_callback_on_can_make_call(smp_callback jself) {
		return jself.on_can_make_call();
	}
	public static boolean SwigDirector_smp_callback_on_can_answer_call(smp_callback jself) {
		return jself.on_can_answer_call();
	}
	/**
	 * Three strings are forwarded in the order received.
	 */
	public static void SwigDirector_smp_callback_on_presence(smp_callback jself, String jarg1, String jarg2, String jarg3) {
		jself.on_presence(jarg1, jarg2, jarg3);
	}
	/**
	 * Two ints are forwarded unchanged; nothing here ties them to existing orca_call_info
	 * wrappers.
	 */
	public static void SwigDirector_smp_callback_on_call_id_changed(smp_callback jself, int jarg1, int jarg2) {
		jself.on_call_id_changed(jarg1, jarg2);
	}
	/**
	 * Returns the handler's camera permission answer to native code as is.
	 */
	public static boolean SwigDirector_smp_callback_is_a_right_of_a_camera_permitted(smp_callback jself) {
		return jself.is_a_right_of_a_camera_permitted();
	}
	/**
	 * The int and both longs reach the handler unchanged; the handler is expected to report expiry
	 * through smp_timer_fired with matching values.
	 */
	public static void SwigDirector_smp_callback_on_schedule_timer(smp_callback jself, int jarg1, long jarg2, long jarg3) {
		jself.on_schedule_timer(jarg1, jarg2, jarg3);
	}
	/**
	 * The handler's boolean result for the cancel request is returned to native code unchanged.
	 */
	public static boolean SwigDirector_smp_callback_on_cancel_timer(smp_callback jself, int jarg1, long jarg2) {
		return jself.on_cancel_timer(jarg1, jarg2);
	}

	static {
		// Runs once per class loader when the class is initialized, which happens before any
		// static method here first runs, including up-calls made from native code. It calls a
		// native method, so the native library must already be loaded; otherwise
		// UnsatisfiedLinkError escapes initialization and later uses of the class fail with
		// NoClassDefFoundError.
		swig_module_init();
	}
}
