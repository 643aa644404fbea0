/*
 * Installs a downloaded pack apk and updates its list row. In the background it renames the apk
 * after its package name and tries a direct install. A successful install deletes the file; a
 * failed one makes the file world-readable. On the UI thread, success turns the row's icon into an
 * uninstall button. Failure hands the file to the system installer through a content URI and
 * records the path under the request code. If that launch throws, the apk is deleted and the
 * download button comes back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import ccc71.pmw2.pro.R;
import java.io.File;

import lib3c.lib3c_2;
import lib3c.notifications.activities.lib3c_download_packs;

// installs a downloaded pack and updates its list item
public class PackDownloadTask extends TaskRunner<Void, Void, Void> {
    public final PackViewHolder holder;
    public final String originalPath;
    /**
     * May be replaced by the renamed path, while originalPath keeps the value passed in.
     */
    public String apkPath;
    public boolean success;

    public PackDownloadTask(PackViewHolder holder, String apkPath) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        this.holder = holder;
        this.originalPath = apkPath;
        this.apkPath = apkPath;
    }

    @Override
    public Void doInBackground(Void... args0) {
        // fix apk name
        PackageInfo packageInfo = holder.owner.activity.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // getPackageArchiveInfo returns null for a file it cannot parse as an apk, and then the
        // rename is skipped.
        if (packageInfo != null) {
            String app_name = packageInfo.packageName;
            // fix packs name
            String path = apkPath.substring(0,apkPath.lastIndexOf('/')+1) + app_name+".apk";
            // Case-insensitive, so no move happens when the names differ only in letter case.
            if (path.compareToIgnoreCase(apkPath)!=0) {
                lib3c_2.movePath(apkPath, path);
                apkPath = path;
            }
        }

        // Stored in a field so onPostExecute, on the UI thread, can pick the branch.
        success = lib3c_download_packs.installPackageOf(holder.owner.activity, holder.owner.activity, apkPath);
        // After a failed direct install, the file is made readable (not writable) by all users via
        // shell chmod before the system installer in onPostExecute reads it. A successful install deletes the apk.
        if (!success) {
            new CommandSession("chmod 644 " + apkPath, false).run(CommandSession.defaultTimeout);
        }
        else {
            new File(apkPath).delete();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (success) {
            FileFactory.showMessageRes(holder.owner.activity, R.string.text_download_pack_ok, false);
            // Row updates are skipped while the activity is finishing.
            if (!holder.owner.activity.isFinishing()) {
                // set uninstall action & button
                if (lib3c_download_packs.isLight(holder.owner.activity))
                    holder.icon.setImageResource(R.drawable.navigation_cancel_light);
                else
                    holder.icon.setImageResource(R.drawable.navigation_cancel);
                holder.icon.setOnClickListener(holder.owner.activity.uninstallListener);

                holder.progress.setProgress(0);
                holder.progress.setVisibility(View.GONE);
            }
        }
        else {
            try {
                Context context = holder.owner.activity.getApplicationContext();
                File file = new File(apkPath);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                Uri uri = StorageFiles.getUriForFile(context, file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                // The mask keeps the request code within 0..65535, and the same key stores the
                // path so the result handler can find the file. Two paths whose hashes share their
                // low 16 bits share one entry, and the later one replaces the earlier.
                lib3c_download_packs.getNames(holder.owner.activity).put(apkPath.hashCode() & 0xFFFF, apkPath);
                holder.owner.activity.startActivityForResult(intent, (apkPath.hashCode() & 0xFFFF));

                if (!holder.owner.activity.isFinishing()) {
                    // While the system installer is pending, the row shows no icon and ignores
                    // taps.
                    holder.icon.setImageResource(0);
                    holder.icon.setOnClickListener(null);

                    holder.progress.setProgress(0);
                    holder.progress.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                // The install could not even be launched, so the apk is removed and the row goes
                // back to its download state.
                AppUtils.logCrash(e, true);
                FileFactory.showMessageRes(holder.owner.activity, R.string.text_install_pack_failed, false);
                new File(apkPath).delete();
                if (!holder.owner.activity.isFinishing()) {
                    if (lib3c_download_packs.isLight(holder.owner.activity))
                        holder.icon.setImageResource(R.drawable.ic_cloud_download_black);
                    else
                        holder.icon.setImageResource(R.drawable.ic_cloud_download_white);

                    holder.icon.setOnClickListener(holder.owner.activity.downloadListener);

                    holder.progress.setProgress(0);
                    holder.progress.setVisibility(View.GONE);
                }
            }
        }
    }

}
