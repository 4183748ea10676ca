/*
 * Enum-style class with two constants whose integer values are read from necpjwrapperJNI when the
 * class initialises. necpjwrapper.smp_set_audio_stream_type sends a constant's swigValue across,
 * and swigToEnum turns an integer back into the matching constant, so the two sides agree only
 * through these fetched numbers.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip.necpj.generated;

public final class audio_stream_type {
  public final static audio_stream_type Communication = new audio_stream_type("Communication", necpjwrapperJNI.Communication_get());
  public final static audio_stream_type VoiceRecognition = new audio_stream_type("VoiceRecognition", necpjwrapperJNI.VoiceRecognition_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first, which hits when the values are 0 and 1 in declaration
   * order. Otherwise it scans every constant, and it throws IllegalArgumentException if none
   * matches, e.g. for -1.
   */
  public static audio_stream_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + audio_stream_type.class + " with value " + swigValue);
  }

  private audio_stream_type(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private audio_stream_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private audio_stream_type(String swigName, audio_stream_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static audio_stream_type[] swigValues = { Communication, VoiceRecognition };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
