package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 *  Call state notification event (handed from the call engine to NotificationsManager)
 */
class CallEvent {

	// ------------------------------------------------------------
	// Internal data
	// ------------------------------------------------------------

	int notificationId;			// Notification ID (-1: main notification)
	int notificationType;		// Notification type
	int loginState;				// Login state
	int callConnType;			// Call connection type
	String number;				// Party number
	String name;				// Party display name
	int bright;					// Lamp brightness
	boolean visible;			// Show (true) or cancel (false)
	String callID;				// Call ID ("-1": no call)
	boolean isVideo;			// Video call
	OrcaTelState orcaTelState;	// Session state of the call (may be null)

	// ------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------

	CallEvent(int notificationId, int notificationType, int loginState, int callConnType,
			String number, String name, int bright, boolean visible, String callID) {
		this(notificationId, notificationType, loginState, callConnType, number, name, bright, visible, callID, null);
	}

	CallEvent(int notificationId, int notificationType, int loginState, int callConnType,
			String number, String name, int bright, boolean visible, String callID, OrcaTelState orcaTelState) {
		this.notificationId = notificationId;
		this.notificationType = notificationType;
		this.loginState = loginState;
		this.callConnType = callConnType;
		this.number = number;
		this.name = name;
		this.bright = bright;
		this.visible = visible;
		this.callID = callID;
		this.orcaTelState = orcaTelState;
		this.isVideo = (null != orcaTelState) && orcaTelState.isVideo;
	}

}
