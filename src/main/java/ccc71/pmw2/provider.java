/*
 * Answers a caller's query for license status. query checks this app's own signature and accepts
 * only callers whose UID maps to the ccc71.pmw2 package. It then starts a license check and
 * returns one row holding the package name, the signature hash and the license result as text. The
 * result arrives in LicenseResultListener, which writes the static licensed and initialized flags,
 * then shuts down and clears the checker. Because those flags are static, all instances share
 * them, and checkLicense starts a new check only while either flag is false.
 */
package ccc71.pmw2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ReceiverCallNotAllowedException;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ccc71.pmw2.pro.R;

import java.lang.ref.WeakReference;

import lib3c.lib3c_2;

import unnamed.KeyedObfuscator;
import unnamed.LicenseCallback;
import unnamed.LicenseChecker;
import unnamed.LicensePolicy;
import unnamed.SignatureVerifier;

public class provider extends ContentProvider {
    /**
     * Starts true, so checkLicense returns true until a callback or an exception clears it.
     */
    public static boolean licensed = true;
    public static boolean initialized = false;
    public LicenseChecker checker = null;

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Context context = getContext();
        // getContext can be null, so the app context is used instead.
        if (context == null) context = lib3c_2.requireAppContext();

        String[] cols = {"_id", "package", "version", "code", "sig", "msg"};
        MatrixCursor cursor = new MatrixCursor(cols);

        // check own signature
        if (!SignatureVerifier.isSignatureValid(context)) {
            return cursor;
        }

        // check caller uid
        int uid = Binder.getCallingUid();
        String[] packages = null;
        // For UID 0, packages stays null, so such a caller is rejected below.
        if (uid != 0) {
            packages = context.getPackageManager().getPackagesForUid(uid);
        }

        boolean valid = false;
        if (packages != null) {
            for (String i : packages) {
                if (i.equals("ccc71.pmw2")) {
                    valid = true;
                    break;
                }
            }
        }

        if (!valid) {
            return null;
        }

        String signature = SignatureVerifier.getOwnSignatureHash(context);

        // A fresh instance holds its own checker, but it shares the static flags with every other
        // instance.
        provider provider = new provider();

        provider.checkLicense(context);
        // wait up to 10 x 50 ms for the license check
        int count = 10;
        // The wait is capped at 10 × 50 ms, about 500 ms. Because checkLicense sets initialized
        // just before checkAccess, the loop ends at once whenever that launch succeeded.
        while (!initialized && count-- > 0) {
            SystemClock.sleep(50);
        }


        // checkLicense runs again here and starts another check only if a flag is still false. Its
        // return fills msg as text, such as "true", while version and code are fixed at "1".
        cursor.addRow(new Object[]{1, context.getPackageName(), "1", "1", signature, String.valueOf(provider.checkLicense(context))});

        return cursor;
    }

    /**
     * Receives the outcome of a licence check from the license checker.
     */
    public interface LicenseHandler extends LicenseCallback {
        void onResultCode(int result);

        void onErrorCode(int code);

        void onRetryCode(int result);
    }

    // This is the callback from the license checker
    public static class LicenseResultListener implements LicenseHandler {
        /**
         * Held weakly, so a pending callback does not keep the provider alive; once it is cleared,
         * notifyChecker does nothing.
         */
        public final WeakReference<provider> owner;

        public LicenseResultListener(provider owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onResultCode(int result) {
            // Result 561 counts as licensed only on SDK 16 or lower. Either way the result
            // settles, so query's wait ends.
            if (result == 561) {
                licensed = (Build.VERSION.SDK_INT <= 16);
                initialized = true;
            } else {
                // Any other result counts as licensed, but only 256 settles it; otherwise the next
                // checkLicense starts a new check.
                licensed = true;
                initialized = (result == 256);
            }
            notifyChecker();
        }

        @Override
        public void onErrorCode(int code) {
            // Code 4 stays licensed but unsettled, so a retry follows. Codes 5, 6 and 7 settle as
            // licensed, and any other code marks the app unlicensed.
            if (code == 4) {
                licensed = true;
                initialized = false;
            } else if (code == 6 || code == 5 || code == 7) {
                licensed = true;
                initialized = true;
            } else {
                licensed = false;
                initialized = false;
            }
            notifyChecker();
        }

        @Override
        public void onRetryCode(int result) {
            // 291 and 256 stay licensed but unsettled, so the next checkLicense retries; any other
            // code settles as unlicensed.
            if (result == 291) {
                licensed = true;
                initialized = false;
            } else if (result == 256) {
                licensed = true;
                initialized = false;
            } else {
                licensed = false;
                initialized = true;
            }
            notifyChecker();
        }

        // release the checker once a result arrived
        public final void notifyChecker() {
            provider provider = owner.get();
            // The checker is set to null right after shutdown, so it is shut down at most once.
            if (provider != null && getChecker(provider) != null) {
                getChecker(provider).shutdown();
                setChecker(provider, null);
            }
        }
    }

    public static LicenseChecker setChecker(provider provider, LicenseChecker checker) {
        provider.checker = checker;
        return checker;
    }

    public static LicenseChecker getChecker(provider provider) {
        return provider.checker;
    }

    public boolean checkLicense(Context context) {
        try {
            // Once a result has left both flags true, no new check starts and the cached value is
            // returned.
            if ((!initialized) || (!licensed)) {
                final String mSecureId = Settings.Secure.getString(
                        context.getContentResolver(),
                        SignatureVerifier
                                .reverse(SignatureVerifier
                                        .rotateAlphanumeric("wr_wrliwmz")));
                String deviceId = mSecureId;

                final LicenseResultListener mLicenseCheckerCallback = new LicenseResultListener(this);
                final LicensePolicy policy = new LicensePolicy(context,
                        new KeyedObfuscator(new byte[]{(byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00, (byte) 0x00,
                                (byte) 0x00},
                                context.getPackageName(),
                                deviceId));

                // The checker is stored before checkAccess so that the listener's notifyChecker
                // can find it and shut it down.
                setChecker(this, new LicenseChecker(context, policy,
                        context.getString(R.string.google_play)));
                // Set before the check is sent, so calls that come in meanwhile do not launch a
                // second check unless a callback resets it.
                initialized = true;
                getChecker(this).checkAccess(mLicenseCheckerCallback);
            }
        } catch (ReceiverCallNotAllowedException e) {
            // This exception is thrown when a receiver context tries to register or bind. It
            // counts as licensed but unsettled, so a later call retries.
            licensed = true;
            initialized = false;
        } catch (Exception ignored) {
            // Any other failure counts as unlicensed and unsettled.
            licensed = false;
            initialized = false;
        }
        // May still hold an earlier value if the listener has not yet reported.
        return licensed;
    }
}
