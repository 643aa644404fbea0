package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.TableLayout;

import ccc71.pmw2.pro.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import lib3c.app.task_manager.activities.task_viewer;
import lib3c.controls.xposed.lib3c_blocked_apps;

/**
 * Loads the permissions requested by the package shown in task_viewer, with the firewall and
 * blocked-permission settings they are toggled against, and lists them in the fragment's table.
 */
public class PermissionsLoadTask extends TaskRunner<Activity, Void, Void> {
    public final PermissionBlockFragment fragment;
    public ApplicationInfo appInfo;
    public ArrayList<String> permissions;

    public PermissionsLoadTask(PermissionBlockFragment fragment) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Activity... activities) {
        // The viewer is passed in, since the fragment may lose it while this runs.
        if (activities == null || activities.length == 0 || !(activities[0] instanceof task_viewer))
            return null;
        task_viewer viewer = (task_viewer) activities[0];
        if (viewer.packageInfo == null)
            return null;

        Context context = fragment.ensureAppContext();
        // Saved and current firewall rules and blocked permissions, read once per load
        IptablesFirewall settings = new IptablesFirewall(context);
        settings.reloadRules();
        settings.syncFromSystem();
        PermissionBlockFragment.setSettings(fragment, settings);
        lib3c_blocked_apps blockedApps = new lib3c_blocked_apps(context);
        blockedApps.readConfig();
        PermissionBlockFragment.setBlockedApps(fragment, blockedApps);

        appInfo = viewer.applicationInfo != null ? viewer.applicationInfo : viewer.packageInfo.applicationInfo;
        permissions = new ArrayList<>();
        if (viewer.packageInfo.requestedPermissions != null) {
            String query = fragment.query;
            for (String permission : viewer.packageInfo.requestedPermissions) {
                // The query is already lower-case, like in the other package pages.
                if (permission != null && !permissions.contains(permission)
                        && (query == null || permission.toLowerCase(Locale.getDefault()).contains(query)))
                    permissions.add(permission);
            }
            String[] sorted = permissions.toArray(new String[0]);
            Arrays.sort(sorted);
            permissions = new ArrayList<>(Arrays.asList(sorted));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (fragment.isActivityGone() || fragment.rootView == null)
            return;
        // Nothing loaded yet (no package info): the next updateQuery tries again.
        if (permissions == null || appInfo == null) {
            fragment.layoutPending = true;
            return;
        }

        PermissionBlockFragment.hideProgressIndicator(fragment);
        TableLayout table = fragment.rootView.findViewById(R.id.package_content_permissions);
        if (table != null) {
            // Cleared first so that repeated loads do not stack rows.
            table.removeAllViews();
            for (int i = 0, n = permissions.size(); i < n; i++) {
                PermissionBlockFragment.addPermissionRow(fragment, table, appInfo, permissions.get(i), i);
            }
        }
    }
}
