package unnamed;

import android.content.Context;

/**
 * Process count widget data, read from the shared PackageStatsTask: the label is "shown/total"
 * processes, and the item count is the share not excluded, in percent.
 */
public class PcWidget extends WidgetData {
    public PackageStatsTask processes;

    public PcWidget(Context context, WidgetConfig config) {
        super(context, config);

        processes = (PackageStatsTask) ModuleCache.getInstance(PackageStatsTask.class);
    }

    @Override
    public int getItemCount() {
        return processes.percent;
    }

    @Override
    public String getLabel() {
        // null until the first refresh
        return processes.summary == null ? "" : processes.summary;
    }

    @Override
    public String formatValue(int value) {
        return FormatUtils.formatPlainPercent(value);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(processes);
    }
}
