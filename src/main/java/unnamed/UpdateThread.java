package unnamed;

import android.content.Context;

import lib3c.ui.utils.lib3c_updated;

/**
 * Clears the HueDrawables cache on a worker thread; the first constructor argument is not kept.
 */
public class UpdateThread extends BackgroundThread {
    public UpdateThread(lib3c_updated this_, Context ctx) {
        // Handed over as the payload: the thread starts before this constructor's body runs.
        super(ctx);
    }

    @Override
    public void runThread() {
        HueDrawables.clearCache((Context) payload);
    }
}
