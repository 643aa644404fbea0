/*
 * Binder IPC contract for the recorder service, with three calls. Stub runs on the service side,
 * checks the descriptor and turns transaction codes into method calls. Proxy runs on the client
 * side and packs calls into parcels. asInterface gives a same-process caller the Stub object
 * itself and anyone else a Proxy. Both sides must agree on the descriptor and on the codes, which
 * run upward from FIRST_CALL_TRANSACTION. Proxy.isRecording sends no transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RecorderInterface extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements RecorderInterface {
        /**
         * Written first by the proxy as the interface token and checked by enforceInterface on the
         * stub side, which throws SecurityException on a mismatch.
         */
        private static final String DESCRIPTOR = "lib3c.services.recorder_service_interface";

        /** Cast an IBinder object into an RecorderInterface interface,
         * generating a proxy if needed. */
        public static RecorderInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder is a local object in this process, so such calls skip
            // parceling altogether.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RecorderInterface))) {
                return ((RecorderInterface) iin);
            }
            return new Stub.Proxy(obj);
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query for this binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_isRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRecording();
                    reply.writeNoException();
                    // Parcels carry booleans as ints: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setInterval: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setInterval(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RecorderInterface {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public long getDuration() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    // The token must come before the arguments so enforceInterface on the other
                    // side can read it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean isRecording() {
                // Answers locally without contacting the service.
                return true;
            }

            public void setInterval(int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(interval);
                    mRemote.transact(Stub.TRANSACTION_setInterval, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and Stub must share these values.
         */
        static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setInterval = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isRecording = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public long getDuration() throws RemoteException;

    public boolean isRecording();

    public void setInterval(int interval) throws RemoteException;
}
