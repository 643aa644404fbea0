/*
 * Registers widget ids in the shared lib3c_widget_base.widgetIds list at background thread
 * priority, then refreshes the widgets when done. doInBackground adds each given id that
 * DeletedWidgetStore does not mark deleted and that is not already listed, then starts the widget
 * service if widgets exist; onPostExecute then asks for the updates.
 */
package unnamed;

import android.content.Context;

import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_service;

public class WidgetUpdateTask extends TaskRunner {
    public final int[] widgetIds;
    public final Context appContext;

    public WidgetUpdateTask(lib3c_widget_base widget, int[] widgetIds, Context appContext) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.widgetIds = widgetIds;
        this.appContext = appContext;
    }

    @Override
    public Object doInBackground(Object[] params) {
        lib3c_widget_base.widgetIds.size();
        for (int widgetId : widgetIds) {
            // The contains check keeps the shared list free of duplicates: ids {3, 3} add 3 only
            // once.
            if (!DeletedWidgetStore.isWidgetDeleted(appContext, widgetId) &&
                    !lib3c_widget_base.widgetIds.contains(widgetId)) {
                lib3c_widget_base.widgetIds.add(widgetId);
            }
        }
        lib3c_widget_base.widgetIds.size();
        lib3c_widgets_service.startIfWidgetsExist(appContext);
        return null;
    }

    /**
     * Runs after the ids are registered. It refreshes all widgets, then again with WidgetData.class
     * passed in.
     */
    @Override
    public void onPostExecute(Object result) {
        // update all widgets
        lib3c_widget_base.updateWidgetsAsync(appContext, null, false, false, false);
        lib3c_widget_base.updateWidgetsAsync(appContext, WidgetData.class, false, false, false);
    }
}
