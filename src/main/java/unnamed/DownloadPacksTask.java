/*
 * Uninstalls the package of one named pack through lib3c_download_packs, then turns an icon view
 * into a download button whose click goes to the activity's downloadListener. Both steps reach the
 * activity through host.packsActivity, which is read again in each step. The constructor asks
 * TaskRunner for THREAD_PRIORITY_BACKGROUND.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.notifications.activities.lib3c_download_packs;

/**
 * Uninstalls the pack's package in the background. Afterwards the icon becomes the download icon
 * and its click goes to the activity's downloadListener.
 */
public class DownloadPacksTask extends TaskRunner<Void, Void, Void> {

	public final String packName;
	public final AppCompatImageView iconView;
	public final DownloadPackClickListener host;

	public DownloadPacksTask(DownloadPackClickListener host, String packName, AppCompatImageView view) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.host = host;
		this.packName = packName;
		iconView = view;
	}

	@Override
	public Void doInBackground(Void... params) {
		lib3c_download_packs packsActivity = host.packsActivity;
		lib3c_download_packs.uninstallPackageOf(packsActivity, packsActivity, packName);
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		// Uses the black download image on a light theme and the white one otherwise.
		if (lib3c_download_packs.isLight(host.packsActivity)) {
			iconView.setImageResource(DownloadIconIds.ic_cloud_download_black);
		} else {
			iconView.setImageResource(DownloadIconIds.ic_cloud_download_white);
		}
		// The new listener replaces whatever click handler the icon had before.
		iconView.setOnClickListener(host.packsActivity.downloadListener);
	}
}
