/*
 * Maps numeric call-state codes 0 to 21 to fixed state-name strings. The codes are not declared as
 * constants here; they exist only as the case labels of the switch.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

// 通話状態定義
public final class CallStates {
    /**
     * These constants are package-private, so only code in this package can compare against them
     * directly.
     */
    final static String MSG_IDLE = "IDLE";
    final static String MSG_OUTGOING_START_WAIT = "OUTGOING_START_WAIT";
    final static String MSG_OUTGOING_RING = "OUTGOING_RING";
    final static String MSG_INCOMING_RING = "INCOMING_RING";
    final static String MSG_CONNECT_START_WAIT = "CONNECT_START_WAIT";
    final static String MSG_CONNECT = "CONNECT";
    final static String MSG_HOLD_START_WAIT = "HOLD_START_WAIT";
    final static String MSG_HOLD = "HOLD";
    final static String MSG_HOLD_END_WAIT = "HOLD_END_WAIT";
    final static String MSG_HELD = "HELD";
    final static String MSG_HELD_END_WAIT = "HELD_END_WAIT";
    final static String MSG_TRANSFER_DIAL_WAIT = "TRANSFER_DIAL_WAIT";
    final static String MSG_TRANSFER_DIAL = "TRANSFER_DIAL";
    final static String MSG_TRANSFER_OUTGOING_START_WAIT = "TRANSFER_OUTGOING_START_WAIT";
    final static String MSG_TRANSFER_OUTGOING = "TRANSFER_OUTGOING";
    final static String MSG_TRANSFER_CONNECT = "TRANSFER_CONNECT";
    final static String MSG_TRANSFER_COMPLETE_WAIT = "TRANSFER_COMPLETE_WAIT";
    final static String MSG_DROP_COMPLETE_WAIT = "DROP_COMPLETE_WAIT";
    final static String MSG_DISCONNECT_BUSY_TONE = "DISCONNECT_BUSY_TONE";
    final static String MSG_ADDITIONAL_SERVICE_WAIT = "ADDITIONAL_SERVICE_WAIT";
    final static String MSG_TRANSFER_HELD = "TRANSFER_HELD";
    final static String MSG_TRANSFER_HELD_END_WAIT = "TRANSFER_HELD_END_WAIT";
    
    // 通話状態の番号から名前を返します。
    final static public String getStateName( int s ) {
    	// Lookup is by code: 0 gives IDLE, 5 gives CONNECT and 21 gives TRANSFER_HELD_END_WAIT.
    	// Adding a state needs both a new constant and a new case, because nothing derives the
    	// codes from the constants.
    	switch( s ) {
    	case 0:
    		return MSG_IDLE;
    	case 1:
    		return MSG_OUTGOING_START_WAIT;
    	case 2:
    		return MSG_OUTGOING_RING;
    	case 3:
    		return MSG_INCOMING_RING;
    	case 4:
    		return MSG_CONNECT_START_WAIT;
    	case 5:
    		return MSG_CONNECT;
    	case 6:
    		return MSG_HOLD_START_WAIT;
    	case 7:
    		return MSG_HOLD;
    	case 8:
    		return MSG_HOLD_END_WAIT;
    	case 9:
    		return MSG_HELD;
    	case 10:
    		return MSG_HELD_END_WAIT;
    	case 11:
    		return MSG_TRANSFER_DIAL_WAIT;
    	case 12:
    		return MSG_TRANSFER_DIAL;
    	case 13:
    		return MSG_TRANSFER_OUTGOING_START_WAIT;
    	case 14:
    		return MSG_TRANSFER_OUTGOING;
    	case 15:
    		return MSG_TRANSFER_CONNECT;
    	case 16:
    		return MSG_TRANSFER_COMPLETE_WAIT;
    	case 17:
    		return MSG_DROP_COMPLETE_WAIT;
    	case 18:
    		return MSG_DISCONNECT_BUSY_TONE;
    	case 19:
    		return MSG_ADDITIONAL_SERVICE_WAIT;
    	case 20:
    		return MSG_TRANSFER_HELD;
    	case 21:
    		return MSG_TRANSFER_HELD_END_WAIT;
    	}
    	// Any code outside 0 to 21, including a negative such as -1, falls through to "Unknown"
    	// instead of throwing, so callers always get a non-null string.
    	return "Unknown";
    }
}
