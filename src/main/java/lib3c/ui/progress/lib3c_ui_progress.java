/*
 * Shows a progress dialog on an otherwise empty activity and keeps it in step with a bound
 * progress service through Messenger messages. onCreate reads the title, message, icon and mode
 * from the intent, builds and shows the dialog, then binds either the UI or the plain progress
 * service. The connection registers with the service, and the handler then applies the service's
 * progress updates to the activity's fields and calls updateDialog to redraw both progress rows.
 * Buttons, pausing and a stop request from the service all end the activity, and the first two
 * also tell the service to cancel or to continue in the background.
 */
package lib3c.ui.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_progress_bar;

import unnamed.FileFactory;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.FormatUtils;
import unnamed.HueDrawables;
import unnamed.LayoutIds;
import unnamed.Prefs;
import unnamed.ScalableDialogBuilder;
import unnamed.UiHelper;
import unnamed.UiResourceIds;
import unnamed.ViewIds;

public class lib3c_ui_progress extends Activity {
	/**
	 * Each activity is inserted at index 0 in onCreate and removed in onDestroy, so the newest
	 * live progress screen comes first.
	 */
	public static ArrayList<Activity> activities = new ArrayList<>();

    // Display types: 1 = plain count, 2 = bytes, 3 = megabytes
    public int		type1 = 1;
    public int		max1;
    public int		progress1;
    /**
     * Second row; updateDialog shows it only while max2 is greater than 1.
     */
    public int		type2 = 1;
    public int		max2;
    public int		progress2;
    public int     icon;
    /**
     * Icon last drawn into the dialog header; it starts at 0, so the first updateDialog with a
     * nonzero icon repaints the header.
     */
    public int  currentIcon;
    public String  title;
    public String  message;
    public boolean cancellable;
    public boolean indeterminate;
    public AlertDialog dialog;
    /**
     * Created at the end of onCreate, after the dialog, and set to null in onDestroy after
     * unbinding, so the button handlers check it before sending.
     */
    public ProgressServiceConnection serviceConnection;

    /**
     * Receives the service's messages through the reply Messenger; the weak reference keeps the
     * handler from holding on to the activity, and messages arriving after it is gone or finishing
     * are dropped.
     */
    private static class ProgressHandler extends Handler {
        public WeakReference<lib3c_ui_progress> activityRef;
        
        public ProgressHandler(lib3c_ui_progress activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            lib3c_ui_progress activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            // The service sends 1 to close the screen and 3 to update progress; other codes are
            // ignored.
            switch (msg.what) {
                // Stop request from the service
                case 1:
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                        activity.dialog = null;
                    }
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    break;
                // Progress update from the service
                case 3:
                    // Keys missing from the bundle keep the current values, so the service can
                    // send only the fields that changed.
                    Bundle data = msg.getData();
                    String msgText = data.getString("ccc71.progress.msg");
                    if (msgText != null) activity.message = msgText;
                    String t = data.getString("ccc71.progress.title");
                    if (t != null) activity.title = t;
                    // Unlike the other numbers, a missing icon falls back to the default rather
                    // than keeping the previous icon.
                    activity.icon = data.getInt("ccc71.progress.icon", DrawableIds.widget_label_clear);
                    activity.progress1 = data.getInt("ccc71.progress.1.progress", activity.progress1);
                    activity.max1 = data.getInt("ccc71.progress.1.max", activity.max1);
                    activity.type1 = data.getInt("ccc71.progress.1.type", activity.type1);
                    activity.progress2 = data.getInt("ccc71.progress.2.progress", activity.progress2);
                    activity.max2 = data.getInt("ccc71.progress.2.max", activity.max2);
                    activity.type2 = data.getInt("ccc71.progress.2.type", activity.type2);
                    activity.updateDialog();
                    break;
            }
        }
    }

    /**
     * Holds the Messenger to the bound service and tags every outgoing message with this
     * activity's id in arg1.
     */
    private static class ProgressServiceConnection implements ServiceConnection {
        public int activityId;
        public WeakReference<lib3c_ui_progress> activityRef;
        public Messenger service = null;
        public Messenger replyTo = null;

        public ProgressServiceConnection(lib3c_ui_progress activity, int id) {
            activityRef = new WeakReference<>(activity);
            activityId = id;
        }

        public void sendMessage(int message) {
            Message msg = Message.obtain(null, message);
            msg.arg1 = activityId;

            // A freshly obtained message has no replyTo, so the reply Messenger is created on the
            // first send and reused by every later send of this connection.
            if (msg.replyTo == null) {
                if (replyTo == null) {
                    replyTo = new Messenger(new ProgressHandler(activityRef.get()));
                }
                msg.replyTo = replyTo;
            }

            try {
                // Before connecting or after disconnecting, the message is silently dropped.
                if (service != null)
                    service.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.ui.progress", "Could not send message to progress service", e);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            // Registration with code 0 follows at once and carries the activity id and the reply
            // Messenger that the service answers to.
            service = new Messenger(boundService);
            // 0: register with the service
            sendMessage(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service ends the progress screen, because no more updates can arrive.
            service = null;
            lib3c_ui_progress activity = activityRef.get();
            if (activity != null) activity.finish();
        }
    }

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(0, this);

        // Disable animations, this screen only hosts a progress dialog
        overridePendingTransition(0, 0);

        // Inflate the empty view, the dialog is shown on top of it
        setContentView(LayoutIds.lib3c_activity_empty);
        
        // Get options from intent
        Intent intent = getIntent();
        // The same extra keys are read again from the service's update bundles in the handler.
        message = intent.getStringExtra("ccc71.progress.msg");
        title = intent.getStringExtra("ccc71.progress.title");
        icon = intent.getIntExtra("ccc71.progress.icon", DrawableIds.widget_label_clear);
        // Cancel is offered unless the intent turns it off, and a determinate dialog is the
        // default.
        cancellable = intent.getBooleanExtra("ccc71.progress.cancellable", true);
        indeterminate = intent.getBooleanExtra("ccc71.progress.indeterminate", false);
        // Selects which service class is bound further down.
        boolean showProgressUI = intent.getBooleanExtra("ccc71.progress.ui", false);
		
		// The dialog cannot be created while the activity is already finishing
        if (isFinishing()) {
            Log.e("3c.ui.progress", "Activity already finishing!!!");
        } else {
        	setTheme(UiHelper.getThemeId());
        	View view = getLayoutInflater().inflate(LayoutIds.lib3c_progress_dialog, null, false);
        	// The second row stays hidden until updateDialog sees a max2 greater than 1.
        	view.findViewById(ViewIds.ll_progress2).setVisibility(View.GONE);

			// A resolved resource of 0 is replaced by the empty drawable, so the header icon slot
			// always gets a valid resource.
			int iconBtnRes = !Prefs.useButtonIcons() ? icon : UiHelper.getButtonResId(getApplicationContext(), icon);
			if (iconBtnRes == 0) iconBtnRes = DrawableIds.empty;
			ScalableDialogBuilder builder = FileFactory.createWaitDialog(this);
            builder.setIconCompat(iconBtnRes);
            builder.setViewCompat(view);
            // The dialog cannot be dismissed on its own, so only the buttons, a pause or a stop
            // from the service close it.
            builder.setCancelableCompat(false);
            // Indeterminate mode shows a spinner with the title as the message text, and it has no
            // progress row, dialog title or background button.
            if (indeterminate) {
    			view.findViewById(ViewIds.spinner).setVisibility(View.VISIBLE);
                final TextView text2 = view.findViewById(ViewIds.message);
                text2.setText(title);
                view.findViewById(ViewIds.ll_progress1).setVisibility(View.GONE);
            } else {
            	builder.setTitle(title);
                final TextView text2 = view.findViewById(ViewIds.message);
                text2.setText(UiResourceIds.text_preparing);
            	// The background button closes the screen and sends 2, so the operation keeps
            	// running without this UI.
            	builder.setPositiveButton(getString(UiResourceIds.text_op_background),
                        (dialogInterface, id) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            finish();
                            overridePendingTransition(0, 0);
                            // 2: continue in background
                            if (serviceConnection != null) {
                                serviceConnection.sendMessage(2);
                            }
                        });
            }
            // Cancel closes the screen the same way but sends 1, which asks the service to stop
            // the operation.
            if (cancellable) {
            	builder.setNegativeButton(
                        getString(android.R.string.cancel),
                        (dialogInterface, id) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            finish();
                            overridePendingTransition(0, 0);
                            // 1: cancel the operation
                            if (serviceConnection != null)
                                serviceConnection.sendMessage(1);
                        });
            }
            try {
                // Button colors are set after show, because getButton returns buttons only once
                // the dialog exists.
                dialog = builder.show();
                Button btn;
                if ((btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)) != null)
                    btn.setTextColor(Prefs.getButtonTextColor());
                if ((btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)) != null)
                    btn.setTextColor(Prefs.getButtonTextColor());
            } catch (Exception e) {
                // Dialog could not be shown
                finish();
                overridePendingTransition(0, 0);
                if (serviceConnection != null)
                    serviceConnection.sendMessage(2);
            }
        }
		
		// Fills the dialog from the intent values; row 1 starts at 0 of 0, which shows 0%.
		updateDialog();
		serviceConnection =
				new ProgressServiceConnection(this, intent.getIntExtra("ccc71.background.activity_id", -1));
		Intent bindIntent = new Intent();
		if (showProgressUI) {
            bindIntent.setComponent(new ComponentName(getPackageName(), lib3c_ui_progress_service.class.getName()));
		} else {
	        bindIntent.setComponent(new ComponentName(getPackageName(), lib3c_progress_service.class.getName()));
		}
        // The bind goes through the application context, so onDestroy unbinds through the same
        // context; if binding fails there is nothing to wait for and the screen closes.
        if (!getApplicationContext().bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE)) {
        	finish();
        	overridePendingTransition(0, 0);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        if (serviceConnection != null) {
            getApplicationContext().unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (dialog != null) {
        	dialog.dismiss();
        	dialog = null;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // If we're not indeterminate and using buttons, leaving the screen should act as background
        if (!indeterminate && cancellable && dialog != null) {
        	finish();
        	overridePendingTransition(0, 0);

            if (serviceConnection != null)
                serviceConnection.sendMessage(2);
        }
    }

    @SuppressLint("SetTextI18n")
	public final void updateDialog() {
    	// Standard update dialog
        if (dialog != null) {
            dialog.setTitle(title);
            // The message line is hidden when it would only repeat the title, except in
            // indeterminate mode, where it carries the title itself.
            if ((message == null || message.equals(title)) && !indeterminate)
                dialog.findViewById(ViewIds.message).setVisibility(View.GONE);
            else {
                TextView text2 = dialog.findViewById(ViewIds.message);
                if (message == null) text2.setText(title);
                else text2.setText(message);
                text2.setVisibility(View.VISIBLE);
            }
            Context ctx = getApplicationContext();
            // Reapplies the dialog window layout after the content has changed.
            new ScalableDialogBuilder(ctx, 0).applyWindowLayout(ctx, dialog);
            lib3c_progress_bar bar = dialog.findViewById(ViewIds.progress1);
            bar.setMax(max1);
            bar.setProgress(progress1);
            TextView text2 = dialog.findViewById(ViewIds.percent1);
            // Integer percent, e.g. 50 of 200 gives 25%. A zero max shows 0%.
            if (max1 != 0) {
                // The long multiplication keeps large counts in range: a progress1 of 30,000,000
                // times 100 exceeds the int limit, while as a long it gives the right percent.
                text2.setText((100L * progress1 / max1) + "%");
            } else {
                text2.setText("0%");
            }

            text2 = dialog.findViewById(ViewIds.count1);
            // A type other than 1, 2 or 3 leaves the count text unchanged.
            switch (type1) {
                case 1:
                    text2.setText(progress1 + " / " + max1);
                    break;
                case 2:
                    text2.setText(FormatUtils.formatBytes((long)progress1) + " / " + FormatUtils.formatBytes((long) max1));
                    break;
                case 3:
                    text2.setText(FormatUtils.formatMegabytes(progress1) + " / " + FormatUtils.formatMegabytes(max1));
                    break;
            }
            // Requiring max2 above 1 also keeps the percent division from dividing by zero; for
            // example, 3 of 4 shows 75% and "3 / 4" for type 1.
            if (max2 > 1) {
                bar = dialog.findViewById(ViewIds.progress2);
                bar.setMax(max2);
                bar.setProgress(progress2);
                dialog.findViewById(ViewIds.ll_progress2).setVisibility(View.VISIBLE);
                text2 = dialog.findViewById(ViewIds.percent2);
                text2.setText((100 * progress2 / max2) + "%");
                text2 = dialog.findViewById(ViewIds.count2);
                switch (type2) {
                    case 1:
                        text2.setText(progress2 + " / " + max2);
                        break;
                    case 2:
                        text2.setText(FormatUtils.formatBytes((long) progress2) + " / " +
                                FormatUtils.formatBytes((long) max2));
                        break;
                    case 3:
                        text2.setText(FormatUtils.formatMegabytes(progress2) + " / " +
                                FormatUtils.formatMegabytes(max2));
                        break;
                }
            } else {
                dialog.findViewById(ViewIds.ll_progress2).setVisibility(View.GONE);
            }

            // The header image is repainted only when the icon changed, in one of four ways chosen
            // by the hue and button-icon preferences.
            if (currentIcon != icon) {
                View view = dialog.getWindow().getDecorView().findViewById(android.R.id.icon);
                if (view instanceof AppCompatImageView) {
                    if (Prefs.isHueEnabled()) {
						if (!Prefs.useButtonIcons())
                            HueDrawables.applyHue(getApplicationContext(), (AppCompatImageView) view, icon, 0);
                        else
                            DrawableUtils.setTintedImageResource((AppCompatImageView) view, UiHelper.getButtonResId(getApplicationContext(), icon));
					} else {
						if (!Prefs.useButtonIcons())
							((AppCompatImageView) view).setImageResource(icon);
						else
							((AppCompatImageView) view).setImageResource(UiHelper.getButtonResId(getApplicationContext(), icon));
					}
                    // This is recorded only when the image view was found, so a missing view makes
                    // the next update try again.
                    currentIcon = icon;
                }
            }
        }
    }

    /**
     * Back does nothing here, so the user has to leave through the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
    	// Back is ignored while the progress dialog is shown
    }
}
