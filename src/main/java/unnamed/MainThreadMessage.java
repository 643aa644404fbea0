package unnamed;

import android.content.Context;

/**
 * Sends a message to the UI process from its own thread, for callers on the main thread, where the
 * service connection callbacks arrive and so cannot be waited for.
 */
public class MainThreadMessage extends Thread {
    public final Context context;
    public final String text;
    public final BooleanCallback callback;

    public MainThreadMessage(Context context, String text, BooleanCallback callback) {
        this.context = context;
        this.text = text;
        this.callback = callback;

        // Started only once every field is set.
        start();
    }

    @Override
    public void run() {
        try {
            UiServiceConnection.sendMessage(context, text, callback);
        } catch (Throwable ex) {
            AppUtils.logCrash(ex, true);
        }
    }
}
