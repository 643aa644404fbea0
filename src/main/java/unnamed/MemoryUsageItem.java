/*
 * Supplies a widget with storage usage figures. It borrows a shared StorageUsageTask from
 * ModuleCache in the constructor and hands it back in finalize. The task's percent and
 * StorageStats feed the count, the label and the scaled values.
 */
package unnamed;

import android.content.Context;

public class MemoryUsageItem extends WidgetData {
    public StorageUsageTask memory;

    /**
     * Constructor
     *
     * @param context the context to use
     * @param widget  the widget configuration
     */
    public MemoryUsageItem(Context context, WidgetConfig widget) {
        super(context, widget);
        // This instance must be balanced by the ModuleCache.release call in finalize.
        memory = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);
        memory.requestMeasure(1);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(memory);
    }

    @Override
    public int getItemCount() {
        // The usage is the complement of secondaryPercent, so 30 gives 70.
        return 100 - memory.secondaryPercent;
    }

    @Override
    public String getLabel() {
        // When showLabel is set the label is a percent; otherwise it is used space, total minus
        // free.
        if (dataSource.showLabel)
            return FormatUtils.formatPlainPercent(100 - memory.secondaryPercent);
        else {
            StorageStats stats = memory.storage;
            return FormatUtils.formatSize(stats.totalSdKb - stats.freeSdKb);
        }
    }

    @Override
    public String formatValue(int value) {
        StorageStats stats = memory.storage;
        // The multiply comes before the divide to keep integer precision: 25 on 8000 kB gives
        // 2000.
        return FormatUtils.formatSize(stats.totalSdKb * value / 100);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }
}
