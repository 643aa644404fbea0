package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Preference key string ids of the settings. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class SettingsKeys {
    public static final int PREFSKEY_APP_DATA = R.string.PREFSKEY_APP_DATA;
}
