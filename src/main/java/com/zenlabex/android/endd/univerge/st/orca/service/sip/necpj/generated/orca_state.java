/*
 * Enum-like set of call states, each carrying the integer code that is exchanged with native code.
 * The constants are numbered 0 to 12 in declaration order, from IDLE through CONFIRMED at 6 to
 * DISCONNECTED at 12. swigToEnum turns a native code back into the shared constant, so states can
 * be compared with ==.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class orca_state {
  public final static orca_state ORCA_STATE_IDLE = new orca_state("ORCA_STATE_IDLE");
  public final static orca_state ORCA_STATE_MAKE_CALL = new orca_state("ORCA_STATE_MAKE_CALL");
  public final static orca_state ORCA_STATE_SERVICE_CALL = new orca_state("ORCA_STATE_SERVICE_CALL");
  public final static orca_state ORCA_STATE_OUTGOING_RING = new orca_state("ORCA_STATE_OUTGOING_RING");
  public final static orca_state ORCA_STATE_INCOMING_RING = new orca_state("ORCA_STATE_INCOMING_RING");
  public final static orca_state ORCA_STATE_CONNECTING = new orca_state("ORCA_STATE_CONNECTING");
  public final static orca_state ORCA_STATE_CONFIRMED = new orca_state("ORCA_STATE_CONFIRMED");
  public final static orca_state ORCA_STATE_HOLDING = new orca_state("ORCA_STATE_HOLDING");
  public final static orca_state ORCA_STATE_HOLD = new orca_state("ORCA_STATE_HOLD");
  public final static orca_state ORCA_STATE_UNHOLDING = new orca_state("ORCA_STATE_UNHOLDING");
  public final static orca_state ORCA_STATE_HELD = new orca_state("ORCA_STATE_HELD");
  public final static orca_state ORCA_STATE_UNHELD = new orca_state("ORCA_STATE_UNHELD");
  public final static orca_state ORCA_STATE_DISCONNECTED = new orca_state("ORCA_STATE_DISCONNECTED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path indexes the array directly, so 10 returns HELD. A negative or too-large code
   * fails that path, falls through the scan and ends in IllegalArgumentException.
   */
  public static orca_state swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + orca_state.class + " with value " + swigValue);
  }

  private orca_state(String swigName) {
    this.swigName = swigName;
    // Each constant takes the current counter value and then increments it; HOLDING receives 7
    // because seven constants precede it.
    this.swigValue = swigNext++;
  }

  private orca_state(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Sets an explicit code and makes later implicitly numbered constants continue from it.
    swigNext = swigValue+1;
  }

  private orca_state(String swigName, orca_state swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Reuses another constant's code, so two names share one value; the direct index in swigToEnum
    // would then miss and the scan would return the first match.
    swigNext = this.swigValue+1;
  }

  /**
   * The array order must match the numbering so that swigValues[code] holds the constant with that
   * code.
   */
  private static orca_state[] swigValues = { ORCA_STATE_IDLE, ORCA_STATE_MAKE_CALL, ORCA_STATE_SERVICE_CALL, ORCA_STATE_OUTGOING_RING, ORCA_STATE_INCOMING_RING, ORCA_STATE_CONNECTING, ORCA_STATE_CONFIRMED, ORCA_STATE_HOLDING, ORCA_STATE_HOLD, ORCA_STATE_UNHOLDING, ORCA_STATE_HELD, ORCA_STATE_UNHELD, ORCA_STATE_DISCONNECTED };
  /**
   * Runs after the constants are built, because static initializers run in textual order; they
   * counted up from the default of 0, so this reset does not alter them.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
