/*
 * Enum-like set of ringer kinds, each holding the integer code used with native code. The codes
 * are assigned in declaration order from a shared counter: RINGER1 is 0, RINGER15 is 14, NO_RINGER
 * is 15 and INTERNAL_CALL_RINGER is 18, giving 19 constants in all. swigValue() gives the code to
 * send, and swigToEnum maps a received code back to its constant, throwing for any code without a
 * constant.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class orca_x_ringer_info_type {
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER1 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER1");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER2 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER2");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER3 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER3");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER4 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER4");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER5 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER5");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER6 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER6");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER7 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER7");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER8 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER8");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER9 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER9");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER10 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER10");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER11 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER11");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER12 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER12");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER13 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER13");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER14 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER14");
  public final static orca_x_ringer_info_type ORCA_NURSE_CALL_RINGER15 = new orca_x_ringer_info_type("ORCA_NURSE_CALL_RINGER15");
  /**
   * Follows the fifteen numbered ringers, so its code is 15 rather than 0.
   */
  public final static orca_x_ringer_info_type ORCA_NO_RINGER = new orca_x_ringer_info_type("ORCA_NO_RINGER");
  public final static orca_x_ringer_info_type ORCA_EXTERNAL_PUBLIC_CALL_RINGER = new orca_x_ringer_info_type("ORCA_EXTERNAL_PUBLIC_CALL_RINGER");
  public final static orca_x_ringer_info_type ORCA_EXTERNAL_PRIVATE_CALL_RINGER = new orca_x_ringer_info_type("ORCA_EXTERNAL_PRIVATE_CALL_RINGER");
  public final static orca_x_ringer_info_type ORCA_INTERNAL_CALL_RINGER = new orca_x_ringer_info_type("ORCA_INTERNAL_CALL_RINGER");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The codes run contiguously from 0 to 18, so the direct index always succeeds for a valid code;
   * for example, 16 returns EXTERNAL_PUBLIC_CALL_RINGER. The linear scan only matters if codes and
   * positions ever drift apart, and a code of 19 or a negative code ends in the exception.
   */
  public static orca_x_ringer_info_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + orca_x_ringer_info_type.class + " with value " + swigValue);
  }

  private orca_x_ringer_info_type(String swigName) {
    this.swigName = swigName;
    // Post-increment hands out the current count and then advances it; after all nineteen
    // constants are built the counter stands at 19.
    this.swigValue = swigNext++;
  }

  private orca_x_ringer_info_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // An explicit code here would shift every later constant, which would also break the
    // direct-index path in swigToEnum unless the array were kept aligned.
    swigNext = swigValue+1;
  }

  private orca_x_ringer_info_type(String swigName, orca_x_ringer_info_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Copies another constant's code, creating an alias with the same value; swigToEnum would then
    // return whichever constant appears first in the array.
    swigNext = this.swigValue+1;
  }

  /**
   * Its position order must match the numbering above for the direct-index lookup to hold.
   */
  private static orca_x_ringer_info_type[] swigValues = { ORCA_NURSE_CALL_RINGER1, ORCA_NURSE_CALL_RINGER2, ORCA_NURSE_CALL_RINGER3, ORCA_NURSE_CALL_RINGER4, ORCA_NURSE_CALL_RINGER5, ORCA_NURSE_CALL_RINGER6, ORCA_NURSE_CALL_RINGER7, ORCA_NURSE_CALL_RINGER8, ORCA_NURSE_CALL_RINGER9, ORCA_NURSE_CALL_RINGER10, ORCA_NURSE_CALL_RINGER11, ORCA_NURSE_CALL_RINGER12, ORCA_NURSE_CALL_RINGER13, ORCA_NURSE_CALL_RINGER14, ORCA_NURSE_CALL_RINGER15, ORCA_NO_RINGER, ORCA_EXTERNAL_PUBLIC_CALL_RINGER, ORCA_EXTERNAL_PRIVATE_CALL_RINGER, ORCA_INTERNAL_CALL_RINGER };
  /**
   * Declared after the constants, so in static initialization it is set to 0 only once they have
   * already taken 0 to 18 from the default value.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
