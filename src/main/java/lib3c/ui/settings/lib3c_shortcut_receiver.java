/*
 * Boot-time and app-update hook for the notification shortcut. When a shortcut id is stored it
 * starts lib3c_shortcut_service, and otherwise it disables itself as a package component so it
 * stops receiving broadcasts. enableShortcut and disableShortcut toggle that component state and
 * are also called by the service.
 */
package lib3c.ui.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.Prefs;
import unnamed.AppUtils;

public class lib3c_shortcut_receiver extends BroadcastReceiver {

	public void disableShortcut(Context context) {
		ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP changes the component state without stopping the running app.
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public void enableShortcut(Context context) {
		ComponentName componentName = new ComponentName(context, lib3c_shortcut_receiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
			int shortcut = Prefs.getShortcutId(context);
			// A shortcut id of -1 means none is configured.
			if (shortcut != -1) {
				AppUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class));
			} else {
				disableShortcut(context);
			}
		}
	}
}
