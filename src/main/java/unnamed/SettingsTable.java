/*
 * Widget data entry whose label is the governor text of a shared StatsWidgetUpdater taken from
 * ModuleCache, with stat 4 enabled at construction. The entry reports itself as neither visible
 * nor resizable.
 */
package unnamed;

import android.content.Context;

public class SettingsTable extends WidgetData {
    public StatsWidgetUpdater table;

    public SettingsTable(Context context, WidgetConfig config) {
        super(context, config);

        // The updater taken from ModuleCache here is released only when this
        // object is finalized.
        table = (StatsWidgetUpdater) ModuleCache.getInstance(StatsWidgetUpdater.class);
        table.enableStat(4);
    }

    @Override
    public String getLabel() {
        return table.governor;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Hands the updater back to ModuleCache after the base finalize has run.
        ModuleCache.release(table);
    }
}
