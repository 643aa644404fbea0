package lib3c.application;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import lib3c.lib3c_2;

import unnamed.ActivityTracker;
import unnamed.AppUtils;
import unnamed.Prefs;
import unnamed.SignatureVerifier;
import unnamed.ThemeApplyTask;
import unnamed.UiHelper;

/**
 * Base application class for generic lib3c applications.
 */
public class lib3c_application extends MultiDexApplication {
    /**
     * Signature check method.
     */
    public void checkSignature() {
        SignatureVerifier.isSignatureValid(this);
    }

    /**
     * Called by the start-up thread once shortcuts and theme are set, in every process.
     */
    public void onInitialize() {
    }

    /**
     * Handle configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The locale is applied again after each configuration change, and any failure is
            // ignored so it cannot end the change.
            UiHelper.setLocale(this, Prefs.getLanguage(this));
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onCreate() {
        // This is set before super.onCreate() and every other step here, so the shared context is
        // in place first.
        lib3c_2.setAppContext(this);
        super.onCreate();

        // Set up the Activity tracking
        ActivityTracker.init();

        AppUtils.setCrashFile(Prefs.getCrashFile(this));

        // Set locale
        UiHelper.setLocale(this, Prefs.getLanguage(this));

        // Apply theme
        new ThemeApplyTask(this, 10);
    }
}
