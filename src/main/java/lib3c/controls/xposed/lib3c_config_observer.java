/*
 * Watches the config directory for files closed after writing or deleted, and passes each changed
 * file name to the listener.
 */
package lib3c.controls.xposed;

import android.os.FileObserver;

@SuppressWarnings({"CanBeFinal", "JavadocReference"})
public class lib3c_config_observer extends FileObserver {
    public ilib3c_config_interface listener;

    public lib3c_config_observer(String config_dir, ilib3c_config_interface listener) {
        // file observer to detect each app configuration
        super(config_dir, FileObserver.CLOSE_WRITE | FileObserver.DELETE);
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        // The event type is dropped, so a write and a delete produce the same call.
        if (listener != null) {
            listener.onConfigChanges(path);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void process(String[] config_list) {
        // The given config names are replayed through the listener first; a null listener or list
        // skips the replay, but watching still starts.
        if (listener != null && config_list != null) {
            for (String conf : config_list) {
                listener.onConfigChanges(conf);
            }
        }

        // Start the observer
        startWatching();
    }
}
