package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import ccc71.pmw2.pro.R;
import lib3c.widgets.lib3c_widget_base;

/**
 * The app settings under the name the widget, file and billing code use; all shared members are
 * those of Prefs.
 */
public class AppSettings extends Prefs {
    public static PreferencesDatabase getPreferencesDatabase() {
        return get();
    }

    public static SharedPreferences.Editor getPreferencesEditor() {
        return get().edit();
    }

    /** Opens the settings if needed and reloads what other processes stored. */
    public static void loadFrom(Context context) {
        load(context);
    }

    /**
     * @return -1 when no widget exists, otherwise the number of widgets the service keeps updated
     */
    public static int getWidgetCount(Context context) {
        lib3c_widget_base.ensureInitialized(context);
        int count = lib3c_widget_base.widgetIds.size();
        return count == 0 ? -1 : count;
    }

    /**
     * Stores the shortcut shown as a notification, -1 for none.
     */
    public static void setShortcutState(Context context, int shortcutId) {
        init(context);
        SharedPreferences.Editor editor = get().edit();
        editor.putInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), shortcutId);
        editor.commit();
    }
}
