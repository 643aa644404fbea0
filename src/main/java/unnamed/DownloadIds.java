package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the icon pack download screen. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class DownloadIds {
    public static final int package_list = R.id.package_list;
}
