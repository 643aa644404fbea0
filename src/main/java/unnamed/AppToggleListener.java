/*
 * Handles the boolean result for a process toggle. On true it applies the nice setting through
 * ProcessDetailsFragment.applyNice, then asks to ignore battery optimization if the activity still
 * has it on. On false it unchecks the toggle that triggered the request.
 */
package unnamed;

import android.widget.CompoundButton;

import lib3c.app.task_manager.activities.task_viewer;

public class AppToggleListener extends ResultListener {
    private final ProcessDetailsFragment owner;
    private final task_viewer taskViewer;
    private final String processName;
    private final int index;
    private final CompoundButton checkBox;

    public AppToggleListener(ProcessDetailsFragment this_, task_viewer viewer, String name, int position, CompoundButton c) {
        owner = this_;
        taskViewer = viewer;
        processName = name;
        index = position;
        checkBox = c;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            ProcessDetailsFragment.applyNice(owner, taskViewer, processName, index);
            if (UiHelper.isBatteryOptimizationEnabled(owner.getActivity()))
                FileFactory.requestIgnoreBatteryOptimization(owner.getActivity());
        } else
            checkBox.setChecked(false);
    }
}
