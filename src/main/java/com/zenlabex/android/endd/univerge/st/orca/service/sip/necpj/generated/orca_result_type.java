/*
 * Enum-like set of result codes that pairs each constant with the integer code exchanged with
 * native code. Each constant is numbered in declaration order from 0: NONE is 0 and HELD_RECVONLY
 * is 4. swigToEnum maps an integer code back to its constant.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class orca_result_type {
  public final static orca_result_type ORCA_RESULT_TYPE_NONE = new orca_result_type("ORCA_RESULT_TYPE_NONE");
  public final static orca_result_type ORCA_RESULT_TYPE_HOLD_FAILURE = new orca_result_type("ORCA_RESULT_TYPE_HOLD_FAILURE");
  public final static orca_result_type ORCA_RESULT_TYPE_UNHOLD_FAILURE = new orca_result_type("ORCA_RESULT_TYPE_UNHOLD_FAILURE");
  public final static orca_result_type ORCA_RESULT_TYPE_HOLD_SENDONLY = new orca_result_type("ORCA_RESULT_TYPE_HOLD_SENDONLY");
  public final static orca_result_type ORCA_RESULT_TYPE_HELD_RECVONLY = new orca_result_type("ORCA_RESULT_TYPE_HELD_RECVONLY");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries a direct index first, which works because the codes equal their array positions; for
   * example 3 returns HOLD_SENDONLY. It then scans the array, and it throws for an unknown code
   * such as 7.
   */
  public static orca_result_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + orca_result_type.class + " with value " + swigValue);
  }

  private orca_result_type(String swigName) {
    this.swigName = swigName;
    // Takes the next code from the shared counter, so declaration order determines each value.
    this.swigValue = swigNext++;
  }

  private orca_result_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Fixes an explicit code, and any constant declared after it continues counting from that code
    // plus 1.
    swigNext = swigValue+1;
  }

  private orca_result_type(String swigName, orca_result_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static orca_result_type[] swigValues = { ORCA_RESULT_TYPE_NONE, ORCA_RESULT_TYPE_HOLD_FAILURE, ORCA_RESULT_TYPE_UNHOLD_FAILURE, ORCA_RESULT_TYPE_HOLD_SENDONLY, ORCA_RESULT_TYPE_HELD_RECVONLY };
  /**
   * Static initializers run in textual order, so this line runs after the constants above. They
   * numbered themselves from the field's default of 0, so resetting it here leaves their values
   * unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
