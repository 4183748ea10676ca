/*
 * Defines the fixed set of account states as an enum-style class whose integer codes are read from
 * necpjwrapperJNI getters when the class is initialized. Callers convert a constant to its code
 * with swigValue(), convert a code back with swigToEnum, and get the constant's name from
 * toString.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class smp_account_state {
  public final static smp_account_state NotRunning = new smp_account_state("NotRunning", necpjwrapperJNI.NotRunning_get());
  public final static smp_account_state Starting = new smp_account_state("Starting", necpjwrapperJNI.Starting_get());
  public final static smp_account_state RegisteredOverWifi = new smp_account_state("RegisteredOverWifi", necpjwrapperJNI.RegisteredOverWifi_get());
  public final static smp_account_state RegisteredOverCellular = new smp_account_state("RegisteredOverCellular", necpjwrapperJNI.RegisteredOverCellular_get());
  public final static smp_account_state NotRegistered = new smp_account_state("NotRegistered", necpjwrapperJNI.NotRegistered_get());
  public final static smp_account_state ForceUnregistered = new smp_account_state("ForceUnregistered", necpjwrapperJNI.ForceUnregistered_get());
  public final static smp_account_state StartError = new smp_account_state("StartError", necpjwrapperJNI.StartError_get());
  public final static smp_account_state TLSCertificateError = new smp_account_state("TLSCertificateError", necpjwrapperJNI.TLSCertificateError_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first, which succeeds when a constant's code equals its
   * position in swigValues. Otherwise it scans every constant, so a hypothetical code of 10 would
   * still be found by the loop. A code that no constant holds throws IllegalArgumentException.
   */
  public static smp_account_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + smp_account_state.class + " with value " + swigValue);
  }

  private smp_account_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant above is built with this constructor. It also sets swigNext one past the given
   * value, so a later name-only constant would be numbered from there.
   */
  private smp_account_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private smp_account_state(String swigName, smp_account_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This array is filled only after all the constants above exist, because static fields
   * initialize in text order. Each entry's position is what the index fast path in swigToEnum
   * checks.
   */
  private static smp_account_state[] swigValues = { NotRunning, Starting, RegisteredOverWifi, RegisteredOverCellular, NotRegistered, ForceUnregistered, StartError, TLSCertificateError };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
