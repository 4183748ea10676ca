/*
 * Defines the command set a client sends to the handset controller, together with the binder code
 * that carries it. The commands cover callback registration, init and uninit, Bluetooth connect
 * and disconnect, call setup, answer, hold and release, keypad data, SO selection and writing,
 * status, setting and version requests, test commands, firmware download steps, and checksum and
 * keep-alive settings. A Proxy writes the interface token and the arguments, then waits for the
 * reply. PhsControlStub.onTransact checks the token, reads the arguments in the same order, calls
 * the implementation and writes back a no-exception header. For every method except
 * stopBluetoothConnect, that header is followed by a boolean result written as an int.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.phs;

import com.zenlabex.android.endd.univerge.st.orca.service.main.PhsStatus;

import android.os.IInterface;

/**
 * Binder interface of PhsController, the service that drives a PHS/DECT handset over Bluetooth.
 * A client binds PhsController, registers a PhsCallback, calls init and then connect.
 */
public interface PhsControlInterface extends IInterface {
	/**
	 * Binder stub of the PHS controller. PhsController extends PhsControlStub; clients call through
	 * asInterface, which gives a Proxy for a remote binder.
	 */
	public static abstract class PhsControlStub extends android.os.Binder implements PhsControlInterface {
		/**
		 * Interface token shared by the Proxy and every onTransact case; a mismatch makes
		 * enforceInterface throw SecurityException before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.phs.PhsControlInterface";
		/**
		 * Codes are consecutive offsets 0 through 30 from FIRST_CALL_TRANSACTION, and each must be
		 * identical in client and service. A new command takes offset 31 instead of going between
		 * existing ones, which would shift every later code.
		 */
		static final int TRANSACTION_addCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_removeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_uninit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_originateCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_releaseRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_releaseResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_holdRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_keyPadFacility = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_stopBluetoothConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_incomingCallAnswer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_soSelect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_soStartRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_searchAntenna = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_configureSyncRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_resetRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_versionRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_versionResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_settingRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_alertIndicate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_requestBcPhsStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_testCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_soWriteRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_configureTestMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_fwDlStartRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_fwDlDataRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_fwDlEndRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
		static final int TRANSACTION_setRecvChksumEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
		static final int TRANSACTION_setKeepAliveInterval = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);

		/**
		 * Registers this object under DESCRIPTOR, so callers in the same process get it back from
		 * queryLocalInterface.
		 */
		public PhsControlStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the service object itself when it runs in the caller's
		 * process, and a marshaling Proxy otherwise. In the same-process case, calls run directly
		 * on the caller's thread with no parceling.
		 */
		public static PhsControlInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly, so calls skip parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof PhsControlInterface))) {
				return ((PhsControlInterface) iin);
			}
			return new Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Each case verifies the token, reads the arguments in the Proxy's write order and calls
		 * the implementation. It then writes the no-exception header and, where the method returns
		 * boolean, the result as 1 or 0. The Proxy reads the reply in that same order, so changing
		 * either side alone puts the reply out of step.
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				// Framework descriptor query; it is answered with the interface name and no token
				// check.
				case android.os.IBinder.INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_addCallback: {
					data.enforceInterface(DESCRIPTOR);
					PhsCallback _arg0;
					// The client's callback binder is wrapped with PhsCallback.Stub.asInterface: a
					// Proxy when the client is in another process, and its own Stub otherwise. A
					// null binder yields a null callback, which addCallback receives as it is.
					// Each remote call makes a new Proxy, so matching this registration against a
					// later removeCallback has to compare asBinder() values, not the wrapper
					// objects.
					_arg0 = PhsCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.addCallback(_arg0);
					reply.writeNoException();
					// The boolean result follows the no-exception header, and the Proxy reads them
					// in that order.
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_removeCallback: {
					data.enforceInterface(DESCRIPTOR);
					PhsCallback _arg0;
					_arg0 = PhsCallback.Stub.asInterface(data.readStrongBinder());
					boolean _result = this.removeCallback(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_init: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.init();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_uninit: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.uninit();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_originateCall: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					boolean _result = this.originateCall(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_releaseRequest: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0;
					// The release cause travels as one value written with writeByte and read back
					// here with readByte.
					_arg0 = data.readByte();
					boolean _result = this.releaseRequest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_releaseResponse: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.releaseResponse();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_holdRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// Booleans arrive as ints; any nonzero value reads as true.
					_arg0 = (0 != data.readInt());
					boolean _result = this.holdRequest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_keyPadFacility: {
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0;
					// createByteArray returns null when the Proxy wrote a null array, and
					// otherwise a new array of the written length.
					_arg0 = data.createByteArray();
					boolean _result = this.keyPadFacility(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_stopBluetoothConnect: {
					data.enforceInterface(DESCRIPTOR);
					// stopBluetoothConnect is void, so the reply holds only the no-exception
					// header and the Proxy reads no result.
					this.stopBluetoothConnect();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_incomingCallAnswer: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.incomingCallAnswer();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_soSelect: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					boolean _result = this.soSelect(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_soStartRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.soStartRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_searchAntenna: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.searchAntenna();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_configureSyncRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.configureSyncRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_resetRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.resetRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_versionRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.versionRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_versionResponse: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.versionResponse();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_settingRequest: {
					data.enforceInterface(DESCRIPTOR);
					PhsStatus _arg0;
					// Presence marker: 0 means the caller passed null and settingRequest receives
					// null; any other value means a PhsStatus body follows.
					if ((0 != data.readInt())) {
						_arg0 = PhsStatus.CREATOR.createFromParcel(data);
					}
					else {
						_arg0 = null;
					}
					boolean _result = this.settingRequest(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_alertIndicate: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.alertIndicate();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_requestBcPhsStatus: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.requestBcPhsStatus();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_testCommand: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// testId is read before the byte array, matching the Proxy's write order.
					_arg0 = data.readInt();
					byte[] _arg1;
					_arg1 = data.createByteArray();
					boolean _result = this.testCommand(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_soWriteRequest: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// Reads osNo, then positionNumber, then identification. Swapping the two
					// string reads on either side would hand each value to the other parameter
					// without raising any error.
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					String _arg2;
					_arg2 = data.readString();
					boolean _result = this.soWriteRequest(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_configureTestMode: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					_arg0 = (0 != data.readInt());
					boolean _result = this.configureTestMode(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_fwDlStartRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					// The first int is the download flag and the second is apply, in the order the
					// Proxy writes them.
					_arg0 = (0 != data.readInt());
					boolean _arg1;
					_arg1 = (0 != data.readInt());
					boolean _result = this.fwDlStartRequest(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_fwDlDataRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.fwDlDataRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_fwDlEndRequest: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.fwDlEndRequest();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_connect: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// The order is timeoutMs, address, state; address is null if the caller passed
					// null.
					_arg0 = data.readInt();
					String _arg1;
					_arg1 = data.readString();
					int _arg2;
					_arg2 = data.readInt();
					boolean _result = this.connect(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_disconnect: {
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.disconnect();
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setRecvChksumEnable: {
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0;
					_arg0 = (0 != data.readInt());
					boolean _result = this.setRecvChksumEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
				case TRANSACTION_setKeepAliveInterval: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// intervalMs comes first and timeoutMs second; both are plain ints, and this
					// layer does no range check.
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					boolean _result = this.setKeepAliveInterval(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(((_result) ? (1) : (0)));
					return true;
				}
			}
			// Unknown codes go to Binder.onTransact, which handles the framework's own codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation used when the service is in another process. Every method
		 * blocks until the service has replied, and throws RemoteException if the transaction
		 * itself fails.
		 */
		private static class Proxy implements PhsControlInterface {
			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean addCallback(PhsCallback cb) throws android.os.RemoteException {
				// Parcels come from the shared pool and always go back in finally, even when
				// transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				// Assigned only after readException succeeds; if readException throws, the
				// exception leaves the method and _result is never read.
				boolean _result;
				try {
					// The token goes first, because the service's enforceInterface checks it
					// before it reads the callback.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends the callback's binder object, which the service calls back through; a
					// null callback is sent as a null binder.
					_data.writeStrongBinder(((((cb) != null)) ? (cb.asBinder()) : (null)));
					// Flags 0 makes this a two-way call, so the caller's thread waits until the
					// service's addCallback has finished.
					remote.transact(PhsControlStub.TRANSACTION_addCallback, _data, _reply, 0);
					// Rethrows an exception the service recorded; otherwise it consumes the
					// header, so the next read is the result int.
					_reply.readException();
					// A nonzero value means true, matching the 1 or 0 the service writes.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean removeCallback(PhsCallback cb) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The service receives only this binder, so any match with an earlier
					// addCallback has to be made on the binder object.
					_data.writeStrongBinder(((((cb) != null)) ? (cb.asBinder()) : (null)));
					remote.transact(PhsControlStub.TRANSACTION_removeCallback, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean init() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_init, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean uninit() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_uninit, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean originateCall(String terminalAlias) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null alias is written as a null string and reaches originateCall as null.
					_data.writeString(terminalAlias);
					remote.transact(PhsControlStub.TRANSACTION_originateCall, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean releaseRequest(byte cause) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written with writeByte to pair with readByte in the service's releaseRequest
					// case.
					_data.writeByte(cause);
					remote.transact(PhsControlStub.TRANSACTION_releaseRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean releaseResponse() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_releaseResponse, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean holdRequest(boolean on) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0.
					_data.writeInt(((on) ? (1) : (0)));
					remote.transact(PhsControlStub.TRANSACTION_holdRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean keyPadFacility(byte[] data) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null array is written with length -1 and arrives as null; an empty array
					// arrives as a zero-length array.
					_data.writeByteArray(data);
					remote.transact(PhsControlStub.TRANSACTION_keyPadFacility, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void stopBluetoothConnect() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_stopBluetoothConnect, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean incomingCallAnswer() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_incomingCallAnswer, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean soSelect(int osNo) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(osNo);
					remote.transact(PhsControlStub.TRANSACTION_soSelect, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean soStartRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_soStartRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean searchAntenna() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_searchAntenna, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean configureSyncRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_configureSyncRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean resetRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_resetRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean versionRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_versionRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean versionResponse() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_versionResponse, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean settingRequest(PhsStatus phsStatus) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((phsStatus != null)) {
						_data.writeInt(1);
						// Writes the presence marker and then the body through
						// PhsStatus.writeToParcel, which is the format PhsStatus.CREATOR reads on
						// the service side.
						phsStatus.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					remote.transact(PhsControlStub.TRANSACTION_settingRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean alertIndicate() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_alertIndicate, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean requestBcPhsStatus() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_requestBcPhsStatus, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean testCommand(int testId, byte[] parameter) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// testId goes before parameter, the order in which the service reads them.
					_data.writeInt(testId);
					_data.writeByteArray(parameter);
					remote.transact(PhsControlStub.TRANSACTION_testCommand, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean soWriteRequest(int osNo, String positionNumber, String identification) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// osNo, positionNumber, identification: the exact order in which the service's
					// soWriteRequest case reads them.
					_data.writeInt(osNo);
					_data.writeString(positionNumber);
					_data.writeString(identification);
					remote.transact(PhsControlStub.TRANSACTION_soWriteRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean configureTestMode(boolean on) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((on) ? (1) : (0)));
					remote.transact(PhsControlStub.TRANSACTION_configureTestMode, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean fwDlStartRequest(boolean download, boolean apply) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// download is written before apply, and the service maps the first int to
					// download.
					_data.writeInt(((download) ? (1) : (0)));
					_data.writeInt(((apply) ? (1) : (0)));
					remote.transact(PhsControlStub.TRANSACTION_fwDlStartRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean fwDlDataRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_fwDlDataRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean fwDlEndRequest() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_fwDlEndRequest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean connect(int timeoutMs, String address, int state) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// timeoutMs, address, state in that order, matching the reads in onTransact.
					_data.writeInt(timeoutMs);
					_data.writeString(address);
					_data.writeInt(state);
					remote.transact(PhsControlStub.TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean disconnect() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(PhsControlStub.TRANSACTION_disconnect, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setRecvChksumEnable(boolean enable) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((enable) ? (1) : (0)));
					remote.transact(PhsControlStub.TRANSACTION_setRecvChksumEnable, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean setKeepAliveInterval(int intervalMs, int timeoutMs) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// intervalMs goes first and timeoutMs second; the service reads them in the
					// same order.
					_data.writeInt(intervalMs);
					_data.writeInt(timeoutMs);
					remote.transact(PhsControlStub.TRANSACTION_setKeepAliveInterval, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	/**
	 * cb may be null, since the Proxy sends a null binder and the stub decodes it to null.
	 */
	public boolean addCallback(PhsCallback cb) throws android.os.RemoteException;

	public boolean removeCallback(PhsCallback cb) throws android.os.RemoteException;

	/**
	 * init and uninit take no arguments, and each returns the service's boolean result through the
	 * reply.
	 */
	public boolean init() throws android.os.RemoteException;

	public boolean uninit() throws android.os.RemoteException;

	public boolean originateCall(String terminalAlias) throws android.os.RemoteException;

	/**
	 * cause is carried as a single byte in both directions.
	 */
	public boolean releaseRequest(byte cause) throws android.os.RemoteException;

	public boolean releaseResponse() throws android.os.RemoteException;

	public boolean holdRequest(boolean on) throws android.os.RemoteException;

	/**
	 * data may be null; the binder layer passes it through as null, not as an empty array.
	 */
	public boolean keyPadFacility(byte[] data) throws android.os.RemoteException;

	/**
	 * The only command with no result; a caller learns only whether the transaction itself threw.
	 */
	public void stopBluetoothConnect() throws android.os.RemoteException;

	public boolean incomingCallAnswer() throws android.os.RemoteException;

	public boolean soSelect(int osNo) throws android.os.RemoteException;

	public boolean soStartRequest() throws android.os.RemoteException;

	public boolean searchAntenna() throws android.os.RemoteException;

	public boolean configureSyncRequest() throws android.os.RemoteException;

	public boolean resetRequest() throws android.os.RemoteException;

	public boolean versionRequest() throws android.os.RemoteException;

	public boolean versionResponse() throws android.os.RemoteException;

	public boolean settingRequest(PhsStatus phsStatus) throws android.os.RemoteException;

	public boolean alertIndicate() throws android.os.RemoteException;

	public boolean requestBcPhsStatus() throws android.os.RemoteException;

	/**
	 * parameter may be null and is passed through as null.
	 */
	public boolean testCommand(int testId, byte[] parameter) throws android.os.RemoteException;

	public boolean soWriteRequest(int osNo, String positionNumber, String identification) throws android.os.RemoteException;

	public boolean configureTestMode(boolean on) throws android.os.RemoteException;

	public boolean fwDlStartRequest(boolean download, boolean apply) throws android.os.RemoteException;

	public boolean fwDlDataRequest() throws android.os.RemoteException;

	public boolean fwDlEndRequest() throws android.os.RemoteException;

	/**
	 * All three values pass through the binder layer unchanged, and address may be null.
	 */
	public boolean connect(int timeoutMs, String address, int state) throws android.os.RemoteException;

	public boolean disconnect() throws android.os.RemoteException;

	public boolean setRecvChksumEnable(boolean enable) throws android.os.RemoteException;

	/**
	 * Both values are passed through unchanged, with intervalMs first.
	 */
	public boolean setKeepAliveInterval(int intervalMs, int timeoutMs) throws android.os.RemoteException;
}
