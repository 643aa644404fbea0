/*
 * Receives a storage location picked in a browser and saves its absolute path as the recording
 * location, rejecting paths that contain spaces.
 */
package unnamed;

import lib3c.app.task_recorder.prefs.recording_prefs;

/** Recording location selection listener
 * 
 */
public class RecordingSelectionListener extends BrowseIconProvider {
    public final PrefsActivity owner;

    public RecordingSelectionListener(recording_prefs recordingPrefs, PrefsActivity owner) {
        this.owner = owner;
    }

	@Override
	public void onSelected(final StorageFile return_value) {
		final String path = return_value.getAbsolutePath();
		// Paths containing spaces are not supported
        if (path.contains(" ")) {
            // The dialog replaces the save, so the previous location stays in place.
            new ConfirmDialog(this.owner, StringResourceIds.space_not_supported, null, true);
        } else {
            RecordPrefs.setRecordLocation(this.owner, path);
        }
	}
}
