package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.widget.Button;

// Countdown for enabling the button
public class ConfirmCountdown implements Runnable {
    /**
     * enable The "Yes" button after this number of ticks.
     */
    public int tickCount = 3;
    final public ConfirmDialog owner;
    final public boolean dismissOnEnd;
    final public ConfirmAction action;
    final public Button button;
    final public boolean isYesLabel;
    final public Activity activity;
    final public Handler handler;

    public ConfirmCountdown(ConfirmDialog owner, boolean dismissOnEnd, ConfirmAction action, Button button, boolean isYesLabel, Activity activity, Handler handler) {
        this.owner = owner;
        this.dismissOnEnd = dismissOnEnd;
        this.action = action;
        this.button = button;
        this.isYesLabel = isYesLabel;
        this.activity = activity;
        this.handler = handler;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // Post-decrement: with tickCount 3 the label shows (3), (2), (1) on the first three runs,
        // one second apart, and the fourth run ends the countdown.
        if (tickCount-- == 0) {
            if (dismissOnEnd) {
                // Auto-confirms only once. The callback is cleared after onConfirm so no later run
                // reports again, and the action's ordinal leaves activeTypes first.
                if (ConfirmDialog.getCallback(owner) != null) {
                    ConfirmDialog.activeTypes.remove(Integer.valueOf(action.ordinal()));
                    ConfirmDialog.getCallback(owner).onConfirm(true);
                    ConfirmDialog.setCallback(owner, null);
                    ConfirmDialog.getDialog(owner).dismiss();
                }
            } else {
                button.setEnabled(true);
                button.setText(isYesLabel ? android.R.string.yes : android.R.string.ok);
            }
        } else {
            // Each tick reschedules itself; nothing is reposted once the end branch runs.
            button.setText(activity.getString(isYesLabel ? android.R.string.yes : android.R.string.ok) + " (" + (tickCount + 1) + ")");

            // Loop one seconds later while tickCount isn't 0
            handler.postDelayed(this, 1000);
        }
    }
}
