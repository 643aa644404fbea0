package unnamed;

import android.content.Context;

public class SystemPartitionItem extends WidgetData {
    public StorageStats stats;

    /**
     * Constructor
     *
     * @param context the context to use
     * @param widget  the widget configuration
     */
    public SystemPartitionItem(Context context, WidgetConfig widget) {
        super(context, widget);
        stats = new StorageStats(context);
    }

    @Override
    public int getItemCount() {
        // Each call measures /system again. formatValue uses whatever the last measurement stored.
        stats.measurePath("/system");
        return stats.getFreePercent();
    }

    @Override
    public String getLabel() {
        stats.measurePath("/system");
        if (dataSource.showLabel)
            return FormatUtils.formatPlainPercent(stats.getFreePercent());
        else
            return FormatUtils.formatSize(stats.freeKb);
    }

    @Override
    public String formatValue(int value) {
        // Scales the total by a 0 to 100 value; 40 on 1000 kB gives 400.
        return FormatUtils.formatSize(stats.totalKb * value / 100);
    }
}
