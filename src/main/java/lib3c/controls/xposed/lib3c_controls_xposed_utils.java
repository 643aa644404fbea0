package lib3c.controls.xposed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncAdapterType;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import unnamed.CommandSession;
import unnamed.Prefs;
import unnamed.AppUtils;

@SuppressWarnings("WeakerAccess")
public class lib3c_controls_xposed_utils {
    public static String hiddenKey = "prefs.xposed.hide";

    @SuppressWarnings("JavaDoc")
    /*
     * @brief Get UI lock PIN
     *
     * @return The PIN number or null if none set
     */
    public static String getLockUIPin() {
        return Prefs.preferences().getString("lockPin", null, false);
    }

    /*
     * @brief Set UI lock PIN
     *
     * @param pin The PIN number to set
     */
    public
    @SuppressWarnings("SameParameterValue")
    static void setLockUIPin(String pin) {
        SharedPreferences.Editor editor = Prefs.editor();
        editor.putString("lockPin", pin);
        Prefs.saveEditor(editor);
    }

    /*
     * @brief Get UI lock picture configuration
     *
     * @return true if we want to lock picture as well
     */
    public static boolean getLockPicture(Context context) {
        return Prefs.preferences().getBoolean(context.getString(R.string.PREFSKEY_LOCK_PICTURE), false);
    }

    @SuppressWarnings("JavadocReference")
    public
    /*
     * @brief Get the hidden state
     *
     * @return true if the Xposed has been hidden by the user
     */
    static boolean getXposedHidden() {
        return Prefs.preferences().getBoolean(hiddenKey, !CommandSession.rootAvailable);
    }

    /*
     * @brief Get the hidden state and the status of the classic logcat configuration
     *
     * @param context   The context
     *
     * @return true if the Xposed has been hidden by the user and logcat is not working
     */
    public static boolean getXposedHiddenAndNoLog(Context context) {
        boolean isRooted = CommandSession.rootAvailable;
        lib3c_logcat_service log_service = new lib3c_logcat_service();
        return Prefs.preferences().getBoolean(hiddenKey, isRooted == false) && log_service.logcatOK(context) == false;
    }

    /*
     * @brief Set the visibility state
     *
     * @param hidden   true if we want to hide Xposed
     */
    public static void setXposedHidden(boolean hidden) {
        Prefs.saveEditor(Prefs.editor().putBoolean(hiddenKey, hidden));
    }

    /*
     * @brief Set whether an application should auto-sync (completely)
     *
     * @param context The context
     * @param mAccountManager The account manager
     * @param app Package name
     * @param automatic true to enable auto-sync
     */
    @SuppressLint("MissingPermission")
    public static void setSyncAutomatically(Context context, AccountManager mAccountManager, String app, boolean automatic) {
        Log.v("3c.xposed", "Trying to disable ("+automatic+") sync for package "+app);

        Account[] mAccounts;
        try {
            mAccounts = mAccountManager.getAccountsByType(null);
        }
        catch (SecurityException e) {
            return;
        }

        SyncAdapterType[] mSyncAdapterTypes = ContentResolver.getSyncAdapterTypes();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(app, PackageManager.GET_PROVIDERS);
            if (packageInfo.providers != null) {
                for (ProviderInfo provider : packageInfo.providers) {
                    if (provider != null && provider.authority != null) {
                        for (String authority : AppUtils.split(provider.authority, ';')) {
                            for (SyncAdapterType mSyncAdapterType : mSyncAdapterTypes) {
                                if (authority.equals(mSyncAdapterType.authority)) {
                                    for (Account mAccount : mAccounts) {
                                        if (mAccount.type.equals(mSyncAdapterType.accountType)) {
                                            Log.v("3c.xposed", (automatic ? "Enabling" : "Disabling")+" sync " + provider.authority + " / " + mAccount.name);

                                            if (automatic == false) {
                                                // cancel current syncs of this authority and account
                                                ContentResolver.cancelSync(mAccount, authority);
                                            }

                                            ContentResolver.setSyncAutomatically(mAccount, authority, automatic);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                Log.v("3c.xposed", "Package " + app + " has no sync provider");
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("3c.xposed", "Failed to find package", e);
        }
    }
}
