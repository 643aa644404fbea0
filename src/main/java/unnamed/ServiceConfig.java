/*
 * Supplies widget data from a shared StatsWidgetUpdater taken from ModuleCache. The constructor
 * enables stat 2 on it, the item count and label come from its freqPercent and cpuFreqText, and
 * finalize releases it back to ModuleCache.
 */
package unnamed;

import android.content.Context;

public class ServiceConfig extends WidgetData {

    public StatsWidgetUpdater config;

    public ServiceConfig(Context context, WidgetConfig configuration) {
        super(context, configuration);

        config = (StatsWidgetUpdater) ModuleCache.getInstance(StatsWidgetUpdater.class);
        config.enableStat(2);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getItemCount() {
        return config.freqPercent;
    }

    @Override
    public String getLabel() {
        return config.cpuFreqText;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        ModuleCache.release(config);
    }
}
