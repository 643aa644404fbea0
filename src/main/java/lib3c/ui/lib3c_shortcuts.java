/*
 * Describes the shortcut items the app offers and decides at runtime which of them can be used.
 * getItems returns a fixed table of ItemSpec entries: external activities named by package/class
 * strings, the app's own screens, a separator and six kill or stop actions. handleContext then
 * filters a spec by the bit mask it reads from minVersion, checking root availability, the API
 * level and whether the force-stop accessibility service is on. Intent creation and activity
 * handling add nothing here, returning null and false.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;

import lib3c.app.task_manager.activities.task_manager;
import lib3c.app.task_recorder.activities.analyzer;
import lib3c.app.task_recorder.activities.recorder_action;
import lib3c.app.task_recorder.activities.recordings_list;
import lib3c.service.auto_kill.lib3c_auto_kill_activity;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.widgets.lib3c_widgets_activity;

import unnamed.CommandSession;
import unnamed.ItemSpec;
import unnamed.PageHandler;

public class lib3c_shortcuts implements PageHandler {
    @Override
    public int getFirstCode() {
        // Returns a fixed first code of 4, while the other three codes are all 0.
        return 4;
    }

    @Override
    public int getSecondCode() {
        return 0;
    }

    @Override
    public int getThirdCode() {
        return 0;
    }

    @Override
    public int getFourthCode() {
        return 0;
    }

    @Override
    public ItemSpec[] getItems() {
        // Builds a new array on every call. The first four entries name activities in other
        // packages by a package/class string, so no class from those packages is referenced. The
        // rest pass classes of this app with icon, action and string resources. The int before the
        // two string resources takes the values 0, 512, 2048 and 2560, the same bit patterns
        // handleContext tests (0x200, 0x800 and both together). The separator has id -1, no class
        // and the combined value 2560.
        return new ItemSpec[] {
                // Activities
                new ItemSpec(true, 8, "ccc71.explorer/lib3c.app.explorer.explorer"),
                new ItemSpec(true, 7, "ccc71.sb/ccc71.sb.activities.main"),
                new ItemSpec(true, 5, "ccc71.te/lib3c.app.terminal.activities.terminal"),
                new ItemSpec(true, 6, "ccc71.logreader/lib3c.app.log_reader.logreader"),
        
                new ItemSpec(true, 0, task_manager.class,
                             R.mipmap.ic_launcher,
                             null, null,
                             0,
                             R.string.app_name,
                             R.string.app_name,
                             R.drawable.hardware_dock, R.drawable.hardware_dock_light),
        
                // Widgets
                new ItemSpec(false, 10, lib3c_widgets_activity.class,
                             R.drawable.shortcut_refresh_widgets,
                             "lib3c_widgets_update",
                             null,
                             0,
                             R.string.text_shortcut_refresh_widget,
                             R.string.text_refresh_widget,
                             R.drawable.av_replay, R.drawable.av_replay_light),
        
                // Recordings
                new ItemSpec(true, 1, recordings_list.class,
                             R.drawable.shortcut_history,
                             null,
                             null,
                             0,
                             R.string.text_shortcut_open_list,
                             R.string.text_open_list,
                             R.drawable.holo_histo, R.drawable.holo_histo_light),
        
                new ItemSpec(false, 4, analyzer.class,
                             R.drawable.shortcut_graphic,
                             null,
                             null,
                             0,
                             R.string.text_shortcut_open_analyzer,
                             R.string.text_open_analyzer,
                             R.drawable.holo_histo, R.drawable.holo_histo_light),
        
                new ItemSpec(false, 2, recorder_action.class,
                             R.drawable.shortcut_record,
                             "ccc71.at.RECORDER",
                             null,
                             0,
                             R.string.text_shortcut_start_stop,
                             R.string.text_start_stop,
                             R.drawable.device_access_location_found, R.drawable.device_access_location_found_light),
        
                // Separator
                new ItemSpec(true, -1, null, R.drawable.shortcut_trashcan,
                             null,
                             null,
                             2560,
                             0,
                             R.string.text_shortcut_separator_killall,
                             R.drawable.ic_trash, R.drawable.ic_trash_light),
        
                // Kill/Stop actions
                new ItemSpec(false, 31, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_trashcan,
                             "ccc71.at.KILLALL",
                             null,
                             512,
                             R.string.text_shortcut_kill_all,
                             R.string.text_kill_all,
                             R.drawable.ic_trash, R.drawable.ic_trash_light),
        
                new ItemSpec(false, 46, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_trashcan,
                             "ccc71.at.STOPALL",
                             null,
                             2048,
                             R.string.text_shortcut_stop_all,
                             R.string.text_stop_all,
                             R.drawable.ic_shredder, R.drawable.ic_shredder_light),

                new ItemSpec(false, 32, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_kill_open,
                             "ccc71.at.KILLORSTART",
                             null,
                             512,
                             R.string.text_shortcut_kill_or_start,
                             R.string.text_kill_or_start,
                             R.drawable.ic_trash, R.drawable.ic_trash_light),

                new ItemSpec(false, 47, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_kill_open,
                             "ccc71.at.STOPORSTART",
                             null,
                             2048,
                             R.string.text_shortcut_stop_or_start,
                             R.string.text_stop_or_start,
                             R.drawable.ic_shredder, R.drawable.ic_shredder_light),

                new ItemSpec(false, 70, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_trashcan,
                             "ccc71.at.KILLFG",
                             null,
                             512,
                             R.string.text_shortcut_kill_fg,
                             R.string.text_kill_fg,
                             R.drawable.ic_trash, R.drawable.ic_trash_light),

                new ItemSpec(false, 71, lib3c_auto_kill_activity.class,
                             R.drawable.shortcut_trashcan,
                             "ccc71.at.STOPFG",
                             null,
                             2048,
                             R.string.text_shortcut_stop_fg,
                             R.string.text_stop_fg,
                             R.drawable.ic_shredder, R.drawable.ic_shredder_light),
        
                // Settings
                new ItemSpec(true, 3, settings.class,
                             R.drawable.shortcut_settings,
                             null,
                             null,
                             0,
                             R.string.text_open_settings,
                             R.string.text_open_settings,
                             R.drawable.ic_action_settings, R.drawable.ic_action_settings_light)
        };
    }

    /**
     * No item gets a custom intent: null is returned for every spec and intent type.
     */
    @Override
    public Intent createIntent(Context context, ItemSpec spec, int intentType, Intent parentIntent,
                               int parentIntentType, int flags) {
        return null;
    }

    /**
     * Returns false for every spec without touching the activity.
     */
    @Override
    public boolean handleActivity(final Activity context, ItemSpec spec) {
        return false;
    }

    /**
     * Decides whether an item may be used on this device, returning false as soon as a required
     * capability is missing. A mask with neither bit set, such as 0, skips every check and returns
     * true.
     */
    @Override
    public boolean handleContext(Context context, ItemSpec spec) {
        int mask = spec.minVersion;
        // 0x200 needs root on API 24+, 0x800 needs root or the force-stop service
        if ((mask & 0xa00) == 2560) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(context))
                    return false;
            }
        } else {
            // Mask 512 on API 24 or later passes only with root; on API 23 it passes without root.
            if ((mask & 0x200) == 512 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!CommandSession.rootAvailable) return false;
            }
            // Unlike the 0x200 test, this one applies on every API level. Mask 2048 without root
            // and with the accessibility service off is rejected even on API 23.
            if ((mask & 0x800) == 2048) {
                if (!CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(context))
                    return false;
            }
        }
        // Reached only when no required capability was found missing.
        return true;
    }
}
