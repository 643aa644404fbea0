package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * TabPagerAdapter — FragmentPagerAdapter backing a tabbed ViewPager.
 * <p>
 * Only tabs that are not hidden are shown; {@link #getOriginalIndex(int)}
 * maps a visible position back to its index in the full tab list.
 * <p>
 * When a page becomes primary, its {@link AppListFragment2#updateQuery()} is
 * called if its parent fragment (if any) is ready; a page without a view yet
 * is flagged with {@link AppListFragment2#needsReload} instead and is loaded
 * later from {@link #instantiateItem}.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * visibleIndices.get(i) is the index in allTabs of visibleTabs.get(i). rebuildVisibleTabs
     * keeps the two lists parallel.
     */
    public ArrayList<TabInfo> allTabs     = new ArrayList<>();
    public ArrayList<TabInfo> visibleTabs = new ArrayList<>();
    public ArrayList<Integer> visibleIndices = new ArrayList<>();

    /**
     * The page last passed to setPrimaryItem, used to detect when the primary page changes.
     */
    @Nullable public AppListFragment2 primaryFragment = null;
    /**
     * When set, fragments are looked up in the parent's child FragmentManager. Both references are
     * weak, so the adapter does not keep the parent or activity alive.
     */
    @Nullable public WeakReference<AppListFragment2> parentRef;
    @NonNull public WeakReference<BaseActivity2> activityRef;

    /** Position of the current primary page. */
    public int primaryPosition = -1;

    /**
     * @param activity activity whose support FragmentManager will be used.
     * @param tabs     Ordered list of TabInfo entries.
     */
    public TabPagerAdapter(@NonNull TabActivity activity,
                           @NonNull ArrayList<TabInfo> tabs) {
        super(activity.getSupportFragmentManager());
        this.activityRef = new WeakReference<>(activity);
        this.allTabs.addAll(tabs);
        rebuildVisibleTabs();
    }

    /**
     * Out-of-range positions come back unchanged instead of throwing. With visibleIndices [0, 2,
     * 3], position 1 maps to 2 and position 5 stays 5.
     */
    public int getOriginalIndex(int visiblePosition) {
        if (visiblePosition < 0 || visiblePosition >= visibleIndices.size()) {
            return visiblePosition;
        }
        return visibleIndices.get(visiblePosition);
    }

    @Override
    public int getCount() {
        return visibleTabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TabInfo tab = visibleTabs.get(position);
        if (tab != null && tab.fragment != null) {
            return tab.fragment;
        }
        // A tab with no fragment gets a fresh AppListFragment2 that has no arguments.
        return new AppListFragment2();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter keys stored fragments by this id. Using the original index keeps a
        // tab's id stable when earlier tabs are hidden.
        return getOriginalIndex(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        TabInfo tab = visibleTabs.get(position);
        return (tab != null && tab.title != null) ? tab.title : "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super may return a fragment the FragmentManager restored, which replaces the one cached
        // in the TabInfo.
        Object fragment = super.instantiateItem(container, position);
        TabInfo tab = visibleTabs.get(position);
        if (tab.fragment != fragment) {
            tab.fragment = (AppListFragment2) fragment;
        }
        // If this page is already the primary one and still waits for its
        // data, load it now.
        if (primaryPosition == position && tab.fragment.needsReload) {
            tab.fragment.updateQuery();
        }
        return fragment;
    }

    /**
     * Loads the new primary page (or flags it for a later reload when it has
     * no view yet) and lets the outgoing primary page clear its search.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
                               @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        AppListFragment2 fragment = (AppListFragment2) object;
        // setPrimaryItem is called repeatedly for the same page, so work is done only when the
        // primary page changes.
        if (primaryFragment != fragment) {

            // Only load when there is no parent fragment or the parent is ready.
            AppListFragment2 parent =
                    (AppListFragment2) fragment.getParentFragment();
            if (parent == null || parent.viewReady) {
                // A null rootView means the view does not exist yet, so the load is deferred to
                // instantiateItem.
                if (fragment.rootView != null) {
                    if (!fragment.viewReady) {
                        fragment.updateQuery();
                    }
                } else {
                    fragment.needsReload = true;
                }
            }

            // Clear the search of the outgoing primary fragment once its view is ready.
            if (primaryFragment != null && primaryFragment.viewReady) {
                primaryFragment.clearSearch();
            }
            primaryFragment  = fragment;
            primaryPosition  = position;
        }
    }

    // =========================================================================
    // Tab visibility management
    // =========================================================================

    /**
     * Recalculates the visible tab list from the {@link TabInfo#hidden}
     * flags, re-attaching or creating each tab's fragment as needed.
     */
    public void rebuildVisibleTabs() {
        BaseActivity2 activity = activityRef.get();
        AppListFragment2 parent = parentRef != null ? parentRef.get() : null;
        visibleTabs.clear();
        visibleIndices.clear();

        androidx.fragment.app.FragmentManager fm =
                parent != null ? parent.getChildFragmentManager() : activity.getSupportFragmentManager();
        int size = allTabs.size();
        for (int i = 0; i < size; i++) {
            TabInfo tab = allTabs.get(i);

            // Re-attach existing fragments by tag, else create them.
            if (tab.fragment == null) {
                tab.fragment = (AppListFragment2) fm.findFragmentByTag(tab.tag);
                if (tab.fragment == null) {
                    tab.fragment = tab.args != null
                            ? (AppListFragment2) Fragment.instantiate(activity, tab.clazz.getName(), tab.args)
                            : (AppListFragment2) Fragment.instantiate(activity, tab.clazz.getName());
                }
            }

            if (!tab.hidden) {
                visibleIndices.add(i);
                visibleTabs.add(tab);
            }
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager re-query every page after notifyDataSetChanged. This is
        // needed because hiding a tab shifts the positions after it.
        return POSITION_NONE;
    }
}
