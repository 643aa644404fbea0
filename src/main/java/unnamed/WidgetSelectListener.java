/*
 * Starts a SettingsImportTask on the absolute path of the file the user picks, passing this
 * listener, with its preference and activity fields, to the task.
 */
package unnamed;

import lib3c.widgets.prefs.lib3c_widget_prefs;

public class WidgetSelectListener extends BrowseIconProvider {
    public final lib3c_widget_prefs prefs;
    public final PrefsActivity host;
    
    public WidgetSelectListener(lib3c_widget_prefs preference, PrefsActivity activity) {
        prefs = preference;
        host = activity;
    }

    @Override
    public void onSelected(StorageFile selectedFile) {
        String filePath = selectedFile.getAbsolutePath();
        new SettingsImportTask(this, filePath).executeUI();
    }
}
