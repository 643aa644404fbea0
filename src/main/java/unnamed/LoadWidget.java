package unnamed;

import android.content.Context;

/**
 * CPU load widget data, in percent, read from the shared StatsWidgetUpdater.
 */
public class LoadWidget extends WidgetData {
    public StatsWidgetUpdater stats;

    public LoadWidget(Context context, WidgetConfig config) {
        super(context, config);

        stats = (StatsWidgetUpdater) ModuleCache.getInstance(StatsWidgetUpdater.class);
        stats.enableStat(1);
    }

    @Override
    public int getItemCount() {
        // getCpuLoad gives -1 until two samples were read
        return Math.max(stats.cpuLoad, 0);
    }

    @Override
    public String getLabel() {
        return FormatUtils.formatPlainPercent(getItemCount());
    }

    @Override
    public String formatValue(int value) {
        return FormatUtils.formatPlainPercent(value);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(stats);
    }
}
