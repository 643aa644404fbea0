/*
 * Loads the shortcut entries on a background thread, then builds the navigation list from them
 * back on the UI thread. The activity is held only weakly, so onPostExecute does nothing once the
 * activity has been collected or is finishing. The saved nav position preference, which the drawer
 * toggle also reads, decides which item is checked and where the list scrolls.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Process;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Class to load the whole bar content in a sub-thread
 */
public final class ExpandedListTask extends TaskRunner<Void, Void, Void> {
    public final Context context;
    public final WeakReference activityRef;
    public final ExpandableListView listView;

    public ExpandedListTask(Context context, WeakReference activityRef, ExpandableListView listView) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.context = context;
        this.activityRef = activityRef;
        this.listView = listView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Void doInBackground(Void... params) {
        UiHelper.loadShortcuts(context);

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        final AppCompatActivity activity = (AppCompatActivity) activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        NavBarAdapter adapter = null;
        // Icon mode: Android icons tinted 3, light 1, dark 0; 3D icons hued 4, plain 2.
        adapter = new NavBarAdapter(activity, listView, UiHelper.entries, -1, false, true, true,
                Prefs.useHoloIcons() ? (Prefs.useThemedIcons() ? 3 : Prefs.isLightTheme() ? 1 : 0) : (Prefs.useThemedIcons() ? 4 : 2),
                Prefs.getThemeColor());
        final NavBarAdapter finalAdapter = adapter;
        adapter.useNavigationIcons = true;
        listView.setAdapter(finalAdapter);
        // Only groups marked visible start expanded; the others stay collapsed.
        int groupCount = finalAdapter.groups.length;
        for (int i=0; i<groupCount; i++) {
            if (finalAdapter.groups[i].visible)
                listView.expandGroup(i);
        }
        listView.setDividerHeight(1);
        // The divider comes from the current theme's listDivider attribute. The TypedArray is
        // recycled once the drawable has been read.
        TypedArray a = activity.obtainStyledAttributes(new int[] {
                android.R.attr.listDivider
        });
        listView.setDivider(a.getDrawable(0));
        a.recycle();

        // ActionBar related
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_HOME,
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        }
        // Update screens / positions
        int positions = Prefs.getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
        // The preference packs two values: the low 16 bits are the checked item and the higher
        // bits are the first visible row. For example, 0x00050003 checks item 3 and scrolls to row
        // 5.
        int listPos = positions & 0xffff;
        int listScroll = positions >> 16;
        // Update list position
        listView.setItemChecked(listPos, true);
        listView.setSelectionFromTop(listScroll, 0);
    }
}
