package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.ArrayList;

/**
 * Question (Yes/No) or message (OK) dialog, shown as soon as it is built. The listener hears the
 * answer once: true for Yes or OK, false for No or when the dialog is cancelled.
 * <p>
 * A dialog for a ConfirmAction other than PERMANENT offers "do not ask again": the answer given
 * with it ticked is kept in the preferences, and later dialogs for that action are not shown but
 * report that answer at once, until resetConfirmation clears it. Such a dialog is also not shown
 * twice at the same time.
 * <p>
 * With a countdown, the Yes/OK button counts down three seconds before it can be pressed, or with
 * auto-confirm it answers Yes by itself at the end.
 */
public class ConfirmDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	/**
	 * Hears the answer of a confirm dialog.
	 */
	public interface ConfirmListener {
		void onConfirm(boolean confirmed);
	}

	/**
	 * Ordinals of the actions whose dialog is showing.
	 */
	public static final ArrayList<Integer> activeTypes = new ArrayList<>();

	/**
	 * The dialog shown, null when none was shown.
	 */
	public AlertDialog alertDialog;
	/**
	 * Told of the answer; cleared once it has been told.
	 */
	public ConfirmListener callback;
	public final ConfirmAction action;
	/**
	 * The "do not ask again" box, null when the dialog has none.
	 */
	public CheckBox doNotAskAgain;

	public ConfirmDialog(Activity activity, int messageId, ConfirmListener listener) {
		this(activity, null, activity.getString(messageId), listener, true, false, false);
	}

	public ConfirmDialog(Activity activity, int messageId, ConfirmListener listener, boolean yesNo) {
		this(activity, null, activity.getString(messageId), listener, yesNo, false, false);
	}

	public ConfirmDialog(Activity activity, int messageId, ConfirmListener listener, boolean yesNo, boolean countdown) {
		this(activity, null, activity.getString(messageId), listener, yesNo, countdown, false);
	}

	public ConfirmDialog(Activity activity, String message, ConfirmListener listener, boolean yesNo, boolean countdown) {
		this(activity, null, message, listener, yesNo, countdown, false);
	}

	public ConfirmDialog(Activity activity, ConfirmAction action, int messageId, ConfirmListener listener) {
		this(activity, action, activity.getString(messageId), listener, true, false, false);
	}

	public ConfirmDialog(Activity activity, ConfirmAction action, int messageId, ConfirmListener listener, boolean yesNo) {
		this(activity, action, activity.getString(messageId), listener, yesNo, false, false);
	}

	public ConfirmDialog(Activity activity, ConfirmAction action, int messageId, ConfirmListener listener, boolean yesNo, boolean countdown) {
		this(activity, action, activity.getString(messageId), listener, yesNo, countdown, false);
	}

	public ConfirmDialog(Activity activity, ConfirmAction action, String message, ConfirmListener listener) {
		this(activity, action, message, listener, true, false, false);
	}

	/**
	 * @param activity    the activity to show the dialog in
	 * @param action      the action asked about, or null for a dialog that is always shown
	 * @param message     the text shown
	 * @param listener    told of the answer, may be null
	 * @param yesNo       Yes and No buttons, otherwise a single OK button
	 * @param countdown   the Yes/OK button counts down before it can be used
	 * @param autoConfirm with countdown, answer Yes by itself when the countdown ends
	 */
	public ConfirmDialog(Activity activity, ConfirmAction action, String message, ConfirmListener listener,
						 boolean yesNo, boolean countdown, boolean autoConfirm) {
		this.action = action;
		this.callback = listener;

		boolean remembered = action != null && action != ConfirmAction.PERMANENT;
		if (remembered) {
			int saved = Prefs.getInt(getKey(action), -1);
			if (saved != -1) {
				// Answered with "do not ask again" before
				callback = null;
				if (listener != null) listener.onConfirm(saved == 1);
				return;
			}
			if (activeTypes.contains(action.ordinal())) {
				// Already asking
				callback = null;
				return;
			}
			activeTypes.add(action.ordinal());
		}

		ScalableDialogBuilder builder = new ScalableDialogBuilder(activity, 0);
		builder.setMessageText(message);
		if (remembered) {
			doNotAskAgain = new CheckBox(activity);
			doNotAskAgain.setText(yesNo ? UiResourceIds.text_yes_no_do_not_ask_again : UiResourceIds.text_yes_no_do_not_say_again);
			builder.setViewCompat(doNotAskAgain);
		}
		if (yesNo) {
			builder.setPositiveButtonCompat(android.R.string.yes, this);
			builder.setNegativeButtonCompat(android.R.string.no, this);
		} else {
			builder.setPositiveButtonCompat(android.R.string.ok, this);
		}
		builder.setOnDismissListener(this);
		alertDialog = builder.show();

		if (countdown) {
			Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (!autoConfirm) button.setEnabled(false);
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ConfirmCountdown(this, autoConfirm, action, button, yesNo, activity, handler));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean confirmed = which == DialogInterface.BUTTON_POSITIVE;
		if (doNotAskAgain != null && doNotAskAgain.isChecked()) {
			Prefs.setInt(getKey(action), confirmed ? 1 : 0);
		}
		ConfirmListener listener = callback;
		callback = null;
		if (listener != null) listener.onConfirm(confirmed);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (action != null) activeTypes.remove(Integer.valueOf(action.ordinal()));
		// Dismissed without a button: cancelled
		ConfirmListener listener = callback;
		callback = null;
		if (listener != null) listener.onConfirm(false);
	}

	/**
	 * @return false when an answer for this action is kept, so no dialog would be shown
	 */
	public static boolean shouldShow(ConfirmAction action) {
		return Prefs.getInt(getKey(action), -1) == -1;
	}

	/**
	 * Forgets the answer kept for this action, so its dialog is shown again.
	 */
	public static void resetConfirmation(ConfirmAction action) {
		Prefs.save(Prefs.edit().remove(getKey(action)));
	}

	/**
	 * Preference key of the answer kept for an action, by ordinal.
	 */
	public static String getKey(ConfirmAction action) {
		return "yes_no_" + action.ordinal();
	}

	public static ConfirmListener getCallback(ConfirmDialog dialog) {
		return dialog.callback;
	}

	public static void setCallback(ConfirmDialog dialog, ConfirmListener callback) {
		dialog.callback = callback;
	}

	public static AlertDialog getDialog(ConfirmDialog dialog) {
		return dialog.alertDialog;
	}
}
