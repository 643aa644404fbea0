/*
 * doInBackground exports the configuration and looks up the widget type, storing them in config
 * and widgetType. onPostExecute then reads those fields, so it depends on running after
 * doInBackground.
 */
package unnamed;

import android.content.Intent;

import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;

/**
 * Shares the current widget's exported configuration as plain text through a share chooser; the
 * subject names the widget type, as the exported file names do.
 */
public class ShareWidgetTask extends TaskRunner<Void, Void, Void> {
    public String config;
    public String widgetType;
    public final lib3c_widget_prefs prefs;
    public final PrefsActivity context;

    public ShareWidgetTask(lib3c_widget_prefs prefs, PrefsActivity context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public Void doInBackground(Void[] params) {
        // Both lookups use the static lib3c_widget_base_prefs.widgetId, so the widget shared is
        // whichever one that field names at that moment.
        config = prefs.exportConfig(lib3c_widget_base_prefs.widgetId);
        widgetType = WidgetPrefs.getWidgetType(context, lib3c_widget_base_prefs.widgetId).toString();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // A null or empty export shows the failure message and returns without opening the share
        // chooser.
        if (config == null || config.length() == 0) {
            FileFactory.showMessageRes(context, AppResourceIds2.text_widget_saved_ko, false);
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // getString formats text_share_using with the app name as its argument, and the widget
        // type is added after a space.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, prefs.getString(UiResourceIds.text_share_using, prefs.getString(UiResourceIds.app_name)) + " " + widgetType);
        shareIntent.putExtra(Intent.EXTRA_TEXT, config);
        // The chooser is started from prefs, not from context, and asks the user for a target each
        // time.
        prefs.startActivity(Intent.createChooser(shareIntent, prefs.getString(UiResourceIds.text_share_with)));
    }
}
