/*
 * Background task that stores the chosen notification shortcut id in the recording preferences. It
 * then restarts the recorder service only if that service is already running, so a stopped
 * recorder stays stopped. The foreground step does nothing.
 */
package unnamed;

import android.app.Activity;

import ccc71.pmw2.notification_fragment;

import lib3c.app.task_recorder.services.recorder_service;

public class RecorderStartTask extends TaskRunner<Void, Void, Void> {
	public final notification_fragment fragment;
	public final int notificationId;

	public RecorderStartTask(notification_fragment fragment, int notificationId) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.fragment = fragment;
		this.notificationId = notificationId;
	}

	@Override
	public Void doInBackground(Void... arg0) {
		Activity context = fragment.getActivity();
		RecordPrefs.setRecordShortcut(context, notificationId);
		// Restart the recording service if it is running
		if (recorder_service.isRunning(context)) {
			recorder_service.startRecorder(context);
		}
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
	}
}
