/*
 * Loads a saved widget configuration from a file and reports the result. doInBackground reads the
 * file's first line and hands it to the owner's prefs importConfig under the static widgetId,
 * setting loaded only if that returns normally; onPostExecute uses that flag to show a loaded or
 * failed message, reload the attached gallery's selection and queue the widget id.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widgets_gallery;

public class PrefLoadTask extends TaskRunner {
    public final WidgetPrefsSelectListener owner;
    public final StorageFile file;
    public boolean loaded;

    public PrefLoadTask(WidgetPrefsSelectListener owner, StorageFile file) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        this.file = file;
    }

    @Override
    public Object doInBackground(Object[] args) {
        BufferedReader input = null;
        try {
            input = new BufferedReader(new FileReader(this.file.getPath()), 512);
            this.owner.prefs.importConfig(lib3c_widget_base_prefs.widgetId, input.readLine());
            this.loaded = true;
        } catch (Exception e) {
            if (input == null) {
                return null;
            }
            try {
                input.close();
                return null;
            } catch (IOException localIOException) {
                return null;
            }
        } catch (Throwable e) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException localIOException2) {
                }
            }
            throw e;
        }
        try {
            input.close();
        } catch (IOException localIOException1) {
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (this.loaded) {
            FileFactory.showMessageRes(this.owner.activity, WidgetIdsPlaceholder.text_widget_loaded, false);
            lib3c_widgets_gallery gallery = this.owner.prefs.gallery;
            if (gallery != null) {
                gallery.reloadSelected();
            }
            // The check keeps the id from being queued twice when the same widget is loaded again.
            if (!lib3c_widget_base_prefs.widgetIdQueue.contains(lib3c_widget_base_prefs.widgetId)) {
                lib3c_widget_base_prefs.widgetIdQueue.add(lib3c_widget_base_prefs.widgetId);
                return;
            }
            return;
        }
        FileFactory.showMessageRes(this.owner.activity, WidgetIdsPlaceholder.text_widget_loaded_ko, false);
    }
}
