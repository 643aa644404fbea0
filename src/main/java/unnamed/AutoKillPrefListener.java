/*
 * Delegates every preference change to the auto-kill preferences' onScreenOnPreferenceChange and
 * returns its answer, which decides whether the new value is kept.
 */
package unnamed;

import android.preference.Preference;

import lib3c.app.task_manager.auto_kill_prefs;

public final class AutoKillPrefListener implements Preference.OnPreferenceChangeListener {
    private final auto_kill_prefs prefs;

    public AutoKillPrefListener(auto_kill_prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        return this.prefs.onScreenOnPreferenceChange(preference, value);
    }
}
