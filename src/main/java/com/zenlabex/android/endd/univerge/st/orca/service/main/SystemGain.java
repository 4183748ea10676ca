package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * System gain per audio device, in dB: a microphone and a speaker value for each device, plus the
 * line and PHS offsets that are added on top (MainController2.setAudioVolume).
 */
public class SystemGain implements Cloneable {

	public float handsetMicGain = 0.0f;
	public float handsetSpeakerGain = 0.0f;
	public float handsfreeMicGain = 0.0f;
	public float handsfreeSpeakerGain = 0.0f;
	public float bluetoothMicGain = 0.0f;
	public float bluetoothSpeakerGain = 0.0f;
	public float earphoneMicGain = 0.0f;
	public float earphoneSpeakerGain = 0.0f;
	public float headsetMicGain = 0.0f;
	public float headsetSpeakerGain = 0.0f;
	public float ehsMicGain = 0.0f;
	public float ehsSpeakerGain = 0.0f;
	public float externalMicGain = 0.0f;
	public float externalSpeakerGain = 0.0f;
	public float lineMicGain = 0.0f;
	public float lineSpeakerGain = 0.0f;
	public float phsMicGain = 0.0f;
	public float phsSpeakerGain = 0.0f;

	@Override
	public SystemGain clone() throws CloneNotSupportedException {
		return (SystemGain) super.clone();
	}
}
