/*
 * Plain holder pairing a public int sequence number with a Date timestamp.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import java.util.Date;

public class TimedValue {
	public int sequence;
	public Date timestamp;
}
