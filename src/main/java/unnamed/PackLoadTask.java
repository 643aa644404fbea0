/*
 * Loads notification icon packs in the background and lists them in the packs activity's tables.
 * doInBackground first prunes the saved shortcut entries, then rebuilds the icon pack list from
 * installed packages and sorts it by label. If no packs are found, it opens the download page and
 * finishes the activity. onPostExecute fills one table with every pack and a second with the packs
 * that have a saved shortcut. Both phases share the shortcut and pack lists held by the activity.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.TableLayout;

import java.util.Collections;
import java.util.List;

import lib3c.notifications.activities.lib3c_notification_packs;

/**
 * Load available packs task
 */
public class PackLoadTask extends TaskRunner<Void, Void, Void> {
    public final lib3c_notification_packs packs;
    public final PackageManager packageManager;
    /**
     * Set once any installed pack loads. It stays false when no package passes the filter or when
     * every load throws.
     */
    public boolean hasIcons = false;

    /**
     * Basic constructor
     *
     * @param packs          Context
     * @param packageManager package manager
     */
    public PackLoadTask(lib3c_notification_packs packs, PackageManager packageManager) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.packs = packs;
        this.packageManager = packageManager;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Void doInBackground(Void... params) {

        Prefs.init(packs);

        lib3c_notification_packs.setShortcuts(packs, FileFactory.loadNotificationEntries(packs));
        List<PackageInfo> pkgAppsList = packageManager.getInstalledPackages(0);

        // cleanup data
        if (lib3c_notification_packs.getShortcuts(packs).size() != 0) {
            boolean modified = false;
            int cnt = lib3c_notification_packs.getShortcuts(packs).size();
            // An entry is kept only if its host has one of the two icon-pack prefixes, matches the
            // prefix of this app's own flavor, and is still installed. getPackageGids throws
            // NameNotFoundException for a package that is not installed.
            for (int i = 0; i < cnt; i++) {
                CacheKey ni = lib3c_notification_packs.getShortcuts(packs).get(i);
                String packName = ni.host;
                boolean removed = false;
                if (!packName.startsWith("ccc71.pmw.icons") &&
                        !packName.startsWith("ccc71.bmw.icons.")) {
                    lib3c_notification_packs.getShortcuts(packs).remove(ni);
                    removed = true;
                } else if (packs.getPackageName().startsWith("ccc71.bmw") &&
                        !packName.startsWith("ccc71.bmw.icons.")) {
                    lib3c_notification_packs.getShortcuts(packs).remove(ni);
                    removed = true;
                } else if (packs.getPackageName().startsWith("ccc71.pmw") &&
                        !packName.startsWith("ccc71.pmw.icons")) {
                    lib3c_notification_packs.getShortcuts(packs).remove(ni);
                    removed = true;
                }
                else {
                    try {
                        packageManager.getPackageGids(packName);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        lib3c_notification_packs.getShortcuts(packs).remove(ni);
                        removed = true;
                    }
                }

                // Removal shifts the rest of the list left, so the count drops and the index steps
                // back. With [A, B, C] and B removed at i = 1, cnt becomes 2 and i stays 1, which
                // now holds C.
                if (removed) {
                    modified = true;
                    cnt--;
                    // the next entry moved into this index
                    i--;
                }
            }

            // The entries file is rewritten only when at least one entry was dropped.
            if (modified) {
                FileFactory.saveNotificationEntries(packs, lib3c_notification_packs.getShortcuts(packs));
            }
        }

        // Read the icon packs
        lib3c_notification_packs.getIconPacks(packs).clear();

        // The same prefix and flavor rules used for shortcuts decide which installed packages
        // count as icon packs.
        for (PackageInfo pkg : pkgAppsList) {
            String packName = pkg.packageName;
            if (packName.startsWith("ccc71.pmw.icons") || packName.startsWith("ccc71.bmw.icons.")) {
                if (packs.getPackageName().startsWith("ccc71.bmw") && !packName.startsWith("ccc71.bmw.icons."))
                    continue;
                if ((packs.getPackageName().startsWith("ccc71.pmw") && !packName.startsWith("ccc71.pmw.icons")))
                    continue;
                // Any failure while loading a package's info, label or icon skips that package
                // without stopping the scan.
                try {
                    ApplicationInfo appinfo = packageManager.getApplicationInfo(packName, 0);
                    lib3c_notification_packs.IconPackInfo app = new lib3c_notification_packs.IconPackInfo();
                    app.label = (String) packageManager.getApplicationLabel(appinfo);

                    // Known name prefixes are stripped so that the label shows only the pack's own
                    // name.
                    app.label = app.label.replace("ST - ", "").replace("ST Icons - ", "").replace("BMW - ", "").replace("BMW Icons - ", "").replace("AT Icons - ", "").replace("3C - " , "");

                    app.icon = packageManager.getApplicationIcon(packName);
                    app.packageName = packName;
                    // Packs that target API level 21 or later are marked circular.
                    app.circular = appinfo.targetSdkVersion >= 21;
                    lib3c_notification_packs.getIconPacks(packs).add(app);
                    hasIcons = true;
                } catch (Exception e) {
	            }
            }
        }

        // Sort this by label name
        Collections.sort(lib3c_notification_packs.getIconPacks(packs), (o1, o2) -> o1.label.compareTo(o2.label));

        // With no packs, the download page opens, the task is cancelled without interrupting, and
        // the activity is finished. The isFinishing check in onPostExecute then keeps the tables
        // from being filled.
        if (!hasIcons) {
            lib3c_notification_packs.openDownloadPacksOf(packs, true);
            cancel(false);
            packs.finish();
        }
    
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (packs.isFinishing())
            return;

        // Populate the table with the results
        lib3c_notification_packs.setPackTable(packs, (TableLayout) packs.findViewById(PackViewIds.package_list));
        lib3c_notification_packs.getPackTable(packs).removeAllViews();
        lib3c_notification_packs.setPackTableAlt(packs, (TableLayout) packs.findViewById(PackViewIds.package_activated));
        lib3c_notification_packs.getPackTableAlt(packs).removeAllViews();

        // Row i of each table is built from icon pack i. The second table gets an alternate row
        // only for packs that have a saved shortcut.
        int packsCount = lib3c_notification_packs.getIconPacks(packs).size();
        for (int i = 0; i < packsCount; i++) {
            View packRow = lib3c_notification_packs.createRowOf(packs, packageManager, i, false);
            lib3c_notification_packs.getPackTable(packs).addView(packRow);

            if (lib3c_notification_packs.hasShortcutOf(packs, lib3c_notification_packs.getShortcuts(packs), lib3c_notification_packs.getIconPacks(packs).get(i).packageName)) {
                packRow = lib3c_notification_packs.createRowOf(packs, packageManager, i, true);
                lib3c_notification_packs.getPackTableAlt(packs).addView(packRow);
            }
        }
        // The theme is applied only to the second table.
        UiHelper.applyTheme(packs, lib3c_notification_packs.getPackTableAlt(packs));
    }
}
