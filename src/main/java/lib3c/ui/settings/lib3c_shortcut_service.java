/*
 * Keeps a notification for the user's chosen shortcut. startShortcutService enables or disables
 * lib3c_shortcut_receiver to match the stored shortcut id, and starts this service in both cases.
 * onStartCommand removes any notification it posted before. With no shortcut it then stops;
 * otherwise it loads the shortcut item and posts a notification for it. When the persist
 * preference is on, that notification is a foreground one with a fixed id; otherwise it is a plain
 * one whose id comes from the title.
 */
package lib3c.ui.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import unnamed.Prefs;
import unnamed.ItemSpec;
import unnamed.UiHelper;
import unnamed.AppUtils;
import unnamed.AppResourceIds;
import unnamed.FileFactory;
import unnamed.StringResIds2;

public class lib3c_shortcut_service extends Service {

	/**
	 * The id of the notification this instance posted, or -1 when it has posted none.
	 */
	public int notificationId = -1;

	/**
	 * Start the shortcut service, enabling or disabling the receiver
	 * @param context The context to use
	 * @return true when a shortcut is set
	 */
	public static boolean startShortcutService(Context context) {
		int shortcut = Prefs.getShortcutId(context);
		if (shortcut != -1) {
			lib3c_shortcut_receiver receiver = new lib3c_shortcut_receiver();
			receiver.enableShortcut(context);
			AppUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class));
			return true;
		} else {
			lib3c_shortcut_receiver receiver = new lib3c_shortcut_receiver();
			receiver.disableShortcut(context);
			// Started even without a shortcut so that it can remove its notification and stop.
			AppUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class));
			return false;
		}
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w("3c.ui.settings", "lib3c_shortcut_service - service starting now!");

		// Preferences are initialized here because the service may be started from the boot
		// receiver before anything else has run.
		Prefs.initialize(this);

		// Get the shortcut ID
		int shortcut = Prefs.getShortcutId(this);
		if (shortcut == -1) {
			// Delete notification and stop
			if (notificationId != -1) {
				stopForeground(true);
				FileFactory.cancelNotification(this, notificationId);
			}
			stopSelf();
			Log.w("3c.ui.settings", "lib3c_shortcut_service - service completed!");
			return START_STICKY;
		}

		// Find the shortcut item from stored items
		UiHelper.loadShortcuts(this);

		// Shortcuts are loaded just above so that the id can be resolved to its item.
		ItemSpec item = UiHelper.findShortcutById(shortcut);

		// Get preferences
		boolean force = Prefs.getPrefs().getBoolean(getString(StringResIds2.PREFSKEY_NOTIF_PERSIST), false);
		boolean silent = Prefs.isSilentNotification(this);

		// Remove old notification
		if (notificationId != -1) {
			// The previous notification is always dropped first, so changing the shortcut or the
			// persist setting replaces it instead of adding a second one.
			Log.d("3c.ui.settings", "Removing old shortcut notification");
			stopForeground(true);
			FileFactory.cancelNotification(this, notificationId);
		}

		// Check if the custom ID was set
		int notid = 0;
		// From Lollipop on, a nonzero extraA is used; otherwise requestCode is used. Silent mode
		// negates the value, e.g. requestCode 7 gives -7.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && item.extraA != 0) {
			notid = silent ? -item.extraA : item.extraA;
		} else {
			notid = silent ? -item.requestCode : item.requestCode;
		}

		if (force) {
			// The app name is passed only below Android N; from N on it is null.
			String appName = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? getString(AppResourceIds.app_name) : null;
			notificationId = 10101;
			// Silent mode uses minimum priority; otherwise default priority is used.
			Notification notification = FileFactory.buildNotification(this, item.title, appName, notid, item.iconRes, silent ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT, true, false);
			startForeground(notificationId, notification);
		} else {
			String appName = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? getString(AppResourceIds.app_name) : null;
			// The id is the title's hash, else the app name's hash, else notid & iconRes, so the
			// same shortcut keeps the same id across restarts.
			notificationId = item.title != null ? item.title.hashCode() : (appName != null ? appName.hashCode() : notid & item.iconRes);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				Notification notification = FileFactory.buildNotification(this, item.title, appName, notid, item.iconRes, silent ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT, true, false);
				notificationManager.notify(notificationId, notification);
			}
		}

		Log.w("3c.ui.settings", "lib3c_shortcut_service - service completed!");

		return START_STICKY;
	}

}
