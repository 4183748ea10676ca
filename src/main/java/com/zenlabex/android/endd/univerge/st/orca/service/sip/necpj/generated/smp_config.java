/*
 * Exposes a native configuration record to Java code through a proxy object that holds only the
 * record's address and an ownership flag. The public constructor asks necpjwrapperJNI to allocate
 * a record and marks it owned. The protected constructor wraps an address supplied by other
 * wrapper code, with whatever ownership it is given. Every getter and setter forwards that
 * address, plus the proxy itself, to a matching necpjwrapperJNI call, so field values live in
 * native memory and nothing is cached in Java. delete(), finalize() and swigRelease() decide
 * whether and when that native memory is freed, and after any of them the stored address is zero.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class smp_config {
  /**
   * Address of the native record, or 0 once the record has been freed or handed off; transient
   * keeps the raw address out of Java serialization.
   */
  private transient long swigCPtr;
  /**
   * True only while this proxy is responsible for freeing the native record; delete() and
   * swigRelease() clear it so the record is freed at most once through this object.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address without allocating. With cMemoryOwn false, a later delete()
   * only forgets the address and leaves the record alive for whoever owns it.
   */
  protected smp_config(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrapper classes pass this record to native calls; a null proxy maps to address 0
   * rather than throwing, so native code then receives a zero address.
   */
  protected static long getCPtr(smp_config obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Transfers ownership out of the proxy: the address is returned and the proxy is detached so it
   * never frees the record. For an owned proxy holding address A, ptr becomes A, swigCMemOwn goes
   * false, and delete() then only zeroes swigCPtr. The caller gets A back and must manage its
   * lifetime. A null argument returns 0 with no other effect.
   */
  protected static long swigRelease(smp_config obj) {
    long ptr = 0;
    if (obj != null) {
      // Releasing a proxy that does not own its record would hand out an address someone else may
      // free, so that case fails with a RuntimeException before anything in the proxy changes.
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      // Ownership must be cleared before delete() runs; otherwise delete() would free the very
      // record whose address is about to be returned.
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  /**
   * Frees the native record when this proxy owns it, then forgets the address. It is synchronized
   * so two threads, or an explicit call racing the finalizer, cannot both reach the native free. A
   * second call finds swigCPtr at 0 and does nothing, so repeated calls are harmless. For a
   * non-owning proxy only the address is cleared. The accessors below neither take this lock nor
   * check swigCPtr, so callers must not use the object after delete() or while another thread may
   * call it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call so that no later path through this object
        // attempts the free a second time.
        swigCMemOwn = false;
        necpjwrapperJNI.delete_smp_config(swigCPtr);
        }

      // Zeroing runs for owned and unowned records alike, which is what turns every later delete()
      // into a no-op.
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Each getter reads one field of the native record through necpjwrapperJNI, passing the address
   * together with this proxy. Passing the proxy keeps it reachable, and therefore not finalized,
   * while the native call runs. Boolean fields arrive as Java booleans with no conversion here.
   */
  public boolean getAllow_auto_registration_refresh() {
    return necpjwrapperJNI.smp_config_allow_auto_registration_refresh_get(swigCPtr, this);
  }

  public boolean getAllow_contact_rewrite() {
    return necpjwrapperJNI.smp_config_allow_contact_rewrite_get(swigCPtr, this);
  }

  public boolean getAllow_over_cellular() {
    return necpjwrapperJNI.smp_config_allow_over_cellular_get(swigCPtr, this);
  }

  public boolean getAllow_sdp_nat_rewrite() {
    return necpjwrapperJNI.smp_config_allow_sdp_nat_rewrite_get(swigCPtr, this);
  }

  public boolean getAllow_via_rewrite() {
    return necpjwrapperJNI.smp_config_allow_via_rewrite_get(swigCPtr, this);
  }

  /**
   * Codec enable flags and the priority ints further on are separate fields read through separate
   * calls; reading one says nothing about the other, so a caller that needs both must read both.
   */
  public boolean getCodec_enabled_g711a() {
    return necpjwrapperJNI.smp_config_codec_enabled_g711a_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_g711u() {
    return necpjwrapperJNI.smp_config_codec_enabled_g711u_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_g722() {
    return necpjwrapperJNI.smp_config_codec_enabled_g722_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_g7221_16_24() {
    return necpjwrapperJNI.smp_config_codec_enabled_g7221_16_24_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_g7221_16_32() {
    return necpjwrapperJNI.smp_config_codec_enabled_g7221_16_32_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_g729() {
    return necpjwrapperJNI.smp_config_codec_enabled_g729_get(swigCPtr, this);
  }

  public boolean getCodec_enabled_opus() {
    return necpjwrapperJNI.smp_config_codec_enabled_opus_get(swigCPtr, this);
  }

  /**
   * Priorities are returned as raw ints. No range or ordering among codecs is checked on the Java
   * side, so equal or negative values pass through exactly as stored.
   */
  public int getCodec_priority_g711a() {
    return necpjwrapperJNI.smp_config_codec_priority_g711a_get(swigCPtr, this);
  }

  public int getCodec_priority_g711u() {
    return necpjwrapperJNI.smp_config_codec_priority_g711u_get(swigCPtr, this);
  }

  public int getCodec_priority_g722() {
    return necpjwrapperJNI.smp_config_codec_priority_g722_get(swigCPtr, this);
  }

  public int getCodec_priority_g7221_16_24() {
    return necpjwrapperJNI.smp_config_codec_priority_g7221_16_24_get(swigCPtr, this);
  }

  public int getCodec_priority_g7221_16_32() {
    return necpjwrapperJNI.smp_config_codec_priority_g7221_16_32_get(swigCPtr, this);
  }

  public int getCodec_priority_g729() {
    return necpjwrapperJNI.smp_config_codec_priority_g729_get(swigCPtr, this);
  }

  public int getCodec_priority_opus() {
    return necpjwrapperJNI.smp_config_codec_priority_opus_get(swigCPtr, this);
  }

  /**
   * Returned as a plain int rather than an enum, so any value the native field holds reaches the
   * caller unchecked.
   */
  public int getContact_rewrite_method() {
    return necpjwrapperJNI.smp_config_contact_rewrite_method_get(swigCPtr, this);
  }

  public boolean getContact_use_src_port() {
    return necpjwrapperJNI.smp_config_contact_use_src_port_get(swigCPtr, this);
  }

  public boolean getCsta_enabled() {
    return necpjwrapperJNI.smp_config_csta_enabled_get(swigCPtr, this);
  }

  /**
   * Some numeric fields, like this one, come back as Java long while others use int. The Java type
   * is fixed per field by this class, and callers should keep to it when storing or comparing
   * values.
   */
  public long getCsta_expires() {
    return necpjwrapperJNI.smp_config_csta_expires_get(swigCPtr, this);
  }

  /**
   * String fields come back through necpjwrapperJNI as Java strings; what is returned for an unset
   * native field is decided by that call, not here.
   */
  public String getCustom_use_agent() {
    return necpjwrapperJNI.smp_config_custom_use_agent_get(swigCPtr, this);
  }

  public boolean getDisable_check_sip_attack() {
    return necpjwrapperJNI.smp_config_disable_check_sip_attack_get(swigCPtr, this);
  }

  /**
   * The three dscp values follow one pattern: each is a separate long field, and no Java-side
   * check limits its range.
   */
  public long getDscp_rtp_audio() {
    return necpjwrapperJNI.smp_config_dscp_rtp_audio_get(swigCPtr, this);
  }

  public long getDscp_rtp_video() {
    return necpjwrapperJNI.smp_config_dscp_rtp_video_get(swigCPtr, this);
  }

  public long getDscp_sip() {
    return necpjwrapperJNI.smp_config_dscp_sip_get(swigCPtr, this);
  }

  /**
   * The two dtmf values are independent ints, each read exactly as stored.
   */
  public int getDtmf_inband_gain() {
    return necpjwrapperJNI.smp_config_dtmf_inband_gain_get(swigCPtr, this);
  }

  public int getDtmf_inband_tempo() {
    return necpjwrapperJNI.smp_config_dtmf_inband_tempo_get(swigCPtr, this);
  }

  /**
   * ec_options is returned as a single long; this class defines no constants for interpreting it.
   */
  public long getEc_options() {
    return necpjwrapperJNI.smp_config_ec_options_get(swigCPtr, this);
  }

  public int getEcho_tail_ms() {
    return necpjwrapperJNI.smp_config_echo_tail_ms_get(swigCPtr, this);
  }

  /**
   * Enum fields travel as ints. Here the stored int is mapped back to a network_reachability
   * constant by swigToEnum, and that class decides what happens for an int with no matching
   * constant.
   */
  public network_reachability getInitial_reachability() {
    return network_reachability.swigToEnum(necpjwrapperJNI.smp_config_initial_reachability_get(swigCPtr, this));
  }

  public boolean getIsUlive() {
    return necpjwrapperJNI.smp_config_isUlive_get(swigCPtr, this);
  }

  /**
   * The eight jb ints are stored and read independently. Nothing here keeps lower values below
   * upper ones, or init between min and max, so a caller changing one must maintain any relation
   * among them itself.
   */
  public int getJb_init() {
    return necpjwrapperJNI.smp_config_jb_init_get(swigCPtr, this);
  }

  public int getJb_lower_limit() {
    return necpjwrapperJNI.smp_config_jb_lower_limit_get(swigCPtr, this);
  }

  public int getJb_lower_safe() {
    return necpjwrapperJNI.smp_config_jb_lower_safe_get(swigCPtr, this);
  }

  public int getJb_max() {
    return necpjwrapperJNI.smp_config_jb_max_get(swigCPtr, this);
  }

  public int getJb_max_pre() {
    return necpjwrapperJNI.smp_config_jb_max_pre_get(swigCPtr, this);
  }

  public int getJb_min_pre() {
    return necpjwrapperJNI.smp_config_jb_min_pre_get(swigCPtr, this);
  }

  public int getJb_upper_limit() {
    return necpjwrapperJNI.smp_config_jb_upper_limit_get(swigCPtr, this);
  }

  public int getJb_upper_safe() {
    return necpjwrapperJNI.smp_config_jb_upper_safe_get(swigCPtr, this);
  }

  /**
   * ka_interval is read through its own necpjwrapperJNI call, separate from the tcp and tls
   * keep-alive intervals further down.
   */
  public long getKa_interval() {
    return necpjwrapperJNI.smp_config_ka_interval_get(swigCPtr, this);
  }

  /**
   * Microphone and speaker levels are plain ints with no range checked here.
   */
  public int getLocal_microphone_level() {
    return necpjwrapperJNI.smp_config_local_microphone_level_get(swigCPtr, this);
  }

  public int getLocal_speaker_level() {
    return necpjwrapperJNI.smp_config_local_speaker_level_get(swigCPtr, this);
  }

  /**
   * The log settings below are five separate fields: a folder path string, plus four ints for
   * generation, level, size and type, each read as stored.
   */
  public String getLog_folder_path() {
    return necpjwrapperJNI.smp_config_log_folder_path_get(swigCPtr, this);
  }

  public int getLog_generation() {
    return necpjwrapperJNI.smp_config_log_generation_get(swigCPtr, this);
  }

  public int getLog_level() {
    return necpjwrapperJNI.smp_config_log_level_get(swigCPtr, this);
  }

  public int getLog_size() {
    return necpjwrapperJNI.smp_config_log_size_get(swigCPtr, this);
  }

  public int getLog_type() {
    return necpjwrapperJNI.smp_config_log_type_get(swigCPtr, this);
  }

  /**
   * The two mwi flags are read separately; one being true does not imply anything about the other.
   */
  public boolean getMwi_enabled() {
    return necpjwrapperJNI.smp_config_mwi_enabled_get(swigCPtr, this);
  }

  public boolean getMwi_renew_subscribe_on_register() {
    return necpjwrapperJNI.smp_config_mwi_renew_subscribe_on_register_get(swigCPtr, this);
  }

  public boolean getNo_snd_rtcp() {
    return necpjwrapperJNI.smp_config_no_snd_rtcp_get(swigCPtr, this);
  }

  public boolean getQos_enabled() {
    return necpjwrapperJNI.smp_config_qos_enabled_get(swigCPtr, this);
  }

  /**
   * The method keeps the field's spelling, so any search for this setting must use redanduncy.
   */
  public boolean getRedanduncy_register_enable() {
    return necpjwrapperJNI.smp_config_redanduncy_register_enable_get(swigCPtr, this);
  }

  /**
   * The reg values come from distinct fields: contact params as a string, and the refresh delay
   * and the two retry intervals as longs.
   */
  public String getReg_contact_params() {
    return necpjwrapperJNI.smp_config_reg_contact_params_get(swigCPtr, this);
  }

  public long getReg_delay_before_refresh() {
    return necpjwrapperJNI.smp_config_reg_delay_before_refresh_get(swigCPtr, this);
  }

  public long getReg_first_retry_interval() {
    return necpjwrapperJNI.smp_config_reg_first_retry_interval_get(swigCPtr, this);
  }

  public long getReg_retry_interval() {
    return necpjwrapperJNI.smp_config_reg_retry_interval_get(swigCPtr, this);
  }

  public String getRegion() {
    return necpjwrapperJNI.smp_config_region_get(swigCPtr, this);
  }

  public long getRegistration_timeout() {
    return necpjwrapperJNI.smp_config_registration_timeout_get(swigCPtr, this);
  }

  /**
   * Returns the field as a string; no format is checked on the Java side.
   */
  public String getRfc5626_instance_id() {
    return necpjwrapperJNI.smp_config_rfc5626_instance_id_get(swigCPtr, this);
  }

  /**
   * Base port and range are separate longs for audio and for video. Nothing here checks that base
   * plus range stays within the port space, so a caller combining them must check that itself.
   */
  public long getRtp_base_port() {
    return necpjwrapperJNI.smp_config_rtp_base_port_get(swigCPtr, this);
  }

  public long getRtp_base_video_port() {
    return necpjwrapperJNI.smp_config_rtp_base_video_port_get(swigCPtr, this);
  }

  public long getRtp_port_range() {
    return necpjwrapperJNI.smp_config_rtp_port_range_get(swigCPtr, this);
  }

  public long getRtp_video_port_range() {
    return necpjwrapperJNI.smp_config_rtp_video_port_range_get(swigCPtr, this);
  }

  /**
   * serverType is a raw int, unlike the transport and srtp settings, which come back as enums.
   */
  public int getServerType() {
    return necpjwrapperJNI.smp_config_serverType_get(swigCPtr, this);
  }

  /**
   * Each of the sip identity strings that follow, including the credential password, is read from
   * its own native field; this proxy keeps no Java copy of any of them.
   */
  public String getSip_address_of_record() {
    return necpjwrapperJNI.smp_config_sip_address_of_record_get(swigCPtr, this);
  }

  public String getSip_credential_password() {
    return necpjwrapperJNI.smp_config_sip_credential_password_get(swigCPtr, this);
  }

  public String getSip_credential_realm() {
    return necpjwrapperJNI.smp_config_sip_credential_realm_get(swigCPtr, this);
  }

  public String getSip_credential_username() {
    return necpjwrapperJNI.smp_config_sip_credential_username_get(swigCPtr, this);
  }

  public String getSip_mac_address() {
    return necpjwrapperJNI.smp_config_sip_mac_address_get(swigCPtr, this);
  }

  /**
   * The minimum and regular session-expires times are separate longs, and no ordering between them
   * is checked here.
   */
  public long getSip_min_session_expires_time() {
    return necpjwrapperJNI.smp_config_sip_min_session_expires_time_get(swigCPtr, this);
  }

  public String getSip_outbound_proxy() {
    return necpjwrapperJNI.smp_config_sip_outbound_proxy_get(swigCPtr, this);
  }

  /**
   * sip_port and sip_port_range are separate longs, read independently of each other.
   */
  public long getSip_port() {
    return necpjwrapperJNI.smp_config_sip_port_get(swigCPtr, this);
  }

  public long getSip_port_range() {
    return necpjwrapperJNI.smp_config_sip_port_range_get(swigCPtr, this);
  }

  public String getSip_server() {
    return necpjwrapperJNI.smp_config_sip_server_get(swigCPtr, this);
  }

  public long getSip_session_expires_time() {
    return necpjwrapperJNI.smp_config_sip_session_expires_time_get(swigCPtr, this);
  }

  /**
   * Mapped from the stored int through smp_transport.swigToEnum, in the same way as the
   * reachability field.
   */
  public smp_transport getSip_transport_type() {
    return smp_transport.swigToEnum(necpjwrapperJNI.smp_config_sip_transport_type_get(swigCPtr, this));
  }

  /**
   * Play and record latency are independent ints.
   */
  public int getSnd_play_latency() {
    return necpjwrapperJNI.smp_config_snd_play_latency_get(swigCPtr, this);
  }

  public int getSnd_rec_latency() {
    return necpjwrapperJNI.smp_config_snd_rec_latency_get(swigCPtr, this);
  }

  /**
   * special_log_path is the only string in the special_log group; the nine special_log_type values
   * after it are all ints.
   */
  public String getSpecial_log_path() {
    return necpjwrapperJNI.smp_config_special_log_path_get(swigCPtr, this);
  }

  public int getSpecial_log_type_aec_delay() {
    return necpjwrapperJNI.smp_config_special_log_type_aec_delay_get(swigCPtr, this);
  }

  public int getSpecial_log_type_audio_decode_pcm() {
    return necpjwrapperJNI.smp_config_special_log_type_audio_decode_pcm_get(swigCPtr, this);
  }

  public int getSpecial_log_type_audio_encode_pcm() {
    return necpjwrapperJNI.smp_config_special_log_type_audio_encode_pcm_get(swigCPtr, this);
  }

  public int getSpecial_log_type_audio_jb() {
    return necpjwrapperJNI.smp_config_special_log_type_audio_jb_get(swigCPtr, this);
  }

  public int getSpecial_log_type_audio_rtp_recv() {
    return necpjwrapperJNI.smp_config_special_log_type_audio_rtp_recv_get(swigCPtr, this);
  }

  public int getSpecial_log_type_audio_rtp_send() {
    return necpjwrapperJNI.smp_config_special_log_type_audio_rtp_send_get(swigCPtr, this);
  }

  public int getSpecial_log_type_video_jb() {
    return necpjwrapperJNI.smp_config_special_log_type_video_jb_get(swigCPtr, this);
  }

  public int getSpecial_log_type_video_rtp_recv() {
    return necpjwrapperJNI.smp_config_special_log_type_video_rtp_recv_get(swigCPtr, this);
  }

  public int getSpecial_log_type_video_rtp_send() {
    return necpjwrapperJNI.smp_config_special_log_type_video_rtp_send_get(swigCPtr, this);
  }

  /**
   * Mapped from the stored int through smp_srtp_state.swigToEnum.
   */
  public smp_srtp_state getSrtp_state() {
    return smp_srtp_state.swigToEnum(necpjwrapperJNI.smp_config_srtp_state_get(swigCPtr, this));
  }

  /**
   * stun_address is a string and stun_ipv6 a separate boolean; reading one does not involve the
   * other.
   */
  public String getStun_address() {
    return necpjwrapperJNI.smp_config_stun_address_get(swigCPtr, this);
  }

  public boolean getStun_ipv6() {
    return necpjwrapperJNI.smp_config_stun_ipv6_get(swigCPtr, this);
  }

  /**
   * The tcp and tls keep-alive intervals are longs, each read through its own call.
   */
  public long getTcp_keep_alive_interval() {
    return necpjwrapperJNI.smp_config_tcp_keep_alive_interval_get(swigCPtr, this);
  }

  /**
   * All the test_audio values are ints, including those named enable, so the Java side does not
   * limit them to 0 and 1.
   */
  public int getTest_audio_maxplaybackrate() {
    return necpjwrapperJNI.smp_config_test_audio_maxplaybackrate_get(swigCPtr, this);
  }

  public int getTest_audio_minptime() {
    return necpjwrapperJNI.smp_config_test_audio_minptime_get(swigCPtr, this);
  }

  public int getTest_audio_ptime() {
    return necpjwrapperJNI.smp_config_test_audio_ptime_get(swigCPtr, this);
  }

  public int getTest_audio_send_delay_enable() {
    return necpjwrapperJNI.smp_config_test_audio_send_delay_enable_get(swigCPtr, this);
  }

  public int getTest_audio_send_delay_interval() {
    return necpjwrapperJNI.smp_config_test_audio_send_delay_interval_get(swigCPtr, this);
  }

  public int getTest_audio_send_delay_lost_size() {
    return necpjwrapperJNI.smp_config_test_audio_send_delay_lost_size_get(swigCPtr, this);
  }

  public int getTest_audio_send_delay_size() {
    return necpjwrapperJNI.smp_config_test_audio_send_delay_size_get(swigCPtr, this);
  }

  public int getTest_audio_send_lost_enable() {
    return necpjwrapperJNI.smp_config_test_audio_send_lost_enable_get(swigCPtr, this);
  }

  public int getTest_audio_send_lost_interval() {
    return necpjwrapperJNI.smp_config_test_audio_send_lost_interval_get(swigCPtr, this);
  }

  public int getTest_audio_send_lost_size() {
    return necpjwrapperJNI.smp_config_test_audio_send_lost_size_get(swigCPtr, this);
  }

  public int getTest_audio_send_overlap_enable() {
    return necpjwrapperJNI.smp_config_test_audio_send_overlap_enable_get(swigCPtr, this);
  }

  public int getTest_audio_send_overlap_interval() {
    return necpjwrapperJNI.smp_config_test_audio_send_overlap_interval_get(swigCPtr, this);
  }

  public int getTest_audio_send_replace_enable() {
    return necpjwrapperJNI.smp_config_test_audio_send_replace_enable_get(swigCPtr, this);
  }

  public int getTest_audio_send_replace_interval() {
    return necpjwrapperJNI.smp_config_test_audio_send_replace_interval_get(swigCPtr, this);
  }

  public int getTest_audio_send_replace_size() {
    return necpjwrapperJNI.smp_config_test_audio_send_replace_size_get(swigCPtr, this);
  }

  /**
   * The test_video group mirrors the test_audio send settings field for field, with each value
   * read through its own call.
   */
  public int getTest_video_send_delay_enable() {
    return necpjwrapperJNI.smp_config_test_video_send_delay_enable_get(swigCPtr, this);
  }

  public int getTest_video_send_delay_interval() {
    return necpjwrapperJNI.smp_config_test_video_send_delay_interval_get(swigCPtr, this);
  }

  public int getTest_video_send_delay_lost_size() {
    return necpjwrapperJNI.smp_config_test_video_send_delay_lost_size_get(swigCPtr, this);
  }

  public int getTest_video_send_delay_size() {
    return necpjwrapperJNI.smp_config_test_video_send_delay_size_get(swigCPtr, this);
  }

  public int getTest_video_send_lost_enable() {
    return necpjwrapperJNI.smp_config_test_video_send_lost_enable_get(swigCPtr, this);
  }

  public int getTest_video_send_lost_interval() {
    return necpjwrapperJNI.smp_config_test_video_send_lost_interval_get(swigCPtr, this);
  }

  public int getTest_video_send_lost_size() {
    return necpjwrapperJNI.smp_config_test_video_send_lost_size_get(swigCPtr, this);
  }

  public int getTest_video_send_overlap_enable() {
    return necpjwrapperJNI.smp_config_test_video_send_overlap_enable_get(swigCPtr, this);
  }

  public int getTest_video_send_overlap_interval() {
    return necpjwrapperJNI.smp_config_test_video_send_overlap_interval_get(swigCPtr, this);
  }

  public int getTest_video_send_replace_enable() {
    return necpjwrapperJNI.smp_config_test_video_send_replace_enable_get(swigCPtr, this);
  }

  public int getTest_video_send_replace_interval() {
    return necpjwrapperJNI.smp_config_test_video_send_replace_interval_get(swigCPtr, this);
  }

  public int getTest_video_send_replace_size() {
    return necpjwrapperJNI.smp_config_test_video_send_replace_size_get(swigCPtr, this);
  }

  public long getTls_keep_alive_interval() {
    return necpjwrapperJNI.smp_config_tls_keep_alive_interval_get(swigCPtr, this);
  }

  /**
   * These use_ settings mix types: im, early media, nat64, reconnect and stream_ka are booleans,
   * while the hpf and lpf settings are ints.
   */
  public boolean getUse_im() {
    return necpjwrapperJNI.smp_config_use_im_get(swigCPtr, this);
  }

  public boolean getUse_incoming_early_media() {
    return necpjwrapperJNI.smp_config_use_incoming_early_media_get(swigCPtr, this);
  }

  public boolean getUse_nat64() {
    return necpjwrapperJNI.smp_config_use_nat64_get(swigCPtr, this);
  }

  public boolean getUse_reconnect_auto_video_answer() {
    return necpjwrapperJNI.smp_config_use_reconnect_auto_video_answer_get(swigCPtr, this);
  }

  public int getUse_rx_hpf() {
    return necpjwrapperJNI.smp_config_use_rx_hpf_get(swigCPtr, this);
  }

  public int getUse_rx_lpf() {
    return necpjwrapperJNI.smp_config_use_rx_lpf_get(swigCPtr, this);
  }

  public boolean getUse_stream_ka() {
    return necpjwrapperJNI.smp_config_use_stream_ka_get(swigCPtr, this);
  }

  public int getUse_tx_hpf() {
    return necpjwrapperJNI.smp_config_use_tx_hpf_get(swigCPtr, this);
  }

  public int getUse_tx_lpf() {
    return necpjwrapperJNI.smp_config_use_tx_lpf_get(swigCPtr, this);
  }

  /**
   * Both h264 settings are strings, not numbers, and are returned as stored.
   */
  public String getVideo_h264_packetization_mode() {
    return necpjwrapperJNI.smp_config_video_h264_packetization_mode_get(swigCPtr, this);
  }

  public String getVideo_h264_profile_level_id() {
    return necpjwrapperJNI.smp_config_video_h264_profile_level_id_get(swigCPtr, this);
  }

  /**
   * Each setter writes one field of the native record through necpjwrapperJNI, passing the same
   * address and proxy as the getters. Nothing is stored on the Java side, so a getter afterwards
   * reports whatever the native field then holds.
   */
  public void setAllow_auto_registration_refresh(boolean value) {
    necpjwrapperJNI.smp_config_allow_auto_registration_refresh_set(swigCPtr, this, value);
  }

  public void setAllow_contact_rewrite(boolean value) {
    necpjwrapperJNI.smp_config_allow_contact_rewrite_set(swigCPtr, this, value);
  }

  public void setAllow_over_cellular(boolean value) {
    necpjwrapperJNI.smp_config_allow_over_cellular_set(swigCPtr, this, value);
  }

  public void setAllow_sdp_nat_rewrite(boolean value) {
    necpjwrapperJNI.smp_config_allow_sdp_nat_rewrite_set(swigCPtr, this, value);
  }

  public void setAllow_via_rewrite(boolean value) {
    necpjwrapperJNI.smp_config_allow_via_rewrite_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g711a(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g711a_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g711u(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g711u_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g722(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g722_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g7221_16_24(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g7221_16_24_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g7221_16_32(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g7221_16_32_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_g729(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_g729_set(swigCPtr, this, value);
  }

  public void setCodec_enabled_opus(boolean value) {
    necpjwrapperJNI.smp_config_codec_enabled_opus_set(swigCPtr, this, value);
  }

  /**
   * Writing a priority does not touch the matching enabled flag; set both when both must change.
   */
  public void setCodec_priority_g711a(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g711a_set(swigCPtr, this, value);
  }

  public void setCodec_priority_g711u(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g711u_set(swigCPtr, this, value);
  }

  public void setCodec_priority_g722(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g722_set(swigCPtr, this, value);
  }

  public void setCodec_priority_g7221_16_24(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g7221_16_24_set(swigCPtr, this, value);
  }

  public void setCodec_priority_g7221_16_32(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g7221_16_32_set(swigCPtr, this, value);
  }

  public void setCodec_priority_g729(int value) {
    necpjwrapperJNI.smp_config_codec_priority_g729_set(swigCPtr, this, value);
  }

  public void setCodec_priority_opus(int value) {
    necpjwrapperJNI.smp_config_codec_priority_opus_set(swigCPtr, this, value);
  }

  public void setContact_rewrite_method(int value) {
    necpjwrapperJNI.smp_config_contact_rewrite_method_set(swigCPtr, this, value);
  }

  public void setContact_use_src_port(boolean value) {
    necpjwrapperJNI.smp_config_contact_use_src_port_set(swigCPtr, this, value);
  }

  public void setCsta_enabled(boolean value) {
    necpjwrapperJNI.smp_config_csta_enabled_set(swigCPtr, this, value);
  }

  /**
   * The value is passed on unchecked; whatever range is accepted is decided by the native field,
   * not here.
   */
  public void setCsta_expires(long value) {
    necpjwrapperJNI.smp_config_csta_expires_set(swigCPtr, this, value);
  }

  /**
   * String setters hand the Java string to necpjwrapperJNI, and how a null string is stored is
   * decided there.
   */
  public void setCustom_use_agent(String value) {
    necpjwrapperJNI.smp_config_custom_use_agent_set(swigCPtr, this, value);
  }

  public void setDisable_check_sip_attack(boolean value) {
    necpjwrapperJNI.smp_config_disable_check_sip_attack_set(swigCPtr, this, value);
  }

  public void setDscp_rtp_audio(long value) {
    necpjwrapperJNI.smp_config_dscp_rtp_audio_set(swigCPtr, this, value);
  }

  public void setDscp_rtp_video(long value) {
    necpjwrapperJNI.smp_config_dscp_rtp_video_set(swigCPtr, this, value);
  }

  public void setDscp_sip(long value) {
    necpjwrapperJNI.smp_config_dscp_sip_set(swigCPtr, this, value);
  }

  public void setDtmf_inband_gain(int value) {
    necpjwrapperJNI.smp_config_dtmf_inband_gain_set(swigCPtr, this, value);
  }

  public void setDtmf_inband_tempo(int value) {
    necpjwrapperJNI.smp_config_dtmf_inband_tempo_set(swigCPtr, this, value);
  }

  public void setEc_options(long value) {
    necpjwrapperJNI.smp_config_ec_options_set(swigCPtr, this, value);
  }

  public void setEcho_tail_ms(int value) {
    necpjwrapperJNI.smp_config_echo_tail_ms_set(swigCPtr, this, value);
  }

  /**
   * value.swigValue() runs before the native call, so a null enum throws NullPointerException in
   * Java and leaves the native field unchanged.
   */
  public void setInitial_reachability(network_reachability value) {
    necpjwrapperJNI.smp_config_initial_reachability_set(swigCPtr, this, value.swigValue());
  }

  public void setIsUlive(boolean value) {
    necpjwrapperJNI.smp_config_isUlive_set(swigCPtr, this, value);
  }

  /**
   * No jb setter checks the others, so a sequence of single writes can pass through combinations
   * that break any intended ordering. Write all related values before the record is put to use.
   */
  public void setJb_init(int value) {
    necpjwrapperJNI.smp_config_jb_init_set(swigCPtr, this, value);
  }

  public void setJb_lower_limit(int value) {
    necpjwrapperJNI.smp_config_jb_lower_limit_set(swigCPtr, this, value);
  }

  public void setJb_lower_safe(int value) {
    necpjwrapperJNI.smp_config_jb_lower_safe_set(swigCPtr, this, value);
  }

  public void setJb_max(int value) {
    necpjwrapperJNI.smp_config_jb_max_set(swigCPtr, this, value);
  }

  public void setJb_max_pre(int value) {
    necpjwrapperJNI.smp_config_jb_max_pre_set(swigCPtr, this, value);
  }

  public void setJb_min_pre(int value) {
    necpjwrapperJNI.smp_config_jb_min_pre_set(swigCPtr, this, value);
  }

  public void setJb_upper_limit(int value) {
    necpjwrapperJNI.smp_config_jb_upper_limit_set(swigCPtr, this, value);
  }

  public void setJb_upper_safe(int value) {
    necpjwrapperJNI.smp_config_jb_upper_safe_set(swigCPtr, this, value);
  }

  public void setKa_interval(long value) {
    necpjwrapperJNI.smp_config_ka_interval_set(swigCPtr, this, value);
  }

  public void setLocal_microphone_level(int value) {
    necpjwrapperJNI.smp_config_local_microphone_level_set(swigCPtr, this, value);
  }

  public void setLocal_speaker_level(int value) {
    necpjwrapperJNI.smp_config_local_speaker_level_set(swigCPtr, this, value);
  }

  /**
   * Only the folder path is a string; the other log setters that follow take ints.
   */
  public void setLog_folder_path(String value) {
    necpjwrapperJNI.smp_config_log_folder_path_set(swigCPtr, this, value);
  }

  public void setLog_generation(int value) {
    necpjwrapperJNI.smp_config_log_generation_set(swigCPtr, this, value);
  }

  public void setLog_level(int value) {
    necpjwrapperJNI.smp_config_log_level_set(swigCPtr, this, value);
  }

  public void setLog_size(int value) {
    necpjwrapperJNI.smp_config_log_size_set(swigCPtr, this, value);
  }

  public void setLog_type(int value) {
    necpjwrapperJNI.smp_config_log_type_set(swigCPtr, this, value);
  }

  public void setMwi_enabled(boolean value) {
    necpjwrapperJNI.smp_config_mwi_enabled_set(swigCPtr, this, value);
  }

  public void setMwi_renew_subscribe_on_register(boolean value) {
    necpjwrapperJNI.smp_config_mwi_renew_subscribe_on_register_set(swigCPtr, this, value);
  }

  public void setNo_snd_rtcp(boolean value) {
    necpjwrapperJNI.smp_config_no_snd_rtcp_set(swigCPtr, this, value);
  }

  public void setQos_enabled(boolean value) {
    necpjwrapperJNI.smp_config_qos_enabled_set(swigCPtr, this, value);
  }

  /**
   * Keeps the same spelling as its getter.
   */
  public void setRedanduncy_register_enable(boolean value) {
    necpjwrapperJNI.smp_config_redanduncy_register_enable_set(swigCPtr, this, value);
  }

  public void setReg_contact_params(String value) {
    necpjwrapperJNI.smp_config_reg_contact_params_set(swigCPtr, this, value);
  }

  public void setReg_delay_before_refresh(long value) {
    necpjwrapperJNI.smp_config_reg_delay_before_refresh_set(swigCPtr, this, value);
  }

  public void setReg_first_retry_interval(long value) {
    necpjwrapperJNI.smp_config_reg_first_retry_interval_set(swigCPtr, this, value);
  }

  public void setReg_retry_interval(long value) {
    necpjwrapperJNI.smp_config_reg_retry_interval_set(swigCPtr, this, value);
  }

  public void setRegion(String value) {
    necpjwrapperJNI.smp_config_region_set(swigCPtr, this, value);
  }

  public void setRegistration_timeout(long value) {
    necpjwrapperJNI.smp_config_registration_timeout_set(swigCPtr, this, value);
  }

  public void setRfc5626_instance_id(String value) {
    necpjwrapperJNI.smp_config_rfc5626_instance_id_set(swigCPtr, this, value);
  }

  /**
   * Setting a base port changes neither its range field nor the video fields, and the reverse also
   * holds; update each field that must change.
   */
  public void setRtp_base_port(long value) {
    necpjwrapperJNI.smp_config_rtp_base_port_set(swigCPtr, this, value);
  }

  public void setRtp_base_video_port(long value) {
    necpjwrapperJNI.smp_config_rtp_base_video_port_set(swigCPtr, this, value);
  }

  public void setRtp_port_range(long value) {
    necpjwrapperJNI.smp_config_rtp_port_range_set(swigCPtr, this, value);
  }

  public void setRtp_video_port_range(long value) {
    necpjwrapperJNI.smp_config_rtp_video_port_range_set(swigCPtr, this, value);
  }

  public void setServerType(int value) {
    necpjwrapperJNI.smp_config_serverType_set(swigCPtr, this, value);
  }

  public void setSip_address_of_record(String value) {
    necpjwrapperJNI.smp_config_sip_address_of_record_set(swigCPtr, this, value);
  }

  /**
   * The password is passed as a Java String straight to the native field; this proxy keeps no copy
   * of it.
   */
  public void setSip_credential_password(String value) {
    necpjwrapperJNI.smp_config_sip_credential_password_set(swigCPtr, this, value);
  }

  public void setSip_credential_realm(String value) {
    necpjwrapperJNI.smp_config_sip_credential_realm_set(swigCPtr, this, value);
  }

  public void setSip_credential_username(String value) {
    necpjwrapperJNI.smp_config_sip_credential_username_set(swigCPtr, this, value);
  }

  public void setSip_mac_address(String value) {
    necpjwrapperJNI.smp_config_sip_mac_address_set(swigCPtr, this, value);
  }

  public void setSip_min_session_expires_time(long value) {
    necpjwrapperJNI.smp_config_sip_min_session_expires_time_set(swigCPtr, this, value);
  }

  public void setSip_outbound_proxy(String value) {
    necpjwrapperJNI.smp_config_sip_outbound_proxy_set(swigCPtr, this, value);
  }

  public void setSip_port(long value) {
    necpjwrapperJNI.smp_config_sip_port_set(swigCPtr, this, value);
  }

  public void setSip_port_range(long value) {
    necpjwrapperJNI.smp_config_sip_port_range_set(swigCPtr, this, value);
  }

  public void setSip_server(String value) {
    necpjwrapperJNI.smp_config_sip_server_set(swigCPtr, this, value);
  }

  public void setSip_session_expires_time(long value) {
    necpjwrapperJNI.smp_config_sip_session_expires_time_set(swigCPtr, this, value);
  }

  /**
   * As with the reachability setter, a null transport throws before the native call and nothing is
   * written.
   */
  public void setSip_transport_type(smp_transport value) {
    necpjwrapperJNI.smp_config_sip_transport_type_set(swigCPtr, this, value.swigValue());
  }

  public void setSnd_play_latency(int value) {
    necpjwrapperJNI.smp_config_snd_play_latency_set(swigCPtr, this, value);
  }

  public void setSnd_rec_latency(int value) {
    necpjwrapperJNI.smp_config_snd_rec_latency_set(swigCPtr, this, value);
  }

  public void setSpecial_log_path(String value) {
    necpjwrapperJNI.smp_config_special_log_path_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_aec_delay(int value) {
    necpjwrapperJNI.smp_config_special_log_type_aec_delay_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_audio_decode_pcm(int value) {
    necpjwrapperJNI.smp_config_special_log_type_audio_decode_pcm_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_audio_encode_pcm(int value) {
    necpjwrapperJNI.smp_config_special_log_type_audio_encode_pcm_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_audio_jb(int value) {
    necpjwrapperJNI.smp_config_special_log_type_audio_jb_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_audio_rtp_recv(int value) {
    necpjwrapperJNI.smp_config_special_log_type_audio_rtp_recv_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_audio_rtp_send(int value) {
    necpjwrapperJNI.smp_config_special_log_type_audio_rtp_send_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_video_jb(int value) {
    necpjwrapperJNI.smp_config_special_log_type_video_jb_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_video_rtp_recv(int value) {
    necpjwrapperJNI.smp_config_special_log_type_video_rtp_recv_set(swigCPtr, this, value);
  }

  public void setSpecial_log_type_video_rtp_send(int value) {
    necpjwrapperJNI.smp_config_special_log_type_video_rtp_send_set(swigCPtr, this, value);
  }

  /**
   * A null srtp state throws NullPointerException from swigValue() before anything is written.
   */
  public void setSrtp_state(smp_srtp_state value) {
    necpjwrapperJNI.smp_config_srtp_state_set(swigCPtr, this, value.swigValue());
  }

  public void setStun_address(String value) {
    necpjwrapperJNI.smp_config_stun_address_set(swigCPtr, this, value);
  }

  public void setStun_ipv6(boolean value) {
    necpjwrapperJNI.smp_config_stun_ipv6_set(swigCPtr, this, value);
  }

  public void setTcp_keep_alive_interval(long value) {
    necpjwrapperJNI.smp_config_tcp_keep_alive_interval_set(swigCPtr, this, value);
  }

  /**
   * The test_audio setters take ints for every field, including the enable fields, and pass them
   * on unchecked.
   */
  public void setTest_audio_maxplaybackrate(int value) {
    necpjwrapperJNI.smp_config_test_audio_maxplaybackrate_set(swigCPtr, this, value);
  }

  public void setTest_audio_minptime(int value) {
    necpjwrapperJNI.smp_config_test_audio_minptime_set(swigCPtr, this, value);
  }

  public void setTest_audio_ptime(int value) {
    necpjwrapperJNI.smp_config_test_audio_ptime_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_delay_enable(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_delay_enable_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_delay_interval(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_delay_interval_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_delay_lost_size(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_delay_lost_size_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_delay_size(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_delay_size_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_lost_enable(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_lost_enable_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_lost_interval(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_lost_interval_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_lost_size(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_lost_size_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_overlap_enable(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_overlap_enable_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_overlap_interval(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_overlap_interval_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_replace_enable(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_replace_enable_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_replace_interval(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_replace_interval_set(swigCPtr, this, value);
  }

  public void setTest_audio_send_replace_size(int value) {
    necpjwrapperJNI.smp_config_test_audio_send_replace_size_set(swigCPtr, this, value);
  }

  /**
   * The test_video setters follow the same int pattern as the test_audio ones.
   */
  public void setTest_video_send_delay_enable(int value) {
    necpjwrapperJNI.smp_config_test_video_send_delay_enable_set(swigCPtr, this, value);
  }

  public void setTest_video_send_delay_interval(int value) {
    necpjwrapperJNI.smp_config_test_video_send_delay_interval_set(swigCPtr, this, value);
  }

  public void setTest_video_send_delay_lost_size(int value) {
    necpjwrapperJNI.smp_config_test_video_send_delay_lost_size_set(swigCPtr, this, value);
  }

  public void setTest_video_send_delay_size(int value) {
    necpjwrapperJNI.smp_config_test_video_send_delay_size_set(swigCPtr, this, value);
  }

  public void setTest_video_send_lost_enable(int value) {
    necpjwrapperJNI.smp_config_test_video_send_lost_enable_set(swigCPtr, this, value);
  }

  public void setTest_video_send_lost_interval(int value) {
    necpjwrapperJNI.smp_config_test_video_send_lost_interval_set(swigCPtr, this, value);
  }

  public void setTest_video_send_lost_size(int value) {
    necpjwrapperJNI.smp_config_test_video_send_lost_size_set(swigCPtr, this, value);
  }

  public void setTest_video_send_overlap_enable(int value) {
    necpjwrapperJNI.smp_config_test_video_send_overlap_enable_set(swigCPtr, this, value);
  }

  public void setTest_video_send_overlap_interval(int value) {
    necpjwrapperJNI.smp_config_test_video_send_overlap_interval_set(swigCPtr, this, value);
  }

  public void setTest_video_send_replace_enable(int value) {
    necpjwrapperJNI.smp_config_test_video_send_replace_enable_set(swigCPtr, this, value);
  }

  public void setTest_video_send_replace_interval(int value) {
    necpjwrapperJNI.smp_config_test_video_send_replace_interval_set(swigCPtr, this, value);
  }

  public void setTest_video_send_replace_size(int value) {
    necpjwrapperJNI.smp_config_test_video_send_replace_size_set(swigCPtr, this, value);
  }

  /**
   * The tls interval is written separately from the tcp and ka intervals; setting one leaves the
   * others as they were.
   */
  public void setTls_keep_alive_interval(long value) {
    necpjwrapperJNI.smp_config_tls_keep_alive_interval_set(swigCPtr, this, value);
  }

  public void setUse_im(boolean value) {
    necpjwrapperJNI.smp_config_use_im_set(swigCPtr, this, value);
  }

  public void setUse_incoming_early_media(boolean value) {
    necpjwrapperJNI.smp_config_use_incoming_early_media_set(swigCPtr, this, value);
  }

  public void setUse_nat64(boolean value) {
    necpjwrapperJNI.smp_config_use_nat64_set(swigCPtr, this, value);
  }

  public void setUse_reconnect_auto_video_answer(boolean value) {
    necpjwrapperJNI.smp_config_use_reconnect_auto_video_answer_set(swigCPtr, this, value);
  }

  /**
   * The hpf and lpf setters take ints while the neighbouring use_ setters take booleans; pass the
   * type each one declares.
   */
  public void setUse_rx_hpf(int value) {
    necpjwrapperJNI.smp_config_use_rx_hpf_set(swigCPtr, this, value);
  }

  public void setUse_rx_lpf(int value) {
    necpjwrapperJNI.smp_config_use_rx_lpf_set(swigCPtr, this, value);
  }

  public void setUse_stream_ka(boolean value) {
    necpjwrapperJNI.smp_config_use_stream_ka_set(swigCPtr, this, value);
  }

  public void setUse_tx_hpf(int value) {
    necpjwrapperJNI.smp_config_use_tx_hpf_set(swigCPtr, this, value);
  }

  public void setUse_tx_lpf(int value) {
    necpjwrapperJNI.smp_config_use_tx_lpf_set(swigCPtr, this, value);
  }

  /**
   * Both h264 setters take strings, which are passed through without any format check.
   */
  public void setVideo_h264_packetization_mode(String value) {
    necpjwrapperJNI.smp_config_video_h264_packetization_mode_set(swigCPtr, this, value);
  }

  public void setVideo_h264_profile_level_id(String value) {
    necpjwrapperJNI.smp_config_video_h264_profile_level_id_set(swigCPtr, this, value);
  }

  /**
   * Allocates a fresh record through new_smp_config and marks it owned, so this proxy frees it on
   * delete() or finalization. Field values start as the native side initialises them.
   */
  public smp_config() {
    this(necpjwrapperJNI.new_smp_config(), true);
  }

}
