/*
 * Enum-like pair of tone kinds carrying the integer codes used with native code: NO_TONE is 0 and
 * SERVICE_SET_TONE is 1. swigToEnum turns a received code back into one of these two constants.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class orca_x_tone_info_type {
  public final static orca_x_tone_info_type ORCA_NO_TONE = new orca_x_tone_info_type("ORCA_NO_TONE");
  public final static orca_x_tone_info_type ORCA_SERVICE_SET_TONE = new orca_x_tone_info_type("ORCA_SERVICE_SET_TONE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Code 1 returns SERVICE_SET_TONE through the direct index, while 2 or -1 fall through the scan
   * and throw IllegalArgumentException.
   */
  public static orca_x_tone_info_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + orca_x_tone_info_type.class + " with value " + swigValue);
  }

  private orca_x_tone_info_type(String swigName) {
    this.swigName = swigName;
    // NO_TONE takes 0 and SERVICE_SET_TONE takes 1, leaving the counter at 2.
    this.swigValue = swigNext++;
  }

  private orca_x_tone_info_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private orca_x_tone_info_type(String swigName, orca_x_tone_info_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static orca_x_tone_info_type[] swigValues = { ORCA_NO_TONE, ORCA_SERVICE_SET_TONE };
  /**
   * Its reset to 0 runs after both constants are built, so their codes stay 0 and 1.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
