/*
 * Frees memory by killing or stopping a collected set of processes on a background-priority
 * worker, then reports how much memory came back. doInBackground reads available memory, collects
 * the processes, publishes one progress step, kills them with stopMode, and polls memory again.
 * onPostExecute notifies the callback, broadcasts a widget refresh and shows the freed amount.
 * When asked, it then either stores a changed process list or opens the task manager. count,
 * processes and both memory readings are written on the worker and read later by the UI callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

import lib3c.service.auto_kill.lib3c_auto_kill_service;

/**
 * Background task to perform the process list cleanup
 */
public final class AutoKillTask2 extends TaskRunner<Void, Void, Void> {

    private final boolean openManager;
    final ResultListener callback;
    private final Context context;
    /**
     * Passed to killProcesses and also picks the stop or kill wording of the progress messages.
     */
    private final boolean stopMode;
    private ArrayList<ItemInfo> processes;
    /**
     * Set from the list size before publishProgress, so onProgressUpdate sees the right count.
     */
    private int count;
    private long memoryBefore, memoryAfter;

    public AutoKillTask2(Context ctx, boolean stop, ResultListener c, boolean show_mgr) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        context = ctx;
        stopMode = stop;
        callback = c;
        openManager = show_mgr;
    }

    @Override
    public Void doInBackground(Void... params) {
        SystemMemory sm = new SystemMemory(context);
        sm.refreshMemoryInfo();
        memoryBefore = sm.availableMemory;

        processes = lib3c_auto_kill_service.collectProcesses(context);
        count = processes.size();
        // Published between collecting and killing, so the count message shows while the kill
        // runs.
        publishProgress();
        lib3c_auto_kill_service.killProcesses(context, processes, stopMode);

        sm.refreshMemoryInfo();
        memoryAfter = sm.availableMemory;

        // poll memory up to 10 times, 100ms apart, while it has not risen above the first reading
        int i = 10;
        while (i-- > 0 && memoryAfter <= memoryBefore) {
            sm.refreshMemoryInfo();
            memoryAfter = sm.availableMemory;
            // Sleeps only while memory has not risen, so a rise ends the loop at once; at most ten
            // 100 ms sleeps, about one second in all.
            if (memoryAfter <= memoryBefore)
                SystemClock.sleep(100);
        }
        return null;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPostExecute(Void nothing) {
        if (callback != null)
            callback.onResult(true);

        // refresh all widgets
        Intent intent = new Intent("lib3c.widgets.refresh");
        intent.setClassName(context, "lib3c.widgets.lib3c_widgets_scheduler");
        context.sendBroadcast(intent);

        // display result (memory freed) if not 0
        if (count >= 1 && memoryAfter > memoryBefore) {
            try {
                String str = context.getString(StringIds.text_memory_freed);
                // The format receives only the difference; for example, readings of 300 before and
                // 420 after pass 120 to formatMegabytes.
                str = String.format(str, FormatUtils.formatMegabytes(memoryAfter - memoryBefore));
                FileFactory.showMessage(context, str, false);
            } catch (Exception e) {
                // ignore bad formats
            }
        }

        // start task manager if needed
        if (openManager) {
            // a new list of processes is only remembered; the same list or an empty one opens the task manager
            if (processes.size() != 0 && (lib3c_auto_kill_service.processList == null ||
                    !lib3c_auto_kill_service.processList.containsAll(processes) ||
                    !processes.containsAll(lib3c_auto_kill_service.processList))) {
                // A fresh list is copied from the first count entries, which is the whole
                // collection because count was taken from its size.
                lib3c_auto_kill_service.processList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ItemInfo itemInfo = processes.get(i);
                    lib3c_auto_kill_service.processList.add(itemInfo);
                }
                return;
            }
            try {
                FileFactory.launchActivityBySuffix(context, "lib3c.app.task_manager.activities.task_manager");
            } catch (Exception e) {
                Log.e("3c.ui", "Error launching task manager:" + e.getMessage());
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onProgressUpdate(Void... nothings) {
        try {
            if (count == 1) {
                // 1 process is a different message
                String msg = context.getString(stopMode ? StringIds.text_stop_one : StringIds.text_kill_one);
                FileFactory.showMessage(context, msg, false);

            } else if (count != 0) {
                // count is already set
                String str = context.getString(stopMode ? StringIds.text_stop_all_msg : StringIds.text_kill_all_msg);
                // count fills the plural message; for example, 5 processes produce the all-message
                // formatted with 5.
                str = String.format(str, count);
                FileFactory.showMessage(context, str, false);
            }
            // no message when there was nothing to kill

        } catch (Exception e) {
            // ignore bad formats
        }
    }

}
