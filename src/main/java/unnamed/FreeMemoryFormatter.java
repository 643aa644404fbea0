/*
 * Widget data source built on a shared StorageUsageTask, taken from ModuleCache at construction
 * and released in finalize. With showLabel set, the label is 100 minus externalPercent; otherwise
 * it is the used size.
 */
package unnamed;

import android.content.Context;

public class FreeMemoryFormatter extends WidgetData
{
    public StorageUsageTask memory = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);

    public FreeMemoryFormatter(final Context context, WidgetConfig config) {
        super(context, config);
    
        memory.requestMeasure(1);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public String getLabel() {
        if (dataSource.showLabel) {
            return FormatUtils.formatPlainPercent(100 - memory.externalPercent);
        }
        // Used kilobytes are total minus free, computed in long.
        return FormatUtils.formatSize(memory.storage.totalKb - memory.storage.freeKb);
    }

    @Override
    public String formatValue(int value) {
        // Turns a percent into a size: 25 with totalKb 8000 gives 2000 KB.
        return FormatUtils.formatSize(value * memory.storage.totalKb / 100L);
    }
    
    @Override
    public int getItemCount() {
        // The same complement as the label: an externalPercent of 30 gives 70.
        return 100 - memory.externalPercent;
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(memory);
    }
}
