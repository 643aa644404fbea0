/*
 * Binder interface for the battery service and its client side. Stub.asInterface turns an IBinder
 * into an IBatteryService: the service's own object when it lives in this process, otherwise a
 * Proxy. Each Proxy call writes the interface token and its arguments into a pooled Parcel and
 * runs a synchronous transaction with a fixed code. It then rethrows any exception sent back,
 * reads the result and recycles both parcels. The codes and the argument order form the wire
 * contract and must match the service side exactly.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import lib3c.services.data.lib3c_graphic_history;

public interface IBatteryService extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IBatteryService {
        /**
         * Written as the first item of every request; the receiving side checks it, so it must
         * equal the descriptor the service registered.
         */
        private final static String DESCRIPTOR = "lib3c.services.battery_service_interface";

        /**
         * A null binder, for example from a failed bind, yields null rather than a proxy.
         */
        public static IBatteryService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when the service runs in this process;
            // using that object directly skips parceling.
            if (iin != null && iin instanceof IBatteryService) {
                return (IBatteryService) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IBatteryService {
            /**
             * Binder of the remote service; every call goes through it, and asBinder returns it.
             */
            public IBinder mRemote;

            public Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Transaction 1. Flag 0 makes this and every other proxy call two-way, so the calling
             * thread blocks until the service replies.
             */
            public int getStatus() throws RemoteException {
                int result = -1;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token goes first, then any arguments, in the order the service reads
                    // them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply before any result is
                    // read.
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public int getCapacity() throws RemoteException {
                int result = 0;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction 4; codes do not follow method order, so each getter's code must
                    // be kept exactly as is.
                    mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public int getChargeCounter() throws RemoteException {
                int result = 0;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction 2.
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public float getTemperature() throws RemoteException {
                float result = 0;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction 3; the reply carries a float, so it is read with readFloat.
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public int getHealth() throws RemoteException {
                int result = 0;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction 6.
                    mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public int getPlugged() throws RemoteException {
                int result = 0;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction 7.
                    mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public boolean isTracked(String interfaceName) throws RemoteException {
                boolean result = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(interfaceName);
                    // Transaction 27; the interface name is written after the token.
                    mRemote.transact(27, _data, _reply, 0);
                    _reply.readException();
                    // Booleans travel as ints: any nonzero value reads as true.
                    result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public boolean setTracked(String interfaceName) throws RemoteException {
                boolean result = false;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(interfaceName);
                    // Transaction 28; the reply is decoded the same way as in isTracked.
                    mRemote.transact(28, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public lib3c_graphic_history getHistory(int type, int width, long start, long period, int filter, int handleScreenOff, int requestedSteps) throws RemoteException {
                lib3c_graphic_history result = null;
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Seven arguments, written in this exact order: type, width, start, period,
                    // filter, handleScreenOff, requestedSteps; start and period are longs.
                    _data.writeInt(type);
                    _data.writeInt(width);
                    _data.writeLong(start);
                    _data.writeLong(period);
                    _data.writeInt(filter);
                    _data.writeInt(handleScreenOff);
                    _data.writeInt(requestedSteps);
                    // Transaction 30.
                    mRemote.transact(30, _data, _reply, 0);
                    _reply.readException();
                    // The reply starts with a presence flag. A value of 0 means no history and the
                    // method returns null; otherwise a lib3c_graphic_history follows and is built
                    // through its CREATOR.
                    if ((0 != _reply.readInt())) {
                        result = lib3c_graphic_history.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * The service's transaction list known here has no call to stop tracking, read the
             * current or the voltage, so these three fail as a remote error would.
             */
            public boolean unsetTracked(String interfaceName) throws RemoteException {
                throw new RemoteException("unsetTracked: no transaction known for the battery service");
            }

            public int getCurrent() throws RemoteException {
                throw new RemoteException("getCurrent: no transaction known for the battery service");
            }

            public int getVoltage() throws RemoteException {
                throw new RemoteException("getVoltage: no transaction known for the battery service");
            }
        }

    }

    /**
     * Battery level in percent (the kernel's capacity).
     */
    int getCapacity() throws RemoteException;
    float getTemperature() throws RemoteException;
    int getPlugged() throws RemoteException;
    int getCurrent() throws RemoteException;
    int getVoltage() throws RemoteException;
    boolean setTracked(String interfaceName) throws RemoteException;
    boolean unsetTracked(String interfaceName) throws RemoteException;
}
