/*
 * Wraps an opaque long handle with no ownership tracking: both constructors only store a value
 * (the boolean is ignored), and getCPtr and swigRelease each return it, or 0 for null.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public class SWIGTYPE_p_necpj_region {
  private transient long swigCPtr;

  protected SWIGTYPE_p_necpj_region(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_necpj_region() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_necpj_region obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_necpj_region obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
