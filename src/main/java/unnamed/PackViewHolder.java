package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.pmw2.pro.R;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * The views of one pack being downloaded: its download button and progress bar. A finished
 * download is handed to PackDownloadTask for installation; a failed one puts the download
 * button back.
 */
public class PackViewHolder implements AppUtils.Marker {
    public final DownloadClickListener owner;
    public final AppCompatImageView icon;
    public final lib3c_progress_bar progress;

    public PackViewHolder(DownloadClickListener owner, AppCompatImageView icon, lib3c_progress_bar progress) {
        this.owner = owner;
        this.icon = icon;
        this.progress = progress;
    }

    /**
     * Called on the UI thread once the download ended.
     *
     * @param path    the downloaded file
     * @param success true when the whole file was downloaded
     */
    public void onDownloadFinished(String path, boolean success) {
        if (success) {
            new PackDownloadTask(this, path).executeUI();
            return;
        }
        FileFactory.showMessageRes(owner.activity, R.string.text_download_pack_failed, false);
        if (!owner.activity.isFinishing()) {
            if (lib3c_download_packs.isLight(owner.activity))
                icon.setImageResource(R.drawable.ic_cloud_download_black);
            else
                icon.setImageResource(R.drawable.ic_cloud_download_white);
            icon.setOnClickListener(owner.activity.downloadListener);
            progress.setProgress(0);
            progress.setVisibility(View.GONE);
        }
    }
}
