/*
 * Service that dispatches one-off work from its start intent. A nonzero pid runs
 * RenicePriorityTask when a priority extra is present and OomAdjustThread when it is not.
 * Otherwise a package name under packageExtraKey starts PackageCrystalTask with the whole intent.
 */
package lib3c.controls.xposed;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.AppUtils;
import unnamed.OomAdjustThread;
import unnamed.PackageCrystalTask;
import unnamed.RenicePriorityTask;

public class lib3c_xposed_service extends Service {

	public static String packageExtraKey = "ccc71.at.pkg";
	public static String forceExtraKey = "ccc71.at.force";

	/**
	 * Stores the package under packageExtraKey, which onStartCommand reads, and the crystalize
	 * flag under forceExtraKey.
	 */
	public static void crystalizePackage(Context ctx, String packagename, boolean crystalize) {
		Log.i("3c.xposed", "Crystalize service for " +  packagename + "(" + crystalize + ")");
		Intent intent = new Intent(ctx.getApplicationContext(), lib3c_xposed_service.class);
		 intent.putExtra(forceExtraKey, crystalize);
		 intent.putExtra(packageExtraKey, packagename);
		 AppUtils.startServiceSafely(ctx, intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			stopSelf();
		}
		else {
			Context context = getApplicationContext();
			int pid = intent.getIntExtra("ccc71.at.pid", 0);
			String packagename = intent.getStringExtra(packageExtraKey);

			// The pid branch stops the service right after creating its task, while the package
			// branch leaves it running. START_NOT_STICKY keeps the system from recreating the
			// service after a kill.
			if (pid != 0) {
				if (intent.hasExtra("lib3c.priority")) {
					new RenicePriorityTask(this, pid, intent);
				}
				else {
					new OomAdjustThread(this, pid);
				}
				stopSelf();
			}
			else if (packagename != null) {
				new PackageCrystalTask(this, intent, packagename, context);
			}
		}
		return Service.START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
