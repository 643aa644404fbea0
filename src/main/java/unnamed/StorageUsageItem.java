package unnamed;

import android.content.Context;

public class StorageUsageItem extends WidgetData {
    /**
     * Constructor
     *
     * @param context the context to use
     * @param widget  the widget configuration
     */
    public StorageUsageItem(Context context, WidgetConfig widget) {
        super(context, widget);
    }

    @Override
    public int getItemCount() {
        UptimeTracker uptime = new UptimeTracker(context);
        // The item is clockOffset as a percentage of elapsed time; 30 over 120 gives 25. A new
        // tracker is built on every call.
        return (int) (100 * uptime.clockOffset / uptime.getElapsed());
    }

    @Override
    public String getLabel() {
        return FormatUtils.formatPlainPercent(getItemCount());
    }

}
