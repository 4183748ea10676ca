/*
 * Defines the callbacks a controller sends to a listener over Binder, together with the Stub and
 * Proxy that carry them. A caller holding a remote binder goes through Proxy, which packs the
 * interface token and the arguments into a Parcel and transacts with a fixed code. The receiving
 * Stub.onTransact checks the token, unpacks the arguments in the same order and calls the matching
 * method on the concrete subclass. Each nullable Parcelable argument is preceded by an int that is
 * 1 when the object is present and 0 for null. Every call is sent with flags 0 and waits for the
 * reply, so the caller sees any exception recorded in it.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

/**
 * MainControllerからの通知を受け取るコールバック。
 */
public interface IMainControllerCallback extends android.os.IInterface {

	/**
	 * テレフォン状態が変化した場合呼び出されます。
	 */
	public void onTelephoneState(TelephoneState state)
			throws android.os.RemoteException;

	/**
	 * Receives the overall state plus an array of per-call states; either may be null, and the
	 * array may be empty.
	 */
	public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telStates)
			throws android.os.RemoteException;

	/**
	 * Carries only a bare int code, with no accompanying parcelable.
	 */
	public void onError(int errorCode)
			throws android.os.RemoteException;

	public void onCstaDoNotDisturb(StringFlagConfig configuration)
			throws android.os.RemoteException;

	/**
	 * CSTA転送設定が通知された場合に呼び出されます。
	 * @param record 状態記録
	 */
	public void onCstaForwarding(StatusRecord record)
			throws android.os.RemoteException;

	/**
	 * In-UC情報が通知された場合に呼び出されます。
	 */
	public void onInUcInfo(
			TelephoneState state,
			int displayMode
	) throws android.os.RemoteException;

	/**
	 * Takes no arguments, so its transaction carries only the interface token.
	 */
	public void onCheckSync()
			throws android.os.RemoteException;

	/**
	 * Uses the same layout as the other single-object callbacks: a null flag, then the parcel.
	 */
	public void onCstaRecordAndStop(ScheduleEntry entry)
			throws android.os.RemoteException;

	/**
	 * プレゼンスが通知されたときに呼び出されます。
	 */
	public void onPresence(StringTriple presence)
			throws android.os.RemoteException;

	/**
	 * 通信状態が変化した際に呼び出されます。
	 */
	public void onCommunicationState(IntFlagParcel status)
			throws android.os.RemoteException;

	/**
	 * Concrete listeners extend Stub and implement the callbacks. Binder routes each incoming
	 * transaction to onTransact, which dispatches on the transaction code.
	 */
	public static abstract class Stub extends android.os.Binder
			implements IMainControllerCallback {
		/**
		 * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
		 * so both sides must use the identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
			// binder is used in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback interface,
		 * generating a proxy if needed.
		 */
		public static IMainControllerCallback asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process this returns the Stub itself, so calls become direct Java calls
			// with no marshalling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMainControllerCallback))) {
				return ((IMainControllerCallback) iin);
			}
			// A binder from another process is wrapped, so that each call becomes a transact.
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Returns true for every handled code and passes unknown codes to Binder's default
		 * handling.
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				// Answers the standard descriptor query without enforcing the token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onTelephoneState: {
					// Throws if the caller wrote a different interface token, before any argument
					// is read.
					data.enforceInterface(DESCRIPTOR);
					TelephoneState _arg0;
					// The leading int says whether a TelephoneState follows; 0 means the caller
					// passed null.
					if ((0 != data.readInt())) {
						_arg0 = TelephoneState.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onTelephoneState(_arg0);
					// Marks the reply as successful; the Proxy side consumes this marker in
					// readException.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onTelStatesChanged: {
					data.enforceInterface(DESCRIPTOR);
					TelephoneState _arg0;
					if ((0 != data.readInt())) {
						_arg0 = TelephoneState.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					OrcaTelState[] _arg1;
					// createTypedArray reads the length written by writeTypedArray and rebuilds
					// each element with OrcaTelState.CREATOR. It returns null if a null array was
					// sent.
					_arg1 = data.createTypedArray(OrcaTelState.CREATOR);
					this.onTelStatesChanged(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onError: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.onError(_arg0);
					reply.writeNoException();
					return true;
				}
				// Follows the same steps as onTelephoneState: check the token, read the optional
				// object, make the call, then write the success marker.
				case TRANSACTION_onCstaDoNotDisturb: {
					data.enforceInterface(DESCRIPTOR);
					StringFlagConfig _arg0;
					if ((0 != data.readInt())) {
						_arg0 = StringFlagConfig.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onCstaDoNotDisturb(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onCstaForwarding: {
					data.enforceInterface(DESCRIPTOR);
					StatusRecord _arg0;
					if ((0 != data.readInt())) {
						_arg0 = StatusRecord.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onCstaForwarding(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onCstaRecordAndStop: {
					data.enforceInterface(DESCRIPTOR);
					ScheduleEntry _arg0;
					if ((0 != data.readInt())) {
						_arg0 = ScheduleEntry.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onCstaRecordAndStop(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onPresence: {
					data.enforceInterface(DESCRIPTOR);
					com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple _arg0;
					if ((0 != data.readInt())) {
						_arg0 = com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onPresence(_arg0);
					reply.writeNoException();
					return true;
				}
				// The cases are not in code order. onCheckSync is code 7 and onInUcInfo is 8,
				// while onCstaRecordAndStop is 5, so dispatch matches on the constant, not on
				// position.
				case TRANSACTION_onCheckSync: {
					data.enforceInterface(DESCRIPTOR);
					this.onCheckSync();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onInUcInfo: {
					data.enforceInterface(DESCRIPTOR);
					TelephoneState _arg0;
					if ((0 != data.readInt())) {
						_arg0 = TelephoneState.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					// displayMode is read after the optional TelephoneState, matching the order in
					// which the Proxy writes them.
					int _arg1;
					_arg1 = data.readInt();
					this.onInUcInfo(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onCommunicationState: {
					data.enforceInterface(DESCRIPTOR);
					IntFlagParcel _arg0;
					if ((0 != data.readInt())) {
						_arg0 = IntFlagParcel.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					this.onCommunicationState(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation that marshals each callback into a Parcel and sends it
		 * through mRemote.
		 */
		private static class Proxy implements IMainControllerCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				// Returns the remote binder rather than this Proxy, so passing it to asInterface
				// again yields a new Proxy.
				return mRemote;
			}

			/**
			 * テレフォン状態が変化した場合呼び出されます。
			 */
			@Override
			public void onTelephoneState(TelephoneState state) throws android.os.RemoteException {
				// Both parcels come from Android's recycled pool. The finally block returns them
				// even when transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The token must come first because Stub.onTransact calls enforceInterface
					// before it reads anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((state != null)) {
						_data.writeInt(1);
						state.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 make this a blocking call that waits for the listener to finish.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onTelephoneState, _data, _reply, 0);
					// A false result from transact means the far side did not handle the code. If
					// a default implementation has been installed, it handles the call locally
					// instead and readException is skipped.
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onTelephoneState(state);
						return;
					}
					// Rethrows any exception the remote side wrote into the reply; on success it
					// just consumes the no-exception marker.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telStates) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((state != null)) {
						_data.writeInt(1);
						state.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// A null telStates is written as length -1, which createTypedArray on the Stub
					// side turns back into null.
					_data.writeTypedArray(telStates, 0);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onTelStatesChanged, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onTelStatesChanged(state, telStates);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onError(int errorCode) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the code itself follows the token, because primitives get no null flag.
					_data.writeInt(errorCode);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onError(errorCode);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCstaDoNotDisturb(StringFlagConfig configuration) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((configuration != null)) {
						_data.writeInt(1);
						configuration.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCstaDoNotDisturb, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onCstaDoNotDisturb(configuration);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * CSTA転送設定が通知された場合に呼び出されます。
			 *
			 * @param record 状態記録
			 */
			@Override
			public void onCstaForwarding(StatusRecord record) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((record != null)) {
						_data.writeInt(1);
						record.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCstaForwarding, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onCstaForwarding(record);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * In-UC情報が通知された場合に呼び出されます。
			 */
			@Override
			public void onInUcInfo(TelephoneState state, int displayMode) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((state != null)) {
						_data.writeInt(1);
						state.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Written after the state so that the Stub reads it from the same position.
					_data.writeInt(displayMode);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onInUcInfo, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onInUcInfo(state, displayMode);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCheckSync()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// Nothing follows the token, because onCheckSync has no arguments.
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCheckSync, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onCheckSync();
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCstaRecordAndStop(ScheduleEntry entry) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((entry != null)) {
						_data.writeInt(1);
						entry.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCstaRecordAndStop, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onCstaRecordAndStop(entry);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * プレゼンスが通知されたときに呼び出されます。
			 */
			@Override
			public void onPresence(com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple presence) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((presence != null)) {
						_data.writeInt(1);
						presence.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_onPresence, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onPresence(presence);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 通信状態が変化した際に呼び出されます。
			 */
			@Override
			public void onCommunicationState(IntFlagParcel status) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((status != null)) {
						_data.writeInt(1);
						status.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCommunicationState, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onCommunicationState(status);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Stays null unless something assigns it. Every Proxy method reads it through
			 * Stub.getDefaultImpl when transact returns false.
			 */
			public static IMainControllerCallback sDefaultImpl;
		}

		/**
		 * Codes start at FIRST_CALL_TRANSACTION, and each method has a fixed offset. Proxy and
		 * Stub must agree on these values, so an offset can only change when both ends change
		 * together.
		 */
		static final int TRANSACTION_onTelephoneState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onTelStatesChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onCstaDoNotDisturb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onCstaForwarding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onCstaRecordAndStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_onPresence = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_onCheckSync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_onInUcInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_onCommunicationState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

		/**
		 * Exposes the Proxy's static fallback so the Proxy methods can consult it.
		 */
		public static IMainControllerCallback getDefaultImpl() {
			return IMainControllerCallback.Stub.Proxy.sDefaultImpl;
		}
	}

}
