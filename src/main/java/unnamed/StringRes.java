package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Preference key string ids read by the widget scheduler. Each constant copies the R id of the
 * same name; ids can change on any build, so never persist these ints.
 */
public final class StringRes {
    public static final int PREFSKEY_BATT_MONITORING = R.string.PREFSKEY_BATT_MONITORING;
}
