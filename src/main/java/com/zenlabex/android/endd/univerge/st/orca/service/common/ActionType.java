/*
 * Shared integer action codes and string keys, kept as plain constants, for passing actions and
 * their parameters between components.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common;

public class ActionType {
	/**
	 * UNDEFINED sits below every defined code. The defined codes run from 0 to 6, and no value 3
	 * is defined here.
	 */
	public final static int UNDEFINED = -1;
	public final static int MAKE_CALL = 0;
	public final static int SHOW_IM = 1;
	public final static int SHOW_CALL = 2;
	public final static int SHOW_VM = 4;
	public final static int SHOW_DIAL = 5;

	public final static int SHOW_INUC_IM = 6;

	/**
	 * String keys start here. The last two use hyphens instead of underscores, so they must be
	 * matched exactly as written.
	 */
	public final static String DISPLAY_NAME = "DISPLAY_NAME";
	public final static String NUMBER = "NUMBER";
	public final static String VIDEO_CALL = "VIDEO_CALL";
	public final static String DIAL_TYPE = "DIAL_TYPE";
	public final static String ACTION = "ACTION";

	public final static String USE_PHONE_MODE = "USE_PHONE_MODE";

	public final static String LOGIN_STATUS_PHS = "LOGIN_STATUS_PHS";
	public final static String LOGIN_STATUS_SIP = "LOGIN_STATUS_SIP";

	public final static String DEVICE_SPEAKER = "DEVICE_SPEAKER";
	public final static String KP_RESET_PROFILE = "KP-RESET-PROFILE";

	public final static String OS_REBOOT = "OS-REBOOT";
}
