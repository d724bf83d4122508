/*
 * Carries one int across a Binder. The service extends Stub and implements getValue, and a client
 * turns the IBinder it receives into this interface with asInterface. In the same process the call
 * goes straight to the Stub. Otherwise a Proxy writes the descriptor into a Parcel and transacts,
 * and onTransact on the service side checks it, calls getValue and writes the result back.
 */
package com.zenrevo.remote2.core.httpservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of HttpService: getValue() is the port its file server listens on. Written as
 * the AIDL tool would write it, so it also works across processes.
 */
public interface HttpAidlInterface extends IInterface {

    int getValue() throws RemoteException;

    abstract class Stub extends Binder implements HttpAidlInterface {
        private static final String DESCRIPTOR = "com.zenrevo.remote2.core.httpservice.HttpAidlInterface";
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HttpAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Binder is the Stub itself, found by its descriptor, so no
            // Parcel is used.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HttpAidlInterface) {
                return (HttpAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getValue) {
                // Throws unless the caller wrote the same descriptor, which the Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                int result = getValue();
                // The no-exception header must precede the int, because the Proxy's readException
                // reads it first and rethrows any exception written there.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Codes other than getValue's go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements HttpAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
