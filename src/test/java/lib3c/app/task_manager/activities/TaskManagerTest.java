/*
 * Starts task_manager, the launcher activity, on usage statistics the tests record, and checks its
 * rows, sorting, kill button and the loader's filters. Each test records the uses it needs. start
 * then builds the activity and polls the main looper until the list holds the expected number of
 * rows. Every started controller goes into a static list, so stopTimers can pause it after the
 * test. listed swaps the activity's process list for hand-made ItemInfo entries and runs
 * TaskManagerLoader2 over them, so the filters are checked on known input.
 */
package lib3c.app.task_manager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ccc71.pmw2.pro.R;
import unnamed.ItemInfo;
import unnamed.ProcessList;
import unnamed.TaskManagerLoader2;

/**
 * The task manager as the launcher starts it. Without root on SDK 35 its list comes from the
 * device's usage statistics, which the tests fill through Robolectric's UsageStatsManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * The list is static so the static start helper can record into it; stopTimers empties it
     * after each test.
     */
    static final List<ActivityController<task_manager>> started = new ArrayList<>();

    /** The application of the running test (Robolectric makes one per test). */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Pauses the started task managers, which cancels their refresh timers. */
    @After
    public void stopTimers() {
        // A controller whose activity is already finishing is not paused.
        for (ActivityController<task_manager> controller : started)
            if (!controller.get().isFinishing()) controller.pause();
        started.clear();
    }

    /** Turns on the force-stop accessibility service, which lets the task manager kill. */
    static void accessibilityOn() {
        // The value is this app's package and the force-stop accessibility class, joined by a
        // slash as the secure setting lists enabled services.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app().getPackageName() + "/lib3c.service.auto_kill.lib3c_force_stop_accessibility");
    }

    /** Records foreground use of a package, as the device's usage statistics would. */
    static void used(String pkg, long foreground) {
        long now = System.currentTimeMillis();
        // The stats run from a minute ago to an hour ahead, with last use a second ago and the
        // given foreground milliseconds, so they fall in the current interval.
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 60000)
                        .setLastTimeStamp(now + 3600000).setLastTimeUsed(now - 1000).setTotalTimeInForeground(foreground).build());
    }

    static <T extends ComponentInfo> T component(T info, PackageInfo pi, String name) {
        // The full name is package plus a dot plus name; for example, Main in com.example.notes
        // becomes com.example.notes.Main. The component shares the package's ApplicationInfo.
        info.name = pi.packageName + "." + name;
        info.packageName = pi.packageName;
        info.applicationInfo = pi.applicationInfo;
        return info;
    }

    /** Installs "Weather" (two activities, one component of each other kind) and lets it use more CPU than this app. */
    static void installNotes() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.uid = 10123;
        // The label Weather, not the package name, is what the row shows as its name.
        pi.applicationInfo.nonLocalizedLabel = "Weather";
        pi.activities = new ActivityInfo[] { component(new ActivityInfo(), pi, "Main"), component(new ActivityInfo(), pi, "Editor") };
        pi.receivers = new ActivityInfo[] { component(new ActivityInfo(), pi, "Boot") };
        pi.services = new ServiceInfo[] { component(new ServiceInfo(), pi, "Sync") };
        pi.providers = new ProviderInfo[] { component(new ProviderInfo(), pi, "Store") };
        pi.requestedPermissions = new String[] { "android.permission.INTERNET" };
        shadowOf(app().getPackageManager()).installPackage(pi);
        // This app's 1000 ms and Weather's 30000 ms of foreground time are the values the CPU sort
        // compares.
        used(app().getPackageName(), 1000);
        used(pi.packageName, 30000);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // There are up to 100 rounds of 50 ms, about five seconds. The final assert fails the test
        // if the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher activity and waits until it lists that many processes. */
    static ActivityController<task_manager> start(int rows) throws InterruptedException {
        // The package's launch intent starts the activity the way the launcher does.
        ActivityController<task_manager> controller = Robolectric.buildActivity(task_manager.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        // The list is found before waiting because its adapter only arrives with the background
        // load.
        ListView list = controller.get().findViewById(R.id.process_list);
        started.add(controller);
        // The count must equal rows exactly, so an extra or a missing process fails the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return controller;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String rowName(ListView list, int position) {
        // A fresh row view is built for the position with nothing to reuse. Its name therefore
        // follows the adapter's current order even when the list has not been laid out.
        return text(list.getAdapter().getView(position, null, list), R.id.name);
    }

    static String ownLabel() {
        // This is the label the package manager gives this app, which its own row shows as the
        // name.
        return app().getPackageManager().getApplicationLabel(app().getApplicationInfo()).toString();
    }

    /** Picks an item of the sort button's menu, as the user does. */
    static void chooseSort(task_manager tm, int title) {
        // Clicking the button opens the sort dialog; any menu entry whose text equals the title
        // string is then clicked.
        tm.findViewById(R.id.button_sort).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(app().getString(title)))
                shadowOf(menu).performItemClick(i);
        }
    }

    @Test
    public void listsProcessesWithValuesAndReSortsByTheChosenItem() throws Exception {
        installNotes();
        task_manager tm = start(2).get();
        ListView list = tm.findViewById(R.id.process_list);
        // The title carries the row count in brackets: two processes give (2).
        assertEquals("Task Manager (2)", tm.getTitle().toString());
        // by CPU use: Weather used 30 s, this app 1 s
        chooseSort(tm, R.string.menu_sort_total_cpu_consume);
        // Weather's 30 s ahead of this app's 1 s puts Weather first; the sort column then shows a
        // percentage.
        waitFor(() -> rowName(list, 0).equals("Weather") && rowName(list, 1).equals(ownLabel()));
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.sort).endsWith("%"));
        // Sorting by name puts this app's label before Weather, and the sort button then shows the
        // name caption.
        chooseSort(tm, R.string.menu_sort_name);
        waitFor(() -> rowName(list, 0).equals(ownLabel()) && rowName(list, 1).equals("Weather"));
        assertEquals(app().getString(R.string.button_sort_name), text(tm.getWindow().getDecorView(), R.id.button_sort));
    }

    static boolean shows(View view, String text) {
        // The view tree is searched depth first for a TextView whose text equals the given text
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void killOfAProcessGoesThroughTheFrameworkAndShowsTheResult() throws Exception {
        accessibilityOn(); // so the rows show their kill buttons
        used(app().getPackageName(), 1000);
        task_manager tm = start(1).get();
        View root = tm.getWindow().getDecorView();
        // Measuring and laying out at 480x800 creates the list's rows, so getChildAt(0) finds one.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // this app's own process: its kill is ActivityManager.killBackgroundProcesses, no signal
        View kill = ((ListView) tm.findViewById(R.id.process_list)).getChildAt(0).findViewById(R.id.kill);
        assertEquals(View.VISIBLE, kill.getVisibility());
        kill.performClick();
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The kill is done once the shadow ActivityManager has recorded this package as killed in
        // the background and the screen shows text_stop_one.
        waitFor(() -> app().getPackageName().equals(shadowOf(am).getBackgroundPackage()) && shows(root, app().getString(R.string.text_stop_one)));
    }

    static ItemInfo item(String path, boolean hidden, boolean persistent) {
        ItemInfo item = new ItemInfo();
        // Path and group are the same. The pid is the path's hash, so an item has a pid without a
        // real process.
        item.path = item.group = path;
        item.pid = path.hashCode();
        item.hidden = hidden;
        item.persistent = persistent;
        return item;
    }

    /** Runs the list loader over the given processes and returns the paths it lists. */
    static List<String> listed(task_manager tm, ItemInfo... items) throws InterruptedException {
        task_manager.ProcessAdapter adapter = (task_manager.ProcessAdapter) ((ListView) tm.findViewById(R.id.process_list)).getAdapter();
        // The loader hands the adapter a new ProcessList. Once the adapter's list is no longer the
        // one held here, the load has landed.
        ProcessList before = adapter.processList;
        // The activity's own list is emptied and refilled with the given items, and the loader
        // reads them from there.
        tm.processList.clear();
        for (ItemInfo item : items) tm.processList.add(item);
        new TaskManagerLoader2(tm).execute();
        waitFor(() -> adapter.processList != before);
        List<String> paths = new ArrayList<>();
        for (ItemInfo item : adapter.processList) paths.add(item.path);
        return paths;
    }

    @Test
    public void withoutRootOnlyTheSystemToggleFiltersTheList() throws Exception {
        used(app().getPackageName(), 1000);
        task_manager tm = start(1).get();
        stopTimers(); // no timed refresh between the loads below
        tm.showSystem = true;
        // The same three items are loaded with the flag set and then cleared; only the flag
        // differs between the two loads.
        assertEquals(List.of("kthread", "user.app"), listed(tm, item("user.app", false, false), item("system.app", false, true), item("kthread", true, false)));
        tm.showSystem = false;
        assertEquals(3, listed(tm, item("user.app", false, false), item("system.app", false, true), item("kthread", true, false)).size());
    }

    @Test
    public void withKillsPossibleExcludedHiddenAndUnknownSystemProcessesAreFiltered() throws Exception {
        accessibilityOn();
        used(app().getPackageName(), 1000);
        task_manager tm = start(1).get();
        stopTimers(); // no timed refresh between the loads below
        // excluded.app is excluded, and known.app is marked known, so it does not count as a
        // first-seen system app.
        tm.processList.excludeName("excluded.app");
        tm.processList.markKnown(item("known.app", false, false));
        tm.showExcluded = false;
        tm.showSystem = true;
        // A process of this app itself is named after its package plus :remote.
        ItemInfo own = item(app().getPackageName() + ":remote", false, false);
        // hidden, excluded, first-seen system and this app's own processes are left out
        assertEquals(List.of("known.app"), listed(tm, item("known.app", false, false), item("excluded.app", false, false),
                item("kthread", true, false), item("new.system.app", false, true), own));
        // The loader does not only leave the app's own process out: it also marks it selected and
        // adds it to the exclusions.
        assertTrue(own.selected && ProcessList.isExcluded(own.path));
        tm.showExcluded = true;
        tm.showSystem = false;
        // With both flags flipped, four of the same five items are listed.
        assertEquals(4, listed(tm, item("known.app", false, false), item("excluded.app", false, false),
                item("kthread", true, false), item("new.system.app", false, true), own).size());
    }
}
