package unnamed;

import android.widget.CheckBox;
import android.widget.SeekBar;

import ccc71.pmw2.pro.R;

import lib3c.app.task_manager.activities.task_viewer;

/**
 * Sets up the nice controls of the process details page: the seek bar shows the process's nice
 * level and renices it when released (NiceSeekListener), and the permanent box is ticked when the
 * package is in the Xposed nice list (NiceAppCheckTask).
 */
public class SetNiceTask extends TaskRunner<Void, Void, Void> {
    public final ProcessDetailsFragment fragment;
    /**
     * Pid of the process to show, or -1 for the process of the viewer.
     */
    public final int pid;
    /**
     * The process the controls act on, null until found.
     */
    public ItemInfo entry;

    public SetNiceTask(ProcessDetailsFragment fragment, int pid) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.fragment = fragment;
        this.pid = pid;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (pid == -1) {
            task_viewer activity = (task_viewer) fragment.getActivity();
            if (activity != null)
                entry = activity.processInfo;
        } else if (fragment.processList != null) {
            fragment.processList.refreshProcesses(pid, false, false, false, true);
            entry = fragment.processList.findByPid(pid);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        fragment.tasks.remove(this);
        if (entry == null || fragment.isActivityGone() || fragment.rootView == null)
            return;

        // The bar runs from nice 20 (progress 0) to nice -20 (progress 40).
        SeekBar niceBar = fragment.rootView.findViewById(R.id.nice_bar);
        if (niceBar != null) {
            niceBar.setProgress(20 - entry.nice);
            niceBar.setOnSeekBarChangeListener(new NiceSeekListener(this));
        }

        CheckBox permanent = fragment.rootView.findViewById(ViewIds3.cb_nice_permanent);
        if (permanent != null) {
            permanent.setOnCheckedChangeListener(fragment);
            if (entry.path != null) {
                TaskRunner<Void, Void, Void> task = new NiceAppCheckTask(this, entry.path);
                task.executeUI();
                fragment.tasks.add(task);
            }
        }
    }
}
