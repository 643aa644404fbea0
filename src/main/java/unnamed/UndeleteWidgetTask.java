package unnamed;

import android.content.Context;

/**
 * Runs on the background thread and removes this widget's row from the deleted-widgets table; any
 * failure is ignored.
 */
public final class UndeleteWidgetTask extends BackgroundThread {
    public final Context context;
    public final int widgetId;


    public UndeleteWidgetTask(int priority, Context context, int widgetId) {
        super(priority);
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override
    public void runThread() {
        try {
            DeletedWidgetStore store = new DeletedWidgetStore(this.context);
            // Reads the id cache through its own store, and only when it has not been read yet.
            DeletedWidgetStore.loadDeletedWidgets(this.context);
            DeletedWidgetStore.removeDeletedWidget(store, this.widgetId);
            store.release();
        } catch (Exception e) {
        }
    }
}
