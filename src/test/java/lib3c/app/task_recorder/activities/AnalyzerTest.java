/*
 * Records three samples a minute apart, opens the analyzer on that file the way the recordings
 * list does (the file path in the "ccc71.at.recording" extra), and checks the process table, the
 * length label, the graph range and the CPU series. It then builds a two-finger pinch from touch()
 * events on the CPU graph and checks that the zoom reaches the state graph too. Last, it cuts the
 * recording to the zoomed span from the context menu and checks that the totals, the series and
 * the start time all shrink to the last minute.
 */
package lib3c.app.task_recorder.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Arrays;

import ccc71.pmw2.pro.R;
import lib3c.app.task_recorder.RecorderTest;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;

/**
 * The analyzer as the recordings list opens it, on a recording made by the recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerTest {

    /** The text of a process list row: its name (1) or its value (2). */
    static String cell(ListView list, int child) {
        // Builds row 0 afresh from the adapter with no view to reuse, so it reads the first
        // process row as the adapter binds it now; this only works while that row is a ViewGroup
        // whose children 1 and 2 are TextViews.
        return ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(child)).getText().toString();
    }

    /**
     * Builds a touch event with one pointer per given x, all at y 20, so a single call can
     * describe one finger or a two-finger pinch.
     */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so the second x is pointer 1, the finger that
            // ACTION_POINTER_2_DOWN announces.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 20;
        }
        // Down time and event time are 0, meta state is 0 and both precisions are 1; only the
        // action, the pointer count and the pointers matter here.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheRecordingAndCutsItToTheZoomedSpan() throws Exception {
        // Three samples a minute apart give a two-minute recording sampled every minute, which is
        // what the length label shows below.
        File file = RecorderTest.record(3);
        // Read back from the saved file so that, after the cut, the new start can be checked
        // against it as an exact number of milliseconds.
        long start = recorder_scheduler.loadRecording(file.getPath()).startTime.getTime();
        analyzer analyzer = Robolectric.buildActivity(analyzer.class, new Intent(RuntimeEnvironment.getApplication(), analyzer.class)
                .putExtra("ccc71.at.recording", file.getPath())).setup().get();
        ListView processes = analyzer.findViewById(R.id.process_table);
        // The table is filled asynchronously, so this polls until its one process row is there.
        RecorderTest.waitFor(() -> processes.getAdapter() != null && processes.getAdapter().getCount() == 1);
        // Notes ran 0.5, 1.5 and 2.5 s
        assertEquals("Notes", cell(processes, 1));
        // The three runs add up: 0.5 + 1.5 + 2.5 = 4.5 s, shown as "04.50s".
        assertEquals("04.50s", cell(processes, 2));
        assertEquals("Length:2m (Grid: 5m) - Sampling:1m", analyzer.<TextView>findViewById(R.id.pmw_graphic_length).getText().toString());
        // Indexes 0 to 2 cover all three samples, so at first the graph shows the whole recording.
        assertEquals(0, analyzer.cpuGraph.getRangeBegin());
        assertEquals(2, analyzer.cpuGraph.getRangeEnd());
        assertEquals(View.VISIBLE, analyzer.stateGraph.getVisibility());
        // The stored values are the run times in hundredths of a second: 0.5 s is 50, 1.5 s is 150
        // and 2.5 s is 250.
        assertEquals(Arrays.asList(50, 150, 250), analyzer.cpuGraph.series.get(10123).usedHistory);
        // the battery monitor app is not installed: no battery graph
        assertNull(analyzer.batteryGraph);

        // pinching the CPU graph to twice the zoom shows the last minute, on every graph
        analyzer.cpuGraph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger lands 50 px from the first; moving it to 200 doubles the spread to
        // 100, which gives the zoom factor of 2 checked next.
        analyzer.cpuGraph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_2_DOWN, 100, 150));
        analyzer.cpuGraph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        // Read from the state graph rather than the CPU graph, which shows that the zoom on one
        // graph is shared by the others.
        assertEquals(2f, analyzer.stateGraph.getZoomFactor(), 0f);
        // At twice the zoom only two of the three samples fit, so the range starts at index 1.
        assertEquals(1, analyzer.cpuGraph.getRangeBegin());
        // cutting keeps that minute: it starts a minute later and Notes ran 1.5 and 2.5 s
        analyzer.onContextItemSelected(new RoboMenuItem(R.id.menu_graph_cut));
        // The cut runs asynchronously; the total drops to 1.5 + 2.5 = 4.0 s once the first sample
        // is gone.
        RecorderTest.waitFor(() -> cell(processes, 2).equals("04.00s"));
        assertEquals(Arrays.asList(150, 250), analyzer.cpuGraph.series.get(10123).usedHistory);
        // The new start is exactly one sampling interval (60000 ms) after the recorded one.
        assertEquals(start + 60000, analyzer.cpuGraph.startTime.getTime());
        assertEquals("Length:1m (Grid: 5m) - Sampling:1m", analyzer.<TextView>findViewById(R.id.pmw_graphic_length).getText().toString());
    }
}
