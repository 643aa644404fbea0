/*
 * Defines a Binder interface for widget updates, with a stub that unpacks incoming transactions
 * and a proxy that packs calls for a remote service. Callers get an implementation from
 * asInterface, which returns the local object in the same process and a proxy otherwise. Stub and
 * proxy must agree on the descriptor string, the transaction codes and the order of parcel fields,
 * so changing one side alone breaks the other.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

public interface IWidgetsService extends IInterface {
    public void updateWidget(int widgetId) throws RemoteException;

    public void clearWidgets() throws RemoteException;

    public RemoteViews getRemoteViews(int widgetId) throws RemoteException;

    public void refreshAll();

    
    public static abstract class WidgetsServiceStub extends Binder implements IWidgetsService {
        
        public WidgetsServiceStub() {
            super();
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it and asInterface skips the proxy.
            attachInterface(this, "lib3c.services.widgets_service_interface");
        }

        public static IWidgetsService asInterface(android.os.IBinder obj) {
            if (obj== null) return null;
            IInterface iin = (IInterface)obj.queryLocalInterface("lib3c.services.widgets_service_interface");

            // Same process: use the local object directly
            if (iin != null && iin instanceof IWidgetsService) {
                return (IWidgetsService)iin;
            }
            // Any other binder is wrapped in a proxy that forwards each call through transact.
            return new WidgetsServiceProxy(obj);
        }
        
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {

                // Descriptor query: replies with the interface name and reads no token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("lib3c.services.widgets_service_interface");
                    return true;
                }
                case TRANSACTION_update_widget:
                {
                    // enforceInterface throws SecurityException when the caller's token names a
                    // different interface, so mismatched clients are rejected before any argument
                    // is read.
                    data.enforceInterface("lib3c.services.widgets_service_interface");
                    int _arg0 = data.readInt();
                    this.updateWidget(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clear_widgets:
                {
                    data.enforceInterface("lib3c.services.widgets_service_interface");
                    this.clearWidgets();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_get_remoteviews:
                {
                    data.enforceInterface("lib3c.services.widgets_service_interface");
                    int _arg0 = data.readInt();
                    RemoteViews _result = this.getRemoteViews(_arg0);
                    reply.writeNoException();
                    // Writes a result marker, 1 followed by the parceled views or 0 for null; the
                    // proxy reads the same int first to decide whether to unparcel.
                    if ((_result!= null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_refresh_all:
                {
                    data.enforceInterface("lib3c.services.widgets_service_interface");
                    this.refreshAll();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class WidgetsServiceProxy implements IWidgetsService {
            public IBinder binder;
        
            public WidgetsServiceProxy(IBinder remote) {
                binder = remote;
            }
        
            @Override public IBinder asBinder() {
                return binder;
            }
        
            @Override
            public void updateWidget(int widgetId) throws RemoteException
            {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("lib3c.services.widgets_service_interface");
                    _data.writeInt(widgetId);
                    // Flag 0 makes a synchronous call that waits for the reply; readException
                    // rethrows any exception the remote side wrote.
                    binder.transact(TRANSACTION_update_widget, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearWidgets() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("lib3c.services.widgets_service_interface");
                    binder.transact(TRANSACTION_clear_widgets, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RemoteViews getRemoteViews(int widgetId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RemoteViews _result;
                try {
                    _data.writeInterfaceToken("lib3c.services.widgets_service_interface");
                    _data.writeInt(widgetId);
                    binder.transact(TRANSACTION_get_remoteviews, _data, _reply, 0);
                    _reply.readException();
                    // Reads the marker written by onTransact, where 0 means the remote returned
                    // null.
                    if (_reply.readInt()!=0) {
                        _result = RemoteViews.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void refreshAll() {
                // Not forwarded to the remote service
            }
        
        }
        
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by stub and proxy.
         * get_remoteviews uses +3 and refresh_all +2, so only the uniqueness of each code matters,
         * not declaration order.
         */
        static final int TRANSACTION_update_widget = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clear_widgets = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_get_remoteviews = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_refresh_all = (IBinder.FIRST_CALL_TRANSACTION + 2);

    }

}
