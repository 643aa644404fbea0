package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the licensing service's answer to one licence check.
 */
public interface LicenseResultListener extends IInterface {
	/**
	 * @param responseCode the server's response code
	 * @param signedData   the signed response, or null when the code carries none
	 * @param signature    the signature of signedData, or null
	 */
	void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

	/**
	 * Base of a local listener, handed to the service as a binder.
	 */
	abstract class Stub extends Binder implements LicenseResultListener {
		public Stub() {
			attachInterface(this, LicenseResultListener.class.getName());
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
