package unnamed;

import android.os.Bundle;

/** A simple container for static data about each tab we'll create. */
public class TabInfo {
    public  Bundle      args;
    /**
     * The class name is passed to Fragment.instantiate, so it must be an AppListFragment2 with a
     * public no-argument constructor.
     */
    public  Class<?>    clazz;
    public  String      tag;
    public  String      title;
    /**
     * The tab's fragment, created or re-attached by
     * {@link TabPagerAdapter#rebuildVisibleTabs()}.
     */
    public  AppListFragment2 fragment;
    /** True when this tab is not shown. */
    public  boolean     hidden;

    /**
     * Parameters are ordered tag, title, clazz, args. The fragment starts null and hidden starts
     * false.
     */
    public TabInfo(String tag, String title, Class<?> clazz, Bundle args) {
        this.tag    = tag;
        this.clazz  = clazz;
        this.args   = args;
        this.title  = title;
    }
}
