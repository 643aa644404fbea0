/*
 * Shows the details of one process or package in a set of tabs, chosen by the "ccc71.at.pid" or
 * "ccc71.at.packagename" intent extras. onCreate reads the extras, cancels the notification that
 * opened the screen, sets the layout and starts a ProcessInfoTask through reloadProcessInfo.
 * fetchProcessInfo fills processInfo once, under lock. setupTabs builds either one details tab or
 * six tabs, depending on singlePane. The options menu acts on processInfo. onDestroy recycles the
 * icon and releases the label/icon cache that both the activity and fetchProcessInfo use.
 */
package lib3c.app.task_manager.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.widgets.lib3c_drawer_layout;

import unnamed.ActivityListFragment;
import unnamed.AppActionDialog;
import unnamed.AppLabelIconCache;
import unnamed.AppSettings;
import unnamed.ApkManifestReader;
import unnamed.AppUtils;
import unnamed.DrawableUtils;
import unnamed.FileFactory;
import unnamed.MenuIds;
import unnamed.MenuIds2;
import unnamed.NavBarAdapter;
import unnamed.ItemInfo;
import unnamed.LayoutIds3;
import unnamed.ProcessDetailsFragment;
import unnamed.ProcessInfoTask;
import unnamed.ProcessKillTask2;
import unnamed.ProcessList;
import unnamed.PermissionBlockFragment;
import unnamed.ProvidersFragment;
import unnamed.ReceiversFragment;
import unnamed.ServicesFragment;
import unnamed.CommandSession;
import unnamed.StringIds2;
import unnamed.TabActivity;
import unnamed.ViewIds;
import unnamed.ViewIds3;

public class task_viewer extends TabActivity {
    public AppLabelIconCache infoLoader;
    /**
     * Guards fetchProcessInfo so that callers on different threads cannot fill processInfo at the
     * same time.
     */
    public final Object lock = new Object();
    /**
     * When true, setupTabs adds only the details tab and hides both pager title strips; it is
     * written through setSinglePane.
     */
    public boolean singlePane;
    /**
     * Comes from the "lib3c.perms" extra; when it is true, setupTabs opens the pager on page 5
     * instead of page 0.
     */
    public boolean showPermissions;
    public PackageInfo packageInfo;
    public ApplicationInfo applicationInfo;
    public Bitmap icon = null;
    /**
     * Stays null until fetchProcessInfo resolves it and is cleared again in onDestroy; the manage
     * and open menu items do nothing while it is null.
     */
    public ItemInfo processInfo = null;

    public ApkManifestReader manifestReader = new ApkManifestReader();

    public static boolean isSinglePane(task_viewer viewer) {
        return viewer.singlePane;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get saved icons and package registry
        infoLoader = new AppLabelIconCache(getApplicationContext());

        // The cache is created before the superclass setup runs, so infoLoader is already set
        // during super.onCreate.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        showPermissions = intent.getBooleanExtra("lib3c.perms", false);
        // A value of -1 means the intent carries no notification id, so nothing is cancelled.
        int notificationId = intent.getIntExtra("lib3c.id", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

        setContentView(LayoutIds3.at_process_tabs);

        View main_header = findViewById(ViewIds3.main_header);
        if (main_header != null) {
            // The mask keeps the RGB part of the theme colour and forces alpha to 0x40, about 25%
            // opacity; for example 0xff2196f3 becomes 0x402196f3.
            main_header.setBackgroundColor(AppSettings.getThemeColor() & 0x40ffffff);
        }

        reloadProcessInfo();
    }

    /**
     * Reads the pid and package extras again on each call and starts a new ProcessInfoTask with
     * them; fetchProcessInfo still returns at once if processInfo is already set.
     */
    public final void reloadProcessInfo() {
        final String pid = getIntent().getStringExtra("ccc71.at.pid");
        final String packageName = getIntent().getStringExtra("ccc71.at.packagename");

        new ProcessInfoTask(this, pid, packageName).executeUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // Only request code 100 is handled here, and only when the result is RESULT_OK with
            // data. Both flags are checked independently, so a result can finish the screen and
            // also trigger a reload.
            case 100:
                // Only results from request code 100 carrying data are handled here.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Close in case of termination
                    if (data.getBooleanExtra("lib3c.terminated", false)) {
                        finish();
                    }

                    // Reload process info in case of updates
                    if (data.getBooleanExtra("lib3c.updated", false)) {
                        reloadProcessInfo();
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (icon != null) {
            // The bitmap is handed to a helper that leaves a default icon alone; the field is then
            // cleared so it is not used again.
            DrawableUtils.recycleBitmapIfNotDefault(getApplicationContext(), icon);
            icon = null;
        }

        processInfo = null;

        if (infoLoader != null) {
            infoLoader.release();
            infoLoader = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (AppSettings.isLightTheme()) {
            getMenuInflater().inflate(MenuIds.at_menu_light, menu);
        } else {
            getMenuInflater().inflate(MenuIds.at_menu, menu);
        }

        getMenuInflater().inflate(MenuIds2.at_tm_proc, menu);

        // On Android 7.0 and later the kill item is removed unless root is available or the
        // force-stop accessibility service is enabled; on earlier versions it always stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                !CommandSession.rootAvailable && !lib3c_force_stop_service.isAccessibilityEnabled(getApplicationContext())) {
            menu.removeItem(ViewIds3.menu_kill);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Kill is consumed here and does not reach the superclass. Manage and open run their
        // action and then still fall through to super.onOptionsItemSelected.
        if (item.getItemId() == ViewIds3.menu_kill) {
            new ProcessKillTask2(this).execute();
            return true;
        }

        if (item.getItemId() == ViewIds3.menu_manage && processInfo != null)
            FileFactory.openManageApp(this, processInfo.toString());
        else if (item.getItemId() == ViewIds3.menu_open && processInfo != null) {
            new AppActionDialog(this, processInfo.pid, processInfo.owner, false).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the value that was just assigned.
     */
    public static boolean setSinglePane(task_viewer viewer, boolean singlePane) {
        return viewer.singlePane = singlePane;
    }

    @Override
    public void applyConfiguration(Configuration configuration) {
        // The drawer and tab strip fields come from the superclass and may be null, so each step
        // is skipped when its view is absent.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(configuration);

            // Resize adapter
            lib3c_drawer_layout drawer_layout = findViewById(ViewIds.drawer_layout);
            ListView navigation_list = findViewById(ViewIds.left_drawer);
            NavBarAdapter.sizeDrawer(this, navigation_list);

            // Request layout
            drawer_layout.requestLayout();
        }
        if (tabStrip != null)
            tabStrip.refresh();

        // The menu is rebuilt 100 ms later, so onCreateOptionsMenu checks the kill item's
        // availability again after the configuration change.
        new Handler().postDelayed(this::invalidateOptionsMenu, 100);
    }

    @Override
    public String getHelpUrl() {
        return "http://www.appmaker.example/android/?q=node/565";
    }

    @Override
    public String getHiddenTabsKey() {
        // The preference key under which the tabs the user hid on this screen are stored.
        return "ccc71.tm.details";
    }

    /**
     * Passes the same pid and package arguments to every tab. When all tabs are added they are, in
     * order, details, acts, prvs, rcvs, svcs and perms, so index 5 is the permissions tab.
     */
    public static void setupTabs(task_viewer viewer) {
        // Get tab parameters
        final String pid = viewer.getIntent().getStringExtra("ccc71.at.pid");
        final String packageName = viewer.getIntent().getStringExtra("ccc71.at.packagename");

        Bundle args = new Bundle();
        args.putString("ccc71.at.pid", pid);
        args.putString("ccc71.at.packagename", packageName);

        // Add tabs
        viewer.addTab("details", viewer.getString(StringIds2.text_process_details), ProcessDetailsFragment.class, args);
        if (viewer.singlePane) {
            View strip = viewer.findViewById(ViewIds3.pager_title_strip_bottom);
            if (strip != null) strip.setVisibility(View.GONE);
            strip = viewer.findViewById(ViewIds3.pager_title_strip);
            if (strip != null) strip.setVisibility(View.GONE);
        } else {
            viewer.addTab("acts", viewer.getString(StringIds2.text_activities), ActivityListFragment.class, args);
            viewer.addTab("prvs", viewer.getString(StringIds2.text_providers), ProvidersFragment.class, args);
            viewer.addTab("rcvs", viewer.getString(StringIds2.text_receivers), ReceiversFragment.class, args);
            viewer.addTab("svcs", viewer.getString(StringIds2.text_services), ServicesFragment.class, args);
            viewer.addTab("perms", viewer.getString(StringIds2.text_permissions), PermissionBlockFragment.class, args);
        }
        // The pager adapter is set up only after all tabs are added, and the current item is
        // selected only after that.
        viewer.setupPagerAdapter();

        if (viewer.showPermissions) {
            viewer.pager.setCurrentItem(5);
        } else {
            viewer.pager.setCurrentItem(0);
        }
    }

    /**
     * A static entry point that disables the include/exclude control; a missing view is ignored.
     */
    public static void requestDisableIncludeExclude(task_viewer viewer) {
        viewer.disableIncludeExclude();
    }

    public final void disableIncludeExclude() {
        View inc_exc = findViewById(ViewIds3.process_include_exclude);
        if (inc_exc != null)
            inc_exc.setEnabled(false);
    }

    /**
     * Fills processInfo once, either by pid or by package name, then releases the process list.
     * Any exception is logged with the pid, the package and the current processInfo, and is not
     * rethrown.
     */
    public void fetchProcessInfo(String pid, String packageName) {
        try {
            synchronized (lock) {
                if (processInfo != null)
                    return;

                ProcessList processes = new ProcessList(this, infoLoader);
                // A pid that cannot be parsed becomes -1; for example "1234" is looked up by pid,
                // while null or "abc" falls through to the package-name lookup.
                int p = AppUtils.parseIntOrDefault(pid, -1);
                if (pid != null && p != -1) {
                    // Get by PID
                    processes.refreshProcesses(p, false, false, false, true);
                    processInfo = processes.findByPid(p);
                    processes.resolvePackage(this, processInfo, true);
                } else if (packageName != null) {
                    // Get by package name
                    processes.refresh(false, false, false, true);
                    ItemInfo info = processes.findByName(packageName);
                    // For the package "android", the "system" entry is used when no entry exists
                    // or the entry has no path.
                    if (packageName.equals("android") && (info == null || info.path == null)) {
                        info = processes.findByName("system");
                    }
                    if (info != null) {
                        processes.updateUsageStats(info);
                        // The entry's path is overwritten with the package name before the package
                        // is resolved.
                        info.path = packageName;
                        processes.resolvePackage(this, info, true);
                    }
                    processInfo = info;
                }
                processes.release();

                // Append app labels to tags
                if (processInfo.packages != null && processInfo.packages.length > 1) {
                    AppLabelIconCache cache = new AppLabelIconCache(this);
                    for (int i = 0, n = processInfo.packages.length; i < n; ++i) {
                        String app_name = cache.getStoredLabel(processInfo.packages[i]);
                        if (app_name != null && !app_name.equals(processInfo.packages[i]))
                            processInfo.packages[i] += " (" + app_name + ")";
                    }
                    cache.release();
                }
            }
        } catch (Exception e) {
            Log.e("3c.app.tm", "Error getting process info (" + pid + "," + packageName + ") = " + processInfo, e);
        }
    }
}
