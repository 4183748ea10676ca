/*
 * Defines the notifications a client receives about the handset: incoming and missed calls, call
 * progress and release, connection state, and responses to status, setting, SO and sync requests.
 * It also holds the binder code that carries them. The sending side wraps the client's binder with
 * Stub.asInterface and calls methods on the result. A Proxy writes the interface token and the
 * arguments into a Parcel and transacts with a code; the client's Stub.onTransact checks the
 * token, reads the arguments back in the same order and calls its own implementation. Every call
 * is two-way, so the sender waits until the client's method has returned.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs;

import com.zenlabex.android.endd.univerge.st.orca.service.main.PhsStatus;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.IncomingCallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.phs.data.call.MissedCallInfo;

import android.os.IInterface;

/**
 * PhsControllerからの通知を受け取るコールバック: what the PHS handset reports (calls, connection
 * state, status responses). Clients extend Stub and register it with PhsControlInterface.addCallback.
 */
public interface PhsCallback extends IInterface {
	/**
	 * Receiving side of the callback: decodes each transaction code into a call on the local
	 * implementation.
	 */
	public static abstract class Stub extends android.os.Binder implements PhsCallback {
		/**
		 * Interface token that every Proxy call writes and every onTransact case checks; both
		 * sides must use the same string, or enforceInterface throws SecurityException.
		 */
		private static final String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.phs.PhsCallback";
		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and sender and receiver must
		 * agree on each number. A new method therefore takes the next offset after alert's 16, so
		 * the existing codes stay the same.
		 */
		static final int TRANSACTION_incomingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_missedIncomingCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_originateCallResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_progressIndication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_releaseRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_releaseResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_connectStatesChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_phsStatusRes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_settingResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_soWriteResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_soSelectResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_soWriteState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_configureSyncResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_phsQualityAlerm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_testInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_alert = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);

		/**
		 * Registers this object under DESCRIPTOR, so queryLocalInterface finds it when the binder
		 * is used inside the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local implementation when the binder lives in this
		 * process, and otherwise a new Proxy that marshals each call.
		 */
		public static PhsCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly, so calls skip parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PhsCallback))) {
				return ((PhsCallback) iin);
			}
			// Each call makes a fresh Proxy, so two wrappers for the same remote callback are
			// different objects; identity checks must compare their asBinder() results.
			return new Proxy(obj);
		}

		/**
		 * For the local stub the binder is the object itself; Proxy.asBinder returns the remote
		 * binder instead.
		 */
		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming transaction. Each case verifies the token, rebuilds the
		 * arguments in the order the Proxy wrote them, calls the matching method and writes an
		 * empty no-exception reply; codes the switch doesn't know fall through to
		 * Binder.onTransact.
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				// Answers the framework's descriptor query with the interface name; no token check
				// applies to this code.
				case android.os.IBinder.INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_incomingCall: {
					// Throws SecurityException if the parcel's token is not DESCRIPTOR, so a call
					// built for another interface never reaches incomingCall.
					data.enforceInterface(DESCRIPTOR);
					IncomingCallInfo _arg0;
					// A leading int marks presence. 0 means the sender passed null and no object
					// body follows; any other value means an IncomingCallInfo is parceled next.
					if ((0 != data.readInt())) {
						_arg0 = IncomingCallInfo.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					this.incomingCall(_arg0);
					// The reply carries only the no-exception header; the Proxy's readException
					// consumes it, and there is no return value to read.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_missedIncomingCall: {
					data.enforceInterface(DESCRIPTOR);
					java.util.List<MissedCallInfo> _arg0;
					// Pairs with writeTypedList in the Proxy. A null list written there comes back
					// as null, and an empty list comes back as an empty ArrayList.
					_arg0 = data.createTypedArrayList(MissedCallInfo.CREATOR);
					this.missedIncomingCall(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_originateCallResponse: {
					data.enforceInterface(DESCRIPTOR);
					this.originateCallResponse();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_progressIndication: {
					data.enforceInterface(DESCRIPTOR);
					this.progressIndication();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_releaseRequest: {
					data.enforceInterface(DESCRIPTOR);
					this.releaseRequest();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_releaseResponse: {
					data.enforceInterface(DESCRIPTOR);
					this.releaseResponse();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_connectStatesChange: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// The state int is passed on exactly as it was written; this layer gives it no
					// meaning and checks no range.
					_arg0 = data.readInt();
					this.connectStatesChange(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_connect: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					// readString returns null when the sender wrote a null display string.
					_arg0 = data.readString();
					this.connect(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_phsStatusRes: {
					data.enforceInterface(DESCRIPTOR);
					PhsStatus _arg0;
					if ((0 != data.readInt())) {
						// Every PhsStatus argument in this switch uses the same presence-marker
						// scheme: 0 gives null, and any other value is followed by the object
						// body.
						_arg0 = PhsStatus.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					this.phsStatusRes(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_settingResponse: {
					data.enforceInterface(DESCRIPTOR);
					PhsStatus _arg0;
					if ((0 != data.readInt())) {
						_arg0 = PhsStatus.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					this.settingResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_soWriteResponse: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero value
					// reads as true.
					_arg0 = (0 != data.readInt());
					this.soWriteResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_soSelectResponse: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					_arg0 = (0 != data.readInt());
					this.soSelectResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_soWriteState: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.soWriteState(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_configureSyncResponse: {
					data.enforceInterface(DESCRIPTOR);
					PhsStatus _arg0;
					if ((0 != data.readInt())) {
						_arg0 = PhsStatus.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					this.configureSyncResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_phsQualityAlerm: {
					data.enforceInterface(DESCRIPTOR);
					PhsStatus _arg0;
					if ((0 != data.readInt())) {
						_arg0 = PhsStatus.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					this.phsQualityAlerm(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_testInfo: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					this.testInfo(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_alert: {
					data.enforceInterface(DESCRIPTOR);
					this.alert();
					reply.writeNoException();
					return true;
				}
			}
			// Unknown codes go to Binder.onTransact, which handles the framework's own codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Stands in for a callback that lives in another process. Each method packs its arguments,
		 * transacts, and then rethrows any exception the receiver recorded in the reply.
		 */
		private static class Proxy implements PhsCallback {
			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void incomingCall(IncomingCallInfo incomingCallInfo) throws android.os.RemoteException {
				// Parcels come from a pool and go back in the finally block, both on the normal
				// path and when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// Must be written first, because the receiving case calls enforceInterface
					// before it reads any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence marker that the Stub's incomingCall case reads: 1
					// followed by the object body, or 0 alone for null.
					if ((incomingCallInfo != null)) {
						_data.writeInt(1);
						incomingCallInfo.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// Flags 0 makes this a blocking two-way call. The sending thread waits until
					// the client's incomingCall has run and replied, so a slow callback also
					// delays the sender.
					remote.transact(Stub.TRANSACTION_incomingCall, _data, _reply, 0);
					// Rethrows an exception the receiving side recorded in the reply; for a normal
					// reply it only consumes the header.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void missedIncomingCall(java.util.List<MissedCallInfo> missedCallList) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeTypedList writes a count and then each element; a null list is written
					// as count -1, which the Stub reads back as null.
					_data.writeTypedList(missedCallList);
					remote.transact(Stub.TRANSACTION_missedIncomingCall, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void originateCallResponse() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_originateCallResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void progressIndication() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_progressIndication, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void releaseRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_releaseRequest, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void releaseResponse() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_releaseResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void connectStatesChange(int state) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(state);
					remote.transact(Stub.TRANSACTION_connectStatesChange, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void connect(String display) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null display is allowed; writeString records it, so the Stub's readString
					// returns null.
					_data.writeString(display);
					remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void phsStatusRes(PhsStatus phsStatus) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((phsStatus != null)) {
						_data.writeInt(1);
						phsStatus.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_phsStatusRes, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void settingResponse(PhsStatus phsStatus) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((phsStatus != null)) {
						_data.writeInt(1);
						phsStatus.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_settingResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void soWriteResponse(boolean res) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 to match the Stub's nonzero test.
					_data.writeInt(((res) ? (1) : (0)));
					remote.transact(Stub.TRANSACTION_soWriteResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void soSelectResponse(boolean res) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((res) ? (1) : (0)));
					remote.transact(Stub.TRANSACTION_soSelectResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void soWriteState(int state) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(state);
					remote.transact(Stub.TRANSACTION_soWriteState, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void configureSyncResponse(PhsStatus phsStatus) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((phsStatus != null)) {
						_data.writeInt(1);
						phsStatus.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_configureSyncResponse, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void phsQualityAlerm(PhsStatus phsStatus) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((phsStatus != null)) {
						_data.writeInt(1);
						phsStatus.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					remote.transact(Stub.TRANSACTION_phsQualityAlerm, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void testInfo(String receiveData) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(receiveData);
					remote.transact(Stub.TRANSACTION_testInfo, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void alert() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_alert, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	/**
	 * Receives null when the sender passed null, because the Stub decodes a 0 presence marker to
	 * null.
	 */
	public void incomingCall(IncomingCallInfo incomingCallInfo) throws android.os.RemoteException;

	/**
	 * The list is null when the sender passed null; otherwise it is a new ArrayList built from the
	 * parcel.
	 */
	public void missedIncomingCall(java.util.List<MissedCallInfo> missedCallList) throws android.os.RemoteException;

	public void originateCallResponse() throws android.os.RemoteException;

	public void progressIndication() throws android.os.RemoteException;

	public void releaseRequest() throws android.os.RemoteException;

	public void releaseResponse() throws android.os.RemoteException;

	/**
	 * Called with the int exactly as the sender wrote it; the binder layer does no range check.
	 */
	public void connectStatesChange(int state) throws android.os.RemoteException;

	public void connect(String display) throws android.os.RemoteException;

	/**
	 * This method, settingResponse, configureSyncResponse and phsQualityAlerm all take a PhsStatus
	 * that may be null.
	 */
	public void phsStatusRes(PhsStatus phsStatus) throws android.os.RemoteException;

	public void settingResponse(PhsStatus phsStatus) throws android.os.RemoteException;

	/**
	 * soWriteResponse and soSelectResponse each receive one result flag, decoded from an int as
	 * nonzero means true.
	 */
	public void soWriteResponse(boolean res) throws android.os.RemoteException;

	public void soSelectResponse(boolean res) throws android.os.RemoteException;

	public void soWriteState(int state) throws android.os.RemoteException;

	public void configureSyncResponse(PhsStatus phsStatus) throws android.os.RemoteException;

	public void phsQualityAlerm(PhsStatus phsStatus) throws android.os.RemoteException;

	public void testInfo(String receiveData) throws android.os.RemoteException;

	/**
	 * Carries no arguments; only its transaction code tells it apart from the other no-argument
	 * notifications such as originateCallResponse.
	 */
	public void alert() throws android.os.RemoteException;
}
