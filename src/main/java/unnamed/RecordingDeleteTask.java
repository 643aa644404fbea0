/*
 * Deletes one recording in the background: it removes the file, drops its entry from the recording
 * info, and rebuilds the recordings array without that index. onPostExecute reports a failed
 * delete and redraws the list.
 */
package unnamed;

import java.io.File;

import lib3c.app.task_recorder.activities.recordings_list;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;

public class RecordingDeleteTask extends TaskRunner<Void, Void, Void> {
	public final recordings_list recordingsList;
	public final lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader entry;
	public boolean deleted;
	
	public RecordingDeleteTask(recordings_list rlist, lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader item) {
		super( 10 );
		
		recordingsList = rlist;
		entry = item;
	}
	
	@Override
	public Void doInBackground(Void... params) {
		// listPosition is used as this entry's index in the recordings array.
		int position = entry.listPosition;
		
		// The file path is the record location, a slash, and the name at this entry's index in the
		// current array.
		String path = RecordPrefs.getRecordLocation(recordingsList) + "/" + recordings_list.getRecordings(recordingsList)[position];
		
		// delete the recording file
		File stat = new File(path);
		// delete() reports failure by returning false. The in-memory lists are updated either way,
		// so the entry leaves the list even if the file remains.
		deleted = stat.delete();
		
		recordings_list.getRecordingInfo(recordingsList)
				.remove(recordings_list.getRecordings(recordingsList)[position]);
		
		// The copy skips the deleted index: with 4 names and position 1, new[0]=old[0],
		// new[1]=old[2], new[2]=old[3].
		String[] newRecordings = new String[recordings_list.getRecordings(recordingsList).length - 1];
		for (int j = 0; j < newRecordings.length; j++) {
			if (j >= position) {
				newRecordings[j] = recordings_list.getRecordings(recordingsList)[j + 1];
			} else {
				newRecordings[j] = recordings_list.getRecordings(recordingsList)[j];
			}
		}
		recordings_list.setRecordings(recordingsList, newRecordings);

		return null;
	}
	
	@Override
	public void onPostExecute(Void result) {
		// The failure message appears only for a failed delete, and the list is redrawn either way
		// unless the activity is finishing.
		if (!deleted)
			FileFactory.showMessageRes(recordingsList, StringResourceIds2.text_op_failed, false);
		if (!recordingsList.isFinishing()) {
			recordings_list.showRecordings(recordingsList);
		}
	}

}
