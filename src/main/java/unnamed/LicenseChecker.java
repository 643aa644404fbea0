package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import ccc71.pmw2.provider;

import com.google.android.vending.licensing.ILicensingService;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Verifies the license status through the licensing service. Requests are
 * queued until the service is bound.
 */
public class LicenseChecker implements ServiceConnection {
	/**
	 * One shared generator supplies the nonce for every verifier, so each check gets its own
	 * random value.
	 */
	public static final SecureRandom RANDOM = new SecureRandom();

	public final Context mContext;
	public final LicensePolicy mPolicy;
	public final String mPackageName;
	public final String mVersionCode;
	public PublicKey mPublicKey;

	/**
	 * Requests already sent to the service and awaiting a reply. The binding is released when this
	 * set becomes empty.
	 */
	public final Set<LicenseVerifier> mPendingRequests = new HashSet<LicenseVerifier>();

	/**
	 * Requests waiting for the service connection. They are sent in arrival order once mService is
	 * set.
	 */
	public final Queue<LicenseVerifier> mRequestQueue = new LinkedList<LicenseVerifier>();

	public ILicensingService mService;

	public Handler mHandler;

	/**
	 * Listener handed to the service for one request. It arms a timeout on the background handler
	 * as soon as it is built.
	 */
	class PendingRequest extends LicenseResultListener.Stub {
		public final LicenseVerifier request;
		public final LicenseChecker checker = LicenseChecker.this;
		public Runnable timeoutTask;

		public PendingRequest(LicenseVerifier request) {
			this.request = request;
			timeoutTask = new UpdateRunnable(this,LicenseChecker.this);
			
			// 10 * 1000 ms = 10 s. The timeout is posted before the remote call is made, so it
			// fires even if the service never answers.
			getHandler( LicenseChecker.this ).postDelayed(timeoutTask, 10 * 1000); // 10 second timeout
		}

		/**
		 * The service's answer is checked on the background handler.
		 */
		@Override
		public void verifyLicense(int responseCode, String signedData, String signature) {
			getHandler(checker).post(new DeferredAction(this, responseCode, signedData, signature));
		}

		public static LicenseVerifier getRequest(PendingRequest pending) {
			return pending.request;
		}

		/**
		 * Must be called when a reply arrives, otherwise the timeout task still runs later.
		 */
		public static void cancelTimeout(PendingRequest pending) {
			getHandler(pending.outerLicenseChecker()).removeCallbacks(pending.timeoutTask);
		}

		private LicenseChecker outerLicenseChecker() {
			return LicenseChecker.this;
		}
	}

	/**
	 * @param context
	 *            a Context
	 * @param policy
	 *            implementation of Policy
	 * @param encodedPublicKey
	 *            Base64-encoded RSA public key
	 */
	public LicenseChecker(Context context, LicensePolicy policy,
			String encodedPublicKey) {
		// The application context is kept so the binding does not hold on to a caller's Activity.
		mContext = context.getApplicationContext();
		mPolicy = policy;
		try {
			byte[] decodedKey = Base64Util.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			mPublicKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// RSA is a required KeyFactory algorithm, so its absence is treated as unrecoverable
			// rather than as a bad argument.
			throw new RuntimeException(e);
		} catch (ConfigException e) {
			// A malformed key string and malformed key bytes both surface from the constructor as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		} catch (InvalidKeySpecException e) {
			throw new IllegalArgumentException(e);
		}
		mPackageName = mContext.getPackageName();
		// An empty version code is sent when the package cannot be looked up.
		String mVersionCode = "";
		try {
			mVersionCode = String.valueOf(context.getPackageManager()
					.getPackageInfo(mPackageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		this.mVersionCode = mVersionCode;

		// Start a background thread to do the processing.
		HandlerThread handlerThread = new HandlerThread("background thread");
		handlerThread.start();
		// Timeouts run on this looper, not the main thread. shutdown() quits it.
		mHandler = new Handler(handlerThread.getLooper());
	}

	public static void sendError(LicenseChecker checker, LicenseVerifier verifier) {
		checker.sendErrorResult(verifier);
	}

	public static void removeRequest(LicenseChecker checker, LicenseVerifier verifier) {
		checker.removePending(verifier);
	}

	public static Handler getHandler(LicenseChecker checker) {
		return checker.mHandler;
	}

	public static Set getPendingRequests(LicenseChecker checker) {
		return checker.mPendingRequests;
	}

	public static PublicKey getPublicKey(LicenseChecker checker) {
		return checker.mPublicKey;
	}

	/**
	 * Checks if the user should have access.
	 * 
	 * @param callback
	 *            the callback when the check completes
	 */
	public void checkAccess(LicenseCallback callback) {
		// Holds the same lock as the connection callbacks, so mService and the queue cannot change
		// mid-check.
		synchronized (this) {
			// If the policy already allows access, the service is never contacted.
			if (mPolicy.allowAccess()) {
				((provider.LicenseHandler) callback).onResultCode(256);
			} else {
				// Set up the LicenseVerifier
				LicenseVerifier verifier = new LicenseVerifier(mPolicy,
						new DefaultLimits(), callback, RANDOM.nextInt(),
						mPackageName, mVersionCode);
				// Not bound yet. The request is only queued here and is sent from
				// onServiceConnected.
				if (mService == null) {
					try {
						Intent lsIntent = null;
						// Before Jelly Bean the service is bound by action name. Later releases
						// use an explicit component.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							lsIntent = new Intent(
									"com.android.vending.licensing.ILicensingService");
						} else {
							lsIntent = new Intent();
							lsIntent.setComponent(new ComponentName(
									unscramble("\uff8b\uff92\uff8d\uff88\uff92\uff89\uff9a\uffd1\uff88\uff8d\uff93\uff96\uff88\uff92\uff85\uffd1\uff91\uff93\uff87"),
									unscramble("\uff89\uff87\uff8d\uff9a\uff96\uff89\uffb7\uff8b\uff92\uff8d\uff97\uff92\uff89\uff87\uff8d\uffb0\uffd1\uff97\uff89\uff87\uff8d\uff9a\uff96\uff89\uff97\uffd1\uff9d\uff8f\uff97\uff92\uff8d\uff8a\uffd1\uff88\uff8d\uff93\uff96\uff88\uff92\uff85\uffd1\uff89\uff90\uff8b\uff93\uff93\uff8b\uffd1\uff91\uff93\uff87")));
						}
						if (mContext.bindService(lsIntent, this,
								Context.BIND_AUTO_CREATE)) {
							// Queued only when binding has started. The connection callback drains
							// the queue.
							mRequestQueue.offer(verifier);
						} else {
							// Binding refused. The policy records an error result, and the
							// callback also receives code 7.
							sendErrorResult(verifier);
							((provider.LicenseHandler) callback).onErrorCode(7);
						}
					} catch (SecurityException e) {
						((provider.LicenseHandler) callback).onErrorCode(6);
					}
				} else {
					// Already bound, so the request is sent at once.
					mRequestQueue.offer(verifier);
					drainQueue();
				}
			}
		}
	}

	// from ServiceConnection
	@Override
	public synchronized void onServiceConnected(ComponentName name,
			IBinder service) {
		// Requests may have queued up while binding was in progress.
		mService = ILicensingService.Stub.asInterface(service);
		drainQueue();
	}

	// from ServiceConnection
	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		// Called when the connection with the service has been
		// unexpectedly disconnected.
		mService = null;
	}

	/**
	 * Decodes an obfuscated string: inverts every character, mirrors digits
	 * and letters within their ranges, then reverses the result.
	 */
	public static String unscramble(String s) {
		// Three passes that must run in this order. An empty input gives an empty string.
		StringBuilder sb = new StringBuilder(s.length());
		for (int c = 0, n = s.length(); c < n; ++c) {
			sb.append((char) ~s.charAt(c));
		}
		s = sb.toString();

		sb = new StringBuilder(s.length());
		for (int c = 0, n = s.length(); c < n; ++c) {
			char c2 = s.charAt(c);
			if (c2 >= '0' && c2 <= '9') {
				// Mirrors within the range, e.g. '2' becomes '0' + '9' - '2' = '7', and 'b'
				// becomes 'y'.
				c2 = (char) ('0' + '9' - c2);
			} else if (c2 >= 'a' && c2 <= 'z') {
				c2 = (char) ('a' + 'z' - c2);
			} else if (c2 >= 'A' && c2 <= 'Z') {
				c2 = (char) ('A' + 'Z' - c2);
			}

			sb.append(c2);
		}
		s = sb.toString();

		sb = new StringBuilder(s.length());
		// The last pass reverses the character order.
		for (int c = s.length() - 1; c >= 0; --c) {
			sb.append(s.charAt(c));
		}
		s = sb.toString();

		return s;
	}

	/**
	 * Sends a license error response to the given LicenseVerifier. The
	 * outcome is determined by the current state of the policy.
	 * 
	 * @param verifier
	 *            the LicenseVerifier to send the error response to
	 */
	public final void sendErrorResult(LicenseVerifier verifier) {
		synchronized (this) {
			// The error is recorded first, so the allowAccess() check below sees the updated
			// policy state.
			mPolicy.processServerResponse(291, null);
			if (mPolicy.allowAccess()) {
				((provider.LicenseHandler) verifier.provider).onResultCode(291);
			} else {
				((provider.LicenseHandler) verifier.provider).onRetryCode(291);
			}
		}
	}

	/**
	 * All pending requests are sent to the service in the order in which they
	 * were received.
	 */
	public final void drainQueue() {
		LicenseVerifier request;
		// Each request is removed before the call, so a failed one is not retried.
		while ((request = mRequestQueue.poll()) != null) {
			try {
				// The timeout is armed while the listener is constructed, before the remote call.
				mService.a(request.requestCode, request.expectedPackage,
						new PendingRequest( request ));
				// Tracked only after the call returns. On RemoteException the request takes the
				// error path instead.
				mPendingRequests.add(request);
			} catch (RemoteException e) {
				sendErrorResult(request);
			}
		}
	}

	/**
	 * Removes a finished request and unbinds the service once none are left.
	 * 
	 * @param request
	 *            the element of {@link #mPendingRequests} to remove
	 */
	public final synchronized void removePending(LicenseVerifier request) {
		mPendingRequests.remove(request);
		// Unbinds only when the last pending request finishes and the service is still bound.
		if (mPendingRequests.isEmpty() && mService != null) {
			try {
				mContext.unbindService(this);
			} catch (IllegalArgumentException e) {
				// Somehow we've already been unbound. This is a non-fatal
				// error.
			}
			// Cleared so the next checkAccess binds again.
			mService = null;
		}
	}

	public synchronized void shutdown() {
		if (mService != null) {
			try {
				mContext.unbindService(this);
			} catch (IllegalArgumentException e) {
				// Somehow we've already been unbound. This is a non-fatal
				// error.
			}
			mService = null;
		}
		// After this, timeouts posted to the handler no longer run.
		mHandler.getLooper().quit();
	}
}
