package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 *  Call event notification setting 2
 */
class CallEvent2 {

	// ------------------------------------------------------------
	// Internal data
	// ------------------------------------------------------------

	int eventType;						// Event type
	TelephoneState state;				// Status
	int arg;							// Subordinate parameter type information
	Object data;						// Subordinate parameters/objects
	int index;							// Slot index
	int audioMode;						// Audio mode at the time of the event

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	CallEvent2() {
		eventType = 0;
		state = null;
		arg = 0;
		data= null;
		// Minus one means no slot is chosen, the same as the other slot indexes here.
		index = -1;
	}

}
