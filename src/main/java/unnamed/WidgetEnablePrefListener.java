/*
 * Forwards each preference change to setComponentEnabled with the stored context and key, then
 * returns true, so the preference always accepts the new value.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;

import lib3c.widgets.prefs.lib3c_widget_enable_prefs;

public final class WidgetEnablePrefListener implements Preference.OnPreferenceChangeListener {
    private final Context context;
    private final String key;

    public WidgetEnablePrefListener(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        lib3c_widget_enable_prefs.setComponentEnabled(this.context, this.key, preference, value);
        return true;
    }
}
