package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;

/**
 *  Service command info
 */
class ServiceCommand {

	// ------------------------------------------------------------
	// Internal data
	// ------------------------------------------------------------

	// General purpose arguments
	int command;			// Command value
	int flags;				// Internal flag
	boolean force;			// Force execution
	boolean silent;			// System setting notification is not required
	boolean retry;

	int slot;				// Target slot
	int reason;				// Termination, rejection, cancellation reason

	// Arguments for calling
	String number;			// End-to-end phone number
	String[] args;
	CallInfo callInfo;

	// Arguments for incoming calls
	String displayName;		// Destination display name
	String destination;		// Destination (own party) URI
	String uri;				// Call end party URI
	long timestamp;			// Incoming call time

	String message;
	String tag;
	Object payload;
	int code;
	String sessionId;
	boolean important;
	boolean background;

	// Event queue arguments (read by TelephoneCallController.CallActionThread.run)
	int what;				// Event code
	String callId;			// Target call ID
	String newCallId;		// Call ID after a change
	String stringValue;
	int intValue;
	int intValue2;
	int intValue3;
	boolean flag;
	boolean flag2;
	Object obj;
	String[] inviteValue;	// Multi-send destinations

	// Network event arguments (AudioDeviceManager queue)
	int value;
	long time;

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	ServiceCommand() {
		command = 0;
		flags = 0;
		force = false;
		silent = false;
		retry = false;
		// Minus one means the command targets no slot; zero and null elsewhere mean the argument
		// was not given.
		slot = -1;
		reason = 0;
		number = null;
		args = null;
		callInfo = null;
		displayName = null;
		destination = null;
		uri = null;
		timestamp = 0;
		message = null;
		tag = null;
		payload = null;
		code = 0;
		sessionId = null;
		important = false;
		background = false;
	}

}
