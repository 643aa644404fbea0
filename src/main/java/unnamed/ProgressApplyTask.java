package unnamed;

import android.app.Activity;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.SeekBar;

import lib3c.lib3c_2;

/**
 * Apply nice priority to a process in background.
 */
public class ProgressApplyTask extends TaskRunner<Void, Void, Void> {
    public final NiceSeekListener owner;
    public final ItemInfo item;
    public final int level;
    public final ProcessList scheduler;
    public final SeekBar seekBar;
    public final Activity activity;

    /**
     * Constructor
     * 
     * @param owner the seek bar listener starting this task
     * @param item the original process to renice
     * @param level the nice level to apply
     * @param scheduler the process list to update
     * @param seekBar the seek bar to reset once done
     * @param activity the current activity
     */
    public ProgressApplyTask(NiceSeekListener owner, ItemInfo item, int level, ProcessList scheduler, SeekBar seekBar, Activity activity) {
        super(Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        this.item = item;
        this.level = level;
        this.scheduler = scheduler;
        this.seekBar = seekBar;
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Renice and the stats refresh both run off the UI thread.
        lib3c_2.reniceProcess(item.pid, level);
        scheduler.updateUsageStats(item);
        // Removed from the pending list before onPostExecute runs.
        owner.owner.fragment.tasks.remove(this);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // reset seek bar to the applied level
        seekBar.setProgress(20 - item.nice);

        // permanent ?
        CheckBox cb = owner.owner.fragment.rootView.findViewById(ViewIds3.cb_nice_permanent);
        // A permanent setting is saved only when the checkbox exists and is checked.
        if (cb != null && cb.isChecked()) {
            ProcessDetailsFragment.applyNice(owner.owner.fragment, activity, item.path, item.nice);
            // Warn user battery optimization must be disabled
            if (UiHelper.isBatteryOptimizationEnabled(owner.owner.fragment.getActivity()))
                FileFactory.requestIgnoreBatteryOptimization(owner.owner.fragment.getActivity());
        }
    }    
}
