/*
 * Holds twenty int constants: two PREFSKEY_HIDE_ ids followed by eighteen PREFSKEY_RECORD_ ids in
 * alphabetical order. The class has no methods and no state, so callers read the fields directly
 * and nothing needs to be set up first.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Preference key string ids of the recorder. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class RecordStringIds {
    /**
     * Each value is a string resource id, not the key text. Pass it to Context.getString or
     * Resources.getString to get the key itself.
     */
    public static final int PREFSKEY_HIDE_LEVEL = R.string.PREFSKEY_HIDE_LEVEL;
    public static final int PREFSKEY_HIDE_LOW = R.string.PREFSKEY_HIDE_LOW;
    /**
     * Because these copy R fields, adding a key here also needs a string of the same name in the
     * resources, or this line will not compile.
     */
    public static final int PREFSKEY_RECORD_ALL = R.string.PREFSKEY_RECORD_ALL;
    public static final int PREFSKEY_RECORD_BATT = R.string.PREFSKEY_RECORD_BATT;
    public static final int PREFSKEY_RECORD_BOOT = R.string.PREFSKEY_RECORD_BOOT;
    public static final int PREFSKEY_RECORD_BT = R.string.PREFSKEY_RECORD_BT;
    public static final int PREFSKEY_RECORD_CALLS = R.string.PREFSKEY_RECORD_CALLS;
    public static final int PREFSKEY_RECORD_CONTINUOUS = R.string.PREFSKEY_RECORD_CONTINUOUS;
    public static final int PREFSKEY_RECORD_DATA = R.string.PREFSKEY_RECORD_DATA;
    public static final int PREFSKEY_RECORD_FREQ = R.string.PREFSKEY_RECORD_FREQ;
    public static final int PREFSKEY_RECORD_GPS = R.string.PREFSKEY_RECORD_GPS;
    public static final int PREFSKEY_RECORD_LOCATION = R.string.PREFSKEY_RECORD_LOCATION;
    public static final int PREFSKEY_RECORD_MEM = R.string.PREFSKEY_RECORD_MEM;
    public static final int PREFSKEY_RECORD_NOTIF = R.string.PREFSKEY_RECORD_NOTIF;
    public static final int PREFSKEY_RECORD_PHONE = R.string.PREFSKEY_RECORD_PHONE;
    public static final int PREFSKEY_RECORD_RATE = R.string.PREFSKEY_RECORD_RATE;
    public static final int PREFSKEY_RECORD_SCREEN = R.string.PREFSKEY_RECORD_SCREEN;
    public static final int PREFSKEY_RECORD_SHORTCUT = R.string.PREFSKEY_RECORD_SHORTCUT;
    public static final int PREFSKEY_RECORD_TEMP = R.string.PREFSKEY_RECORD_TEMP;
    public static final int PREFSKEY_RECORD_WIFI = R.string.PREFSKEY_RECORD_WIFI;
}
