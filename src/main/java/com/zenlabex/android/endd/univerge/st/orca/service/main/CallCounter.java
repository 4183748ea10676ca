package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 *  Network status of the three links (Wi-Fi, mobile, Ethernet) and the selected index
 */
public class CallCounter {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public class Slot {
		public boolean connected;
		public String ipAddress;
	}

	public Slot wifi;
	public Slot mobile;
	public Slot ethernet;
	public int selected;
	public int networkType;
	public int activeCount;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallCounter() {
		wifi = new Slot();
		mobile = new Slot();
		ethernet = new Slot();
		// Minus one means no slot is selected yet.
		selected = -1;
	}

}
