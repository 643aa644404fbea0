/*
 * Notifies the screen receiver's listeners that the screen started, in two passes. The background
 * pass calls onResume on each listener, and the post-execute pass calls onRelease on each. Both
 * passes walk the same snapshot of the listener list taken at construction.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;

public class ScreenStartTask extends TaskRunner {
    public final Context context;
    public ArrayList<ContextListener> listeners;

    /**
     * Constructor
     *
     * @param context the context for the action
     */
    public ScreenStartTask(lib3c_screen_receiver caller, Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The copy keeps later changes to the shared listener list from affecting either pass.
        this.listeners = new ArrayList<>(lib3c_screen_receiver.listeners);
        this.context = context;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // call the onResume of the listeners
        for (ContextListener listener : listeners) {
            // Runs in the background step, so listeners must tolerate being called off the calling
            // thread.
            listener.onResume(context);
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        for (ContextListener listener : listeners) {
            listener.onRelease(context);
        }
    }
}
