/*
 * Acts on a boolean result: when it is true and the dialog is still showing, it reveals the
 * dialog's logcat button, if present, and routes its clicks to the dialog.
 */
package unnamed;

import android.view.View;

public class LogcatButtonController extends ResultListener {
    public final AppActionDialog dialog;

    public LogcatButtonController(AppActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean result) {
        if (dialog.isShowing() && result) {
            View logcatButton = dialog.findViewById(IdRes2.button_logcat);
            if (logcatButton != null) {
                logcatButton.setVisibility(View.VISIBLE);
                logcatButton.setOnClickListener(dialog);
            }
        }
    }
}
