/*
 * Reports free memory to a widget from one UsageStatsUpdater that ModuleCache shares, which is
 * taken in the constructor and handed back in finalize.
 */
package unnamed;

import android.content.Context;

/**
 * Free memory widget data, read from the shared UsageStatsUpdater. The item count is the
 * available share in percent; sizes are in kB.
 */
public class FreeMemWidget extends WidgetData {
    public UsageStatsUpdater memory;

    public FreeMemWidget(Context context, WidgetConfig config) {
        super(context, config);

        memory = (UsageStatsUpdater) ModuleCache.getInstance(UsageStatsUpdater.class);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return memory.usagePercent;
    }

    @Override
    public String getLabel() {
        // Until usageStats has been filled in, the label falls back to the percentage.
        if (dataSource.showLabel || memory.usageStats == null) {
            return FormatUtils.formatPlainPercent(memory.usagePercent);
        }
        return FormatUtils.formatSize(memory.usageStats.availableMemory);
    }

    @Override
    public String formatValue(int value) {
        if (memory.usageStats == null) return FormatUtils.formatPlainPercent(value);
        // Turns a percent back into a size by multiplying before dividing: a value of 25 with a
        // totalMemory of 2000000 gives 25 * 2000000 / 100 = 500000.
        return FormatUtils.formatSize(value * memory.usageStats.totalMemory / 100L);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Releases the shared module so ModuleCache can drop it once no widget holds it.
        ModuleCache.release(memory);
    }
}
