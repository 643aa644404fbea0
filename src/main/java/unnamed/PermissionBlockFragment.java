/*
 * Shows one app's permissions as table rows and turns checkbox changes into blocking choices. The
 * INTERNET permission edits the per-network uid lists in the firewall settings, and any other
 * permission is blocked or unblocked in the blocked-apps store. Two flags record which kind of
 * change was made. Rows are built by addPermissionRow, and loading runs through
 * PermissionsLoadTask on refresh or on a pending layout. Static getters and setters expose the
 * fragment's state to code outside it, and tapping a row shows the permission's description.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.pmw2.pro.R;
import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_text_view;

public class PermissionBlockFragment extends PackageDetailsFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Refreshable {

    /***************************************************************************
     * Attributes
     **************************************************************************/

    public IptablesFirewall settings;
    /**
     * Set to true on any change to the INTERNET checkbox, whatever its new state.
     */
    public boolean internetPermissionChanged;
    /**
     * Holds blocks keyed by package name and permission; only non-INTERNET permissions go here.
     */
    public lib3c_blocked_apps blockedApps;
    /**
     * Set to true on any change to a non-INTERNET permission checkbox.
     */
    public boolean otherPermissionChanged;

    /***************************************************************************
     * Methods
     **************************************************************************/

    public static lib3c_blocked_apps getBlockedApps(PermissionBlockFragment f) {
        return f.blockedApps;
    }

    public static boolean isOtherPermissionChanged(PermissionBlockFragment f) {
        return f.otherPermissionChanged;
    }

    public static IptablesFirewall getSettings(PermissionBlockFragment f) {
        return f.settings;
    }

    public static boolean isInternetPermissionChanged(PermissionBlockFragment f) {
        return f.internetPermissionChanged;
    }

    public static void hideProgressIndicator(PermissionBlockFragment f) {
        // The layout may lack this view, so a null lookup is skipped rather than dereferenced.
        View progress = f.rootView.findViewById(R.id.progress_indicator);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
        // After the search is reset, a FirewallConfigThread is created for this fragment; no
        // reference to it is kept.
        new FirewallConfigThread(this);
    }

    @Override
    public void updateQuery() {
        super.updateQuery();

        // reload pending
        if (this.layoutPending) {
            this.layoutPending = false;
            new PermissionsLoadTask(this).executeUI(new Activity[]{this.getActivity()});
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The tag is the two-element array {ApplicationInfo, permission} that addPermissionRow
        // sets on each checkbox.
        Object[] data = (Object[]) compoundButton.getTag();

        ApplicationInfo appInfo = (ApplicationInfo) data[0];
        String permission = (String) data[1];

        // INTERNET is enforced by the firewall uid lists instead of the blocked-apps store.
        if (permission.equals("android.permission.INTERNET")) {
            this.internetPermissionChanged = true;

            // Checked means allowed. In default-deny mode a list holds allowed uids, so the uid is
            // added; otherwise it holds denied uids, so it is removed. For example, with
            // wifiDefaultDeny true, uid 10123 is added to wifiUids.
            if (checked) {
                if (this.settings.apnDefaultDeny)
                    this.settings.apnUids.add(appInfo.uid);
                else
                    this.settings.apnUids.remove(Integer.valueOf(appInfo.uid));

                if (this.settings.wifiDefaultDeny)
                    this.settings.wifiUids.add(appInfo.uid);
                else
                    this.settings.wifiUids.remove(Integer.valueOf(appInfo.uid));
            } else {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    // The message shown depends on whether the firewall script is applied.
                    new ConfirmDialog(activity, ConfirmAction.PERMISSION_USE_FIREWALL, this.settings.applyScript ? R.string.yes_no_premission_internet_firewall : R.string.yes_no_premission_internet_firewall_warning, null, false);
                }

                // Unchecked means denied, so the list edits are the reverse of the checked branch.
                // Integer.valueOf makes removal go by value, so a uid is not read as a position.
                if (this.settings.apnDefaultDeny)
                    this.settings.apnUids.remove(Integer.valueOf(appInfo.uid));
                else
                    this.settings.apnUids.add(appInfo.uid);

                if (this.settings.wifiDefaultDeny)
                    this.settings.wifiUids.remove(Integer.valueOf(appInfo.uid));
                else
                    this.settings.wifiUids.add(appInfo.uid);
            }
        } else {
            this.otherPermissionChanged = true;
            // Checking unblocks and unchecking blocks. The block is recorded even when no activity
            // is available to run the Xposed check.
            if (checked) {
                this.blockedApps.unblockApp(appInfo.packageName, permission);
            } else {
                FragmentActivity activity = this.getActivity();
                if (activity != null)
                    new lib3c_controls_xposed(this.ensureAppContext(), "at_permission_apps").checkXposedOK(activity,
                            new XposedCheckCallback(this, activity, compoundButton));
                this.blockedApps.blockApp(appInfo.packageName, permission);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early if the fragment is detached or its activity is closing, since a dialog
        // needs a live activity.
        Activity activity = (TabActivity) this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // get view tag
        String permission = (String) view.getTag();
        // Only permission rows carry a String tag; a click on any other view has a null tag and is
        // ignored.
        if (permission != null) {
            // show popup dialog
            String description = null;
            PackageManager pm = this.ensureAppContext().getPackageManager();
            try {
                PermissionInfo pi = pm.getPermissionInfo(permission, 0);
                if (pi != null) {
                    // Uses the resources of the package that defines the permission, switched to
                    // this fragment's locale, so the description appears in the UI language.
                    Resources resources = pm.getResourcesForApplication(pi.packageName);
                    Configuration config = resources.getConfiguration();
                    config.locale = this.getResources().getConfiguration().locale;
                    resources.updateConfiguration(config, null);
                    description = resources.getString(pi.descriptionRes);
                }
            } catch (Exception e) {
                // ignore, no info for this
            }
            // An unknown permission or a missing resource throws into the empty catch and leaves
            // description null, so the custom-permission text is shown.
            if (description != null) {
                new ConfirmDialog(activity, permission + "\n\n" + description, null, false, false);
            } else {
                new ConfirmDialog(activity, permission + "\n\n" + this.getString(R.string.text_custom_permission), null, false, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make sure we're called
        super.onCreate(savedInstanceState);

        // no menu here
        this.setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflateView fills rootView, which hideProgressIndicator and the caller of this method
        // rely on.
        this.inflateView(inflater, container, R.layout.at_process_permissions);
        return this.rootView;
    }

    /**
     * Each static setter stores the value and returns it, so it can be used as an expression.
     */
    public static lib3c_blocked_apps setBlockedApps(PermissionBlockFragment f, lib3c_blocked_apps blockedApps) {
        f.blockedApps = blockedApps;
        return f.blockedApps;
    }

    public static boolean setInternetPermissionChanged(PermissionBlockFragment f, boolean internetPermissionChanged) {
        f.internetPermissionChanged = internetPermissionChanged;
        return f.internetPermissionChanged;
    }

    @Override
    public void refresh() {
        // Reloads the permission table on demand, using the current activity.
        new PermissionsLoadTask(this).executeUI(new Activity[]{this.getActivity()});
    }

    public static boolean setOtherPermissionChanged(PermissionBlockFragment f, boolean otherPermissionChanged) {
        f.otherPermissionChanged = otherPermissionChanged;
        return f.otherPermissionChanged;
    }

    public static IptablesFirewall setSettings(PermissionBlockFragment f, IptablesFirewall settings) {
        f.settings = settings;
        return f.settings;
    }

    public static void addPermissionRow(PermissionBlockFragment fragment, TableLayout table, ApplicationInfo appInfo, String permission, int index) {
        // Skips the row when the activity is gone, because building views and reading resources
        // needs it.
        if (fragment.isActivityGone()) {
            return;
        }
        // add rows
        Context context = fragment.ensureAppContext();
        TableRow row = new TableRow(context);
        // Every row gets the same id 1.
        row.setId(1);

        // Shades even positions only: rows 0, 2 and 4 are shaded, while 1 and 3 keep the table
        // background.
        if (index % 2 == 0) {
            // alternate background
            row.setBackgroundColor(fragment.rowBackgroundColor);
        }

        // default grey icon
        AppCompatImageView icon = new AppCompatImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (fragment.lightTheme) {
            icon.setImageResource(R.drawable.ic_action_about_light);
        } else {
            icon.setImageResource(R.drawable.ic_action_about);
        }
        // onClick reads this tag back as the permission name.
        row.setTag(permission);
        row.setOnClickListener(fragment);
        row.addView(icon, fragment.iconParams);

        // default grey text
        String text = permission;
        try {
            PackageManager pm = context.getPackageManager();
            PermissionInfo pi = pm.getPermissionInfo(permission, 0);
            if (pi != null) {
                Resources resources = pm.getResourcesForApplication(pi.packageName);
                Configuration config = resources.getConfiguration();
                config.locale = fragment.getResources().getConfiguration().locale;
                resources.updateConfiguration(config, null);
                // A labelRes of 0 means there is no label, so the raw permission name stays as the
                // text.
                if (pi.labelRes != 0) {
                    text = resources.getString(pi.labelRes);
                }
            }
        } catch (Exception e) {
            // ignore, no info for this
        }
        lib3c_text_view label = new lib3c_text_view(context);
        // Row text is two units smaller than the user's preferred text size.
        label.setTextSize(Prefs.getTextSize() - 2.0F);
        label.setText(text);
        label.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(label, fragment.textParams);

        // colored text if granted
        if (fragment.hasPermission(context, permission, appInfo.uid)) {
            if (FileUtilsHelper.isSystemApp(appInfo)) {
                label.setTextColor(Prefs.getSystemAppColor());
            } else {
                label.setTextColor(fragment.textColor);
            }
        }

        // hidden, disabled check
        CheckBox check = new lib3c_check_box(context);
        row.addView(check, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        check.setChecked(true);
        check.setVisibility(View.GONE);
        check.setTag(new Object[]{appInfo, permission});
        check.setEnabled(false);
        check.setOnCheckedChangeListener(fragment);

        // add row to table
        table.addView(row, index, fragment.checkParams);
    }

    public boolean hasPermission(Context context, String permission, int uid) {
        // Asks whether the given uid holds the permission, paired with this process's pid; only
        // PERMISSION_GRANTED counts as granted.
        return context.checkPermission(permission, android.os.Process.myPid(), uid) == PackageManager.PERMISSION_GRANTED;
    }
}
