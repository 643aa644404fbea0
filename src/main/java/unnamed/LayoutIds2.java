package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the donate, preference and translation screens. Each constant copies the
 * R id of the same name; ids can change on any build, so never persist these ints.
 */
public final class LayoutIds2 {
    public static final int at_donate = R.layout.at_donate;
    public static final int at_switch_prefs = R.layout.at_switch_prefs;
    public static final int at_translate = R.layout.at_translate;
    public static final int at_translate_item = R.layout.at_translate_item;
    public static final int at_translate_item_edit = R.layout.at_translate_item_edit;
}
