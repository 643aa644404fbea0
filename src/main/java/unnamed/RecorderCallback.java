/*
 * Serves a remote recorder interface from the recorder scheduler's shared static state.
 * isRecording always answers false. getDuration returns the recording start time in milliseconds
 * since the epoch, not a length. setInterval adds a series for one process to the scheduler's
 * pending list.
 */
package unnamed;

import android.graphics.Color;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;

public class RecorderCallback extends RecorderInterface.Stub {
    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public long getDuration() {
        return recorder_scheduler.getRecordingStartTime().getTime();
    }

    @Override
    public void setInterval(int pid) {
        recorder_scheduler instance;
        ProcessList list;

        instance = recorder_scheduler.sInstance;
        // Nothing happens while there is no scheduler instance or process list, or when the pid is
        // not found after the refresh.
        if (instance != null) {
            list = instance.processList;
            if (list != null) {
                list.refreshProcesses(pid, instance.processEnabled, instance.recordNetwork, false, instance.statsEnabled);
                ItemInfo process = list.findByPid(pid);

                if (process != null) {
                    ProcessInfo pinfo = new ProcessInfo();
                    pinfo.pid = pid;
                    pinfo.name = process.path;
                    pinfo.color = Prefs.isLightTheme() ? Color.BLACK : Color.WHITE;
                    instance.pendingSeries.add(pinfo);
                    // A pid that already has a series gets the CPU time delta, and a new one gets
                    // the total. The cast comes before the division, so 1234 becomes 123.
                    if (instance.processSeries.get(pid) != null) {
                        pinfo.usedHistory.add(((int) process.cpuTimeDelta / 10));
                    } else {
                        pinfo.usedHistory.add(((int) process.cpuTime / 10));
                    }
                    pinfo.freeHistory.add(((int) process.memoryKb));
                    pinfo.pidHistory.add((int) process.netDeltaBytes);
                }
            }
        }
    }
}
