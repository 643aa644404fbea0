package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Theme attribute ids whose values are preference icons. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class IconResIds {
    public static final int prefs_apps = R.attr.prefs_apps;
    public static final int prefs_kill = R.attr.prefs_kill;
}
