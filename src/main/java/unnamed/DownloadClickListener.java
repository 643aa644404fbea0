package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TableLayout;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;

public class DownloadClickListener implements View.OnClickListener {
    public final lib3c_download_packs activity;

    public DownloadClickListener(lib3c_download_packs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppCompatImageView image = (AppCompatImageView) view;
        // The image's view id is its row position. Its progress bar is the table child one after
        // it, e.g. id 3 uses child 4.
        int position = image.getId();

        // The undo icon shows that a second tap cancels the download.
        if (lib3c_download_packs.isLight(activity))
            image.setImageResource(Drawables.content_undo_light);
        else
            image.setImageResource(Drawables.content_undo);

        String pack = ((lib3c_download_packs.PackInfo) image.getTag()).url;
        TableLayout tl = activity.findViewById(PackViewIds.package_list);
        final lib3c_progress_bar bar = (lib3c_progress_bar) tl.getChildAt(position + 1);

        bar.setVisibility(View.VISIBLE);

        Context context = activity.getApplicationContext();
        // The app's external files folder is used only without root on Android N or later.
        boolean useExternalDir = (!CommandSession.rootAvailable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
        DownloadTask task = new DownloadTask(useExternalDir, context, pack, new PackViewHolder(this, image, bar));
        task.executeUI();

        // Replace this listener so the next tap cancels. That tap restores the download icon,
        // hands the image to the download listener, resets and hides the bar, and cancels the
        // task.
        image.setOnClickListener(v -> {
            if (lib3c_download_packs.isLight(activity))
                image.setImageResource(Drawables.ic_cloud_download_black);
            else
                image.setImageResource(Drawables.ic_cloud_download_white);
            image.setOnClickListener(activity.downloadListener);
            bar.setProgress(0);
            bar.setVisibility(View.GONE);
            task.cancel(false);
        });
    }
}
