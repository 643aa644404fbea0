/*
 * Background thread that deletes one widget id's row from the deleted_widgets table. It reads the
 * context and id from its payload and makes sure the shared cache is loaded first.
 */
package unnamed;

import android.content.Context;

public final class UndeleteWidgetTask extends BackgroundThread {
    public final Context context;
    public final int widgetId;


    public UndeleteWidgetTask(int priority, Context context, int widgetId) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(priority, new Object[] { context, widgetId });
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override
    public void runThread() {
        // Any failure is swallowed with no log, leaving the row in place.
        try {
            final Context context = (Context) ((Object[]) payload)[0];
            DeletedWidgetStore store = new DeletedWidgetStore(context);
            DeletedWidgetStore.loadDeletedWidgets(context);
            DeletedWidgetStore.removeDeletedWidget(store, (Integer) ((Object[]) payload)[1]);
            store.release();
        } catch (Exception e) {
        }
    }
}
