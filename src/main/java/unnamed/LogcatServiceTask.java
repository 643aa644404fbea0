/*
 * Decides on a background thread what the logcat service should do for an incoming intent. It
 * stops the service when it is no longer needed or logcat is unusable, starts the logcat loop if
 * none runs, or, on an "update" extra, reloads settings and drops the pending settings task.
 */
package unnamed;

import android.content.Intent;

import lib3c.controls.xposed.lib3c_logcat_service;

public class LogcatServiceTask extends TaskRunner<Void, Void, Void> {
	public final lib3c_logcat_service service;
	public final Intent intent;
	
	public LogcatServiceTask (lib3c_logcat_service service, Intent intent) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.service = service;
		this.intent = intent;
	}
			
	@Override
	public Void doInBackground(Void... params) {		
		if (service.service_needed(service.getApplicationContext()) &&
				service.logcatOK(service)) {
			// A null intent does nothing, yet the service is kept running.
			if (intent != null) {
				if (service.logcatTask == null) {
					service.runLogcatService(service.getApplicationContext());
				}
				else if (intent.getBooleanExtra("update", false)) {
					service.updateSettings(service.getApplicationContext());

					service.running = true;
					
					if (service.settingsTask != null) {
						service.settingsTask.close();
						service.settingsTask = null;
					}
				}
			}
		}
		else {
			service.stopSelf();
		}
		
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
	}
}
