package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the icon pack screens. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class LayoutRes {
    public static final int at_download_icon_packs = R.layout.at_download_icon_packs;
    public static final int at_icon_package_list = R.layout.at_icon_package_list;
}
