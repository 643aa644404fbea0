package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View ids of the icon pack list items. Each constant copies the R id of the same name; ids can
 * change on any build, so never persist these ints.
 */
public final class PackViewIds {
    public static final int package_activated = R.id.package_activated;
    public static final int package_list = R.id.package_list;
}
