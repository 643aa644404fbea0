/*
 * Turns the memory readings of a shared UsageStatsUpdater into widget values: the item count is
 * 100 minus usagePercent, and the label and scale values show either that share or a size worked
 * out from the totals. The updater comes from ModuleCache in the constructor and is handed back in
 * finalize.
 */
package unnamed;

import android.content.Context;

/**
 * Used memory widget data: the counterpart of FreeMemWidget, 100 minus the available share, e.g.
 * 30% available gives 70.
 */
public class UsedMemWidget extends WidgetData {
    public UsageStatsUpdater memory;

    public UsedMemWidget(Context context, WidgetConfig config) {
        super(context, config);

        // The updater is shared through the cache, so its fields hold whatever the last cache
        // refresh read.
        memory = (UsageStatsUpdater) ModuleCache.getInstance(UsageStatsUpdater.class);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return 100 - memory.usagePercent;
    }

    @Override
    public String getLabel() {
        // showLabel selects the percent form, and so does a missing reading, so the size branch
        // below never meets null stats.
        if (dataSource.showLabel || memory.usageStats == null) {
            return FormatUtils.formatPlainPercent(100 - memory.usagePercent);
        }
        return FormatUtils.formatSize(memory.usageStats.totalMemory - memory.usageStats.availableMemory);
    }

    @Override
    public String formatValue(int value) {
        if (memory.usageStats == null) return FormatUtils.formatPlainPercent(value);
        // Maps a 0–100 scale value to a share of total memory; for example, value 70 of a total of
        // 4,000,000 gives 2,800,000. The 100L keeps the division in long.
        return FormatUtils.formatSize(value * memory.usageStats.totalMemory / 100L);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(memory);
    }
}
