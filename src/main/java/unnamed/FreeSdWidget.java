package unnamed;

import android.content.Context;

/**
 * Free SD card widget data: the counterpart of MemoryUsageItem, the free share of the SD card in
 * percent, read from the shared StorageUsageTask. Sizes are in kB.
 */
public class FreeSdWidget extends WidgetData {
    public StorageUsageTask memory;

    public FreeSdWidget(Context context, WidgetConfig config) {
        super(context, config);

        memory = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);
        memory.requestMeasure(1);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return memory.secondaryPercent;
    }

    @Override
    public String getLabel() {
        if (dataSource.showLabel || memory.storage == null) {
            return FormatUtils.formatPlainPercent(memory.secondaryPercent);
        }
        return FormatUtils.formatSize(memory.storage.freeSdKb);
    }

    @Override
    public String formatValue(int value) {
        if (memory.storage == null) return FormatUtils.formatPlainPercent(value);
        return FormatUtils.formatSize(memory.storage.totalSdKb * value / 100L);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(memory);
    }
}
