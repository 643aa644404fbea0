/*
 * Callback contract for prepare, pause, resume and release events, each of which receives a
 * Context.
 */
package unnamed;

import android.content.Context;

public interface ContextListener {
    void onPause(Context context);

    void onPrepare(Context context);

    void onRelease(Context context);

    void onResume(Context context);
}
