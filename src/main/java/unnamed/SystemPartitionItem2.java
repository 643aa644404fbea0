/*
 * Widget item for the /system path that measures storage again on each label or count request and
 * reports usage either as a percent used or as a used size.
 */
package unnamed;

import android.content.Context;

public class SystemPartitionItem2 extends WidgetData {
    public StorageStats stats;

    public SystemPartitionItem2(Context context, WidgetConfig config) {
        super(context, config);

        stats = new StorageStats(context);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public String getLabel() {
        stats.measurePath("/system");
        if (dataSource.showLabel) {
            // With showLabel set, a free value of 30 gives 100 - 30 = 70 as a percent. Otherwise
            // the used size is totalKb minus freeKb.
            final int free = stats.getFreePercent();
            return FormatUtils.formatPlainPercent(100 - free);
        }

        return FormatUtils.formatSize(stats.totalKb - stats.freeKb);
    }

    @Override
    public int getItemCount() {
        // Measures again so the count reflects current usage; for example, free 25 gives a count
        // of 75.
        stats.measurePath("/system");
        final int free = stats.getFreePercent();
        return 100 - free;
    }

    @Override
    public String formatValue(int value) {
        // This uses the totalKb from the last measurePath call. For example, value 70 with
        // totalKb 2,000,000 gives 1,400,000.
        return FormatUtils.formatSize(value * stats.totalKb / 100L);
    }
}
