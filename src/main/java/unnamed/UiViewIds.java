package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the action bar, search view and main layouts. Each constant copies the R id of the
 * same name; ids can change on any build, so never persist these ints.
 */
public final class UiViewIds {
    public static final int action_bar = R.id.action_bar;
    public static final int layoutMain = R.id.layoutMain;
    public static final int layoutMainNoAds = R.id.layoutMainNoAds;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_src_text = R.id.search_src_text;
}
