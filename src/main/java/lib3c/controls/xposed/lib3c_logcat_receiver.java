/*
 * Turns logcat monitoring on or off to match whether the at_nice_apps Xposed config file exists,
 * and passes received broadcasts to a BootReceiverTask. When the file exists, this receiver
 * component is enabled and the service is started with an update extra. Otherwise the receiver is
 * disabled and the service is stopped, so this receiver stays enabled only while the service is
 * wanted.
 */
package lib3c.controls.xposed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.AppUtils;
import unnamed.BootReceiverTask;

public class lib3c_logcat_receiver extends BroadcastReceiver
{
    /**
     * Start or stop service if necessary
     * @param ctx the current context (activity or service)
     * @return true if running
     */
	public static boolean updateServiceEnableState(Context ctx)
	{
        if (ctx == null)
            return false;

        lib3c_logcat_service service = new lib3c_logcat_service();
        if (service.service_needed(ctx))
        {
            ComponentName receiver = new ComponentName(ctx, lib3c_logcat_receiver.class);
            PackageManager pm = ctx.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            AppUtils.startServiceSafely(ctx, new Intent(ctx, lib3c_logcat_service.class).putExtra("update", true));
            return true;
        }
        else
        {
            ComponentName receiver = new ComponentName(ctx, lib3c_logcat_receiver.class);
            PackageManager pm = ctx.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            ctx.stopService(new Intent(ctx, lib3c_logcat_service.class));
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        new BootReceiverTask(this, 10, intent, context);
    }
}
