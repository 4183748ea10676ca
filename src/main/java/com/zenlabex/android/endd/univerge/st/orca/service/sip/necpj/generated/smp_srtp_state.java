/*
 * Represents the SRTP settings DISABLED through MANDATORY_SECURE as typed constants whose integer
 * codes come from necpjwrapperJNI when the class initializes. swigValue() supplies a code for
 * native calls, and swigToEnum turns a native code back into the matching constant.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class smp_srtp_state {
  public final static smp_srtp_state DISABLED = new smp_srtp_state("DISABLED", necpjwrapperJNI.DISABLED_get());
  public final static smp_srtp_state OPTIONAL = new smp_srtp_state("OPTIONAL", necpjwrapperJNI.OPTIONAL_get());
  public final static smp_srtp_state OPTIONAL_SECURE = new smp_srtp_state("OPTIONAL_SECURE", necpjwrapperJNI.OPTIONAL_SECURE_get());
  public final static smp_srtp_state MANDATORY = new smp_srtp_state("MANDATORY", necpjwrapperJNI.MANDATORY_get());
  public final static smp_srtp_state MANDATORY_SECURE = new smp_srtp_state("MANDATORY_SECURE", necpjwrapperJNI.MANDATORY_SECURE_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A code is looked up by index only if it lies in 0..4 and the entry there holds that same code.
   * Any other code falls through to the linear scan, and a code that no constant holds raises
   * IllegalArgumentException.
   */
  public static smp_srtp_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + smp_srtp_state.class + " with value " + swigValue);
  }

  private smp_srtp_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private smp_srtp_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Creates an alias that shares the code of an existing constant and moves swigNext past it.
   */
  private smp_srtp_state(String swigName, smp_srtp_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Positions 0 to 4 follow the declaration order above, and the fast path depends on them.
   */
  private static smp_srtp_state[] swigValues = { DISABLED, OPTIONAL, OPTIONAL_SECURE, MANDATORY, MANDATORY_SECURE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
