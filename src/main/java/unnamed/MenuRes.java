package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Menu resource ids of the icon pack screen. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class MenuRes {
    public static final int at_icon_pack_menu = R.menu.at_icon_pack_menu;
}
