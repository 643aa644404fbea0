package lib3c.app.task_recorder.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;

import unnamed.AppUtils;
import unnamed.RecorderCallback;
import unnamed.RecorderNotificationTask;

/**
 * Service that keeps the task recorder running in the background
 *
 */
public class recorder_service extends Service 
{
	/**
	 * Each service holds its own formatter; SimpleDateFormat keeps internal state and is not
	 * thread-safe.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.US);

	
	/**
	 * Gives access to the date format of the given service
	 *
	 * @param service The service
	 */
	public static SimpleDateFormat getDateFormat(recorder_service service) 
	{
		return service.dateFormat;
	}

	
	/**
	 * Helper method to stop the recording service
	 *
	 * @param context The context
	 */
	public static void stopRecorder(Context context) 
	{
		// Stopping goes through onStartCommand with the "stop" action, so the running service
		// tears itself down.
		AppUtils.startServiceSafely(context, (new Intent(context.getApplicationContext(),  recorder_service.class)).setAction("stop"));
	}
	
	/**
	 * Helper method to assert that the service is running
	 *
	 * @param context The context
	 */
	public static boolean isRunning(Context context) 
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			// Integer.MAX_VALUE asks for every running service.
			List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
			if ((services != null) && (services.size() != 0)) {
				for (ActivityManager.RunningServiceInfo service : services ) {
					// Only entries with this app's uid and exactly this class name are considered.
					if (service == null || (service.uid != android.os.Process.myUid()) || 
						!recorder_service.class.getName().equals(service.service.getClassName())) continue;

					// A match counts only when it was started and lives in a process with a
					// non-zero pid.
					if (service.started && (service.pid != 0) && (service.process != null)) return true;
				}
			}
		}

		return false;
	}
	
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return new RecorderCallback();
	}
	
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		stopForeground(true);
		// Recording also stops when the system destroys the service without a stop intent.
		recorder_scheduler.stopRecording();
	}

	
	/**
	 * Starts the recording service
	 *
	 * @param context The context
	 */
	public static void startRecorder(Context context) 
	{
		AppUtils.startServiceSafely(context, (new Intent(context.getApplicationContext(),  recorder_service.class)));
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Context context = getApplicationContext();

		// A null intent, as sent on a sticky restart, falls through and starts recording as
		// normal.
		if ((intent != null) && "stop".equals(intent.getAction())) {
			stopForeground(true);
			recorder_scheduler.stopRecording();
			stopSelf();
			// NOT_STICKY keeps the system from recreating the service after an explicit stop.
			return Service.START_NOT_STICKY;
		}

		(new RecorderNotificationTask(this, context)).execute();
		
		// STICKY makes the system recreate the service after it is killed, delivering a null
		// intent.
		return Service.START_STICKY;
	}

}
