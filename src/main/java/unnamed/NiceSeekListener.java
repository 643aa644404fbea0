package unnamed;

import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

/**
 * Applies a new nice value only when the user releases the seek bar, not on every progress step.
 */
public class NiceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SetNiceTask owner;

    /**
     * Instantiates a new Nice seek listener.
     *
     * @param owner the owner
     */
    public NiceSeekListener(SetNiceTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        // Progress is inverted, so higher progress means a lower nice value: progress 0 gives 20,
        // and progress 5 gives 15.
        final int niceVal = 20 - arg0.getProgress();
        final ItemInfo item = owner.entry;
        final ProcessList list = owner.fragment.processList;
        final FragmentActivity context = owner.fragment.getActivity();
        TaskRunner<Void, Void, Void> progressApplyTask =
            new ProgressApplyTask(this, item, niceVal, list, arg0, context);
        // Keep track of the task so it can be stopped with the fragment
        progressApplyTask.executeUI(new Void[0]);
        owner.fragment.tasks.add(progressApplyTask);
    }
}
