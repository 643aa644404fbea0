package com.google.android.vending.licensing;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import unnamed.LicenseResultListener;

/**
 * Stand-in for the store's licensing service (outside code, not rebuilt), which the app binds to
 * and asks whether it is licensed. This stand-in ALWAYS REFUSES: it holds no key, so it signs
 * nothing, and it answers every check with response code 3 (the app is not managed by the store,
 * so it is not licensed). The app's own verifier turns that code into error 3, which its provider
 * counts as "not licensed". No switch makes it answer "licensed".
 */
public interface ILicensingService extends IInterface {
	/**
	 * Asks for the licence of a package; the answer goes to the listener.
	 *
	 * @param nonce       number the answer must carry back
	 * @param packageName package to check
	 * @param listener    receives the response code, signed data and signature
	 */
	void a(int nonce, String packageName, LicenseResultListener listener) throws RemoteException;

	abstract class Stub extends Binder implements ILicensingService {
		public Stub() {
			attachInterface(this, ILicensingService.class.getName());
		}

		/**
		 * A binder that holds a local service gives that service. Any other binder, null included
		 * (no store behind it), gives the refusing stand-in.
		 */
		public static ILicensingService asInterface(IBinder binder) {
			if (binder != null) {
				IInterface local = binder.queryLocalInterface(ILicensingService.class.getName());
				if (local instanceof ILicensingService)
					return (ILicensingService) local;
			}
			return new Refusing();
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * The stand-in store's answer: response code 3, no signed data, no signature. Like the real
	 * one-way call, it comes later, posted to the main looper, not from within the request.
	 */
	final class Refusing extends Stub {
		@Override
		public void a(int nonce, String packageName, LicenseResultListener listener) throws RemoteException {
			new Handler(Looper.getMainLooper()).post(() -> {
				try {
					listener.verifyLicense(3, null, null);
				} catch (RemoteException ignored) {
				}
			});
		}
	}
}
