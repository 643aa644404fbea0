/*
 * Handles broadcasts relayed by lib3c_firewall_receiver. forwardIntent wraps the original intent
 * as the "intent" extra of a service intent, and onStartCommand unwraps it and builds a
 * FirewallTask unless it is a replacing-package event. updateReceiverState reads the current
 * iptables rules and turns the receiver on or off to match.
 */
package lib3c.service.firewall;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.ArrayList;

import unnamed.IptablesFirewall;
import unnamed.AppUtils;
import unnamed.FirewallTask;

public class lib3c_firewall_service extends Service
{
    public static ArrayList<String> pendingPackages = new ArrayList<>();

    /**
     * Synchronize receiver state, and check if it should be enabled/disabled
     *
     * @param context the context to use
     *
     * @return true if receiver should be enabled, false if firewall is disabled
     */
    public static boolean updateReceiverState(Context context, boolean startReceivers)
    {
        IptablesFirewall iptables = new IptablesFirewall(context);
        iptables.syncFromSystem();

        // The firewall counts as on when apnUids or wifiUids holds at least one UID; with both
        // empty the receiver is disabled whatever startReceivers says.
        boolean enabled = (iptables.apnUids.size() != 0) || (iptables.wifiUids.size() != 0);
        PackageManager pm = context.getPackageManager();
        ComponentName receiver = new ComponentName(context, lib3c_firewall_receiver.class);
        if (enabled) {
            // With startReceivers true the component state is left as it is and only the result is
            // reported.
            if (!startReceivers) pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        return enabled;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // we don't do binding
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null) {
            Context context = getApplicationContext();
            // This is the original broadcast that forwardIntent stored as a Parcelable extra.
            Intent rcv_intent = intent.getParcelableExtra("intent");

            // Ignore replacing events
            if (rcv_intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // A package-replacing broadcast stops the service but still returns START_STICKY.
                stopSelf();
                return Service.START_STICKY;
            }

            new FirewallTask(this, context, rcv_intent);

            return Service.START_STICKY;
        }

        // A null intent, as Android passes when restarting a sticky service, stops the service and
        // asks not to be restarted.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    public static void forwardIntent(Context context, Intent intent) {
        // forward to service
        Intent intent2service = new Intent(context.getApplicationContext(), lib3c_firewall_service.class);
        intent2service.putExtra("intent", intent);
        AppUtils.startServiceSafely(context, intent2service);
    }
}
