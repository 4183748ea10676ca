/*
 * Enum-style class of three reachability states whose integers come from necpjwrapperJNI at class
 * initialisation. necpjwrapper.smp_set_network_reachability sends a constant's swigValue, and
 * swigToEnum converts an integer back to its constant.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class network_reachability {
  public final static network_reachability NotReachable = new network_reachability("NotReachable", necpjwrapperJNI.NotReachable_get());
  public final static network_reachability ReachableViaWiFi = new network_reachability("ReachableViaWiFi", necpjwrapperJNI.ReachableViaWiFi_get());
  public final static network_reachability ReachableViaWWAN = new network_reachability("ReachableViaWWAN", necpjwrapperJNI.ReachableViaWWAN_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static network_reachability swigToEnum(int swigValue) {
    // Uses the integer as an index when it lies in 0..2 and the element at that position holds it;
    // e.g. if ReachableViaWiFi is 1, swigToEnum(1) returns it directly. Other values fall through
    // to the scan and then to IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + network_reachability.class + " with value " + swigValue);
  }

  private network_reachability(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private network_reachability(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Records the next free value, which only the name-only constructor reads, and none of the
    // three constants use that constructor.
    swigNext = swigValue+1;
  }

  private network_reachability(String swigName, network_reachability swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static network_reachability[] swigValues = { NotReachable, ReachableViaWiFi, ReachableViaWWAN };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
