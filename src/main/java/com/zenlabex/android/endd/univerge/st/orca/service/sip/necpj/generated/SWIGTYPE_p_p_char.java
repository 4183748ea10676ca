/*
 * Carries a long handle that necpjwrapper.smp_get_nameservers passes on; nothing here frees it,
 * and getCPtr and swigRelease both return it unchanged, or 0 for null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class SWIGTYPE_p_p_char {
  private transient long swigCPtr;

  protected SWIGTYPE_p_p_char(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_char() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_p_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_p_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
