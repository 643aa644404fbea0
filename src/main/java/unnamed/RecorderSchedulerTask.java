/*
 * Calls recorder_scheduler.finishRecordingOf for the given scheduler, on a task created with
 * background thread priority. Nothing runs after it completes.
 */
package unnamed;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;

public final class RecorderSchedulerTask extends TaskRunner<Void, Void, Void> {
	public final recorder_scheduler scheduler;

	public RecorderSchedulerTask(recorder_scheduler scheduler) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.scheduler = scheduler;
	}

	@Override
	public Void doInBackground(Void... params) {
		recorder_scheduler.finishRecordingOf(scheduler);
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
	}
}
