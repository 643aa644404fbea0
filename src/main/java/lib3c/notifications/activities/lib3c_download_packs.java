/*
 * Lists the icon packs that can be downloaded, and installs or removes their apps.
 * PackageListLoader, started from onCreate, fills the list. Helper listeners and loaders read and
 * write this activity's layout parameters, cached names and bitmaps through the static accessors
 * at the end. Install and uninstall run a root shell pm command when CommandSession reports root.
 * Otherwise they hand the job to the system installer or uninstaller screen. When it was opened
 * with the come_back extra, leaving with Back reopens the notification packs list.
 */
package lib3c.notifications.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableRow;

import java.util.ArrayList;

import lib3c.lib3c_2;

import unnamed.BaseActivity;
import unnamed.CommandSession;
import unnamed.DeletePackTask;
import unnamed.DownloadClickListener;
import unnamed.DownloadPackClickListener;
import unnamed.LayoutRes;
import unnamed.PackageListLoader;
import unnamed.Prefs;
import unnamed.StorageFiles;

@SuppressLint("InlinedApi")
public class lib3c_download_packs extends BaseActivity {
    /**
     * This initial value only applies until onCreate, which replaces it with full-height
     * parameters that have side margins.
     */
    public TableRow.LayoutParams iconParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
    /**
     * Set from the come_back extra in onCreate; it stays false when the extra or the intent is
     * absent.
     */
    public boolean comeBack = false;
    public int columns;
    public boolean light;

    // cache parameters
    public TableRow.LayoutParams weightParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
    /**
     * Exposed through getNames; nothing in this class writes to it.
     */
    public SparseArray<String> names = new SparseArray<>();
    /**
     * Null until setBitmaps stores an array; onDestroy recycles every non-null entry and then
     * drops the array.
     */
    public Bitmap[] bitmaps;
    public View.OnClickListener uninstallListener = new DownloadPackClickListener(this);
    public View.OnClickListener downloadListener = new DownloadClickListener(this);

    public static class PackInfo {
        public String url;
        public String packageName;
        public int latestVersion;
        public int installedVersion;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed has already finished this screen, so the packs list is started
        // fresh, with come_back set so that it does not bounce straight back here.
        if (comeBack) {
            try {
                Intent parent = new Intent(this, lib3c_notification_packs.class);
                parent.putExtra("come_back", true);
                startActivity(parent);
            }
            catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize in-class variables
        iconParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        // Converts 5 dp to pixels with truncation: at density 2.0 this gives 10 px, at 1.5 it
        // gives 7 px.
        iconParams.rightMargin = (int) (5 * getResources().getDisplayMetrics().density);
        iconParams.leftMargin = (int) (5 * getResources().getDisplayMetrics().density);

        // Get layout preferences
        columns = Prefs.getColumns();
        light = Prefs.isLight();

        // see if we should return to the packs list when leaving
        Intent intent = getIntent();
        if (intent != null) {
            comeBack = intent.getBooleanExtra("come_back", false);
        }

        // set layout
        setContentView(unnamed.LayoutRes.at_download_icon_packs);

        // start loading the list of packs
        (new PackageListLoader(this)).executeUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // recycle bitmaps
        if (bitmaps != null) {
            // Each entry is nulled after recycling, and the array is dropped afterwards, so
            // getBitmaps returns null once the activity is destroyed.
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] != null) {
                    bitmaps[i].recycle();
                    bitmaps[i] = null;
                }
            }
            bitmaps = null;
        }
    }

    /**
     * Without root, this starts the system installer for a content URI with temporary read
     * permission and returns false straight away. With root, it returns true only when the first
     * output line of pm install -r contains "success" in any case. For example, "Success" gives
     * true. Null or empty output gives false.
     */
    public final boolean installPackage(Context context, String fname) {
        if (!CommandSession.rootAvailable) {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(StorageFiles.getUriForPath(context, fname), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivity(intent);
        }
        else {
            ArrayList<String> ret = lib3c_2.runCommand(true, "pm install -r " + fname);
            if (ret != null && ret.size() > 0) {
                return ret.get(0).toLowerCase().contains("success");
            }
        }
        return false;
    }

    public final void uninstallPackage(Context context, String pkg) {
        // FLAG_ACTIVITY_NEW_TASK lets the uninstall screen start from a context that is not an
        // activity. With root, the pm uninstall output is ignored and nothing reports the outcome.
        if (!CommandSession.rootAvailable) {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + pkg));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        else {
            lib3c_2.runCommand(true, "pm uninstall " + pkg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code of the finished activity is handed to DeletePackTask.
        new DeletePackTask(this, requestCode);
    }

    // Field accessors and mutators

    public static boolean isLight(lib3c_download_packs activity) {
        return activity.light;
    }

    public static int getColumns(lib3c_download_packs activity) {
        return activity.columns;
    }

    /**
     * The text size (sp) from the preferences, which the rows' height is based on.
     */
    public static float getTextSize(lib3c_download_packs activity) {
        return activity.textSize;
    }

    /**
     * The text size (sp) of the message shown when the pack list cannot be loaded.
     */
    public static float getFontSize(lib3c_download_packs activity) {
        return activity.fontSize;
    }

    /**
     * The text size (sp) of the pack labels.
     */
    public static float getLabelFontSize(lib3c_download_packs activity) {
        return activity.fontSize;
    }

    public static TableRow.LayoutParams getIconParams(lib3c_download_packs activity) {
        return activity.iconParams;
    }

    public static TableRow.LayoutParams getWeightParams(lib3c_download_packs activity) {
        return activity.weightParams;
    }

    public static SparseArray<String> getNames(lib3c_download_packs activity) {
        return activity.names;
    }

    public static Bitmap[] getBitmaps(lib3c_download_packs activity) {
        return activity.bitmaps;
    }

    /**
     * Stores and returns the array so that a caller can assign and use it in one expression. Only
     * the array held at onDestroy gets recycled.
     */
    public static Bitmap[] setBitmaps(lib3c_download_packs activity, Bitmap[] value) {
        activity.bitmaps = value;
        return value;
    }

    /**
     * Lets helper classes run the install through this activity; the boolean has the meaning
     * described for installPackage.
     */
    public static boolean installPackageOf(lib3c_download_packs activity, Context context, String fname) {
        return activity.installPackage(context, fname);
    }

    public static void uninstallPackageOf(lib3c_download_packs activity, Context context, String pkg) {
        activity.uninstallPackage(context, pkg);
    }
}
