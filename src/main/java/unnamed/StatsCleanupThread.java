package unnamed;

import android.content.Context;

public final class StatsCleanupThread extends BackgroundThread {
	public final Context context;
	public final int mode;

	public StatsCleanupThread(int priority, Context context, int onlyforce) {
		super(priority);
		this.context = context;
		// The onlyforce argument is kept as mode and passed to insertDeletedWidget.
		this.mode = onlyforce;
	}

	@Override
	public void runThread() {
	    // Exceptions are dropped. A failure in an earlier step skips save.
	    try {
	        DeletedWidgetStore storage = new DeletedWidgetStore(context);

	        // Reload data
	        DeletedWidgetStore.loadDeletedWidgets(context);
	
	        // Update values
	        DeletedWidgetStore.insertDeletedWidget(storage, mode);
	
	        // Save to storage
	        storage.release();
	    } catch (Exception e) {
	    }
	}
}
