/*
 * Maps call states between Java and the necpjwrapperJNI layer: each of the four constants carries
 * its name and an integer code fetched when the class loads.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class smp_call_state {
  public final static smp_call_state Unknown = new smp_call_state("Unknown", necpjwrapperJNI.Unknown_get());
  public final static smp_call_state Incoming = new smp_call_state("Incoming", necpjwrapperJNI.Incoming_get());
  public final static smp_call_state Connected = new smp_call_state("Connected", necpjwrapperJNI.Connected_get());
  public final static smp_call_state Disconnected = new smp_call_state("Disconnected", necpjwrapperJNI.Disconnected_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Returns the constant whose code matches, trying swigValues[code] before a full scan. For
   * example, if Connected's code were 2, swigValues[2] is Connected and the scan is skipped. An
   * unmatched code, including a negative one, throws.
   */
  public static smp_call_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + smp_call_state.class + " with value " + swigValue);
  }

  private smp_call_state(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private smp_call_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private smp_call_state(String swigName, smp_call_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The order here decides which codes the index fast path can serve. A code that differs from its
   * position still resolves through the scan.
   */
  private static smp_call_state[] swigValues = { Unknown, Incoming, Connected, Disconnected };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
