/*
 * Imports a settings archive in the background. It marks the archive as having widgets if any
 * entry name starts with "Widget_", then shows an importing message. It extracts the archive into
 * the widgets folder under the storage path only when such an entry exists, and reports one of
 * three outcomes unless the activity is finishing.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An AsyncTask for importing new settings files.
 *
 */
public class SettingsImportTask extends TaskRunner<Void, Void, Void> {
	public final String path;
	public String displayName;
	public boolean hasWidgets;
	public boolean imported;
	public final WidgetSelectListener host;

	/**
	 * Construct the importer
	 */
	public SettingsImportTask(WidgetSelectListener host, String path) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.host = host;
		this.path = path;
	}

	@Override
	public Void doInBackground(Void... params) {
		String importDir = Prefs.getStoragePath(host.host) + "/widgets";
		displayName = FileFactory.createFileFromPath(path).getName();
		FileSource source = FileSources.open(path);
		// A source that cannot be opened leaves hasWidgets false, so nothing is extracted and the
		// generic failure message is shown.
		if (source != null) {
			// List files and validate content
			ArrayList<FileInfo> files = source.listFiles();
			if (files != null) {
				int count = files.size();
				for (int index = 0; index < count; index++) {
					if (files.get(index).getName().startsWith("Widget_")) {
						hasWidgets = true;
					}
				}
			}
			FileSources.close(source);
		}
		
		// Shows the importing message through onProgressUpdate before extraction begins.
		publishProgress();
		if (hasWidgets) {
			imported = StorageFiles.extractArchive(host.host, path, importDir);
		}
		return null;
	}

	@Override
	public void onProgressUpdate(Void... values) {
		FileFactory.showMessage(host.host, host.prefs.getString(StringIds.text_importing_file) + " " + displayName, false);
	}

	@Override
	public void onPostExecute(Void result) {
		// activity closed already?
		if (host.host.isFinishing())
			return;
		
		if (imported) {
			FileFactory.showMessage(host.host, host.prefs.getString(StringIds.text_imported_file) + " " + displayName, false);
		}
		else if (!hasWidgets) {
			FileFactory.showMessageRes(host.host, StringIds.text_failed_import_settings, false);
		}
		else {
			FileFactory.showMessage(host.host, host.prefs.getString(StringIds.text_failed_import_file) + " " + displayName, false);
		}
	}
}
