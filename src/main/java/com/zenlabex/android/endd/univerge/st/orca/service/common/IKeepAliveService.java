package com.zenlabex.android.endd.univerge.st.orca.service.common;

/**
 * KeepAliveService が返す AIDL インタフェース.
 */
public interface IKeepAliveService extends android.os.IInterface {
	/** Default implementation for IKeepAliveService. */
	public static class Default implements IKeepAliveService {
		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IKeepAliveService  {
		private static final String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.service.common.IKeepAliveService";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.zenlabex.android.endd.univerge.st.orca.service.common.IKeepAliveService
		 * interface, generating a proxy if needed.
		 */
		public static IKeepAliveService asInterface(android.os.IBinder obj) {
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof IKeepAliveService))) {
				return ((IKeepAliveService)iin);
			}
			return new IKeepAliveService.Stub.Proxy(obj);
		}
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override 
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				// Answers the standard descriptor query, so the remote side can check which
				// interface it is talking to.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		/**
		 * Proxy implementation of IKeepAliveService,so that we can call the methods
		 * regardless of where the instance should execute.
		 */
		private static class Proxy implements IKeepAliveService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			public static com.zenlabex.android.endd.univerge.st.orca.service.common.IKeepAliveService sDefaultImpl;
		}
		/**
		 * The default can be set only once: a second call throws even with null. Passing null
		 * returns false and leaves nothing stored.
		 */
		public static boolean setDefaultImpl(IKeepAliveService impl) {
			if (Stub.Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null) {
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}
		public static IKeepAliveService getDefaultImpl() {
			return Stub.Proxy.sDefaultImpl;
		}
	}
}
