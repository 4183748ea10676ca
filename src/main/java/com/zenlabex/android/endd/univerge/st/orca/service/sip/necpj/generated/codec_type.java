/*
 * Enum-style class listing seven codecs, each paired with an integer fetched from necpjwrapperJNI
 * during class initialisation. necpjwrapper.smp_set_codec_enabled passes a constant's swigValue
 * on, and swigToEnum maps an integer back to its constant.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class codec_type {
  public final static codec_type G722 = new codec_type("G722", necpjwrapperJNI.G722_get());
  public final static codec_type G711u = new codec_type("G711u", necpjwrapperJNI.G711u_get());
  public final static codec_type G711a = new codec_type("G711a", necpjwrapperJNI.G711a_get());
  public final static codec_type G729 = new codec_type("G729", necpjwrapperJNI.G729_get());
  public final static codec_type G7221_16_24 = new codec_type("G7221_16_24", necpjwrapperJNI.G7221_16_24_get());
  public final static codec_type G7221_16_32 = new codec_type("G7221_16_32", necpjwrapperJNI.G7221_16_32_get());
  public final static codec_type OPUS = new codec_type("OPUS", necpjwrapperJNI.OPUS_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static codec_type swigToEnum(int swigValue) {
    // The direct index works only when a codec's value equals its position in swigValues. If the
    // values were 0..6 in declaration order, swigToEnum(3) would return G729 without the scan
    // below.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + codec_type.class + " with value " + swigValue);
  }

  private codec_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private codec_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private codec_type(String swigName, codec_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so its initializer sees them already built; the direct-index
   * lookup relies on this order.
   */
  private static codec_type[] swigValues = { G722, G711u, G711a, G729, G7221_16_24, G7221_16_32, OPUS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
