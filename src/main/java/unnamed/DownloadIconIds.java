package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids for the download action icons. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class DownloadIconIds {
    public static final int ic_cloud_download_black = R.drawable.ic_cloud_download_black;
    public static final int ic_cloud_download_white = R.drawable.ic_cloud_download_white;
}
