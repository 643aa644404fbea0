package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Preference key string ids. Each constant copies the R id of the same name; ids can change on any
 * build, so never persist these ints.
 */
public final class PrefKeys {
    public static final int PREFSKEY_NOTIF_PERSIST = R.string.PREFSKEY_NOTIF_PERSIST;
}
