/*
 * Defines the binder contract for the SIP service and both halves that carry it between processes.
 * Stub.asInterface gives a client either the service object itself or a Proxy around the remote
 * binder. Each Proxy method writes the interface token and its arguments into a Parcel, sends them
 * under a numbered code, and then reads an exception marker and the result. Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the implementation and writes the reply.
 * Write order, read order and the TRANSACTION_ codes must stay in step on both sides.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

/**
 * Binder interface of the SIP service (SipController): login, calls and instant messages go
 * through it to NECPJSIPManager and the native SIP stack.
 */
public interface ISipController extends android.os.IInterface {

	/**
	 * Creates and initializes the SIP manager on the first call (loading the native stack);
	 * on a later call stops the running stack. Returns 0.
	 */
	public int initialize(int timerType)
			throws android.os.RemoteException;

	/**
	 * Stops the stack and drops the manager. Returns 0, or 2 when not initialized.
	 */
	public int unInitialize()
			throws android.os.RemoteException;

	/**
	 * The server address from the last SIP settings, or null.
	 */
	public String getRegisterServerAddress()
			throws android.os.RemoteException;

	/**
	 * REGISTER (true) or un-REGISTER (false). 0 when sent; the outcome comes through
	 * ISipControllerCallback.resultRegistration. 1 on error.
	 */
	public int registration(boolean isREG)
			throws android.os.RemoteException;

	/**
	 * True from a sent REGISTER until its result has been delivered.
	 */
	public boolean isRegisterInProcess()
			throws android.os.RemoteException;

	/**
	 * Crosses the binder as an int, 1 for true and 0 for false, which the Proxy turns back into a
	 * boolean.
	 */
	public boolean isSipControllerRunning()
			throws android.os.RemoteException;

	/**
	 * Hands over the SIP settings and starts the stack with them. 0 when it runs, else 1.
	 */
	public int setSipInfo(SipProperty sipProp)
			throws android.os.RemoteException;

	/**
	 * The level travels as a plain int, and the implementation's int result comes back unchanged.
	 */
	public int setLoggingLevel(int level)
			throws android.os.RemoteException;

	/**
	 * Places a call; callID[0] receives the new call id ("-1" on failure). 0 on success, else 1.
	 */
	public int makeCall(String destUri, boolean video, String[] callID, boolean isPushEnabled, double latitude, double longitude)
			throws android.os.RemoteException;

	/**
	 * The call id and the digit string both travel as strings in this order, and a null is carried
	 * as null.
	 */
	public int sendDTMF(String callID, String dtmf)
			throws android.os.RemoteException;

	/**
	 * Uses the same two-string layout as sendDTMF but a separate transaction code,
	 * FIRST_CALL_TRANSACTION + 10 against + 9.
	 */
	public int sendDTMFInband(String callID, String dtmf)
			throws android.os.RemoteException;

	/**
	 * The call id is written first and the video flag second, as an int 1 or 0.
	 */
	public int answerCall(String callID, boolean video)
			throws android.os.RemoteException;

	public int dropCall(String callID)
			throws android.os.RemoteException;

	/**
	 * Sends the call id, then the transfer destination, both as strings.
	 */
	public int blindTransfer(String callID, String transferDest)
			throws android.os.RemoteException;

	/**
	 * Has the same layout as blindTransfer; only the code differs, + 14 against + 13, so the
	 * service can tell the two apart.
	 */
	public int blindTransferFor3C(String callID, String transferDest)
			throws android.os.RemoteException;

	/**
	 * Both values are strings: callID is written first and call_id_to_be_replaced second, the
	 * order the Stub reads them.
	 */
	public int attendantTransfer(String callID, String call_id_to_be_replaced)
			throws android.os.RemoteException;

	/**
	 * Sends an instant message; callID[0] receives its id. The result comes through
	 * ISipControllerCallback.resultSendIM.
	 */
	public int sendIM(String destUri, String msg, String[] callID)
			throws android.os.RemoteException;

	/**
	 * Holds (true) or retrieves (false) a call; returns the stack's result.
	 */
	public int holdCall(boolean enableHold, String callID)
			throws android.os.RemoteException;

	/**
	 * Sends the two call ids in the order given; the Stub passes them on in that order.
	 */
	public int conference(String callID, String callID2)
			throws android.os.RemoteException;

	/**
	 * The callback crosses as a binder object. On the service side it is rebuilt through
	 * ISipControllerCallback.Stub.asInterface, and a null callback arrives as null.
	 */
	public void addCallback(ISipControllerCallback callback)
			throws android.os.RemoteException;

	/**
	 * Uses the same transport as addCallback: a null callback is sent as a null binder.
	 */
	public void removeCallback(ISipControllerCallback callback)
			throws android.os.RemoteException;

	/**
	 * Takes the Wi-Fi and wake locks the level names (see SipController).
	 */
	public int setPowerSupplyManagementLevel(int level)
			throws android.os.RemoteException;

	/**
	 * Asks the network monitor to report the current network again.
	 */
	public void notifyNowNetwork()
			throws android.os.RemoteException;

	public int sendInfoVideo(String callID)
			throws android.os.RemoteException;

	public int unholdCallForConferenceMember(String callID)
			throws android.os.RemoteException;

	/**
	 * Has the same layout as answerCall (a call id, then a video flag as 1 or 0) under its own
	 * code.
	 */
	public int mediaReplacesCall(String callID, boolean video)
			throws android.os.RemoteException;

	/**
	 * The only method whose call ids are mixed: newCallId is a string, while replaceCallId is an
	 * int. The boolean leg travels as 1 or 0 between them.
	 */
	public int replacesCall(String newCallId, boolean leg, int replaceCallId, int createSession)
			throws android.os.RemoteException;

	/**
	 * Receiving side: decodes each transaction code into a call on the local implementation.
	 */
	public static abstract class Stub extends android.os.Binder
			implements ISipController {
		/**
		 * The interface token. Each Proxy call writes it first, each onTransact case checks it,
		 * and asInterface looks it up, so it must be identical on both ends.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// attachInterface records this object under DESCRIPTOR, which is what lets
			// queryLocalInterface hand it back in asInterface.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController interface,
		 * generating a proxy if needed.
		 */
		public static ISipController asInterface(android.os.IBinder obj) {
			// A null binder gives null, not a proxy.
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly, skipping parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test guards against an object registered under this descriptor that
			// does not implement ISipController. Such an object falls through to a Proxy.
			if (((iin != null) && (iin instanceof ISipController))) {
				return ((ISipController) iin);
			}
			// Each call wraps obj in a new Proxy, so two results for the same remote binder are
			// distinct objects that share one mRemote.
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// Stub is its own binder, whereas Proxy.asBinder returns the remote binder it wraps.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// Each case reads arguments in exactly the order the matching Proxy method wrote them.
			// Reading one value too many or too few shifts every later value and corrupts the
			// call.
			switch (code) {
				// Answers the framework's descriptor query, which needs no token check and has no
				// arguments.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_initialize: {
					// enforceInterface throws SecurityException when the token at the front of
					// data is not DESCRIPTOR, so a caller speaking another interface never reaches
					// initialize.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _result = this.initialize(_arg0);
					// The exception marker must precede the result, because the Proxy calls
					// readException first and reads the int only afterwards.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_unInitialize: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.unInitialize();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getRegisterServerAddress: {
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getRegisterServerAddress();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_registration: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// Booleans travel as ints, and any non-zero value reads as true; the Proxy
					// always sends 1 or 0.
					_arg0 = (0 != data.readInt());
					int _result = this.registration(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_isRegisterInProcess: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isRegisterInProcess();
					reply.writeNoException();
					// Writes 1 or 0 so that Proxy.isRegisterInProcess can compare against 0.
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_isSipControllerRunning: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.isSipControllerRunning();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setSipInfo: {
					data.enforceInterface(DESCRIPTOR);
					SipProperty _arg0;
					// A leading int marks the parcelable: 0 means null was sent, otherwise the
					// object follows.
					if ((0 != data.readInt())) {
						// The body is read by SipProperty's own CREATOR, so SipProperty's
						// writeToParcel and parcel reader must agree with each other as well.
						_arg0 = SipProperty.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					int _result = this.setSipInfo(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_setLoggingLevel: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _result = this.setLoggingLevel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_makeCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					String[] _arg2;
					// An out array carries only its length; the implementation fills it and it is
					// written back after the result.
					int _arg2_length = data.readInt();
					// The Proxy sends -1 for a null array. The implementation then receives null
					// rather than an empty array.
					if ((_arg2_length < 0)) {
						_arg2 = null;
					} else {
						// The array is new on this side, and the caller's elements never cross.
						// For example, a callID of {"x"} arrives as a one-slot array holding null,
						// which makeCall is expected to fill.
						_arg2 = new String[_arg2_length];
					}
					boolean _arg3;
					_arg3 = (0 != data.readInt());
					double _arg4;
					_arg4 = data.readDouble();
					double _arg5;
					_arg5 = data.readDouble();
					// The last three values are read as the push flag, latitude and longitude, the
					// same order Proxy.makeCall wrote them after the array length.
					int _result = this.makeCall(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					// The filled array follows the result so the Proxy can read both in turn. A
					// null array is written as length -1.
					reply.writeStringArray(_arg2);
					return true;
				}
				case TRANSACTION_sendDTMF: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.sendDTMF(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_sendDTMFInband: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.sendDTMFInband(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_answerCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					int _result = this.answerCall(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_dropCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _result = this.dropCall(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_blindTransfer: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.blindTransfer(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_blindTransferFor3C: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.blindTransferFor3C(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_attendantTransfer: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.attendantTransfer(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_sendIM: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					String[] _arg2;
					// Uses the same out-array handling as makeCall: only the length arrived, and
					// the filled array is written back after the result at the next step.
					int _arg2_length = data.readInt();
					if ((_arg2_length < 0)) {
						_arg2 = null;
					} else {
						_arg2 = new String[_arg2_length];
					}
					int _result = this.sendIM(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeStringArray(_arg2);
					return true;
				}
				case TRANSACTION_holdCall: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					_arg0 = (0 != data.readInt());
					String _arg1;
					_arg1 = data.readString();
					// Here the boolean comes before the call id, unlike answerCall. Proxy.holdCall
					// writes them in this same order, and swapping one side alone would misread
					// both values.
					int _result = this.holdCall(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_conference: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.conference(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_addCallback: {
					data.enforceInterface(DESCRIPTOR);
					ISipControllerCallback _arg0;
					// readStrongBinder yields the callback's binder, which asInterface turns into
					// an ISipControllerCallback, or null when a null binder was sent.
					_arg0 = ISipControllerCallback.Stub.asInterface(data.readStrongBinder());
					this.addCallback(_arg0);
					// Void methods still write the exception marker, because the Proxy always
					// calls readException on the reply.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeCallback: {
					data.enforceInterface(DESCRIPTOR);
					ISipControllerCallback _arg0;
					_arg0 = ISipControllerCallback.Stub.asInterface(data.readStrongBinder());
					this.removeCallback(_arg0);
					reply.writeNoException();
					// Returning true tells the binder that this code was handled; only unmatched
					// codes reach the default handling below.
					return true;
				}
				case TRANSACTION_setPowerSupplyManagementLevel: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _result = this.setPowerSupplyManagementLevel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_notifyNowNetwork: {
					data.enforceInterface(DESCRIPTOR);
					this.notifyNowNetwork();
					reply.writeNoException();
					// notifyNowNetwork reads no arguments after the token and writes only the
					// exception marker.
					return true;
				}
				case TRANSACTION_sendInfoVideo: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _result = this.sendInfoVideo(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_unholdCallForConferenceMember: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					int _result = this.unholdCallForConferenceMember(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_mediaReplacesCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					int _result = this.mediaReplacesCall(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_replacesCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					int _arg2;
					_arg2 = data.readInt();
					int _arg3;
					_arg3 = data.readInt();
					// Reads string, boolean, int, int, matching Proxy.replacesCall; the two ints
					// keep their relative order, replaceCallId before createSession.
					int _result = this.replacesCall(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling, which returns false for them.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side: writes the interface token, then each argument, in the order the Stub
		 * reads them.
		 */
		private static class Proxy implements ISipController {
			/**
			 * The remote binder that every call is sent through. It is set once in the constructor
			 * and returned by asBinder.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public int initialize(int timerType) throws android.os.RemoteException {
				// Each call takes two parcels from the pool. Both are recycled in finally, even
				// when transact throws or the default implementation answers.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					// The token must come first, because the Stub's enforceInterface reads it
					// before any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(timerType);
					// Flag 0 makes this a two-way call, so transact blocks until the service has
					// written the reply.
					boolean _status = mRemote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
					// false means the remote onTransact did not handle this code. Only then, and
					// only when sDefaultImpl is set, is the local fallback asked instead; with no
					// fallback the code goes on to read the reply.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().initialize(timerType);
					}
					// readException rethrows an exception the service reported, so _result is read
					// only after a normal reply.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int unInitialize() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unInitialize, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unInitialize();
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String getRegisterServerAddress() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getRegisterServerAddress, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRegisterServerAddress();
					}
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int registration(boolean isREG) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends true as 1 and false as 0, which the Stub's non-zero test turns back
					// into a boolean.
					_data.writeInt(((isREG) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_registration, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().registration(isREG);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isRegisterInProcess() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isRegisterInProcess, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isRegisterInProcess();
					}
					_reply.readException();
					// Any non-zero int from the Stub counts as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isSipControllerRunning() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_isSipControllerRunning, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().isSipControllerRunning();
					}
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setSipInfo(SipProperty sipProp) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null sipProp is sent as a 0 marker with no body. Otherwise a 1 marker is
					// followed by SipProperty's own fields, which the Stub reads with
					// SipProperty.CREATOR.
					if ((sipProp != null)) {
						_data.writeInt(1);
						// Flags 0 because this is an argument, not a return value.
						sipProp.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_setSipInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setSipInfo(sipProp);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int setLoggingLevel(int level) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(level);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setLoggingLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setLoggingLevel(level);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int makeCall(String destUri, boolean video, String[] callID, boolean isPushEnabled, double latitude, double longitude) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(destUri);
					_data.writeInt(((video) ? (1) : (0)));
					// Only the array's length is sent, never its contents: new String[1] sends 1,
					// and null sends -1.
					if ((callID == null)) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(callID.length);
					}
					// These three follow the array length in the order the Stub reads them: push
					// flag, latitude, then longitude.
					_data.writeInt(((isPushEnabled) ? (1) : (0)));
					_data.writeDouble(latitude);
					_data.writeDouble(longitude);
					boolean _status = mRemote.transact(Stub.TRANSACTION_makeCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						// The fallback receives the caller's own array, so it can fill callID
						// directly without the copy below.
						return getDefaultImpl().makeCall(destUri, video, callID, isPushEnabled, latitude, longitude);
					}
					_reply.readException();
					_result = _reply.readInt();
					// readStringArray fills the caller's own array from the reply, which is how
					// callID[0] receives the new call id. It expects the reply's length to equal
					// callID.length.
					_reply.readStringArray(callID);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int sendDTMF(String callID, String dtmf) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(dtmf);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendDTMF, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().sendDTMF(callID, dtmf);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int sendDTMFInband(String callID, String dtmf) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(dtmf);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendDTMFInband, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().sendDTMFInband(callID, dtmf);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int answerCall(String callID, boolean video) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeInt(((video) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().answerCall(callID, video);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int dropCall(String callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_dropCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().dropCall(callID);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int blindTransfer(String callID, String transferDest) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(transferDest);
					boolean _status = mRemote.transact(Stub.TRANSACTION_blindTransfer, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().blindTransfer(callID, transferDest);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int blindTransferFor3C(String callID, String transferDest) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(transferDest);
					boolean _status = mRemote.transact(Stub.TRANSACTION_blindTransferFor3C, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().blindTransferFor3C(callID, transferDest);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int attendantTransfer(String callID, String call_id_to_be_replaced) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(call_id_to_be_replaced);
					boolean _status = mRemote.transact(Stub.TRANSACTION_attendantTransfer, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().attendantTransfer(callID, call_id_to_be_replaced);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int sendIM(String destUri, String msg, String[] callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(destUri);
					_data.writeString(msg);
					// Uses the same length-only encoding as makeCall, so the message id comes back
					// only through the readStringArray further down.
					if ((callID == null)) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(callID.length);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendIM, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().sendIM(destUri, msg, callID);
					}
					_reply.readException();
					_result = _reply.readInt();
					// Copies the id written by the service into callID, matching the array slot
					// for slot.
					_reply.readStringArray(callID);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int holdCall(boolean enableHold, String callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// enableHold is written first and callID second, the order the Stub's holdCall
					// case reads them.
					_data.writeInt(((enableHold) ? (1) : (0)));
					_data.writeString(callID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_holdCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().holdCall(enableHold, callID);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int conference(String callID, String callID2) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeString(callID2);
					boolean _status = mRemote.transact(Stub.TRANSACTION_conference, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().conference(callID, callID2);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void addCallback(ISipControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder. Otherwise its binder object is
					// passed, which gives the service a handle to call back into this process.
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_addCallback, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						// A void fallback must return here so the empty reply is never read.
						getDefaultImpl().addCallback(callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeCallback(ISipControllerCallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the callback exactly as addCallback does, so the service receives
					// the same binder it registered.
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_removeCallback, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().removeCallback(callback);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int setPowerSupplyManagementLevel(int level) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(level);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setPowerSupplyManagementLevel, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setPowerSupplyManagementLevel(level);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void notifyNowNetwork() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments follow the token, and the reply carries only the exception
					// marker.
					boolean _status = mRemote.transact(Stub.TRANSACTION_notifyNowNetwork, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().notifyNowNetwork();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int sendInfoVideo(String callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sendInfoVideo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().sendInfoVideo(callID);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int unholdCallForConferenceMember(String callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_unholdCallForConferenceMember, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().unholdCallForConferenceMember(callID);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int mediaReplacesCall(String callID, boolean video) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(callID);
					_data.writeInt(((video) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_mediaReplacesCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().mediaReplacesCall(callID, video);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int replacesCall(String newCallId, boolean leg, int replaceCallId, int createSession) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(newCallId);
					// leg goes as 1 or 0, then replaceCallId and createSession as ints, exactly as
					// the Stub's replacesCall case reads them.
					_data.writeInt(((leg) ? (1) : (0)));
					_data.writeInt(replaceCallId);
					_data.writeInt(createSession);
					boolean _status = mRemote.transact(Stub.TRANSACTION_replacesCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().replacesCall(newCallId, leg, replaceCallId, createSession);
					}
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Fallback used by every proxy method when transact returns false; null disables the
			 * fallback.
			 */
			public static ISipController sDefaultImpl;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; both ends must agree on them, so
		 * renumbering breaks compatibility.
		 */
		static final int TRANSACTION_initialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Each code is one more than the one before. Both halves use these constants, so a method
		 * added with the next free offset leaves every existing code unchanged.
		 */
		static final int TRANSACTION_unInitialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getRegisterServerAddress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_registration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_isRegisterInProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isSipControllerRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_setSipInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_setLoggingLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_makeCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_sendDTMF = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_sendDTMFInband = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_answerCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_dropCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_blindTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_blindTransferFor3C = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_attendantTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_sendIM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_holdCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_conference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_addCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_removeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_setPowerSupplyManagementLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_notifyNowNetwork = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_sendInfoVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_unholdCallForConferenceMember = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_mediaReplacesCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
		/**
		 * This is the highest code, + 26, so onTransact handles 27 call codes here plus
		 * INTERFACE_TRANSACTION.
		 */
		static final int TRANSACTION_replacesCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);

		/**
		 * Returns the fallback shared by every Proxy. It is null unless sDefaultImpl has been
		 * assigned, and in that case a failed transact falls through to reading the reply.
		 */
		public static ISipController getDefaultImpl() {
			return ISipController.Stub.Proxy.sDefaultImpl;
		}
	}

}
