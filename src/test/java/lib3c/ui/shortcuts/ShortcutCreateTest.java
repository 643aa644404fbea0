/*
 * Robolectric tests of the shortcut chooser screen. `open` builds the screen from a
 * CREATE_SHORTCUT intent and waits for its expandable list. `find`, `items` and `offered` walk
 * that list's groups and children, and they read each item's `iconRes` as its shortcut id. One
 * test clicks an item and checks the result intent the screen finishes with. The other checks
 * which ids are offered, depending on the installed activities and the id passed in.
 * `UiHelper.entries` is shared static state, so it is emptied before each test and again before
 * each open that must rebuild the table.
 */
package lib3c.ui.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lib3c.app.task_recorder.activities.analyzer;
import lib3c.notifications.StatsNotificationTest;
import unnamed.ItemSpec;
import unnamed.UiHelper;

/** The launcher's CREATE_SHORTCUT screen and the shortcuts it offers. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCreateTest {

    /**
     * Runs before each test: the shared per-process reset, then an empty item table so this test
     * builds its own.
     */
    @Before
    public void newProcess() throws Exception {
        StatsNotificationTest.newProcess();
        UiHelper.entries = new ItemSpec[0]; // the table is kept per process
    }

    @Test
    public void createShortcutReturnsAnIntentThatStartsTheChosenScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_shortcut_create screen = open(new Intent(Intent.ACTION_CREATE_SHORTCUT));
        ExpandableListView list = lib3c_shortcut_create.getListView(screen);
        // `find` gives a packed group/child position, and `getFlatListPosition` turns it into the
        // flat row index that `performItemClick` takes; the clicked view can be null here.
        long packed = find(list.getExpandableListAdapter(), 4); // "open analyzer"
        list.performItemClick(null, list.getFlatListPosition(packed), 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(4, result.getIntExtra("ccc71.shortcut.ID", -1));
        assertNotNull(result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Resolving through the package manager shows that the shortcut intent names an activity
        // the manifest declares.
        ResolveInfo target = app.getPackageManager().resolveActivity(shortcut, 0);
        assertEquals(analyzer.class.getName(), target.activityInfo.name);
        // Building the target with the shortcut intent itself shows that the screen starts from
        // exactly what the launcher would send.
        assertNotNull(Robolectric.buildActivity(analyzer.class, shortcut).setup().get());
    }

    @Test
    public void offersWhatThisDeviceRunsAndAllWhenTheCurrentOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> ids = offered(open(new Intent(Intent.ACTION_CREATE_SHORTCUT)));
        // own screens and actions; no sibling app is installed, and without root no kill/stop action
        assertTrue(ids.containsAll(List.of(0, 10, 1, 4, 2, 3)));
        // The message is the missing id, so a failure names which one was offered.
        for (int absent : new int[] {8, 7, 5, 6, 31, 46, 32, 47, 70, 71}) assertFalse("" + absent, ids.contains(absent));

        // an installed sibling app is offered
        ComponentName explorer = new ComponentName("ccc71.explorer", "lib3c.app.explorer.explorer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(explorer);
        // Emptying the table again makes the next open build it anew, so the activity just added
        // can appear.
        UiHelper.entries = new ItemSpec[0];
        assertTrue(offered(open(new Intent(Intent.ACTION_CREATE_SHORTCUT))).contains(8));

        // the shortcut set now (kill all) cannot run here: all are offered, so it still shows
        ids = offered(open(new Intent(Intent.ACTION_CREATE_SHORTCUT).putExtra("ccc71.shortcut.ID", 31)));
        assertTrue(ids.containsAll(List.of(31, 46, 32, 47, 70, 71, 8)));
        assertFalse(ids.contains(7));
    }

    /**
     * Sets the chooser class on the caller's intent, which changes it, then builds the screen
     * through setup. The list or its adapter may still be unset when setup returns. The loop idles
     * the main looper up to 100 times, 50 ms apart, about 5 seconds at most, stopping as soon as
     * both exist.
     */
    public static lib3c_shortcut_create open(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), lib3c_shortcut_create.class);
        lib3c_shortcut_create screen = Robolectric.buildActivity(lib3c_shortcut_create.class, intent).setup().get();
        for (int i = 0; i < 100 && (lib3c_shortcut_create.getListView(screen) == null
                || lib3c_shortcut_create.getListView(screen).getExpandableListAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the shortcut list is shown", lib3c_shortcut_create.getListView(screen).getExpandableListAdapter());
        return screen;
    }

    /**
     * Flattens the list in display order: each group, then its children. Every group and child
     * must be an `ItemSpec`, or the cast throws.
     */
    static List<ItemSpec> items(ExpandableListAdapter adapter) {
        List<ItemSpec> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            out.add((ItemSpec) adapter.getGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) out.add((ItemSpec) adapter.getChild(g, c));
        }
        return out;
    }

    static List<Integer> offered(lib3c_shortcut_create screen) {
        List<Integer> ids = new ArrayList<>();
        for (ItemSpec item : items(lib3c_shortcut_create.getListView(screen).getExpandableListAdapter())) ids.add(item.iconRes);
        return ids;
    }

    /**
     * Groups are checked before their children, and the first match wins. An id found as child 2
     * of group 1 gives `getPackedPositionForChild(1, 2)`. An id offered nowhere fails the test
     * with that id.
     */
    public static long find(ExpandableListAdapter adapter, int id) {
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (((ItemSpec) adapter.getGroup(g)).iconRes == id) return ExpandableListView.getPackedPositionForGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((ItemSpec) adapter.getChild(g, c)).iconRes == id) return ExpandableListView.getPackedPositionForChild(g, c);
            }
        }
        throw new AssertionError("not offered: " + id);
    }
}
