/*
 * Hands every broadcast it receives, unchanged, to lib3c_firewall_service through forwardIntent.
 */
package lib3c.service.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class lib3c_firewall_receiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.getAction();
        lib3c_firewall_service.forwardIntent(context, intent);
    }
}
