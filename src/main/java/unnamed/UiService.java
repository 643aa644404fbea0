package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UiService extends IInterface {
   /**
    * The descriptor string must be identical in the stub constructor, in asInterface, in
    * onTransact and in the proxy.
    */
   abstract class Stub extends Binder implements UiService {
	   /** Construct the stub and attach it to the interface. */
	   public Stub() {
		   attachInterface(this, "lib3c.services.ui_interface");
	   }
	      
	   /**
	    * Cast an IBinder object into a UiService
	    * interface, generating a proxy if needed.
	    */
	   public static UiService asInterface(IBinder obj) {
		   if (obj == null) {
			   return null;
		   }
		   // Within the same process the local object is returned directly, so no parcels are
		   // involved.
		   IInterface iin = obj.queryLocalInterface("lib3c.services.ui_interface");
		   if (iin != null && iin instanceof UiService) {
			   return (UiService) iin;
		   }
		   return new Proxy(obj);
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
			case INTERFACE_TRANSACTION:
		   	{
		   		reply.writeString("lib3c.services.ui_interface");
		   		return true;
		   	}
			// FIRST_CALL_TRANSACTION is display(). The proxy and the stub must use the same code.
			case IBinder.FIRST_CALL_TRANSACTION:
			{
				// This rejects parcels whose interface token differs. The stub then forwards to
				// ReceiverCallback, so subclasses must be of that type.
				data.enforceInterface("lib3c.services.ui_interface");
				java.lang.String msg = data.readString();
				((ReceiverCallback) this).display(msg);
				reply.writeNoException();
				return true;
			}
			}
		   	return super.onTransact(code, data, reply, flags);
		}
	        
		/**
	    * Proxy for calls to the service.
	    */
	   private static class Proxy implements UiService {
			   /** Object that implements the interface. */
			   public IBinder mRemote;
	      
			   public Proxy(IBinder remote) {
				   mRemote = remote;
			   }
	      
			   @Override
			   public IBinder asBinder() {
				   return mRemote;
			   }
	      
			   @Override
			   public void display(java.lang.String text) throws RemoteException {
			       Parcel _data = Parcel.obtain();
			       Parcel _reply = Parcel.obtain();
			       try {
			         // The token has to be written first, because the stub checks it before it
			         // reads the string.
			         _data.writeInterfaceToken("lib3c.services.ui_interface");
			         _data.writeString(text);
			         mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
			         // This rethrows an exception that the remote side wrote into the reply.
			         _reply.readException();
			       }
			       finally {
			         // The parcels are recycled even when transact or readException throws.
			         _reply.recycle();
			         _data.recycle();
			       }
			   }
	   }
   }
   public void display(java.lang.String text) throws android.os.RemoteException;
}
