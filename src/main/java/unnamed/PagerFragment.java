package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_view_pager;

/**
 * A fragment that manages a view pager of app lists
 */
@SuppressLint("InlinedApi")
public class PagerFragment extends AppListFragment2 {

    /**
     * The view pager with the list fragments
     */
    public lib3c_view_pager pager = null;

    /**
     * Tabs of the view pager
     */
    public ArrayList<TabInfo> pages = new ArrayList<>();

    /**
     * Clears the current page's search before this fragment's own.
     */
    @Override
    public void clearSearch() {
        // forward to the fragment of the current page
        if (pager != null) {
            int position = pager.getCurrentItem();
            // The position is checked against pages, since the pager may report -1 or an index
            // outside the list.
            AppListFragment2 fragment = position != -1 && position < pages.size() ? pages.get(position).fragment : null;
            if (fragment != null) {
                fragment.clearSearch();
            }
        }
        super.clearSearch();
    }

    @Override
    public void updateQuery() {
        super.updateQuery();

        // forward to the fragment of the current page
        if (pager != null) {
            int position = pager.getCurrentItem();
            AppListFragment2 fragment = position != -1 && position < pages.size() ? pages.get(position).fragment : null;
            // Forwarded only while that page's view is not ready.
            if (fragment != null && !fragment.viewReady) {
                fragment.updateQuery();
            }
        }
    }
}
