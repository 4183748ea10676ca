/*
 * Wraps a native callback object whose methods cover account, call, media, presence, messaging and
 * timer events, plus yes/no queries such as whether a call can be made or answered. The wrapper
 * keeps the native address in swigCPtr and whether it must free that object in swigCMemOwn.
 * delete, finalize, swigRelease and the ownership methods all change these two fields together.
 * Each callback method forwards the address and this object to necpjwrapperJNI, choosing between
 * two native entries by whether the instance is exactly smp_callback or a subclass. The public
 * constructor creates the native object and then connects it to this instance.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class smp_callback {
  /**
   * Native address of the wrapped object. It is 0 once deleted or released, and it is transient so
   * Java serialization skips it.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object. delete frees the object
   * only when this is set.
   */
  protected transient boolean swigCMemOwn;

  protected smp_callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives the address to pass into native calls, using 0 for a null wrapper.
   */
  protected static long getCPtr(smp_callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native object over to the caller. It refuses if this wrapper does not own the
   * object. Otherwise it clears ownership before calling delete, so delete only zeroes swigCPtr
   * without freeing, and it returns the address saved beforehand. A null wrapper yields 0.
   */
  protected static long swigRelease(smp_callback obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  /**
   * Runs delete when the garbage collector finalizes the wrapper, so an owned native object is
   * freed even if delete was never called.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so two concurrent delete calls cannot both free the same address. Clearing the
   * flag and zeroing the pointer make every later call a no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        necpjwrapperJNI.delete_smp_callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Enum arguments cross as their swigValue() integers, so a null state throws
   * NullPointerException before any native call. An instance whose class is exactly smp_callback
   * uses the plain native entry, while any subclass instance uses the SwigExplicitsmp_callback
   * entry. Every callback method below follows the same rule.
   */
  public void account_state_changed(smp_account_state state, String len, int error_code, boolean wifi_available, boolean transport_notification) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_account_state_changed(swigCPtr, this, state.swigValue(), len, error_code, wifi_available, transport_notification); else necpjwrapperJNI.smp_callback_account_state_changedSwigExplicitsmp_callback(swigCPtr, this, state.swigValue(), len, error_code, wifi_available, transport_notification);
  }

  public void audio_device_operation(int op) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_audio_device_operation(swigCPtr, this, op); else necpjwrapperJNI.smp_callback_audio_device_operationSwigExplicitsmp_callback(swigCPtr, this, op);
  }

  public void call_state_changed(int call_id, smp_call_state state) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_call_state_changed(swigCPtr, this, call_id, state.swigValue()); else necpjwrapperJNI.smp_callback_call_state_changedSwigExplicitsmp_callback(swigCPtr, this, call_id, state.swigValue());
  }

  /**
   * The Object arrays are passed to the native entry as they are, together with the length
   * argument.
   */
  public void get_nameservers(Object[] ip, long len) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_get_nameservers(swigCPtr, this, ip, len); else necpjwrapperJNI.smp_callback_get_nameserversSwigExplicitsmp_callback(swigCPtr, this, ip, len);
  }

  public void get_openssl_client_certificate(Object[] cert, Object[] pkey) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_get_openssl_client_certificate(swigCPtr, this, cert, pkey); else necpjwrapperJNI.smp_callback_get_openssl_client_certificateSwigExplicitsmp_callback(swigCPtr, this, cert, pkey);
  }

  /**
   * The call info crosses both as its native address (0 when info is null) and as the Java object
   * itself.
   */
  public void incoming_call(orca_call_info info) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_incoming_call(swigCPtr, this, orca_call_info.getCPtr(info), info); else necpjwrapperJNI.smp_callback_incoming_callSwigExplicitsmp_callback(swigCPtr, this, orca_call_info.getCPtr(info), info);
  }

  /**
   * Methods that return boolean pass back the native entry's result unchanged.
   */
  public boolean is_a_right_of_a_camera_permitted() {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_is_a_right_of_a_camera_permitted(swigCPtr, this) : necpjwrapperJNI.smp_callback_is_a_right_of_a_camera_permittedSwigExplicitsmp_callback(swigCPtr, this);
  }

  public boolean is_network_connected() {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_is_network_connected(swigCPtr, this) : necpjwrapperJNI.smp_callback_is_network_connectedSwigExplicitsmp_callback(swigCPtr, this);
  }

  public void mute_state_changed(boolean mute) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_mute_state_changed(swigCPtr, this, mute); else necpjwrapperJNI.smp_callback_mute_state_changedSwigExplicitsmp_callback(swigCPtr, this, mute);
  }

  public void on_call_count_changed(int count) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_call_count_changed(swigCPtr, this, count); else necpjwrapperJNI.smp_callback_on_call_count_changedSwigExplicitsmp_callback(swigCPtr, this, count);
  }

  public void on_call_id_changed(int token, int new_call_id) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_call_id_changed(swigCPtr, this, token, new_call_id); else necpjwrapperJNI.smp_callback_on_call_id_changedSwigExplicitsmp_callback(swigCPtr, this, token, new_call_id);
  }

  public boolean on_can_answer_call() {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_on_can_answer_call(swigCPtr, this) : necpjwrapperJNI.smp_callback_on_can_answer_callSwigExplicitsmp_callback(swigCPtr, this);
  }

  public boolean on_can_make_call() {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_on_can_make_call(swigCPtr, this) : necpjwrapperJNI.smp_callback_on_can_make_callSwigExplicitsmp_callback(swigCPtr, this);
  }

  public boolean on_cancel_timer(int timer_id, long interval) {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_on_cancel_timer(swigCPtr, this, timer_id, interval) : necpjwrapperJNI.smp_callback_on_cancel_timerSwigExplicitsmp_callback(swigCPtr, this, timer_id, interval);
  }

  public void on_check_sync() {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_check_sync(swigCPtr, this); else necpjwrapperJNI.smp_callback_on_check_syncSwigExplicitsmp_callback(swigCPtr, this);
  }

  public void on_csta_do_not_disturb(int call_id, String reason, boolean enable) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_csta_do_not_disturb(swigCPtr, this, call_id, reason, enable); else necpjwrapperJNI.smp_callback_on_csta_do_not_disturbSwigExplicitsmp_callback(swigCPtr, this, call_id, reason, enable);
  }

  public void on_csta_forwarding(int call_id, String url, boolean enable, String location) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_csta_forwarding(swigCPtr, this, call_id, url, enable, location); else necpjwrapperJNI.smp_callback_on_csta_forwardingSwigExplicitsmp_callback(swigCPtr, this, call_id, url, enable, location);
  }

  public void on_csta_record_and_stop(int call_id, int mode, String recordingId, String desc, String result) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_csta_record_and_stop(swigCPtr, this, call_id, mode, recordingId, desc, result); else necpjwrapperJNI.smp_callback_on_csta_record_and_stopSwigExplicitsmp_callback(swigCPtr, this, call_id, mode, recordingId, desc, result);
  }

  public void on_mwi_info(boolean mwi) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_mwi_info(swigCPtr, this, mwi); else necpjwrapperJNI.smp_callback_on_mwi_infoSwigExplicitsmp_callback(swigCPtr, this, mwi);
  }

  public void on_notify_network_switch_dropped_calls() {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_notify_network_switch_dropped_calls(swigCPtr, this); else necpjwrapperJNI.smp_callback_on_notify_network_switch_dropped_callsSwigExplicitsmp_callback(swigCPtr, this);
  }

  public void on_presence(String entity, String offerId, String note) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_presence(swigCPtr, this, entity, offerId, note); else necpjwrapperJNI.smp_callback_on_presenceSwigExplicitsmp_callback(swigCPtr, this, entity, offerId, note);
  }

  public void on_recv_im(String entity, String sub) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_recv_im(swigCPtr, this, entity, sub); else necpjwrapperJNI.smp_callback_on_recv_imSwigExplicitsmp_callback(swigCPtr, this, entity, sub);
  }

  /**
   * The timer id, delay and interval are forwarded unchanged, with the long arguments keeping
   * their full 64-bit range.
   */
  public void on_schedule_timer(int timer_id, long delay, long interval) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_schedule_timer(swigCPtr, this, timer_id, delay, interval); else necpjwrapperJNI.smp_callback_on_schedule_timerSwigExplicitsmp_callback(swigCPtr, this, timer_id, delay, interval);
  }

  public void on_send_im_result(String entity, boolean success) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_send_im_result(swigCPtr, this, entity, success); else necpjwrapperJNI.smp_callback_on_send_im_resultSwigExplicitsmp_callback(swigCPtr, this, entity, success);
  }

  public void on_sipstack_state_changed(int cur_state) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_sipstack_state_changed(swigCPtr, this, cur_state); else necpjwrapperJNI.smp_callback_on_sipstack_state_changedSwigExplicitsmp_callback(swigCPtr, this, cur_state);
  }

  public void on_wake_lock() {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_on_wake_lock(swigCPtr, this); else necpjwrapperJNI.smp_callback_on_wake_lockSwigExplicitsmp_callback(swigCPtr, this);
  }

  public void orca_call_state_changed(orca_call_info info) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_orca_call_state_changed(swigCPtr, this, orca_call_info.getCPtr(info), info); else necpjwrapperJNI.smp_callback_orca_call_state_changedSwigExplicitsmp_callback(swigCPtr, this, orca_call_info.getCPtr(info), info);
  }

  public void sphere_call_id_update(int tmp_call_id, int new_call_id, int sphere_call_id) {
    if (getClass() == smp_callback.class) necpjwrapperJNI.smp_callback_sphere_call_id_update(swigCPtr, this, tmp_call_id, new_call_id, sphere_call_id); else necpjwrapperJNI.smp_callback_sphere_call_id_updateSwigExplicitsmp_callback(swigCPtr, this, tmp_call_id, new_call_id, sphere_call_id);
  }

  public boolean verify_openssl_certificate(Object[] certs, String hostname) {
    return (getClass() == smp_callback.class) ? necpjwrapperJNI.smp_callback_verify_openssl_certificate(swigCPtr, this, certs, hostname) : necpjwrapperJNI.smp_callback_verify_openssl_certificateSwigExplicitsmp_callback(swigCPtr, this, certs, hostname);
  }

  /**
   * Drops ownership before delete, so the native object is left in place while this wrapper's
   * address is zeroed.
   */
  @SuppressWarnings("deprecation")
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Tells the native side, through change_ownership with false, that this wrapper no longer owns
   * the object. A later delete or finalize then only zeroes swigCPtr.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    necpjwrapperJNI.smp_callback_change_ownership(this, swigCPtr, false);
  }

  /**
   * Reverses swigReleaseOwnership, so delete and finalize free the native object again.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    necpjwrapperJNI.smp_callback_change_ownership(this, swigCPtr, true);
  }

  /**
   * Creates a native object owned by this wrapper. director_connect must come after this(...)
   * because it needs swigCPtr to be set already.
   */
  public smp_callback() {
    this(necpjwrapperJNI.new_smp_callback(), true);
    necpjwrapperJNI.smp_callback_director_connect(this, swigCPtr, true, true);
  }

}
