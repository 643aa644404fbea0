/*
 * Mirrors the start task for screen stop. The background pass calls onPrepare on each listener,
 * then the post-execute pass calls onPause on each. Both passes use one copy of the receiver's
 * listeners made at construction.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;

public class ScreenStopTask extends TaskRunner {
    public final Context context;
    public ArrayList<ContextListener> listeners;

    /**
     * Constructor
     *
     * @param context Context
     */
    public ScreenStopTask(lib3c_screen_receiver caller, Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Copying means listeners registered or removed after this point are not notified by this
        // run.
        this.listeners = new ArrayList<>(lib3c_screen_receiver.listeners);
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // notify the listeners in the background
        for (ContextListener listener : listeners) {
            listener.onPrepare(context);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        for (ContextListener listener : listeners) {
            listener.onPause(context);
        }
    }
}
