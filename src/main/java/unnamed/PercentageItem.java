/*
 * Widget item that shows primary storage use, backed by a StorageUsageTask shared through
 * ModuleCache; the item takes it and requests a measure in the constructor and releases it in
 * finalize. The item count and the percent label are both 100 minus primaryPercent.
 */
package unnamed;

import android.content.Context;

public class PercentageItem extends WidgetData {

    public StorageUsageTask storageTask;

    public PercentageItem(final Context context, final WidgetConfig datasource) {
        super(context, datasource);
        storageTask = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);
        storageTask.requestMeasure(1);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(storageTask);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getItemCount() {
        // For example, a primaryPercent of 30 gives 70.
        return 100 - storageTask.primaryPercent;
    }

    @Override
    public String getLabel() {
        String label;
        // showLabel chooses between the percent text and a size of total minus free kilobytes.
        if (dataSource.showLabel) label = FormatUtils.formatPlainPercent(100 - storageTask.primaryPercent);
        else label = FormatUtils.formatSize(storageTask.storage.totalDataKb - storageTask.storage.freeDataKb);
        return label;
    }

    @Override
    public String formatValue(int item) {
        // item is a percentage of the total. Multiplying before dividing keeps precision: 25 of
        // 8000 gives 2000.
        long free = (item * storageTask.storage.totalDataKb)/100L;
        return FormatUtils.formatSize(free);
    }
}
