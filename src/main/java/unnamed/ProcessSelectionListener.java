/*
 * Click handler for the analyzer's process table rows, where each row's view id is a process id or
 * a negative series key. A click on a new row stores it as selected, colours and bolds its label,
 * and points the CPU, memory and network graphs at the matching series. Clicking the selected row
 * again while the CPU graph holds more than two processes narrows the graphs to that row's data;
 * otherwise it falls back to the full series list.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import lib3c.app.task_recorder.activities.analyzer;

public class ProcessSelectionListener implements View.OnClickListener {
    public final analyzer analyzer;

    public ProcessSelectionListener(analyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // First case: the clicked row differs from the current selection.
        if (analyzer.getSelectedPid(analyzer) != id) {
            // set label
            analyzer.setSelectedPid(analyzer, id);
            int textColor = analyzer.getNormalTextColor(analyzer);
            for (ItemInfo p : analyzer.processes) {
                // The first process whose pid matches sets the colour: persistent gets highlight,
                // hidden gets hidden, and any other gets normal.
                if (p.pid == id) {
                    if (p.persistent) textColor = analyzer.getHighlightTextColor(analyzer);
                    else if (p.hidden) textColor = analyzer.getHiddenTextColor(analyzer);
                    else textColor = analyzer.getNormalTextColor(analyzer);
                    break;
                }
            }
            // Covers a colour lookup that returned 0 by using the normal text colour.
            if (textColor == 0) textColor = analyzer.getNormalTextColor(analyzer);
            analyzer.getCpuGraph(analyzer).setSelectedProcess(id, textColor);
            analyzer.getMemoryGraph(analyzer).setSelectedProcess(id, textColor);
            analyzer.getNetGraph(analyzer).setSelectedProcess(id, textColor);
            // The previous label loses bold and scrolling before the new one gets them, so only
            // one row is emphasised at a time.
            if (analyzer.getSelectedLabel(analyzer) != null) {
                analyzer.getSelectedLabel(analyzer).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                analyzer.getSelectedLabel(analyzer).setHorizontallyScrolling(false);
            }
            // Child index 1 of the row is taken as its label, so each row must be a TableRow with
            // a TextView second.
            analyzer.setSelectedLabel(analyzer, (TextView) ((TableRow) v).getChildAt(1));
            analyzer.getSelectedLabel(analyzer).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            analyzer.getSelectedLabel(analyzer).setHorizontallyScrolling(true);

            // set data
            if (id < 0) {
                // Key -16 gathers whichever series exist under keys -48 through -16, at most 33 of
                // them, into one set for the CPU graph.
                if (id == -16) {
                    SparseArray<ProcessInfo> groups = new SparseArray<>();
                    for (int c = -48; c <= -16; ++c) {
                        ProcessInfo g = analyzer.getScheduler(analyzer).getProcessSeries().get(c);
                        if (g != null) {
                            // Blue stays full and red rises with the key: key -48 gives
                            // 0xff0000ff, key -40 adds 8 * 0x10000 for 0xff0800ff, and key -16
                            // gives 0xff2000ff.
                            g.color = 0xff0000ff + (c + 48) * 0x10000;
                            groups.put(c, g);
                        }
                    }
                    analyzer.getCpuGraph(analyzer).setData(groups, false, analyzer.getFreqLegend(analyzer));
                    analyzer.getCpuGraph(analyzer).setSelectedProcess(-16);
                    analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                    analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                }
                else {
                    // Any other negative key shows just that series on the CPU graph with the
                    // temperature legend, while memory and network keep the full list.
                    analyzer.getCpuGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries().get(id), false, analyzer.getTempLegend(analyzer));
                    analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                    analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                }
            } else {
                // For a pid every graph gets all series; the boolean argument is true only for pid
                // 0.
                analyzer.getCpuGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), id == 0, analyzer.getCpuLegend(analyzer));
                analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), id == 0);
                analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), id == 0);
            }
        } else if (analyzer.getCpuGraph(analyzer).getProcessCount() > 2) {
            if (id == -16) {
                SparseArray<ProcessInfo> groups = new SparseArray<>();
                for (int c = -48; c <= -16; ++c) {
                    ProcessInfo g = analyzer.getScheduler(analyzer).getProcessSeries().get(c);
                    if (g != null) {
                        // Get the hue for the app color
                        int c2 = AppSettings.getThemeColor();
                        float[] HSV1 = new float[3];
                        Color.colorToHSV(c2, HSV1);

                        // get the levels for the group color
                        int c3 = 0xff0000ff + (c + 48) * 0x10000;
                        float[] HSV2 = new float[3];
                        Color.colorToHSV(c3, HSV2);

                        // Set saturation and brightness
                        HSV1[1] = HSV2[1];
                        HSV1[2] = HSV2[2];

                        g.color = Color.HSVToColor(HSV1);
                        groups.put(c, g);
                    }
                }
                analyzer.getCpuGraph(analyzer).setData(groups, false, analyzer.getFreqLegend(analyzer));
                analyzer.getCpuGraph(analyzer).setSelectedProcess(-16);
                analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
            }
            else if (id >= 0) {
                // A non-negative pid narrows all three graphs to that single series.
                analyzer.getCpuGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries().get(id), id == 0, analyzer.getCpuLegend(analyzer));
                analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries().get(id), id == 0);
                analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries().get(id), id == 0);
            } else {
                // Key -64 uses the temperature legend; other negative keys use the CPU legend.
                analyzer.getCpuGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries().get(id), false, id == -64 ? analyzer.getTempLegend(analyzer) : analyzer.getCpuLegend(analyzer));
                analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
                analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), true);
            }
        } else {
            // Third case: the same row clicked again with at most two processes on the CPU graph.
            // A selected pid 0 becomes -1, so the next click on row 0 counts as a new selection
            // and takes the first case.
            if (analyzer.getSelectedPid(analyzer) == 0) analyzer.setSelectedPid(analyzer, -1);
            analyzer.getCpuGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), false, analyzer.getCpuLegend(analyzer));
            analyzer.getMemoryGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), false);
            analyzer.getNetGraph(analyzer).setData(analyzer.getScheduler(analyzer).getProcessSeries(), false);
        }
    }
}
