package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ccc71.at.prefs.ProOnlyPreference;

/**
 * Base of the settings screen: a preference activity listing the headers named by the UI settings
 * provider. Its fragments use it to lock in-app features, to take preferences off their screen and
 * put them back, and for the shared listeners that refresh the UI after a change.
 */
public abstract class PrefsActivity extends AppCompatPreferenceActivity {
    /**
     * Set while the screen configures a home-screen widget.
     */
    public boolean configureMode = false;
    /**
     * The check box whose change asked for a permission. It is unchecked when the permission is
     * refused.
     */
    public CheckBoxPreference lastCheckBox = null;
    /**
     * Preferences taken off their screen, by key id, with the group each one came from.
     */
    public final HashMap<Integer, Preference> removedPreferences = new HashMap<>();
    public final HashMap<Integer, PreferenceGroup> removedParents = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Accepts a change of a look setting (theme, language, sizes, colours) and refreshes the UI.
     * Null arguments only ask for the refresh.
     */
    public final Preference.OnPreferenceChangeListener preferenceChangeListener = (preference, newValue) -> {
        // Posted, so the refresh runs once the new value is stored.
        handler.post(this::refreshUi);
        return true;
    };

    /**
     * Accepts a change of the task manager display. The screens behind this one are rebuilt with it.
     */
    public final Preference.OnPreferenceChangeListener displayChangeListener = (preference, newValue) -> {
        handler.post(() -> {
            if (ActivityTracker.instance != null) {
                for (Activity activity : new ArrayList<>(ActivityTracker.instance.stoppedActivities)) {
                    if (activity != null && !activity.isFinishing())
                        activity.recreate();
                }
            }
        });
        return true;
    };

    @Override
    public void onCreate(Bundle icicle) {
        UiHelper.setLocale(this, Prefs.getLanguage(this));
        setTheme(UiHelper.getThemeId());
        super.onCreate(icicle);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(UiHelper.getUiSettingsProvider().getType(), target);
    }

    @Override
    public void onStart() {
        // keep track of which are loaded, so refreshUi rebuilds this screen too
        ActivityTracker.addActivity(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.moveToStopped(this);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.removeStopped(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Folder picks (10001) and purchases started from these screens, routed as in BaseActivity2
        BaseActivity2.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = FileFactory.handlePermissionResult(this, grantResults, permissions, null);
        // Request 111 comes from a recorded item's check box, which is unchecked without the
        // permission
        if (requestCode == 111 && !granted && lastCheckBox != null) {
            lastCheckBox.setChecked(false);
        }
    }

    /**
     * Applies the language and rebuilds every open screen, this one included, with the current
     * settings.
     */
    public void refreshUi() {
        UiHelper.setLocale(this, Prefs.getLanguage(this));
        ActivityTracker.recreateAll();
    }

    /**
     * Locks the preference as pro-only unless the in-app item named by inAppKey is owned or the
     * pro version is validated. A null key names no item and locks nothing.
     */
    public void restrictPreference(Preference pref, String inAppKey) {
        if (pref == null || inAppKey == null) return;
        if (PurchaseManager.isPremium(this) || PurchaseManager.isItemOwned(this, inAppKey, false)) return;
        if (pref instanceof ProOnlyPreference) {
            ((ProOnlyPreference) pref).setProOnly(true);
        } else {
            pref.setEnabled(false);
            pref.setSummary(AppResourceIds.pro_version_only);
        }
    }

    public void setPreferenceState(PreferenceScreen screen, int keyId, String inAppKey) {
        restrictPreference(findPreference(screen, keyId), inAppKey);
    }

    public void setPreferenceStateAndListener(PreferenceScreen screen, int keyId, String inAppKey, Preference.OnPreferenceChangeListener listener) {
        Preference pref = findPreference(screen, keyId);
        if (pref != null) {
            pref.setOnPreferenceChangeListener(listener);
            restrictPreference(pref, inAppKey);
        }
    }

    public void enablePreference(PreferenceScreen screen, int keyId, String inAppKey) {
        setPreferenceState(screen, keyId, inAppKey);
    }

    public void bindPreference(PreferenceScreen screen, int keyId, String inAppKey) {
        setPreferenceState(screen, keyId, inAppKey);
    }

    public void setupPreference(PreferenceScreen screen, int keyId, String inAppKey) {
        setPreferenceState(screen, keyId, inAppKey);
    }

    public void bindPreference(PreferenceScreen screen, int keyId, String inAppKey, Preference.OnPreferenceChangeListener listener) {
        setPreferenceStateAndListener(screen, keyId, inAppKey, listener);
    }

    public void bindPreferenceChange(PreferenceScreen screen, int keyId, String inAppKey, Preference.OnPreferenceChangeListener listener) {
        setPreferenceStateAndListener(screen, keyId, inAppKey, listener);
    }

    public void setupPreference(PreferenceScreen screen, int keyId, String inAppKey, Preference.OnPreferenceChangeListener listener) {
        setPreferenceStateAndListener(screen, keyId, inAppKey, listener);
    }

    public void setupPreferenceListener(PreferenceScreen screen, int keyId, String inAppKey, Preference.OnPreferenceChangeListener listener) {
        setPreferenceStateAndListener(screen, keyId, inAppKey, listener);
    }

    public void disablePreference(PreferenceScreen screen, int keyId) {
        Preference pref = findPreference(screen, keyId);
        if (pref != null) pref.setEnabled(false);
    }

    /**
     * Takes the preference (or, when null, the one with the key) off the screen. It is kept, with
     * its group, until restorePreference puts it back.
     */
    public void removePreference(PreferenceScreen screen, int keyId, Preference pref) {
        if (screen == null) return;
        if (pref == null) pref = screen.findPreference(getString(keyId));
        if (pref == null) return;
        PreferenceGroup parent = findParent(screen, pref);
        if (parent != null) {
            parent.removePreference(pref);
            removedPreferences.put(keyId, pref);
            removedParents.put(keyId, parent);
        }
    }

    public void removePreference(PreferenceScreen screen, int keyId) {
        removePreference(screen, keyId, null);
    }

    public void hidePreference(PreferenceScreen screen, int keyId, Preference pref) {
        removePreference(screen, keyId, pref);
    }

    public void setupPreference(PreferenceScreen screen, int keyId, Preference pref) {
        removePreference(screen, keyId, pref);
    }

    public void bindPreference(PreferenceScreen screen, int keyId, Preference pref) {
        removePreference(screen, keyId, pref);
    }

    /**
     * Takes the preference with the key off the screen and, when replacement is not null, puts the
     * replacement in its group instead.
     */
    public void replacePreference(PreferenceScreen screen, int keyId, Preference replacement) {
        if (screen == null) return;
        Preference pref = screen.findPreference(getString(keyId));
        PreferenceGroup parent = pref != null ? findParent(screen, pref) : screen;
        removePreference(screen, keyId, pref);
        if (replacement != null && parent != null) {
            removedPreferences.remove(keyId);
            removedParents.remove(keyId);
            parent.addPreference(replacement);
        }
    }

    /**
     * Puts a preference taken off its screen back in its group. It keeps its order there.
     */
    public void restorePreference(int keyId) {
        Preference pref = removedPreferences.remove(keyId);
        PreferenceGroup parent = removedParents.remove(keyId);
        if (pref != null && parent != null) parent.addPreference(pref);
    }

    public void prepareKey(int keyId) {
        restorePreference(keyId);
    }

    public void registerKey(int keyId) {
        restorePreference(keyId);
    }

    public void initPreferenceKey(int keyId) {
        restorePreference(keyId);
    }

    /**
     * Drops the stored value of the key, so the setting is back to its default.
     */
    public void resetPreference(int keyId) {
        SharedPreferences.Editor editor = Prefs.getEditor();
        editor.remove(getString(keyId));
        Prefs.applyEditor(editor);
    }

    public void removePreference(int keyId) {
        resetPreference(keyId);
    }

    /**
     * The preference with the key on the screen, or the one taken off it, or null.
     */
    private Preference findPreference(PreferenceScreen screen, int keyId) {
        Preference pref = screen != null ? screen.findPreference(getString(keyId)) : null;
        // A preference taken off the screen is still set up, so it comes back ready
        return pref != null ? pref : removedPreferences.get(keyId);
    }

    /**
     * The group holding pref, searched through the nested groups, or null.
     */
    private static PreferenceGroup findParent(PreferenceGroup group, Preference pref) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference child = group.getPreference(i);
            if (child == pref) return group;
            if (child instanceof PreferenceGroup) {
                PreferenceGroup parent = findParent((PreferenceGroup) child, pref);
                if (parent != null) return parent;
            }
        }
        return null;
    }
}
