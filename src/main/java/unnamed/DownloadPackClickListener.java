/*
 * Starts a parallel DownloadPacksTask for the pack whose PackInfo is stored in the tapped image's
 * tag, and hands that image to the task.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.notifications.activities.lib3c_download_packs;

public class DownloadPackClickListener implements View.OnClickListener {
    public final lib3c_download_packs packsActivity;

    public DownloadPackClickListener(final lib3c_download_packs packsActivity) {
        this.packsActivity = packsActivity;
    }

    @Override
    @SuppressWarnings("SpellCheckingInspection")
    public void onClick(View view) {
        final AppCompatImageView img = (AppCompatImageView) view;
        // Removing the listener first stops further taps on this image from starting a second
        // download of the same pack.
        img.setOnClickListener(null);
        img.setImageResource(0);

        final lib3c_download_packs.PackInfo title = (lib3c_download_packs.PackInfo) img.getTag();
        (new DownloadPacksTask(this, title.packageName, img)).executeParallel();
    }
}
