/*
 * Runs a dialog activity's size adjustment once, after its decor view has been laid out and has
 * real dimensions to measure. The activity registers this listener, and the listener unregisters
 * itself before calling adjustDialog.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

public class AdjustDialogListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DialogActivity dialog;

    /**
     * Constructor
     *
     * @param dialog The activity dialog to adjust
     */
    public AdjustDialogListener(DialogActivity dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing first makes this a one-shot callback, so later layout passes don't resize
        // again; below JELLY_BEAN only the older method name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            dialog.vg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            dialog.vg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dialog.adjustDialog();
    }
}
