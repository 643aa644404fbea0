/*
 * Reads and writes recording settings in the shared Prefs store, each under a key whose name is a
 * string resource from RecordStringIds. Getters give a default when a key is absent, and setters
 * write through Prefs.getEditor and then Prefs.saveEditor. A few values are derived: the hide
 * threshold maps a level to a number, the rate has a floor of 60, and the location falls back to a
 * folder under the storage path.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class RecordPrefs {
    /**
     * Mutable; joined onto the storage path whenever no recording location is stored.
     */
    public static String recordingsPath = "/recordings";

    /**
     * With hide-low on (default true), the stored level string, default "2", maps 0 to 9 onto
     * thresholds from 0.001 to 20; "3" gives 0.05. A level outside 0–9, or hide-low off, gives 0.
     * A non-numeric level makes parseInt throw NumberFormatException.
     */
    public static float getHideThreshold(Context context) {
        if (Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_HIDE_LOW), true)) {
            int val = Integer.parseInt(Prefs.getPreferences().getString(context.getString(RecordStringIds.PREFSKEY_HIDE_LEVEL), "2"));
            switch (val) {
                case 0:
                    return 0.001f;
                case 1:
                    return 0.005f;
                case 2:
                    return 0.01f;
                case 3:
                    return 0.05f;
                case 4:
                    return 0.1f;
                case 5:
                    return 0.5f;
                case 6:
                    return 1.0f;
                case 7:
                    return 5.0f;
                case 8:
                    return 10.0f;
                case 9:
                    return 20.0f;
            }
        }

        return 0.0f;
    }

    /**
     * The isRecord flags default to false, except screen, notifications and battery, which default
     * to true.
     */
    public static boolean isRecordTemp(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_TEMP), false);
    }

    public static boolean isRecordFreq(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_FREQ), false);
    }

    public static boolean isRecordMem(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_MEM), false);
    }

    public static boolean isRecordGps(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_GPS), false);
    }

    public static boolean isRecordWifi(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_WIFI), false);
    }

    public static boolean isRecordBt(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_BT), false);
    }

    public static boolean isRecordData(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_DATA), false);
    }

    public static boolean isRecordScreen(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_SCREEN), true);
    }

    public static boolean isRecordCalls(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_CALLS), false);
    }

    public static boolean isRecordPhone(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_PHONE), false);
    }

    public static boolean isRecordNotif(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_NOTIF), true);
    }

    public static boolean isRecordContinuous(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_CONTINUOUS), false);
    }

    public static boolean isRecordAll(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_ALL), false);
    }

    public static boolean isRecordBoot(Context context) {
        // getResources().getString resolves the key the same way as context.getString in the other
        // getters.
        return Prefs.getPreferences().getBoolean(context.getResources().getString(RecordStringIds.PREFSKEY_RECORD_BOOT), false);
    }

    public static boolean isRecordBatt(Context context) {
        return Prefs.getPreferences().getBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_BATT), true);
    }

    public static void setRecordShortcut(Context context, int type) {
        // Every setter follows this pattern: get an editor, put one value, and hand the editor to
        // Prefs.saveEditor.
        SharedPreferences.Editor pref = Prefs.getEditor();
        pref.putInt(context.getString(RecordStringIds.PREFSKEY_RECORD_SHORTCUT), type);
        Prefs.saveEditor(pref);
    }

    public static int getRecordShortcut(Context context) {
        // Without a stored value, the shortcuts provider's first code is the default.
        return Prefs.getPreferences().getInt(context.getString(RecordStringIds.PREFSKEY_RECORD_SHORTCUT), UiHelper.getShortcutsProvider().getFirstCode());
    }

    public static String getRecordLocation(Context context) {
        // Only a missing key (null) triggers the fallback; any stored string, even an empty one,
        // is returned as it is.
        String location = Prefs.getPreferences().getString(context.getString(RecordStringIds.PREFSKEY_RECORD_LOCATION), null);
        if (location != null)
            return location;
        else {
            return FileFactory.joinPath(Prefs.getStoragePath(context), recordingsPath);
        }
    }

    public static void setRecordLocation(Context context, String location) {
        SharedPreferences.Editor pref = Prefs.getEditor();
        pref.putString(context.getString(RecordStringIds.PREFSKEY_RECORD_LOCATION), location);
        Prefs.saveEditor(pref);
    }

    public static void setRecordRate(Context context, int rate) {
        SharedPreferences.Editor pref = Prefs.getEditor();
        // The rate is stored as a string because getRecordRate reads it with getString, which
        // throws ClassCastException on an int value.
        pref.putString(context.getString(RecordStringIds.PREFSKEY_RECORD_RATE), String.valueOf(rate));
        Prefs.saveEditor(pref);
    }

    public static int getRecordRate(Context context) {
        // The default is "300"; values under 60 are raised to 60, so "30" yields 60.
        int rate = Integer.parseInt(Prefs.getPreferences().getString(context.getString(RecordStringIds.PREFSKEY_RECORD_RATE), "300"));
        if (rate < 60)
            return 60;
        else
            return rate;
    }

    public static void setRecordGps(Context context, boolean val) {
        SharedPreferences.Editor pref = Prefs.getEditor();
        pref.putBoolean(context.getString(RecordStringIds.PREFSKEY_RECORD_GPS), val);
        Prefs.saveEditor(pref);
    }

    /**
     * Maps the rate onto three results: 300, 600, 900 and 1200 give 72, 1800 gives 96, and every
     * other rate gives 60, so 1500 gives 60.
     */
    public static int getRoundedInterval(Context context) {
        int interval = getRecordRate(context);
        switch (interval) {
            case 10:
            case 60:
            default:
                return 60;
            case 300:
            case 600:
            case 900:
            case 1200:
                return 72;
            case 1800:
                return 96;
        }
    }
    
}
