/*
 * Preference screen that only loads the usage-monitoring preferences from XML, adding no
 * listeners.
 */
package lib3c.app.task_manager;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import unnamed.MiscResIds;

public class usage_prefs extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(MiscResIds.at_hcs_monitoring_usage);
    }
}
