package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the notification settings. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class TranslatableStrings {
    public static final int PREFSKEY_NOTIF_HIDDEN = R.string.PREFSKEY_NOTIF_HIDDEN;
    public static final int PREFSKEY_NOTIF_PERSIST = R.string.PREFSKEY_NOTIF_PERSIST;
    public static final int prefs_shortcut_notif_remove = R.string.prefs_shortcut_notif_remove;
    public static final int prefs_shortcut_notif_remove_summary = R.string.prefs_shortcut_notif_remove_summary;
}
