/*
 * Binder interface for calls from the log service back to its client: onMessage delivers a string,
 * and onRequest sends a key and a name and returns a string. The client extends CallbackStub,
 * which decodes incoming transactions. The service holds a CallbackProxy, which encodes calls into
 * Parcels. For onRequest the stub writes the no-exception marker before the result and the proxy
 * reads them in that order, so both sides must change together.
 */
package com.wb.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class CallbackStub extends Binder implements ICallback {
        /**
         * Interface token that the proxy writes and the stub's enforceInterface checks; the two
         * must match.
         */
        private static final String DESCRIPTOR = "com.wb.daemon.ICallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public CallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.wb.daemon.ICallback interface,
         * generating a proxy if needed.
         */
        public static ICallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder returns the stub itself, so the service calls the client's
            // object directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICallback))) {
                return ((ICallback) iin);
            }
            return new CallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    // Reads the single message string that the onMessage proxy wrote.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    // The result may be null; writeString and readString carry null through
                    // unchanged.
                    java.lang.String _result = this.onRequest(_arg0, _arg1);
                    reply.writeNoException();
                    // The result must follow the no-exception marker, because the proxy reads the
                    // marker first and then the string.
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class CallbackProxy implements ICallback {
            private IBinder mRemote;

            CallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMessage(String msg) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    // Flag 0 means the service thread waits until the client's onMessage returns.
                    mRemote.transact(CallbackStub.TRANSACTION_onMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String onRequest(String key, String name) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(name);
                    mRemote.transact(CallbackStub.TRANSACTION_onRequest, _data, _reply, 0);
                    // An exception thrown in the client's onRequest is rethrown here before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so _result is read before the reply is
                    // released.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order and must be identical in
         * stub and proxy.
         */
        static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onMessage(String msg) throws RemoteException;

    public String onRequest(String key, String name) throws RemoteException;

}
