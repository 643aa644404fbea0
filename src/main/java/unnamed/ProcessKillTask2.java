/*
 * Kills or stops the viewer's process in the background, then reports success or failure with a
 * message and closes the viewer only on success.
 */
package unnamed;

import lib3c.app.task_manager.activities.task_viewer;

public class ProcessKillTask2 extends TaskRunner<Void, Void, Void> {
	public final task_viewer taskViewer;
	public boolean stopOnly;
	public boolean killed;
	
	public ProcessKillTask2( task_viewer activity ) {
		super( 10 );
		taskViewer = activity;
	}

	@Override
	public Void doInBackground(Void ... arg0) {
		// stopOnly decides both how killProcess acts and which of the four messages is shown
		// afterwards.
		stopOnly = FileFactory.isKillMethodEnabled(taskViewer);
		ServiceBinder binder = ServiceBinder.connect(taskViewer);
		if (binder != null) {
			RecorderInterface service = binder.service;
			if (service != null) {
				try {
					// The pid goes to the bound service before the kill; any failure here is
					// ignored, so the kill still runs.
					service.setInterval(taskViewer.processInfo.pid);
				} catch (Exception e) {
				}
			}
		}
		// disconnect is called even when connect returned null.
		ServiceBinder.disconnect(taskViewer, binder);
		killed = FileFactory.killProcess(taskViewer, taskViewer.processInfo, stopOnly);
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		if (killed) {
			if (stopOnly)
				FileFactory.showMessageRes(taskViewer, StringIds2.text_stop_one, false);
			else
				FileFactory.showMessageRes(taskViewer, StringIds2.text_kill_one, false);
			taskViewer.finish();
		} else {
			if (stopOnly)
				FileFactory.showMessageRes(taskViewer, StringIds2.text_stop_ko, false);
			else
				FileFactory.showMessageRes(taskViewer, StringIds2.text_kill_ko, false);
		}
	}
}
