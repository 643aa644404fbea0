/*
 * Shows the installed notification icon packs as table rows and manages the shortcut mapped to
 * each pack. Each resume starts PackLoadTask, which fills iconPacks and builds rows through
 * createRow. Each row and button carries its position in iconPacks as a tag. The same position
 * serves as the request code of the shortcut editor, so onActivityResult can map the returned
 * shortcut ID back to a pack. Shortcut mappings are CacheKey entries whose host is a pack package
 * name and whose port is the shortcut ID. They are saved through FileFactory when changed, and
 * PacksReloadTask is started on pause. The menu opens the download screen.
 */
package lib3c.notifications.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_image_button;
import lib3c.ui.widgets.lib3c_text_view;

import unnamed.BaseActivity;
import unnamed.CacheKey;
import unnamed.FileFactory;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.InAppDialog;
import unnamed.ItemSpec;
import unnamed.LauncherResources;
import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.PackLoadTask;
import unnamed.PackRemoveListener;
import unnamed.PackTouchListener;
import unnamed.PacksReloadTask;
import unnamed.Prefs;
import unnamed.NotificationPackClickListener;
import unnamed.UiHelper;

/**
 * Configuration of the notification icon packs.
 */
public class lib3c_notification_packs extends BaseActivity {
    /**
     * Positions in this list are the tags and request codes used by rows and buttons, so the list
     * must keep its order while those rows are live.
     */
    public ArrayList<IconPackInfo> iconPacks = new ArrayList<>();
    /**
     * Matched to packs by host equal to the package name; port holds the shortcut ID sent to and
     * received from the shortcut editor.
     */
    public ArrayList<CacheKey> shortcuts = new ArrayList<>();
    public float density;
    public TableLayout packTable;
    public TableLayout packTableAlt;
    public View header;
    public int iconSize;

    /**
     * When circular is true, createRow draws the icon on top of a notification circle on Lollipop
     * and later.
     */
    public static class IconPackInfo {
        public Drawable icon;
        public String label;
        public String packageName;
        public boolean circular;
    }

    public View.OnTouchListener touchListener = new PackTouchListener(this);
    public View.OnClickListener defaultClickListener = new NotificationPackClickListener(this);
    public View.OnClickListener managedClickListener = new PackRemoveListener(this);

    public View.OnClickListener shortcutClickListener =
        (View v) -> {
            // The tag is the {index, CacheKey} pair set in createRow. The index comes back as the
            // request code in onActivityResult.
            Object[] tag = (Object[]) v.getTag();
            int i = (int) tag[0];
            CacheKey shortcut = (CacheKey) tag[1];
            UiHelper.getInAppsProvider().getUnusedKey();
            InAppDialog.isAvailable();
            Intent intent = new Intent(lib3c_notification_packs.this, lib3c_shortcut_create.class);
            intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            intent.putExtra("no.input", true);
            intent.putExtra("no.theming", true);
            // The current shortcut ID is passed in so the editor starts from the existing mapping.
            intent.putExtra("ccc71.shortcut.ID", shortcut.port);
            startActivityForResult(intent, i);
        };

    public View.OnClickListener settingsClickListener =
        (View view) -> {
            try {
                // get the package name
                int i = (int) view.getTag();
                // The tag is the pack's position in iconPacks. An index that is no longer valid
                // throws and is logged by the outer catch.
                String packageName = iconPacks.get(i).packageName;

                // Get package activities to see if we can even launch anything
                ActivityInfo ai = null;
                try {
                    // Two preference activity names are tried in order, and the first that
                    // resolves is launched. createRow uses the same lookup to decide whether to
                    // show this button.
                    ai = getPackageManager().getActivityInfo(new ComponentName(packageName, "ccc71.pmw.icons.pmw_preferences"), 0);
                }
                catch (PackageManager.NameNotFoundException e1) {
                    // ignore, try the next
                    try {
                        ai = getPackageManager().getActivityInfo(new ComponentName(packageName, "ccc71.bmw.icons.bmw_preferences"), 0);
                    }
                    catch (PackageManager.NameNotFoundException e2) {
                        // ignore
                    }
                }

                if (ai != null) {
                    Intent confIntent = new Intent();
                    // set the package name and the activity class name
                    confIntent.setClassName(ai.packageName, ai.name);
                    // Pass parameters to the pack configuration: "light"
                    confIntent.putExtra("light", Prefs.isLight());
                    // "rate" (notification refresh rate)
                    confIntent.putExtra("rate", FileFactory.getNotificationRefreshRate(lib3c_notification_packs.this));

                    // finally, start the pack configuration with the correct parameters
                    startActivity(confIntent);

                }
                else {
                    Log.e("3c.notifications", "Cannot launch configuration for icon package");
                }
            }
            catch (Exception e) {
                Log.e("3c.notifications", "Failed to launch configuration for icon package", e);
            }
        };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(unnamed.LayoutRes.at_icon_package_list);

        // get system density
        density = getResources().getDisplayMetrics().density;
        // 32 dp in pixels: density 2.0 gives 64 px and 1.5 gives 48 px.
        iconSize = (int) (32 * density);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the pack list on destroy.
        iconPacks.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        // save any new shortcut mapping we might have created
        new PacksReloadTask(this);
    }

    @Override
    public void onResume() {
        // The background load runs on every resume, so the list is rebuilt whenever this screen
        // returns to the foreground, for example after the download screen.
        super.onResume();

        // Get the package manager
        PackageManager pm = getPackageManager();
        // and load the packs in background
        (new PackLoadTask(
                this, pm)).executeParallel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Detect new port for shortcut
        if (requestCode >= 0 && requestCode < iconPacks.size()) {
            // A null result leaves the mapping unchanged. A result without the ID extra stores
            // port 0. A change saves the whole shortcut list at once.
            if (data != null) {
                String packageName = iconPacks.get(requestCode).packageName;
                CacheKey shortcut = findShortcut(shortcuts, packageName);
                if (shortcut != null) {
                    shortcut.port = data.getIntExtra("ccc71.shortcut.ID", 0);
                    FileFactory.saveNotificationEntries(this, shortcuts);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(unnamed.MenuRes.at_icon_pack_menu, menu);
        super.onCreateOptionsMenu(menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == IdRes.menu_download) {
            // Open the download section
            openDownloadPacks(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When comeBack is true and this screen was itself opened with come_back, it starts nothing,
     * so the two screens do not keep launching each other. Otherwise the extra is set so the
     * download screen returns here. Launch failures are ignored.
     */
    public final void openDownloadPacks(boolean comeBack) {
        try {
            Intent intent = new Intent(this, lib3c_download_packs.class);
            if (comeBack) {
                if (getIntent().getBooleanExtra("come_back", false)) return;
                intent.putExtra("come_back", true);
            }
            startActivity(intent);
        }
        catch (Exception e) {
            // ignore
        }
    }

    /**
     * Removes only the first entry whose host matches and reports whether one was removed;
     * duplicates after it stay.
     */
    public final boolean removeShortcut(ArrayList<CacheKey> shortcuts, String packageName) {
        for (int i = 0; i < shortcuts.size(); i++) {
            CacheKey shortcut = shortcuts.get(i);
            if (shortcut.host.equals(packageName)) {
                shortcuts.remove(i);
                return true;
            }
        }
        return false;
    }

    public final boolean hasShortcut(ArrayList<CacheKey> shortcuts, String packageName) {
        // Scans from the end, which gives the same yes or no answer as a forward scan.
        for (int i = shortcuts.size() - 1; i >= 0; i--) {
            CacheKey shortcut = shortcuts.get(i);
            if (shortcut.host.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching entry, or null. onActivityResult and createRow update or display
     * only that entry.
     */
    public final CacheKey findShortcut(ArrayList<CacheKey> shortcuts, String packageName) {
        int size = shortcuts.size();
        for (int i = 0; i < size; i++) {
            CacheKey shortcut = shortcuts.get(i);
            if (shortcut.host.equals(packageName)) {
                return shortcut;
            }
        }
        return null;
    }

    /**
     * Builds one row for iconPacks[i]: an icon, a label that fills the remaining width, and for
     * managed rows optional settings and shortcut buttons. At density 2.0 a circular pack gets a
     * 60 px frame with 18 px margins, holding a 60 px circle and a 30 px icon centered on top of
     * it. Other packs get a 64 px icon with 16 px margins.
     */
    public final View createRow(PackageManager pm, int i, boolean managed) {
        // set table row
        TableRow row = new TableRow(this);

        // Before Lollipop, circular packs fall back to the plain square icon.
        if (iconPacks.get(i).circular && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TableRow.LayoutParams iconParams = new TableRow.LayoutParams((int) (30 * density), (int) (30 * density));
            iconParams.gravity = Gravity.CENTER;
            iconParams.setMargins((int) (9 * density), (int) (9 * density), (int) (9 * density), (int) (9 * density));

            // Add notification circle from resources
            FrameLayout layout = new FrameLayout(this);
            row.addView(layout, iconParams);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (30 * density), (int) (30 * density));
            lp.gravity = Gravity.CENTER;
            AppCompatImageView drawIcon = new AppCompatImageView(this, null, 0);
            drawIcon.setScaleType(ImageView.ScaleType.CENTER);
            drawIcon.setImageResource(DrawableRes.notification_circle);
            layout.addView(drawIcon, lp);

            lp = new FrameLayout.LayoutParams((int) (15 * density), (int) (15 * density));
            lp.gravity = Gravity.CENTER;
            drawIcon = new AppCompatImageView(this, null, 0);
            drawIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            drawIcon.setImageDrawable(iconPacks.get(i).icon);
            layout.addView(drawIcon, lp);
        }
        else {
            TableRow.LayoutParams iconParams = new TableRow.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.CENTER;
            iconParams.setMargins((int) (8 * density), (int) (8 * density), (int) (8 * density), (int) (8 * density));

            AppCompatImageView drawIcon = new AppCompatImageView(this, null, 0);
            drawIcon.setImageDrawable(iconPacks.get(i).icon);
            drawIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(drawIcon, iconParams);
        }

        // set text view
        lib3c_text_view label = new lib3c_text_view(this);
        label.setPadding((int) (5 * density), (int) (2 * density), (int) (5 * density), (int) (2 * density));
        label.setTextSize(18);
        label.setText(iconPacks.get(i).label);
        label.setGravity(Gravity.CENTER);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        row.addView(label, lp);

        // set launch parameters
        row.setTag(i);
        // This is the same params object passed to addView, so setting its gravity here still
        // affects the laid-out label.
        lp = (TableRow.LayoutParams) label.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL;

        row.setOnTouchListener(touchListener);

        // set the row manager
        if (managed) {
            // Managed rows use the remove listener. Each button appears only when its target
            // exists: a preferences activity for settings, and a mapping for the shortcut.
            row.setOnClickListener(managedClickListener);

            // check we have a preferences activity
            ActivityInfo ai = null;
            try {
                ai = pm.getActivityInfo(new ComponentName(iconPacks.get(i).packageName, "ccc71.pmw.icons.pmw_preferences"), 0);
            }
            catch (PackageManager.NameNotFoundException e) {
                try {
                    ai = pm.getActivityInfo(new ComponentName(iconPacks.get(i).packageName, "ccc71.bmw.icons.bmw_preferences"), 0);
                }
                catch (PackageManager.NameNotFoundException e1) {
                    // ignore
                }
            }
            if (ai != null) {
                lib3c_image_button settings_button = new lib3c_image_button(this, null);
                settings_button.setTag(i);
                settings_button.setImageResource(DrawableRes.settings);
                settings_button.setOnClickListener(settingsClickListener);
                TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                row.addView(settings_button, buttonParams);
            }
            CacheKey shortcut = findShortcut(shortcuts, iconPacks.get(i).packageName);
            if (shortcut != null) {
                ItemSpec item = UiHelper.findShortcutById(shortcut.port);
                lib3c_image_button shortcut_button = new lib3c_image_button(this, null);
                shortcut_button.setTag(new Object[]{i, shortcut});
                // A requestCode of 0 shows the launcher icon; any other value is used as the image
                // resource ID.
                shortcut_button.setImageResource(item.requestCode == 0 ? LauncherResources.ic_launcher : item.requestCode);
                shortcut_button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                shortcut_button.setOnClickListener(shortcutClickListener);
                TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                row.addView(shortcut_button, buttonParams);
            }
        }
        else {
            // Unmanaged rows get no buttons, only the default click handler.
            row.setOnClickListener(defaultClickListener);
        }

        return row;
    }

    // Field accessors and mutators

    public static ArrayList<CacheKey> getShortcuts(lib3c_notification_packs packs) {
        return packs.shortcuts;
    }

    /**
     * Replaces the list that createRow, findShortcut lookups and onActivityResult work on, and
     * returns it for chained use.
     */
    public static ArrayList<CacheKey> setShortcuts(lib3c_notification_packs packs, ArrayList<CacheKey> value) {
        packs.shortcuts = value;
        return value;
    }

    public static ArrayList<IconPackInfo> getIconPacks(lib3c_notification_packs packs) {
        return packs.iconPacks;
    }

    public static TableLayout getPackTable(lib3c_notification_packs packs) {
        return packs.packTable;
    }

    public static TableLayout setPackTable(lib3c_notification_packs packs, TableLayout value) {
        packs.packTable = value;
        return value;
    }

    public static TableLayout getPackTableAlt(lib3c_notification_packs packs) {
        return packs.packTableAlt;
    }

    public static TableLayout setPackTableAlt(lib3c_notification_packs packs, TableLayout value) {
        packs.packTableAlt = value;
        return value;
    }

    public static void openDownloadPacksOf(lib3c_notification_packs packs, boolean comeBack) {
        packs.openDownloadPacks(comeBack);
    }

    /**
     * Static forwarders such as this one let the loader and listener classes call the instance
     * methods.
     */
    public static View createRowOf(lib3c_notification_packs packs, PackageManager pm, int i, boolean managed) {
        return packs.createRow(pm, i, managed);
    }

    public static boolean hasShortcutOf(lib3c_notification_packs packs, ArrayList<CacheKey> shortcuts, String packageName) {
        return packs.hasShortcut(shortcuts, packageName);
    }

    public static boolean removeShortcutOf(lib3c_notification_packs packs, ArrayList<CacheKey> shortcuts, String packageName) {
        return packs.removeShortcut(shortcuts, packageName);
    }
}
