package unnamed;

import android.content.Context;

import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_scheduler;
import lib3c.widgets.lib3c_widgets_service;

/**
 * Removes the given ids from stored and in-memory widget state, and stops the scheduler once no
 * widget remains.
 */
public class WidgetRemovalThread extends BackgroundThread {
    public final int[] ids;
    public final Context context;
    public WidgetRemovalThread(lib3c_widget_base thisWidgetProvider, int[] ids, Context context) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(new Object[] { ids, context });
        this.ids = ids;
        this.context = context;
    }

    @Override
    public void runThread() {
        final int[] ids = (int[]) ((Object[]) payload)[0];
        final Context context = (Context) ((Object[]) payload)[1];
        for (int id : ids) {
            // The stored entry is deleted for every id, even ids absent from widgetIds.
            DeletedWidgetStore.deleteWidget(context, id);

            int idx = lib3c_widget_base.widgetIds.indexOf(id);
            if (idx != -1) {
                // remove takes the position here, because passing id itself would call remove(int)
                // and drop the element at that index.
                lib3c_widget_base.widgetIds.remove(idx);

                // Let the widget's provider handle the entry before it is dropped
                synchronized (lib3c_widget_base.widgetStates) {
                    WidgetConfig entry = lib3c_widget_base.widgetStates.get(id);
                    if (entry != null && entry.widgetProvider != null)
                        entry.widgetProvider.clearState(entry, context, id);
                    lib3c_widget_base.widgetStates.remove(id);
                }
            }
        }

        // No widgets left: stop the scheduler and the service
        if (lib3c_widget_base.widgetIds.size() == 0) {
            lib3c_widgets_scheduler.stop(context, true);
            lib3c_widgets_service.startIfWidgetsExist(context);
        }
    }
}
