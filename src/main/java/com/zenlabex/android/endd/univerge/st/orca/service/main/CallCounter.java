package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 *  Three number slots and the selected index
 */
public class CallCounter {

	// ------------------------------------------------------------
	// Data elements
	// ------------------------------------------------------------

	public class Slot {
		public boolean used;
		public String number;
	}

	public Slot incoming;
	public Slot outgoing;
	public Slot missed;
	public int selected;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	public CallCounter() {
		incoming = new Slot();
		outgoing = new Slot();
		missed = new Slot();
		// Minus one means no slot is selected yet.
		selected = -1;
	}

}
