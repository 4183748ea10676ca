/*
 * Lists the six transport choices, TCP, TLS and UDP plus their 6-suffixed counterparts, as fixed
 * constants that pair a name with a code fetched from necpjwrapperJNI when the class loads. All
 * constructors are private, so these are the only instances and identity comparison is enough.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class smp_transport {
  public final static smp_transport TCP = new smp_transport("TCP", necpjwrapperJNI.TCP_get());
  public final static smp_transport TLS = new smp_transport("TLS", necpjwrapperJNI.TLS_get());
  public final static smp_transport UDP = new smp_transport("UDP", necpjwrapperJNI.UDP_get());
  public final static smp_transport TCP6 = new smp_transport("TCP6", necpjwrapperJNI.TCP6_get());
  public final static smp_transport TLS6 = new smp_transport("TLS6", necpjwrapperJNI.TLS6_get());
  public final static smp_transport UDP6 = new smp_transport("UDP6", necpjwrapperJNI.UDP6_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * With six constants, only codes 0 to 5 can take the direct index path, and only when the
   * constant at that index carries the same code. The scan covers every other code before an
   * exception is thrown.
   */
  public static smp_transport swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + smp_transport.class + " with value " + swigValue);
  }

  private smp_transport(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private smp_transport(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private smp_transport(String swigName, smp_transport swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * TCP sits at index 0 and UDP6 at index 5, which are the positions the fast path tests.
   */
  private static smp_transport[] swigValues = { TCP, TLS, UDP, TCP6, TLS6, UDP6 };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
