/*
 * Icon browse callback that, once a StorageFile is chosen, starts a PrefLoadTask built from this
 * listener and that file.
 */
package unnamed;

import lib3c.widgets.prefs.lib3c_widget_prefs;

public class WidgetPrefsSelectListener extends BrowseIconProvider {
    public final lib3c_widget_prefs prefs;
    public final PrefsActivity activity;

    public WidgetPrefsSelectListener(final lib3c_widget_prefs prefs, final PrefsActivity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onSelected(final StorageFile iconFile) {
        new PrefLoadTask(this, iconFile).execute();
    }
}
