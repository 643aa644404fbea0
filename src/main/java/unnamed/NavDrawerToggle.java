/*
 * Hooks the navigation drawer's open and close events to keep the list's position in the same
 * packed preference that the list loader reads. Closing the drawer saves the state through
 * NavBarAdapter. Opening it reads the state back, taking the low 16 bits as the checked item and
 * the higher bits as the first visible row.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.ref.WeakReference;

public final class NavDrawerToggle extends ActionBarDrawerToggle {
    public final ExpandableListView listView;
    public final WeakReference activityRef;

    public NavDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes, ExpandableListView listView, WeakReference activityRef) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.listView = listView;
        this.activityRef = activityRef;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        NavBarAdapter.saveNavState((Activity) activityRef.get());
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        int positions = Prefs.getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
        int listPos = positions & 0xffff;
        int listScroll = positions >> 16;
        // Update list position
        if (listView.getCheckedItemPosition() != listPos)
            listView.setItemChecked(listPos, true);
        // Each value is applied only when the list differs from the saved one, so a list that
        // already matches is left untouched.
        if (listView.getFirstVisiblePosition() != listScroll) {
            listView.setSelectionFromTop(listScroll, 0);
        }
    }
}
