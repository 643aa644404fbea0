package lib3c.app.task_manager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccc71.pmw2.pro.R;

/** The process viewer, opened from a row of the task manager. */
@RunWith(RobolectricTestRunner.class)
public class TaskViewerTest {
    @After
    public void stopTimers() {
        new TaskManagerTest().stopTimers();
    }

    @Test
    public void rowOpensTheViewerWhoseTabsListThePackagesComponents() throws Exception {
        TaskManagerTest.installNotes();
        task_manager tm = TaskManagerTest.start(2).get();
        ListView list = tm.findViewById(R.id.process_list);
        int notes = TaskManagerTest.rowName(list, 0).equals("Weather") ? 0 : 1;
        list.getAdapter().getView(notes, null, list).performClick();
        Intent intent = shadowOf(tm).getNextStartedActivity();
        assertEquals("10123", intent.getStringExtra("ccc71.at.pid"));

        task_viewer viewer = Robolectric.buildActivity(task_viewer.class, intent).setup().get();
        TaskManagerTest.waitFor(() -> viewer.getTabs().size() == 6 && viewer.packageInfo != null);
        assertTrue(TaskManagerTest.shows(viewer.getWindow().getDecorView(), "com.example.notes"));
        String[] components = { "Main", "Store", "Boot", "Sync", "android.permission.INTERNET" };
        for (int tab = 1; tab <= components.length; tab++) {
            viewer.pager.setCurrentItem(tab);
            View page = viewer.getTabs().get(tab).fragment.getView();
            String component = components[tab - 1];
            TaskManagerTest.waitFor(() -> TaskManagerTest.shows(page, component));
        }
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
        TaskManagerTest.waitFor(() -> viewer.getTabs().size() == 1);
        assertFalse(viewer.isFinishing());
        assertTrue(viewer.processInfo.hidden && viewer.processInfo.path.startsWith("/") && viewer.processInfo.totalBytes > 0);
        assertTrue(TaskManagerTest.shows(viewer.getWindow().getDecorView(), viewer.processInfo.group));
    }
}
