/*
 * Keeps the x zoom of the analyzer's cpu, battery, state, memory and net graphs in step. When one
 * graph reports a new zoom, the factor is pushed to the other graphs that exist, each checked for
 * null, and the period length label is then refreshed.
 */
package unnamed;

import android.view.View;

import lib3c.app.task_recorder.activities.analyzer;

public class ZoomSyncListener implements Marker {
    /**
     * Activity whose graphs are kept in step; it is reached only through its static accessors.
     */
    public final analyzer analyzer;

    public ZoomSyncListener(analyzer task_recorder) {
        analyzer = task_recorder;
    }

    @Override
    public void onZoomChanged(View caller, float xZoom) {
        // update all graphs view according to current size
        if (caller == analyzer.getCpuGraph(analyzer)) {
            // The calling graph is left out of each branch; only the others get xZoom.
            if (analyzer.getBatteryGraph(analyzer) != null)
                analyzer.getBatteryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getStateGraph(analyzer) != null)
                analyzer.getStateGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getMemoryGraph(analyzer) != null)
                analyzer.getMemoryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getNetGraph(analyzer) != null)
                analyzer.getNetGraph(analyzer).setZoomFactor(xZoom);
        } else if (caller == analyzer.getBatteryGraph(analyzer)) {
            if (analyzer.getCpuGraph(analyzer) != null)
                analyzer.getCpuGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getMemoryGraph(analyzer) != null)
                analyzer.getMemoryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getStateGraph(analyzer) != null)
                analyzer.getStateGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getNetGraph(analyzer) != null)
                analyzer.getNetGraph(analyzer).setZoomFactor(xZoom);
        } else if (caller == analyzer.getMemoryGraph(analyzer)) {
            if (analyzer.getCpuGraph(analyzer) != null)
                analyzer.getCpuGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getStateGraph(analyzer) != null)
                analyzer.getStateGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getBatteryGraph(analyzer) != null)
                analyzer.getBatteryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getNetGraph(analyzer) != null)
                analyzer.getNetGraph(analyzer).setZoomFactor(xZoom);
        } else if (caller == analyzer.getNetGraph(analyzer)) {
            if (analyzer.getCpuGraph(analyzer) != null)
                analyzer.getCpuGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getStateGraph(analyzer) != null)
                analyzer.getStateGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getBatteryGraph(analyzer) != null)
                analyzer.getBatteryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getMemoryGraph(analyzer) != null)
                analyzer.getMemoryGraph(analyzer).setZoomFactor(xZoom);
        } else {
            // Any other caller lands here, the state graph included, and this is the only branch
            // that does not update the state graph.
            if (analyzer.getCpuGraph(analyzer) != null)
                analyzer.getCpuGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getMemoryGraph(analyzer) != null)
                analyzer.getMemoryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getBatteryGraph(analyzer) != null)
                analyzer.getBatteryGraph(analyzer).setZoomFactor(xZoom);
            if (analyzer.getNetGraph(analyzer) != null)
                analyzer.getNetGraph(analyzer).setZoomFactor(xZoom);
        }
        // update period length label
        analyzer.refreshLengthLabel(analyzer);
    }
}
