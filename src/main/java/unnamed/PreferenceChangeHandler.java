/*
 * Preference change listener for PrefsActivity that passes each change to
 * recorder_items_prefs.requestGpsPermission. It always returns true, so every new value is
 * accepted.
 */
package unnamed;

import android.preference.Preference;

import lib3c.app.task_recorder.prefs.recorder_items_prefs;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener
{
   private final PrefsActivity owner;


   public PreferenceChangeHandler(PrefsActivity activity)
   {
      this.owner = activity;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue)
   {
      recorder_items_prefs.requestGpsPermission(owner, preference, newValue);
      return true;
   }
}
