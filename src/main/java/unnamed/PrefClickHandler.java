/*
 * Forwards preference clicks to the prefs object's reset-exclusion handler with the stored
 * activity, and returns that handler's boolean as the click result.
 */
package unnamed;

import android.preference.Preference;

import lib3c.app.task_manager.task_manager_prefs;

public final class PrefClickHandler implements Preference.OnPreferenceClickListener {
    private final PrefsActivity target;
    private final task_manager_prefs prefs;

    public PrefClickHandler(task_manager_prefs prefs, PrefsActivity target) {
        this.prefs = prefs;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return prefs.onResetExclusionClick(target, preference);
    }
}
