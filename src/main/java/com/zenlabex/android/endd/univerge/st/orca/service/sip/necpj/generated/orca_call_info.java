/*
 * Wraps a native call-information record that is reached only through a long handle, so every
 * value lives on the native side rather than in Java fields. Each getter and setter passes the
 * current handle and this wrapper to necpjwrapperJNI. Enum-like fields cross the boundary as
 * integer codes, which are converted with swigValue() and swigToEnum(). The no-argument
 * constructor allocates a record and owns it. delete() frees an owned record once, and finalize()
 * and swigRelease() both route through it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class orca_call_info {
  /**
   * True when this wrapper is responsible for freeing the native record; delete() and
   * swigRelease() clear it so the record is freed at most once.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Handle to the native record; 0 means no record, either because null was wrapped or because
   * delete() has run.
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing handle; with cMemoryOwn false the record is left for its other owner to
   * free, and delete() only forgets the handle.
   */
  protected orca_call_info(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to handle 0 so callers can pass null across without a separate check.
   */
  protected static long getCPtr(orca_call_info obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands ownership of the native record to the caller and returns its handle, or 0 for null; it
   * throws if this wrapper does not own the record.
   */
  protected static long swigRelease(orca_call_info obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      // Clearing ownership before delete() makes delete() zero the handle without freeing the
      // record the caller now holds.
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call racing with finalize() cannot free the same record
   * twice; the handle is zeroed whether or not the record was owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a repeat call cannot reach the free
        // again.
        swigCMemOwn = false;
        necpjwrapperJNI.delete_orca_call_info(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Every accessor reads swigCPtr at call time, so after delete() the calls pass handle 0.
   */
  public void setCall_id(int value) {
    necpjwrapperJNI.orca_call_info_call_id_set(swigCPtr, this, value);
  }

  public int getCall_id() {
    return necpjwrapperJNI.orca_call_info_call_id_get(swigCPtr, this);
  }

  public void setConference_partner_call_id(int value) {
    necpjwrapperJNI.orca_call_info_conference_partner_call_id_set(swigCPtr, this, value);
  }

  public int getConference_partner_call_id() {
    return necpjwrapperJNI.orca_call_info_conference_partner_call_id_get(swigCPtr, this);
  }

  public void setDisconnect_type(int value) {
    necpjwrapperJNI.orca_call_info_disconnect_type_set(swigCPtr, this, value);
  }

  public int getDisconnect_type() {
    return necpjwrapperJNI.orca_call_info_disconnect_type_get(swigCPtr, this);
  }

  public void setDisplay_name(String value) {
    necpjwrapperJNI.orca_call_info_display_name_set(swigCPtr, this, value);
  }

  public String getDisplay_name() {
    return necpjwrapperJNI.orca_call_info_display_name_get(swigCPtr, this);
  }

  public void setDiversion(String value) {
    necpjwrapperJNI.orca_call_info_diversion_set(swigCPtr, this, value);
  }

  public String getDiversion() {
    return necpjwrapperJNI.orca_call_info_diversion_get(swigCPtr, this);
  }

  public void setIm_call_id(String value) {
    necpjwrapperJNI.orca_call_info_im_call_id_set(swigCPtr, this, value);
  }

  public String getIm_call_id() {
    return necpjwrapperJNI.orca_call_info_im_call_id_get(swigCPtr, this);
  }

  public void setIsEalry(boolean value) {
    necpjwrapperJNI.orca_call_info_isEalry_set(swigCPtr, this, value);
  }

  public boolean getIsEalry() {
    return necpjwrapperJNI.orca_call_info_isEalry_get(swigCPtr, this);
  }

  public void setIsEncodingUtf8Base64(boolean value) {
    necpjwrapperJNI.orca_call_info_isEncodingUtf8Base64_set(swigCPtr, this, value);
  }

  public boolean getIsEncodingUtf8Base64() {
    return necpjwrapperJNI.orca_call_info_isEncodingUtf8Base64_get(swigCPtr, this);
  }

  public void setIsVideo(boolean value) {
    necpjwrapperJNI.orca_call_info_isVideo_set(swigCPtr, this, value);
  }

  public boolean getIsVideo() {
    return necpjwrapperJNI.orca_call_info_isVideo_get(swigCPtr, this);
  }

  public void setNumber(String value) {
    necpjwrapperJNI.orca_call_info_number_set(swigCPtr, this, value);
  }

  public String getNumber() {
    return necpjwrapperJNI.orca_call_info_number_get(swigCPtr, this);
  }

  public void setSphere_call_id(int value) {
    necpjwrapperJNI.orca_call_info_sphere_call_id_set(swigCPtr, this, value);
  }

  public int getSphere_call_id() {
    return necpjwrapperJNI.orca_call_info_sphere_call_id_get(swigCPtr, this);
  }

  /**
   * The enum travels as its integer code; a null value throws NullPointerException here, before
   * any native call is made.
   */
  public void setState(orca_state value) {
    necpjwrapperJNI.orca_call_info_state_set(swigCPtr, this, value.swigValue());
  }

  public orca_state getState() {
    // swigToEnum throws IllegalArgumentException if the native code matches no orca_state
    // constant, that is, anything outside 0 to 12.
    return orca_state.swigToEnum(necpjwrapperJNI.orca_call_info_state_get(swigCPtr, this));
  }

  public void setType(orca_result_type value) {
    necpjwrapperJNI.orca_call_info_type_set(swigCPtr, this, value.swigValue());
  }

  public orca_result_type getType() {
    return orca_result_type.swigToEnum(necpjwrapperJNI.orca_call_info_type_get(swigCPtr, this));
  }

  public void setX_ringer_info_type(orca_x_ringer_info_type value) {
    necpjwrapperJNI.orca_call_info_x_ringer_info_type_set(swigCPtr, this, value.swigValue());
  }

  public orca_x_ringer_info_type getX_ringer_info_type() {
    return orca_x_ringer_info_type.swigToEnum(necpjwrapperJNI.orca_call_info_x_ringer_info_type_get(swigCPtr, this));
  }

  public void setX_tone_info_type(orca_x_tone_info_type value) {
    necpjwrapperJNI.orca_call_info_x_tone_info_type_set(swigCPtr, this, value.swigValue());
  }

  public orca_x_tone_info_type getX_tone_info_type() {
    return orca_x_tone_info_type.swigToEnum(necpjwrapperJNI.orca_call_info_x_tone_info_type_get(swigCPtr, this));
  }

  public void setX_url_info(String value) {
    necpjwrapperJNI.orca_call_info_x_url_info_set(swigCPtr, this, value);
  }

  public String getX_url_info() {
    return necpjwrapperJNI.orca_call_info_x_url_info_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and marks it owned, so delete() or finalize() will free it.
   */
  public orca_call_info() {
    this(necpjwrapperJNI.new_orca_call_info(), true);
  }

}
