package unnamed;

import ccc71.pmw2.pro.R;

/**
 * String resource ids of the icon pack download screen. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class DownloadStrings {
    public static final int failed_loading_packages = R.string.failed_loading_packages;
}
