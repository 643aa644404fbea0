/*
 * Loads the analyzer screen's data off the main thread. doInBackground fills the analyzer's
 * recording folder, sorted file list, live file name, chosen recording file, graph legends and
 * hide threshold, all through the analyzer's setters. onPostExecute then rebuilds the graphs, menu
 * and title from that shared state. The title depends on whether the background step stored a
 * recording path.
 */
package unnamed;

import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import lib3c.app.task_recorder.activities.analyzer;

/**
 * AnalyzerLoadTask is a task to load data in the analyzer
 */
public class AnalyzerLoadTask extends TaskRunner<Void, Void, Void> {
	public final analyzer analyzer;
	public final Intent intent;

	public AnalyzerLoadTask(analyzer analyzer, Intent intent) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.analyzer = analyzer;
		this.intent = intent;
	}

	@Override
	public Void doInBackground(Void... arg0) {
		analyzer.setRecordingDir(analyzer, new File(RecordPrefs.getRecordLocation(analyzer)));
		// File.list() returns null when the folder is missing or unreadable, hence the null check
		// before sorting.
		analyzer.setRecordingFiles(analyzer, analyzer.getRecordingDir(analyzer).list());
		if (analyzer.getRecordingFiles(analyzer) != null) {
			Arrays.sort(analyzer.getRecordingFiles(analyzer));
		}

		// Get data provider
		ServiceBinder data = ServiceBinder.connect(analyzer);

		// prepare filename
		String name = "";
		Date startDate = null;
		// The service's getDuration value is read as milliseconds since the epoch to build a start
		// date. Any failure leaves startDate null and the live name empty, and the finally block
		// disconnects the binding on both paths.
		try {
			startDate = new Date(data.service.getDuration());
		} catch (Exception e) {
			// no start time available, the name stays empty
		} finally {

			// release service
			ServiceBinder.disconnect(analyzer, data);
		}
		if (startDate != null) {
			name = FormatUtils.formatFileName(startDate) + ".txt";
		}
		analyzer.setLiveFileName(analyzer, name);

		// get recording path before starting
		analyzer.setRecordingPath(analyzer, intent.getStringExtra("ccc71.at.recording"));
		// A file path passed in the intent selects an existing recording; without one, the live
		// file inside the recording folder is loaded.
		if (analyzer.getRecordingPath(analyzer) != null) {
			analyzer.getScheduler(analyzer).loadRecordingFile(analyzer, analyzer.getRecordingPath(analyzer));
		} else {
			analyzer.getScheduler(analyzer).loadRecordingFile(analyzer, analyzer.getRecordingDir(analyzer).getAbsolutePath() + "/" + analyzer.getLiveFileName(analyzer));
		} 

		// Traces
		analyzer.setCpuLegend(analyzer, analyzer.getResources().getString(AnalyzerStringIds.title_graphic));
		analyzer.setMemLegend(analyzer, analyzer.getResources().getString(AnalyzerStringIds.title_graphic_mem));
		analyzer.setNetLegend(analyzer, analyzer.getResources().getString(AnalyzerStringIds.title_graphic_net));
		analyzer.setFreqLegend(analyzer, analyzer.getResources().getString(AnalyzerStringIds.title_graphic_freq));
		analyzer.setTempLegend(analyzer, analyzer.getResources().getString(AnalyzerStringIds.title_graphic_temp));

		analyzer.setHideLevel(analyzer, RecordPrefs.getHideThreshold(analyzer));

		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		if (!analyzer.isFinishing()) {
			// Force refresh
			analyzer.callSetupGraphs(analyzer);

			// Update menu
			analyzer.invalidateOptionsMenu();

			// Title
			if (analyzer.getRecordingPath(analyzer) != null) {
				analyzer.setTitle(AnalyzerStringIds.activity_analyzer);
			} else {
				analyzer.setTitle(AnalyzerStringIds.activity_analyzer_live);
			} 
		}
	}
}
