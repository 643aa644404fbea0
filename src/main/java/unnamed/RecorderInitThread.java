/*
 * Resets a recorder_scheduler for a fresh recording on its own thread: it first calls
 * saveRecording, then stamps a new start time, sets the snapshot count from the rounded interval,
 * and swaps in empty process, system and battery series.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Date;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;

public class RecorderInitThread extends Thread {
    public final recorder_scheduler scheduler;

    public RecorderInitThread(recorder_scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        super.run();
        scheduler.saveRecording(recorder_scheduler.getContext(scheduler), true);

        // Save start time
        scheduler.startTime = new Date();

        // Reset the number of snapshots to take
        recorder_scheduler.setSnapshotCount(scheduler, RecordPrefs.getRoundedInterval(recorder_scheduler.getContext(scheduler)));

        // Init series
        recorder_scheduler.setProcessSeries(scheduler, new SparseArray<>());

        // Init series
        recorder_scheduler.setSystemSeries(scheduler, new SparseArray<>());

        // Init series
        recorder_scheduler.setBatterySeries(scheduler, new SparseArray<>());

        // This increment runs last, after all three empty series are in place.
        recorder_scheduler.incrementSnapshotCount(scheduler);
    }
}
