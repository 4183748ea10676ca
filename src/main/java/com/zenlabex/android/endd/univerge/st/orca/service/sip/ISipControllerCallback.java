/*
 * Defines the Binder contract through which a SIP service pushes registration, call, message,
 * presence and network events to a client, and asks it a few questions back. On the sending side a
 * Proxy writes the interface token and then each argument into a Parcel, and calls transact. On
 * the receiving side the Stub's onTransact matches the transaction code, reads the arguments back
 * in the same order and calls the local implementation. It then writes a no-exception header and
 * any result, which the Proxy reads. Both sides share DESCRIPTOR and the table of transaction
 * codes, so the write order in each Proxy method must match the read order in its Stub case.
 * asInterface returns the local object in the same process, and a Proxy across processes. When
 * transact reports the code as unhandled, the Proxy can fall back to a static default
 * implementation.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

/**
 * Callback of the SIP service: SipController reports the native stack's events (registration,
 * calls, messages, network) to the clients registered with ISipController.addCallback.
 */
public interface ISipControllerCallback extends android.os.IInterface {

	/**
	 * Result of REGISTER: 0 registered, 1 refused, 3 network or start error, 100 forcibly unregistered.
	 */
	public void resultRegistration(int resultCode, int expires_time, boolean isInitialize)
			throws android.os.RemoteException;

	/**
	 * callInfo may arrive null: the Stub rebuilds it as null when the sender wrote the 0 marker.
	 * Every method taking a CallInfo must therefore cope with null.
	 */
	public void incomingCall(CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * The far end is ringing (or early media) for a placed call.
	 */
	public void outgoingCall(CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * Like every method here, a Proxy call blocks until the receiver returns, because transact is
	 * called with flags 0 rather than a one-way flag.
	 */
	public void connectCall(CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * The CallInfo is passed by value. The receiver gets a new object built by CallInfo.CREATOR,
	 * so any change it makes is not seen by the sender.
	 */
	public void disconnectCall(CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * The far end has put the call on hold.
	 */
	public void heldCall(boolean held, String callID, int holdType, CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * Result of hold/unhold: 0 success, 1 hold failed, 2 unhold failed.
	 */
	public void resultHoldCall(int result, String callID, int holdType, CallInfo callInfo)
			throws android.os.RemoteException;

	/**
	 * Either string may be null, since Parcel.writeString and readString carry null through
	 * unchanged.
	 */
	public void recvIM(String from, String msg)
			throws android.os.RemoteException;

	/**
	 * 0 when the message was delivered, 1 when not.
	 */
	public void resultSendIM(int result, String callID)
			throws android.os.RemoteException;

	/**
	 * voiceMessage crosses as a plain int. Nothing here checks its range; it is whatever the
	 * sender passes.
	 */
	public void notifyMWI(int voiceMessage)
			throws android.os.RemoteException;

	/**
	 * networkEventID is passed through unchecked. What each id means is up to the sender and the
	 * implementation.
	 */
	public void notifyNetworkEvent(int networkEventID)
			throws android.os.RemoteException;

	/**
	 * One of the four calls that return a value to the sender. The Stub writes the boolean as 1 or
	 * 0 after the no-exception header, and the Proxy reads it back in that order.
	 */
	public boolean notifyWiFiConnect()
			throws android.os.RemoteException;

	/**
	 * The stack has started while not registered: time to REGISTER again.
	 */
	public void onSipStackStateChanged()
			throws android.os.RemoteException;

	/**
	 * Carries no arguments: only the interface token is written before transact.
	 */
	public void onSipStackStop()
			throws android.os.RemoteException;

	/**
	 * Sent as old id, then new id. Both are ints, so swapping the write order in the Proxy or the
	 * read order in the Stub would silently swap them, with no error.
	 */
	public void callIdChange(int old_id, int new_id)
			throws android.os.RemoteException;

	/**
	 * Three ints, read in the order call_id, old, new. As with callIdChange, order is the only
	 * thing that tells them apart in the Parcel.
	 */
	public void sphere_call_id_update(int call_id, int sphere_call_id_old, int sphere_call_id_new)
			throws android.os.RemoteException;

	/**
	 * No arguments and no result; the call only signals the event to the implementation.
	 */
	public void on_check_sync()
			throws android.os.RemoteException;

	/**
	 * device may be null. doNotDisturbOn crosses as an int, 1 for true and 0 for false.
	 */
	public void on_csta_do_not_disturb_event(int monitorCrossRefId, String device, boolean doNotDisturbOn)
			throws android.os.RemoteException;

	/**
	 * Four values cross in parameter order: an int, a string, a boolean encoded as an int, and a
	 * string.
	 */
	public void on_csta_forwarding_event(int monitorCrossRefId, String device, boolean forwardStatus, String forwardingType)
			throws android.os.RemoteException;

	/**
	 * Five values cross in parameter order: two ints, then three strings, any of which may be
	 * null.
	 */
	public void on_csta_record_and_stop(int receiveType, int monitorCrossRefId, String callId, String deviceId, String cause)
			throws android.os.RemoteException;

	/**
	 * Three strings, sent and read in parameter order; any of them may be null.
	 */
	public void on_presence(String statusNumber, String statusStr, String noteStr)
			throws android.os.RemoteException;

	/**
	 * Returns an int, not a boolean. The Stub writes it raw after the no-exception header and the
	 * Proxy returns it unchanged.
	 */
	public int doesCallSessionExist()
			throws android.os.RemoteException;

	/**
	 * Client certificate and key for TLS, or null.
	 */
	public ClientCertificateInfo getClientCertificateInfo()
			throws android.os.RemoteException;

	/**
	 * The result crosses as an int, 1 for true and 0 for false. The Proxy turns any non-zero value
	 * back into true.
	 */
	public boolean getUseVideoActivationKey()
			throws android.os.RemoteException;

	/**
	 * Receiving side: decodes each transaction code into a call on the local implementation.
	 */
	public static abstract class Stub extends android.os.Binder
			implements ISipControllerCallback {
		/**
		 * Interface token. Every Proxy call writes it first, and the Stub checks it with
		 * enforceInterface, so both ends must use the same string. It also keys the same-process
		 * lookup in asInterface.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipControllerCallback";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface finds it when code in
			// the same process calls asInterface on this binder.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipControllerCallback interface,
		 * generating a proxy if needed.
		 */
		public static ISipControllerCallback asInterface(android.os.IBinder obj) {
			// A null binder gives null, not a proxy.
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly, skipping parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test keeps a local object of another type, registered under the same
			// descriptor, from being cast. Such an object falls through to a Proxy instead.
			if (((iin != null) && (iin instanceof ISipControllerCallback))) {
				return ((ISipControllerCallback) iin);
			}
			// For a binder from another process every call becomes a transact through this Proxy,
			// so each method can throw RemoteException if that process has died.
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			// The stub is its own binder, so passing it to another process gives that process this
			// object to transact on.
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			// Each case reads the arguments in exactly the order the matching Proxy method wrote
			// them. It then calls the local implementation and writes the reply header, followed
			// by any result.
			switch (code) {
				case INTERFACE_TRANSACTION: {
					// INTERFACE_TRANSACTION is answered without enforceInterface. It lets a caller
					// ask which interface this binder serves by reading back the descriptor
					// string.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_resultRegistration: {
					// enforceInterface reads the token before any argument and throws
					// SecurityException if it is not DESCRIPTOR, so a caller of another interface
					// never reaches resultRegistration.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					boolean _arg2;
					// Booleans cross as ints, and any non-zero value reads as true: 1 gives true,
					// 0 gives false.
					_arg2 = (0 != data.readInt());
					this.resultRegistration(_arg0, _arg1, _arg2);
					// The no-exception header is written only after the method returns, so the
					// Proxy's readException reports success only for a completed call.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_incomingCall: {
					data.enforceInterface(DESCRIPTOR);
					CallInfo _arg0;
					// A leading int marks the parcelable: 0 means null was sent, otherwise the
					// object follows.
					if ((0 != data.readInt())) {
						_arg0 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.incomingCall(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_outgoingCall: {
					data.enforceInterface(DESCRIPTOR);
					CallInfo _arg0;
					if ((0 != data.readInt())) {
						_arg0 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.outgoingCall(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_connectCall: {
					data.enforceInterface(DESCRIPTOR);
					CallInfo _arg0;
					if ((0 != data.readInt())) {
						_arg0 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.connectCall(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_disconnectCall: {
					data.enforceInterface(DESCRIPTOR);
					CallInfo _arg0;
					if ((0 != data.readInt())) {
						_arg0 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.disconnectCall(_arg0);
					reply.writeNoException();
					return true;
				}
				// Read in the order boolean, string, int, then the marked CallInfo, matching the
				// writes in the Proxy's heldCall.
				case TRANSACTION_heldCall: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					_arg0 = (0 != data.readInt());
					String _arg1;
					_arg1 = data.readString();
					int _arg2;
					_arg2 = data.readInt();
					CallInfo _arg3;
					if ((0 != data.readInt())) {
						_arg3 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg3 = null;
					}
					this.heldCall(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				// Same layout as heldCall, except that the first value is an int result instead of
				// an int-encoded boolean.
				case TRANSACTION_resultHoldCall: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					int _arg2;
					_arg2 = data.readInt();
					CallInfo _arg3;
					if ((0 != data.readInt())) {
						_arg3 = CallInfo.CREATOR.createFromParcel(data);
					} else {
						_arg3 = null;
					}
					this.resultHoldCall(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_recvIM: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					this.recvIM(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				// An int followed by a string. Reversing them on either side would misread the
				// Parcel, because both fields sit in one buffer with no tags.
				case TRANSACTION_resultSendIM: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					this.resultSendIM(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				// A single int argument, handed to the implementation unchanged.
				case TRANSACTION_notifyMWI: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.notifyMWI(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyNetworkEvent: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.notifyNetworkEvent(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_notifyWiFiConnect: {
					data.enforceInterface(DESCRIPTOR);
					// The implementation runs before anything is written to the reply, so its
					// result follows the no-exception header, matching the order the Proxy reads.
					boolean _result = this.notifyWiFiConnect();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_onSipStackStateChanged: {
					data.enforceInterface(DESCRIPTOR);
					this.onSipStackStateChanged();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onSipStackStop: {
					data.enforceInterface(DESCRIPTOR);
					this.onSipStackStop();
					reply.writeNoException();
					return true;
				}
				// Two ints read in the order the Proxy wrote them: old id, then new id.
				case TRANSACTION_callIdChange: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.callIdChange(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				// Three ints read as call_id, old value, new value, the same order as the Proxy's
				// writes.
				case TRANSACTION_sphere_call_id_update: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _arg2;
					_arg2 = data.readInt();
					this.sphere_call_id_update(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_on_check_sync: {
					data.enforceInterface(DESCRIPTOR);
					this.on_check_sync();
					reply.writeNoException();
					return true;
				}
				// An int, a string and an int-encoded boolean, matching the Proxy's write order.
				case TRANSACTION_on_csta_do_not_disturb_event: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					boolean _arg2;
					_arg2 = (0 != data.readInt());
					this.on_csta_do_not_disturb_event(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				// Same opening as the do-not-disturb case, plus a trailing string.
				case TRANSACTION_on_csta_forwarding_event: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					boolean _arg2;
					_arg2 = (0 != data.readInt());
					String _arg3;
					_arg3 = data.readString();
					this.on_csta_forwarding_event(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}
				// Two ints, then three strings, in the order the Proxy wrote them.
				case TRANSACTION_on_csta_record_and_stop: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					String _arg2;
					_arg2 = data.readString();
					String _arg3;
					_arg3 = data.readString();
					String _arg4;
					_arg4 = data.readString();
					this.on_csta_record_and_stop(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					return true;
				}
				// Three strings, read in parameter order.
				case TRANSACTION_on_presence: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					String _arg2;
					_arg2 = data.readString();
					this.on_presence(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				// The int result is written raw after the header, with no marker, since an int
				// cannot be null.
				case TRANSACTION_doesCallSessionExist: {
					data.enforceInterface(DESCRIPTOR);
					int _result = this.doesCallSessionExist();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getClientCertificateInfo: {
					data.enforceInterface(DESCRIPTOR);
					ClientCertificateInfo _result = this.getClientCertificateInfo();
					reply.writeNoException();
					// A null result is sent as a lone 0 marker. Otherwise a 1 precedes the object:
					// the same marker scheme the CallInfo arguments use, read back by the Proxy's
					// getClientCertificateInfo.
					if ((_result != null)) {
						reply.writeInt(1);
						// PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
						// being written as a return value rather than an argument.
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getUseVideoActivationKey: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.getUseVideoActivationKey();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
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
		private static class Proxy implements ISipControllerCallback {
			/**
			 * Binder of the receiving side. Every call transacts on it, and asBinder returns it so
			 * the same remote can be passed on or compared.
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
			public void resultRegistration(int resultCode, int expires_time, boolean isInitialize) throws android.os.RemoteException {
				// Both Parcels come from the shared pool and go back in the finally block, so they
				// are recycled even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// Token first, then arguments: the Stub's enforceInterface consumes the token
					// before it reads anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultCode);
					_data.writeInt(expires_time);
					_data.writeInt(((isInitialize) ? (1) : (0)));
					// transact returns false when the receiver does not handle the code, as
					// onTransact does for codes it does not know. Only then is the static default
					// implementation tried in place of the remote.
					boolean _status = mRemote.transact(Stub.TRANSACTION_resultRegistration, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().resultRegistration(resultCode, expires_time, isInitialize);
						return;
					}
					// readException rethrows an exception the receiving side wrote into the reply.
					// On success it only consumes the header, leaving any result to be read next.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void incomingCall(CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callInfo is sent as a 0 marker with no object after it. The Stub
					// reads the marker first and then rebuilds the object as null.
					if ((callInfo != null)) {
						_data.writeInt(1);
						// Flags 0 writes the CallInfo as an argument, in contrast to the
						// return-value flag the Stub uses for the certificate.
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_incomingCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().incomingCall(callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void outgoingCall(CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((callInfo != null)) {
						_data.writeInt(1);
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_outgoingCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().outgoingCall(callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void connectCall(CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((callInfo != null)) {
						_data.writeInt(1);
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_connectCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().connectCall(callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void disconnectCall(CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((callInfo != null)) {
						_data.writeInt(1);
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().disconnectCall(callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void heldCall(boolean held, String callID, int holdType, CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// held goes as 1 or 0, so the Stub's non-zero test restores the same boolean.
					_data.writeInt(((held) ? (1) : (0)));
					_data.writeString(callID);
					_data.writeInt(holdType);
					if ((callInfo != null)) {
						_data.writeInt(1);
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_heldCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().heldCall(held, callID, holdType, callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void resultHoldCall(int result, String callID, int holdType, CallInfo callInfo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					_data.writeString(callID);
					_data.writeInt(holdType);
					if ((callInfo != null)) {
						_data.writeInt(1);
						callInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_resultHoldCall, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().resultHoldCall(result, callID, holdType, callInfo);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Two strings in order, from then msg. A null in either crosses as null.
			 */
			@Override
			public void recvIM(String from, String msg) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(from);
					_data.writeString(msg);
					boolean _status = mRemote.transact(Stub.TRANSACTION_recvIM, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().recvIM(from, msg);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void resultSendIM(int result, String callID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(result);
					_data.writeString(callID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_resultSendIM, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().resultSendIM(result, callID);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Only the int is written after the token. With no result there is nothing to read
			 * after readException.
			 */
			@Override
			public void notifyMWI(int voiceMessage) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(voiceMessage);
					boolean _status = mRemote.transact(Stub.TRANSACTION_notifyMWI, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().notifyMWI(voiceMessage);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void notifyNetworkEvent(int networkEventID) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(networkEventID);
					boolean _status = mRemote.transact(Stub.TRANSACTION_notifyNetworkEvent, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().notifyNetworkEvent(networkEventID);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean notifyWiFiConnect() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_notifyWiFiConnect, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						// When the fallback is used, its answer is returned at once and no reply
						// is read; the finally block still recycles both Parcels.
						return getDefaultImpl().notifyWiFiConnect();
					}
					_reply.readException();
					// The result is read only after readException, because the Stub writes the
					// header before the value.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onSipStackStateChanged() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onSipStackStateChanged, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onSipStackStateChanged();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onSipStackStop() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onSipStackStop, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onSipStackStop();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * old_id is written before new_id. The Stub's callIdChange case reads them in that
			 * order.
			 */
			@Override
			public void callIdChange(int old_id, int new_id) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(old_id);
					_data.writeInt(new_id);
					boolean _status = mRemote.transact(Stub.TRANSACTION_callIdChange, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().callIdChange(old_id, new_id);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sphere_call_id_update(int call_id, int sphere_call_id_old, int sphere_call_id_new) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(call_id);
					_data.writeInt(sphere_call_id_old);
					_data.writeInt(sphere_call_id_new);
					boolean _status = mRemote.transact(Stub.TRANSACTION_sphere_call_id_update, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().sphere_call_id_update(call_id, sphere_call_id_old, sphere_call_id_new);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void on_check_sync() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_on_check_sync, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().on_check_sync();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * The boolean goes last as an int, after the string, matching the Stub's reads.
			 */
			@Override
			public void on_csta_do_not_disturb_event(int monitorCrossRefId, String device, boolean doNotDisturbOn) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(monitorCrossRefId);
					_data.writeString(device);
					_data.writeInt(((doNotDisturbOn) ? (1) : (0)));
					boolean _status = mRemote.transact(Stub.TRANSACTION_on_csta_do_not_disturb_event, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().on_csta_do_not_disturb_event(monitorCrossRefId, device, doNotDisturbOn);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void on_csta_forwarding_event(int monitorCrossRefId, String device, boolean forwardStatus, String forwardingType) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(monitorCrossRefId);
					_data.writeString(device);
					_data.writeInt(((forwardStatus) ? (1) : (0)));
					_data.writeString(forwardingType);
					boolean _status = mRemote.transact(Stub.TRANSACTION_on_csta_forwarding_event, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().on_csta_forwarding_event(monitorCrossRefId, device, forwardStatus, forwardingType);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Write order is two ints, then three strings; changing it here requires the same
			 * change in the Stub's case.
			 */
			@Override
			public void on_csta_record_and_stop(int receiveType, int monitorCrossRefId, String callId, String deviceId, String cause) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(receiveType);
					_data.writeInt(monitorCrossRefId);
					_data.writeString(callId);
					_data.writeString(deviceId);
					_data.writeString(cause);
					boolean _status = mRemote.transact(Stub.TRANSACTION_on_csta_record_and_stop, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().on_csta_record_and_stop(receiveType, monitorCrossRefId, callId, deviceId, cause);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Three strings with no marker: writeString encodes null itself.
			 */
			@Override
			public void on_presence(String statusNumber, String statusStr, String noteStr) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(statusNumber);
					_data.writeString(statusStr);
					_data.writeString(noteStr);
					boolean _status = mRemote.transact(Stub.TRANSACTION_on_presence, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().on_presence(statusNumber, statusStr, noteStr);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int doesCallSessionExist() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_doesCallSessionExist, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().doesCallSessionExist();
					}
					_reply.readException();
					// The int follows the no-exception header directly, and is returned unchanged.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public ClientCertificateInfo getClientCertificateInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				ClientCertificateInfo _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getClientCertificateInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getClientCertificateInfo();
					}
					_reply.readException();
					// Reads the marker the Stub wrote: 0 gives null, and anything else means the
					// object follows and is rebuilt by CREATOR from the rest of the reply.
					if ((0 != _reply.readInt())) {
						_result = ClientCertificateInfo.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean getUseVideoActivationKey() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getUseVideoActivationKey, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getUseVideoActivationKey();
					}
					_reply.readException();
					// Decodes the int the Stub wrote: 1 gives true, 0 gives false.
					_result = (0 != _reply.readInt());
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
			public static ISipControllerCallback sDefaultImpl;
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; both ends must agree on them, so
		 * renumbering breaks compatibility.
		 */
		static final int TRANSACTION_resultRegistration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Each offset is the method's position in the interface. For example, incomingCall is the
		 * second method and gets offset 1.
		 */
		static final int TRANSACTION_incomingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_outgoingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_connectCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_disconnectCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_heldCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_resultHoldCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_recvIM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_resultSendIM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_notifyMWI = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_notifyNetworkEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		/**
		 * notifyWiFiConnect, doesCallSessionExist, getClientCertificateInfo and
		 * getUseVideoActivationKey are the only codes whose reply carries a value after the
		 * header.
		 */
		static final int TRANSACTION_notifyWiFiConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_onSipStackStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_onSipStackStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_callIdChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_sphere_call_id_update = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_on_check_sync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_on_csta_do_not_disturb_event = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_on_csta_forwarding_event = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_on_csta_record_and_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_on_presence = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_doesCallSessionExist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_getClientCertificateInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		/**
		 * The last offset, 23, gives 24 codes in all, one per interface method.
		 */
		static final int TRANSACTION_getUseVideoActivationKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);

		/**
		 * Reads the Proxy's static fallback. Any code may set sDefaultImpl, and every Proxy
		 * instance in the process sees the same value.
		 */
		public static ISipControllerCallback getDefaultImpl() {
			return ISipControllerCallback.Stub.Proxy.sDefaultImpl;
		}
	}

}
