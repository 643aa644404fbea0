/*
 * Cycles the battery graph through five record series on each click. The key of the first series
 * now shown picks the next one: -257, -256, -258, -259, -262, then back to -257. Each step loads
 * that series from the record stats, together with the scheduler's refresh rate and start time,
 * the recording duration and a matching legend string. With no graph nothing happens, and a graph
 * with no series starts at -256.
 */
package unnamed;

import android.view.View;

import lib3c.app.task_recorder.activities.analyzer;

public class LegendClickListener implements View.OnClickListener {
    public final analyzer analyzer;

    public LegendClickListener(analyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public void onClick(View view) {
        // No graph yet, so there is nothing to switch.
        if (analyzer.getBatteryGraph(analyzer) == null) {
            return;
        }

        // A graph with no series starts at -256 with the text_legend_percent legend, the same as
        // the step that follows -257.
        if (analyzer.getBatteryGraph(analyzer).series == null || analyzer.getBatteryGraph(analyzer).series.size() <= 0) {
            // default
            analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-256), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                    analyzer.getResources().getString(StringResourceIds2.text_legend_percent), analyzer.getScheduler(analyzer).getStartTime());
            return;
        }

        // Only the first series key decides the next step; a key outside the five cases leaves the
        // graph unchanged.
        int current = analyzer.getBatteryGraph(analyzer).series.keyAt(0);
        switch (current) {
            case -257:
                // Each case calls setData the same way and differs only in the stats key and the
                // legend string resource.
                analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-256), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                        analyzer.getResources().getString(StringResourceIds2.text_legend_percent), analyzer.getScheduler(analyzer).getStartTime());
                break;
            case -256:
                analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-258), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                        analyzer.getResources().getString(StringResourceIds2.text_legend_temp), analyzer.getScheduler(analyzer).getStartTime());
                break;
            case -258:
                analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-259), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                        analyzer.getResources().getString(StringResourceIds2.text_legend_volt), analyzer.getScheduler(analyzer).getStartTime());
                break;
            case -259:
                analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-262), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                        analyzer.getResources().getString(StringResourceIds2.text_legend_conPH), analyzer.getScheduler(analyzer).getStartTime());
                break;
            case -262:
                analyzer.getBatteryGraph(analyzer).setData(analyzer.getRecordStats(analyzer).get(-257), analyzer.getScheduler(analyzer).getRefreshRate(), analyzer.getRecordingDuration(analyzer),
                        analyzer.getResources().getString(StringResourceIds2.text_legend_conmA), analyzer.getScheduler(analyzer).getStartTime());
                break;
        }
    }
}
