/*
 * Shows the app's version history as a dialog and tracks which version the user was last told
 * about. Entries of a string array resource take the form "version|text". They are grouped into
 * one bold header entry and one detail entry for each version, and VersionAdapter renders them.
 * The static helpers keep the last installed version name and a keep-informed flag in preferences.
 * shouldShowVersioning only reads that state; showVersioning also writes the current version
 * before it decides whether to start this activity.
 */
package lib3c.ui.settings.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_text_view;

import unnamed.Prefs;
import unnamed.AppInfo;
import unnamed.UiHelper;
import unnamed.ArrayIds;
import unnamed.AppResourceIds;
import unnamed.DialogActivity;
import unnamed.KeepInformedListener;
import unnamed.InAppDialog;
import unnamed.DonateDialog;

public class lib3c_versioning extends DialogActivity {
    /**
     * Preference keys for the last recorded version name and the keep-informed flag.
     */
    public static final String PrefsInstalledVersion = "InstalledVersion";
    public static final String PrefsKeepInformed = "KeepInformed";

    public static boolean doNotKeepInformed() {
        // The flag defaults to true, so this returns true only after the user has stored false.
        return !Prefs.getPrefs().getBoolean(PrefsKeepInformed, true);
    }

    public static String getInstalledVersion() {
        // An empty result means no version has been recorded yet.
        return Prefs.getPrefs().getString(PrefsInstalledVersion, "", false);
    }

    public static void setInstalledVersion(Context context) {
        try {
            // If the package lookup fails, the stored version is left as it was.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pinfo.versionName;
            setInstalledVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }

    public static void setInstalledVersion(String version) {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor prefsEdit = Prefs.getEditor();
        prefsEdit.putString(PrefsInstalledVersion, version);
        Prefs.saveEditor(prefsEdit);
    }

    public static void setKeepInformed(boolean state) {
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor prefsEdit = Prefs.getEditor();
        prefsEdit.putBoolean(PrefsKeepInformed, state);
        Prefs.saveEditor(prefsEdit);
    }

    /**
     * Either a header (version title and first line, in bold) or the detail text that follows it
     * for the same version.
     */
    static private class VersionEntry {
        public  String  title;
        public  String  body;
        public  boolean isHeader;
    }

    static private class VersionAdapter extends BaseAdapter {
        public  VersionEntry[] entries;
        public  WeakReference<lib3c_versioning> activityRef;
        /**
         * Screen density, used to turn the 5-unit paddings into pixels.
         */
        public  float          density;

        public VersionAdapter(lib3c_versioning activity, VersionEntry[] entries) {
            activityRef = new WeakReference<>(activity);
            this.entries = entries;
            Resources resources = activity.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }


        @Override
        public int getCount() {
            return entries.length;
        }

        @Override
        public Object getItem(int position) {
            return entries[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InlinedApi")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            lib3c_versioning activity = activityRef.get();
            VersionEntry entry = entries[position];

            // At density 2.0, padding5 is 10 px, padding3 is 5 px and padding3 >> 1 is 2 px.
            int padding5 = (int) (5 * density);
            int padding3 = padding5 / 2;

            TextView title;
            TextView body;
            LinearLayout row;
            if (view == null) {
                // create new views
                row = new LinearLayout(activity);
                row.setPadding(padding3, padding3, padding3, padding3);

                // insert title text
                title = new lib3c_text_view(activity);
                title.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                row.addView(title, params);
                params = (LayoutParams) title.getLayoutParams();
                params.setMargins(padding5, padding5, padding5, padding3 >> 1);

                // insert body text
                body = new lib3c_text_view(activity);
                body.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // URLs in the body text become clickable links.
                body.setAutoLinkMask(Linkify.WEB_URLS);
                body.setGravity(Gravity.CENTER_VERTICAL);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                row.addView(body, params);
            } else {
                // replace views
                row = (LinearLayout) view;
                // Recycled rows always have the title at child 0 and the body at child 1, as built
                // above.
                title = (TextView) row.getChildAt(0);
                body = (TextView) row.getChildAt(1);
            }
            body.setText(entry.body);
            // The theme is applied on every bind, whether the row was newly built or recycled.
            UiHelper.applyTheme(activity, row);

            // Headers show their title in bold with a small bottom margin. Detail rows hide the
            // title and use a small top margin, so each detail row sits close to its header.
            if (entry.isHeader) {
                title.setText(entry.title);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                body.setTypeface(Typeface.DEFAULT_BOLD);
                LayoutParams params = (LayoutParams) body.getLayoutParams();
                params.setMargins(padding5, padding5, padding5, padding3 >> 1);
            } else {
                title.setText("");
                title.setTypeface(Typeface.DEFAULT);
                body.setTypeface(Typeface.DEFAULT);
                LayoutParams params = (LayoutParams) body.getLayoutParams();
                params.setMargins(padding5, padding3 >> 1, padding5, padding5);
            }
            return row;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read the version history from the resources
        String[] strings;

        try {
            strings = getResources().getStringArray(ArrayIds.versions_array);
        } catch (Exception e) {
            // The fallback line holds no "|", so it becomes a single header with an empty body.
            strings = new String[] { "No version information at this time" };
        }

        int length = strings.length;
        List<VersionEntry> tmp = new ArrayList<>(length);
        Intent intent = getIntent();
        boolean showDonate = true;
        if (intent != null) {
            // The donate button is shown unless the intent sets show_donate to false.
            showDonate = intent.getBooleanExtra("show_donate", true);
        }

        // Get titles and build versions list
        String lp = "";
        VersionEntry i = null;
        // Each change of version closes the previous detail entry and adds a header. For example,
        // lines "1.0|Notes:", "1.0|Fixed crash" and "1.0|Faster" yield a header "1.0" with body
        // "Notes:" and a detail body "• Fixed crash\n• Faster".
        for (String element : strings) {
            String[] vals = element.split("\\|");
            if (!vals[0].equals(lp)) {
                if (i != null)
                    tmp.add(i);

                // Header
                i = new VersionEntry();
                i.isHeader = true;
                lp = vals[0];
                i.title = lp;
                if (vals.length > 1) {
                    i.body = vals[1];
                } else {
                    i.body = "";
                }
                tmp.add(i);
                i = new VersionEntry();
                i.title = lp;
            } else if (i != null) {
                if (i.body == null) {
                    i.body = "";
                }
                if (vals.length > 1) {
                    // Lines containing ':' start a new unbulleted line; other lines get a bullet;
                    // a line without '|' just adds a newline.
                    if (vals[1].contains(":")) {
                        i.body += '\n' + vals[1];
                    } else if (i.body.length() != 0) {
                        i.body += "\n• " + vals[1];
                    } else {
                        i.body += "• " + vals[1];
                    }
                } else {
                    i.body += '\n';
                }
            }
        }
        // Adds the last version's detail entry, which the loop leaves pending.
        if (i != null)
            tmp.add(i);

        VersionEntry[] versions = new VersionEntry[tmp.size()];
        tmp.toArray(versions);

        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        if (pinfo != null) {
            String version = pinfo.versionName;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL );

        ListView list = new ListView(this);
        list.setAdapter(new VersionAdapter(this, versions));
        // Weight 1 lets the list take all the space above the checkbox.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layout.addView(list, params);

        CheckBox box = new lib3c_check_box(this);
        // The box is checked when the user has opted out of version notices.
        box.setChecked(doNotKeepInformed());
        box.setText(AppResourceIds.versioning_check_box);
        box.setOnCheckedChangeListener(KeepInformedListener.INSTANCE);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(box, params);

        setPositiveButton(android.R.string.ok, v -> finish());
        setNegativeButton(AppResourceIds.prefs_title_help, v -> {
            // Opens the help page and then closes the dialog.
            UiHelper.openUrl(getApplicationContext(), "http://www.vendor.example/android/?q=node/456");
            finish();
        });
        if (showDonate) {
            AppInfo inApps = UiHelper.getInAppsProvider();
            // The donate button appears only when in-app products or donations exist; on click,
            // in-app products are preferred over the donation dialog.
            if (inApps.getProductIds().length != 0 || inApps.isDonationEnabled()) {
                setNeutralButton(AppResourceIds.donate, v -> {
                    if (inApps.getProductIds().length != 0) {
                        new InAppDialog(this).show();
                    } else if (inApps.isDonationEnabled()) {
                        new DonateDialog(this).show();
                    }
                });
            }
        }

        setTitle(AppResourceIds.versioning_title);
        setContentView(layout);
    }

    /**
     * Returns true only when a version was recorded before, it differs from the running version,
     * and the user has not opted out. A fresh install (empty record) or any failure gives false,
     * and nothing is written.
     */
    public static boolean shouldShowVersioning(Context context) {
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pinfo.versionName;

            String oldVersion = getInstalledVersion();
            return !oldVersion.isEmpty() && !oldVersion.equals(version) && !doNotKeepInformed();
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Unless forced, this records the running version and returns early when it matches the stored
     * one or the user opted out. For example, stored "" and running "2.0" stores "2.0" and opens
     * the dialog. A forced call skips these checks and records nothing.
     */
    public static void showVersioning(Context context, boolean force) {
        PackageInfo pinfo;
        try {
            boolean prefKeepInformed = true;
            if (!force) {
                pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pinfo.versionName;

                String oldVersion = getInstalledVersion();
                if (!oldVersion.equals(version))
                    setInstalledVersion(version);

                if (oldVersion.equals(version))
                    return;

                if (prefKeepInformed) {
                    prefKeepInformed = !doNotKeepInformed();
                    if (!prefKeepInformed)
                        return;
                }
            }
            Intent i = new Intent(context, lib3c_versioning.class);
            // NEW_TASK is needed because the context may not be an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            // ignore
        }
    }
}
