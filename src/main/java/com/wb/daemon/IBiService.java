/*
 * Binder interface for the log service, with a local stub and a remote proxy. The proxy writes the
 * interface token and arguments into a Parcel in a fixed order and sends them under a transaction
 * code. The stub's onTransact checks the token, reads the arguments back in the same order and
 * calls the implementation, then writes a no-exception marker that the proxy reads. Both sides
 * must agree on descriptor, codes and argument order.
 */
package com.wb.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBiService extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class BiServiceStub extends Binder implements IBiService
	{
		/**
		 * Interface token that the proxy writes and the stub checks; if the two differ,
		 * enforceInterface throws SecurityException.
		 */
		private static final String DESCRIPTOR = "com.wb.daemon.IBiService";
		/** Construct the stub at attach it to the interface. */
		public BiServiceStub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.wb.daemon.IBiService
		 * interface, generating a proxy if needed.
		 */
		public static IBiService asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// A binder from the same process yields the stub itself, so calls go straight to the
			// implementation without parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IBiService)))
			{
				return ((IBiService) iin);
			}
			return new BiServiceProxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			// Answers the framework's descriptor query without touching the implementation.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_uploadLog:
			{
				// Reads the URL string, the strategy int and the log string, in the same order
				// uploadLog in the proxy writes them.
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				java.lang.String _arg2;
				_arg2 = data.readString();
				this.uploadLog(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				com.wb.daemon.ICallback _arg0;
				// The binder is wrapped through ICallback.CallbackStub.asInterface, so a null
				// binder becomes a null callback.
				_arg0 = com.wb.daemon.ICallback.CallbackStub.asInterface(data
				        .readStrongBinder());
				int _arg1;
				_arg1 = data.readInt();
				this.registerCallback(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_killBackgroundProcess:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				_arg0 = data.readString();
				android.os.IBinder _arg1;
				_arg1 = data.readStrongBinder();
				this.killBackgroundProcess(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class BiServiceProxy implements IBiService
		{
			private IBinder mRemote;

			BiServiceProxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void uploadLog(String usl, int strategy, String log) throws RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(usl);
					_data.writeInt(strategy);
					_data.writeString(log);
					// Flag 0 makes the call synchronous, so the caller waits until the service's
					// method returns.
					mRemote.transact(BiServiceStub.TRANSACTION_uploadLog, _data, _reply, 0);
					// Rethrows on this side any exception the stub reported in the reply.
					_reply.readException();
				}
				finally
				{
					// Parcels from obtain go back to the pool in finally, even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(ICallback cb, int type) throws RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the stub turns back into
					// null.
					_data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
					_data.writeInt(type);
					mRemote.transact(BiServiceStub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void killBackgroundProcess(String processName, IBinder service)
			        throws RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(processName);
					_data.writeStrongBinder(service);
					mRemote.transact(BiServiceStub.TRANSACTION_killBackgroundProcess, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order and must be identical in
		 * the stub and the proxy.
		 */
		static final int TRANSACTION_uploadLog = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_killBackgroundProcess = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void uploadLog(String usl, int strategy, String log) throws RemoteException;

	public void registerCallback(ICallback cb, int type) throws RemoteException;

	public void killBackgroundProcess(String processName, IBinder service) throws RemoteException;

}
