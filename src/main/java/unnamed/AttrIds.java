package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Theme attribute ids resolved through the current theme. Each constant copies the R id of the
 * same name; ids can change on any build, so never persist these ints.
 */
public final class AttrIds {
    public static final int prefs_kill = R.attr.prefs_kill;
    public static final int toolbarShadow = R.attr.toolbarShadow;
}
