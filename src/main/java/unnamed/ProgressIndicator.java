package unnamed;

import android.content.Context;

/**
 * Widget data showing counter.coreCount against CpuController.cpuCount as a percentage.
 */
public class ProgressIndicator extends WidgetData {
    public ProgressIndicator(Context context, WidgetConfig widgetConfig) {
        super(context, widgetConfig);
        // Gets a shared updater instance from ModuleCache; finalize hands it back with release.
        counter = (StatsWidgetUpdater) ModuleCache.getInstance(StatsWidgetUpdater.class);
        counter.enableStat(3);
        
    }

    @Override
    public String formatValue(int position) {
        // Turns a percent position back into a count. For example, 8 CPUs at position 50 gives
        // 8*50/100 = 4.
        return String.valueOf((CpuController.cpuCount * position) / 100);
    }
    
    @Override
    public int getItemCount() {
        int processorCount = CpuController.cpuCount;
        // With no known CPU count, a full 100 is reported instead of dividing by zero.
        if(processorCount == 0) {
            return 100;
        } else {
            // For example, 4 of 8 gives 100*4/8 = 50.
            return (100 * counter.coreCount) / processorCount;
        }
    }

    @Override
    public String getLabel() {
        return String.valueOf(counter.coreCount);
    }
    
    @Override
    public void finalize() throws Throwable  {
        super.finalize();
        ModuleCache.release(counter);
        
    }
    
    public StatsWidgetUpdater counter;

}
