/*
 * Saves a widget's toggle types and preferences in the background and records its id in the
 * hosting activity's intent. Afterwards it rebuilds the preference screen and the preview.
 */
package unnamed;

import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

public class RefreshRateTask extends TaskRunner {
    public final lib3c_widget_prefs prefs;
    public final int widgetId;
    public final PreferenceScreen screen;

    public RefreshRateTask(lib3c_widget_prefs prefs, int widgetId, PreferenceScreen screen) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.widgetId = widgetId;
        this.screen = screen;
    }

    @Override
    public Object doInBackground(Object[] params) {
        prefs.saveToggleTypes();

        // The static widgetId is set before saveWidgetPrefs runs and is read back in onPostExecute
        // to get the widget's column count.
        lib3c_widget_base_prefs.widgetId = widgetId;
        prefs.saveWidgetPrefs();
        if (prefs.activity.getIntent() != null) {
            // Storing the id as an extra keeps it with the activity's intent; with no intent this
            // step is skipped.
            prefs.activity.getIntent().putExtra("ccc71.at.current_widget_id", lib3c_widget_base_prefs.widgetId);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object param) {
        final ListPreference pref = (ListPreference) screen.findPreference(prefs.getString(AppResourceIds2.PREFSKEY_WIDGET_GFX_REFRESH_RATE));
        if (pref != null) {
            final int size = WidgetPrefs.getWidgetColumnCount(prefs.activity, lib3c_widget_base_prefs.widgetId);
            // The title gets the column count appended, e.g. 4 columns gives " (4x1)".
            pref.setTitle(prefs.getString(AppResourceIds2.prefs_title_widget_gfx_refresh_rate) + " (" + size + "x1)");
            prefs.updateRefreshSummary(pref, size);
        }

        // Gallery, general and refresh preferences are prepared in this order before the preview
        // is refreshed.
        prefs.prepareGalleryPrefs(screen);
        prefs.setupPreferences(screen);
        prefs.prepareRefreshPrefs(screen);

        prefs.refreshPreview();
    }
}
