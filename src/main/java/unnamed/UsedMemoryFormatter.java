/*
 * Widget data source using a shared StorageUsageTask from ModuleCache, released in finalize. With
 * showLabel set, the label is externalPercent; otherwise it is freeKb shown as a size.
 * getItemCount returns externalPercent, and formatValue scales a percent of totalKb: 50 of 8000 KB
 * gives 4000.
 */
package unnamed;

import android.content.Context;

public class UsedMemoryFormatter extends WidgetData
{
    public StorageUsageTask memory = (StorageUsageTask) ModuleCache.getInstance(StorageUsageTask.class);

    public UsedMemoryFormatter(final Context context, WidgetConfig config) {
        super(context, config);
    
        memory.requestMeasure(1);
    }
    
    @Override
    public String getLabel() {
        if (dataSource.showLabel) {
            return FormatUtils.formatPlainPercent(memory.externalPercent);
        }
        return FormatUtils.formatSize(memory.storage.freeKb);
    }
    
    @Override
    public String formatValue(int value) {
        return FormatUtils.formatSize(value * memory.storage.totalKb / 100L);
    }
    
    @Override
    public int getItemCount() {
        return memory.externalPercent;
    }
    
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(memory);
    }
}
