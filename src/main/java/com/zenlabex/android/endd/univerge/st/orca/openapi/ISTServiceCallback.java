/*
 * Defines a one-method callback, update(Event), that can be invoked across processes through
 * Binder. The receiving side extends Stub, whose onTransact checks the interface token, rebuilds
 * the Event from a presence flag and its parcel, and calls update. A caller holding a remote
 * binder gets a Proxy from asInterface; it writes the same token, flag and Event, then waits for
 * the reply. Default is a no-op implementation. A static defaultImpl takes the call when transact
 * reports the code as unhandled.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.IInterface;

public interface ISTServiceCallback extends IInterface {
    public static abstract class Stub extends android.os.Binder implements com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback {
        /**
         * Interface token that Proxy writes and onTransact checks through enforceInterface. Both
         * sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback";
        static final int TRANSACTION_update = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder lives in this process it returns the
         * local object itself, so calls skip marshalling; otherwise it returns a Proxy wrapping
         * the remote binder.
         */
        public static com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback))) {
                return ((com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback)iin);
            }
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case TRANSACTION_update:
                    data.enforceInterface(DESCRIPTOR);
                    com.zenlabex.android.endd.univerge.st.orca.openapi.Event _arg0;
                    // A leading int of 0 means the caller passed null; any other value means an
                    // Event parcel follows, matching what Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = com.zenlabex.android.endd.univerge.st.orca.openapi.Event.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.update(_arg0);
                    // Writes the no-exception marker that Proxy reads back with readException.
                    reply.writeNoException();
                    return true;
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void update(com.zenlabex.android.endd.univerge.st.orca.openapi.Event e) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((e != null)) {
                        _data.writeInt(1);
                        e.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the other side to reply. A
                    // false status with a defaultImpl set hands the call to that implementation
                    // instead of reading the reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().update(e);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are recycled on every path, including the
                    // early return and a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback defaultImpl;
        }

        public static com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }
    }

    public void update(com.zenlabex.android.endd.univerge.st.orca.openapi.Event e) throws android.os.RemoteException;

    class Default implements com.zenlabex.android.endd.univerge.st.orca.openapi.ISTServiceCallback {
        @Override
        public void update(com.zenlabex.android.endd.univerge.st.orca.openapi.Event e) {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

}
