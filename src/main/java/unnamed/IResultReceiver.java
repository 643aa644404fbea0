/*
 * Binder plumbing for a result-receiver interface: asInterface hands back the local object when
 * the binder lives in this process, and otherwise wraps it in a Proxy. Incoming transaction 1
 * unpacks a result code and an optional Bundle and forwards them to send, while the descriptor
 * query is answered with the interface name.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public interface IResultReceiver extends IInterface {
    abstract class Stub extends Binder implements IResultReceiver {
        private static class Proxy implements IResultReceiver {
	        public IBinder mRemote;

	        public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

	        @Override
            public IBinder asBinder() {
                return this.mRemote;
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it instead of a Proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

	    public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IResultReceiver)) {
                return (IResultReceiver) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

	    @Override
	    public IBinder asBinder() {
            return this;
        }

	    @Override
	    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i == 1598968902) {
                    parcel2.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
            } else {
                // A Stub subclass must also implement the support-library IResultReceiver, or the
                // cast below fails; the int read before the Bundle is a presence flag, and zero
                // means null.
                parcel.enforceInterface("android.support.v4.os.IResultReceiver");
                ((android.support.v4.os.IResultReceiver) this).send(parcel.readInt(), parcel.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(parcel) : null);
                return true;
            }
            return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
