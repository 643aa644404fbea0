/*
 * Configurable widget data for a temperature value taken from the shared StatsWidgetUpdater. It
 * acquires that updater from ModuleCache, asks it to enable stat 5, and releases it when
 * finalized. Item values are in tenths of a degree: getItemCount is cpuTemp times 10, and
 * formatValue divides by 10.
 */
package unnamed;

import android.content.Context;

public class ScaleSliderPreference extends WidgetData {
    public StatsWidgetUpdater settings;
    public int unitIndex;

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public int getDisplayItemCount() {
        // Maps 20 to 0 and 100 to 100; for example, cpuTemp 60 gives 100*40/80 = 50.
        return (100 * (settings.cpuTemp - 20)) / 80;
    }

    @Override
    public String formatValue(int value) {
        return Prefs.formatTemperature(unitIndex, value / 10f);
    }

    @Override
    public int getItemCount() {
        return 10 * settings.cpuTemp;
    }

    @Override
    public String getLabel() {
        return Prefs.formatTemperature(unitIndex, settings.cpuTemp);
    }

    public ScaleSliderPreference(Context context, WidgetConfig config) {
        super(context, config);

        settings = (StatsWidgetUpdater) ModuleCache.getInstance(StatsWidgetUpdater.class);

        settings.enableStat(5);

        // locate unit
        unitIndex = Prefs.getTemperatureUnit(this.context);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        ModuleCache.release(settings);
    }
}
