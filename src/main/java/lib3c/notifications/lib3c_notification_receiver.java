package lib3c.notifications;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.AppUtils;

/**
 * Restarts the notification service after boot or an app update, while an icon pack is selected.
 * start enables this component and stop disables it, so with no pack selected it gets no
 * broadcasts at all.
 */
public class lib3c_notification_receiver extends BroadcastReceiver {

    public void start(Context context) {
        ComponentName componentName = new ComponentName(context, lib3c_notification_receiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void stop(Context context) {
        ComponentName componentName = new ComponentName(context, lib3c_notification_receiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (lib3c_notification_service.isEnabled(context)) {
                AppUtils.startServiceSafely(context, new Intent(context, lib3c_notification_service.class));
            } else {
                stop(context);
            }
        }
    }
}
