/*
 * Robolectric tests for the process viewer activity. openNotes installs the notes app through
 * TaskManagerTest, starts the task manager, clicks the notes row and builds the viewer from the
 * intent that click started. It then waits until the viewer has six tabs and its package info. The
 * first two tests reuse openNotes; the last one denies usage access and opens the viewer straight
 * on this JVM's own pid. After each test the task manager's timers are stopped.
 */
package lib3c.app.task_manager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccc71.pmw2.pro.R;
import lib3c.app.task_manager.AutoKillTest;
import lib3c.ui.widgets.lib3c_search_view;
import unnamed.SearchSuggestionAdapter;

/** The process viewer, opened from a row of the task manager. */
@RunWith(RobolectricTestRunner.class)
public class TaskViewerTest {
    @After
    public void stopTimers() {
        // Reuses TaskManagerTest's teardown, so timers started by the task manager or the viewer
        // do not run on into the next test.
        new TaskManagerTest().stopTimers();
    }

    /** Taps the notes app's row in the launcher's list and starts the viewer it asks for. */
    static task_viewer openNotes() throws Exception {
        TaskManagerTest.installNotes();
        task_manager tm = TaskManagerTest.start(2).get();
        ListView list = tm.findViewById(R.id.process_list);
        // Only row 0 is read: if it is "Weather", notes is row 1; otherwise notes is row 0.
        int notes = TaskManagerTest.rowName(list, 0).equals("Weather") ? 0 : 1;
        list.getAdapter().getView(notes, null, list).performClick();
        Intent intent = shadowOf(tm).getNextStartedActivity();
        // The click passes the pid as a string under this key, the same key the last test puts
        // into its own intent.
        assertEquals("10123", intent.getStringExtra("ccc71.at.pid"));

        task_viewer viewer = Robolectric.buildActivity(task_viewer.class, intent).setup().get();
        // Tab 0 is never checked below; tabs 1 to 5 are.
        TaskManagerTest.waitFor(() -> viewer.getTabs().size() == 6 && viewer.packageInfo != null);
        return viewer;
    }

    @Test
    public void rowOpensTheViewerWhoseTabsListThePackagesComponents() throws Exception {
        task_viewer viewer = openNotes();
        assertTrue(TaskManagerTest.shows(viewer.getWindow().getDecorView(), "com.example.notes"));
        String[] components = { "Main", "Store", "Boot", "Sync", "android.permission.INTERNET" };
        // Tab n must show components[n - 1], so tab 1 shows "Main" and tab 5 shows the INTERNET
        // permission. Each page is polled because its content appears only after loading.
        for (int tab = 1; tab <= components.length; tab++) {
            viewer.pager.setCurrentItem(tab);
            View page = viewer.getTabs().get(tab).fragment.getView();
            String component = components[tab - 1];
            TaskManagerTest.waitFor(() -> TaskManagerTest.shows(page, component));
        }
    }

    /** The search view shown in the viewer's laid-out action bar. */
    static lib3c_search_view shownSearch(View view) {
        // Depth-first search for the first search view that is shown; returns null if none is.
        // isShown also needs every ancestor visible, so hidden copies are passed over.
        if (view instanceof lib3c_search_view && view.isShown()) return (lib3c_search_view) view;
        // The loop condition re-checks the type, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lib3c_search_view found = shownSearch(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theFirstSearchFiltersThePageAndIsKeptInTheHistory() throws Exception {
        task_viewer viewer = openNotes();
        viewer.pager.setCurrentItem(1);
        View page = viewer.getTabs().get(1).fragment.getView();
        TaskManagerTest.waitFor(() -> TaskManagerTest.shows(page, "Main") && TaskManagerTest.shows(page, "Editor"));
        shadowOf(Looper.getMainLooper()).idle();
        View root = viewer.getWindow().getDecorView();
        // Lays the window out at 480x800 so the action bar's search view counts as shown; without
        // this, shownSearch might find nothing to tap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        lib3c_search_view search = shownSearch(root);
        AutoKillTest.tap(search.findViewById(androidx.appcompat.R.id.search_button));
        search.setQuery("edit", true);
        TaskManagerTest.waitFor(() -> TaskManagerTest.shows(page, "Editor") && !TaskManagerTest.shows(page, "Main"));
        // The submitted query must come back as the first entry, at index 0, of the suggestion
        // history.
        assertEquals("edit", ((SearchSuggestionAdapter) search.getSuggestionsAdapter()).getSearchStringAt(0));
        search.setQuery("nothing", true);
        // A query that matches no component leaves neither row on the page.
        TaskManagerTest.waitFor(() -> !TaskManagerTest.shows(page, "Editor") && !TaskManagerTest.shows(page, "Main"));
        // the close button: the first tap empties the text, the second closes the search
        View close = search.findViewById(androidx.appcompat.R.id.search_close_btn);
        AutoKillTest.tap(close);
        AutoKillTest.tap(close);
        TaskManagerTest.waitFor(() -> TaskManagerTest.shows(page, "Editor") && TaskManagerTest.shows(page, "Main"));
    }

    @Test
    public void withoutUsageAccessAPidIsReadFromProc() throws Exception {
        Context app = TaskManagerTest.app();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // this test's own JVM: read only, nothing is sent to it
        String pid = String.valueOf(ProcessHandle.current().pid());
        task_viewer viewer = Robolectric.buildActivity(task_viewer.class,
                new Intent(app, task_viewer.class).putExtra("ccc71.at.pid", pid)).setup().get();
        // Without usage access, a single tab is expected.
        TaskManagerTest.waitFor(() -> viewer.getTabs().size() == 1);
        assertFalse(viewer.isFinishing());
        // Holds only if the process info was read from the process's own data: it is flagged
        // hidden, has an absolute path and has nonzero memory.
        assertTrue(viewer.processInfo.hidden && viewer.processInfo.path.startsWith("/") && viewer.processInfo.memoryKb > 0);
        assertTrue(TaskManagerTest.shows(viewer.getWindow().getDecorView(), viewer.processInfo.group));
    }
}
