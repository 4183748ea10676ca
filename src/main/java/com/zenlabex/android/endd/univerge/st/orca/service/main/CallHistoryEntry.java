package com.zenlabex.android.endd.univerge.st.orca.service.main;

import java.util.Date;

/**
 * One call history row as the call screens show it: the database assigns historyId and
 * triggerTime, and the contact lookup fills in the name, photo, company and ringtone.
 */
public class CallHistoryEntry {
	public int historyId = 0;
	public Date triggerTime = null;
	public int type = 0;
	public String number = "";
	public String name = "";
	public String displayName = "";
	public String photoUri = "";
	public String companyName = "";
	public String ringtoneUri = "";
	public String subtitle = "";
	public String extra = "";
}
