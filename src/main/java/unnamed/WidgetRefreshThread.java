package unnamed;

import android.content.Context;

import ccc71.at.widgets.at_widget_data_1x1;

import lib3c.widgets.lib3c_widgets_activity;

/**
 * Refreshes the 1x1 data widgets in the background, using the application context taken at
 * construction.
 */
public class WidgetRefreshThread extends BackgroundThread {
    public final lib3c_widgets_activity activity;
    public Context context;

    public WidgetRefreshThread(lib3c_widgets_activity activity) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    public void runThread() {
        at_widget_data_1x1.updateWidgets((Context) payload, false, false);
    }
}
