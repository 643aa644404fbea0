/*
 * Turns four broadcast actions into starts of lib3c_xposed_service. Renice and keep-alive forward
 * a process id, and only renice also forwards a priority. Stop and start ask the service to
 * crystalize or uncrystalize a named package.
 */
package lib3c.controls.xposed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AppUtils;

public class lib3c_xposed_receiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
		Log.d("3c.xposed", "lib3c_xposed_receiver got intent: " + action);
    	if ("lib3c.renice.package".equals(action)) {
    		Intent service = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
    		// Missing extras default to 0, and a pid of 0 makes the service skip its process
    		// branch.
    		service.putExtra("ccc71.at.pid", intent.getIntExtra("ccc71.at.pid", 0));
    		service.putExtra("lib3c.priority", intent.getIntExtra("lib3c.priority", 0));
    		AppUtils.startServiceSafely(context, service);
    	}
    	else if ("lib3c.keep_alive.package".equals(action)) {
    		// No priority extra is added here, so the service runs OomAdjustThread instead of
    		// RenicePriorityTask.
    		Intent service = new Intent(context.getApplicationContext(), lib3c_xposed_service.class);
    		service.putExtra("ccc71.at.pid", intent.getIntExtra("ccc71.at.pid", 0));
    		AppUtils.startServiceSafely(context, service);
    	}
    	else if ("lib3c.stop.package".equals(action)) {
    		lib3c_xposed_service.crystalizePackage(context, intent.getStringExtra("ccc71.at.packagename"), true);
    	}
    	else if ("lib3c.start.package".equals(action)) {
    		lib3c_xposed_service.crystalizePackage(context, intent.getStringExtra("ccc71.at.packagename"), false);
    	}
    }
}
