/*
 * Holds a native logging object and an ownership flag, and routes log calls by runtime class. The
 * no-arg constructor creates the native object, owns it, and registers this instance through
 * director_connect. delete frees it at most once, and only if owned; swigRelease and the two
 * ownership methods change which side frees it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class logging_callback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected logging_callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(logging_callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the handle to the caller. It throws if this object does not own the handle, then clears
   * ownership before delete, so delete only zeroes swigCPtr and frees nothing.
   */
  protected static long swigRelease(logging_callback obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        necpjwrapperJNI.delete_logging_callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void log(String TAG, String Message) {
    // Picks the entry point by runtime class: a plain logging_callback uses log__SWIG_0, and any
    // subclass uses the Explicit variant.
    if (getClass() == logging_callback.class) necpjwrapperJNI.logging_callback_log__SWIG_0(swigCPtr, this, TAG, Message); else necpjwrapperJNI.logging_callback_logSwigExplicitlogging_callback__SWIG_0(swigCPtr, this, TAG, Message);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    necpjwrapperJNI.logging_callback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    necpjwrapperJNI.logging_callback_change_ownership(this, swigCPtr, true);
  }

  public void log(String TAG, int Severity, String Message) {
    if (getClass() == logging_callback.class) necpjwrapperJNI.logging_callback_log__SWIG_1(swigCPtr, this, TAG, Severity, Message); else necpjwrapperJNI.logging_callback_logSwigExplicitlogging_callback__SWIG_1(swigCPtr, this, TAG, Severity, Message);
  }

  public logging_callback() {
    this(necpjwrapperJNI.new_logging_callback(), true);
    necpjwrapperJNI.logging_callback_director_connect(this, swigCPtr, true, true);
  }

}
