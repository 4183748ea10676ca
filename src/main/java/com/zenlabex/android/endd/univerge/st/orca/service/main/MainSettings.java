/*
 * Plain holder of integer test parameters, each zero until set, with no logic of its own; other
 * code reads and writes the public fields directly.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * Debug and test settings held statically as MainController.audioTestSettings: the record pipe tone
 * (AudioController) and the audio send test overrides handed to the SIP stack (login). While
 * audioTestSettings is null none of them apply.
 */
public class MainSettings {

	public int recordPipeMode = 0;

	/**
	 * The send test values come in groups sharing a prefix, each group led by its Enable field and
	 * followed by its Interval and Size values.
	 */
	public int sendLostEnable = 0;
	public int sendLostInterval = 0;
	public int sendLostSize = 0;
	public int sendReplaceEnable = 0;
	public int sendReplaceInterval = 0;
	public int sendReplaceSize = 0;
	public int sendOverlapEnable = 0;
	public int sendOverlapInterval = 0;
	public int sendDelayEnable = 0;
	public int sendDelayInterval = 0;
	public int sendDelaySize = 0;
	public int sendDelayLostSize = 0;
	public int ptime = 0;
	public int minPtime = 0;
	public int maxPlaybackRate = 0;
}
