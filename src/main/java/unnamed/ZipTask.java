/*
 * Builds a ZIP archive in doWork by calling FileFactory.createZipArchive with the activity, the
 * config and the task itself, and records any failure in success. After the base class's
 * post-execute handling, it reports the outcome with the config to the config's listener when one
 * is set.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public final class ZipTask extends ProgressTask {

    public final Activity activity2;
    public final ComponentGroup zipConfig;
    public boolean success = true;

    public ZipTask(Object owner, String path, int icon, Activity ctx, ComponentGroup config) {
        super(owner, path, icon);
        activity2 = ctx;
        zipConfig = config;
    }

    @Override
    public void doWork() {
        try {
            FileFactory.createZipArchive(activity2, zipConfig, this);
        } catch (Exception e) {
            Log.e("app.ui", "Failed to create ZIP", e);
            success = false;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        // The base class handling runs before the listener is told.
        super.onPostExecute(result);
        // Without a listener, the outcome goes no further than the log entry written on failure.
        if (zipConfig.listener != null) {
            if (success)
                zipConfig.listener.onResult(true, zipConfig);
            else
                zipConfig.listener.onResult(false, zipConfig);
        }
    }
}
