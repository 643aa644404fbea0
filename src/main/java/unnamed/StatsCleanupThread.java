package unnamed;

import android.content.Context;

public final class StatsCleanupThread extends BackgroundThread {
	public final Context context;
	public final int appWidgetId;

	public StatsCleanupThread(int priority, Context context, int appWidgetId) {
		// Also handed over as the payload: the thread starts before this constructor's body runs.
		super(priority, new Object[] { context, appWidgetId });
		this.context = context;
		this.appWidgetId = appWidgetId;
	}

	@Override
	public void runThread() {
	    // Exceptions are dropped. A failure in an earlier step skips save.
	    try {
	        final Context context = (Context) ((Object[]) payload)[0];
	        DeletedWidgetStore storage = new DeletedWidgetStore(context);

	        // Reload data
	        DeletedWidgetStore.loadDeletedWidgets(context);
	
	        // Update values
	        DeletedWidgetStore.insertDeletedWidget(storage, (Integer) ((Object[]) payload)[1]);
	
	        // Save to storage
	        storage.release();
	    } catch (Exception e) {
	    }
	}
}
