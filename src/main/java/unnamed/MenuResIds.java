package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Menu resource ids of the translation screen. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class MenuResIds {
    public static final int at_menu_translate = R.menu.at_menu_translate;
}
