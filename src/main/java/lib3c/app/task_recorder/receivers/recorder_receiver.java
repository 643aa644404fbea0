package lib3c.app.task_recorder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib3c.app.task_recorder.services.recorder_service;

import unnamed.RecordPrefs;

/**
 * Task recorder BCast receiver for handling boot, shutdown and package update events
 */
public class recorder_receiver extends BroadcastReceiver 
{
	/**
	 * Starts or stops the recorder depending on the received event
	 */
	@Override
    public void onReceive(Context context, Intent intent) 
	{
		String event = null;
		// A null intent leaves event null, which matches no branch, so nothing happens.
		if (intent != null) event = intent.getAction();
		
		if (Intent.ACTION_SHUTDOWN.equals(event)) {
			if (recorder_service.isRunning(context)) {
				recorder_service.stopRecorder(context);
			}
		} else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(event)) {
			// After an app update the recorder restarts only when boot and continuous recording
			// are both enabled; at boot only boot recording is required.
			if (RecordPrefs.isRecordBoot(context) && RecordPrefs.isRecordContinuous(context)) {
				recorder_service.startRecorder(context);
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(event) && RecordPrefs.isRecordBoot(context)) {
			recorder_service.startRecorder(context);
		} 
	}
}
