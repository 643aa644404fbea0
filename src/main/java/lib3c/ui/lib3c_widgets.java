/*
 * Declares the status widget catalog: two categories, CPU and System, each with a label and icon.
 * It also holds seventeen entries, each pairing a numeric id with a category, a label string and
 * an implementing class. getWidgets hands out the category array and getSensors the entry array.
 * Every id is reported as supported at level 0, so nothing is filtered out here.
 */
package lib3c.ui;

import ccc71.pmw2.pro.R;

import unnamed.AppEntry2;
import unnamed.Capabilities;
import unnamed.FreeMemWidget;
import unnamed.FreeMemoryFormatter;
import unnamed.FreeSdWidget;
import unnamed.ItemSlot;
import unnamed.LoadWidget;
import unnamed.MemoryUsageItem;
import unnamed.PcWidget;
import unnamed.PercentageItem;
import unnamed.ProgressIndicator;
import unnamed.ScaleSliderPreference;
import unnamed.ServiceConfig;
import unnamed.SettingsTable;
import unnamed.StatusItemType;
import unnamed.StorageSliderModel;
import unnamed.StorageUsageItem;
import unnamed.SystemPartitionItem;
import unnamed.SystemPartitionItem2;
import unnamed.UsedMemWidget;
import unnamed.UsedMemoryFormatter;

public class lib3c_widgets implements Capabilities {

    @Override
    public ItemSlot[] getWidgets() {
        return categories;
    }

    @Override
    public AppEntry2[] getSensors() {
        return widgets;
    }

    @Override
    public boolean isSupported(int widget_id) {
        return true;
    }

    @Override
    public int getLevel(int widget_id) {
        return 0;
    }

    /**
     * Instance fields are initialised before the constructor body, so both arrays exist once the
     * object is built. The getters return these same arrays, so a caller that changes an element
     * changes what later calls see.
     */
    public final ItemSlot[] categories = {
            new ItemSlot(StatusItemType.CPU, R.string.text_cpu, R.drawable.shortcut_cpu),
            new ItemSlot(StatusItemType.System, R.string.text_system, R.drawable.shortcut_mem)
    };

    /**
     * Every entry uses one of the two categories above: five are CPU and twelve are System. The
     * ids are distinct but not sorted, for example 26 and 6 follow 7 under CPU, so code looking up
     * an id cannot rely on its position in this array.
     */
    public final AppEntry2[] widgets = {
            // CPU
            new AppEntry2(0, StatusItemType.CPU, R.string.widget_load, LoadWidget.class),
            new AppEntry2(5, StatusItemType.CPU, R.string.widget_freq, ServiceConfig.class),
            new AppEntry2(7, StatusItemType.CPU, R.string.widget_temp, ScaleSliderPreference.class),
            new AppEntry2(26, StatusItemType.CPU, R.string.widget_cores, ProgressIndicator.class),
            new AppEntry2(6, StatusItemType.CPU, R.string.widget_gov, SettingsTable.class),

            // System
            new AppEntry2(42, StatusItemType.System, R.string.widget_sleep, StorageUsageItem.class),

            new AppEntry2(2, StatusItemType.System, R.string.widget_pc, PcWidget.class),
            new AppEntry2(1, StatusItemType.System, R.string.widget_free_mem, FreeMemWidget.class),
            new AppEntry2(3, StatusItemType.System, R.string.widget_free_int, StorageSliderModel.class),
            new AppEntry2(4, StatusItemType.System, R.string.widget_free_sd, FreeSdWidget.class),
            new AppEntry2(11, StatusItemType.System, R.string.widget_free_extsd, UsedMemoryFormatter.class),
            new AppEntry2(39, StatusItemType.System, R.string.widget_free_sys, SystemPartitionItem.class),

            new AppEntry2(8, StatusItemType.System, R.string.widget_used_mem, UsedMemWidget.class),
            new AppEntry2(9, StatusItemType.System, R.string.widget_used_int, PercentageItem.class),
            new AppEntry2(10, StatusItemType.System, R.string.widget_used_sd, MemoryUsageItem.class),
            new AppEntry2(12, StatusItemType.System, R.string.widget_used_extsd, FreeMemoryFormatter.class),
            new AppEntry2(40, StatusItemType.System, R.string.widget_used_sys, SystemPartitionItem2.class)
    };

}
