/*
 * Reads CPU frequencies and CPU load on a background thread for the task manager activity, then
 * writes them into its usage bars. doInBackground creates the activity's CpuController on first
 * use and stores it for later runs. It fills the per-CPU fields only when the activity shows CPU
 * frequencies, and reads the load only when it shows CPU load. onPostExecute reads those fields on
 * completion and does nothing if the activity is finishing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lib3c.app.task_manager.activities.task_manager;
import lib3c.ui.widgets.lib3c_usage_bar;

public class TaskManagerLoader extends TaskRunner<Void, Void, Void> {

    public final task_manager manager;
    public int[] cpuFreqs;
    public int[] freqPercents;
    public int cpuCount;
    public int cpuLoad;
    public ArrayList<Integer> onlineCpus;

    public TaskManagerLoader(task_manager manager) {
        // Gives TaskRunner the background thread priority.
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        this.manager = manager;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (task_manager.getCpuMonitor(manager) == null) {
            // Created once and kept on the activity, so later loaders reuse it.
            task_manager.setCpuMonitor(manager, new CpuController(manager.getApplicationContext()));
        }

        if (task_manager.getShowCpuFreq(manager)) {
            final int[] available = task_manager.getCpuMonitor(manager).getAvailableFreqs();
            final int[] big_little_available = task_manager.getCpuMonitor(manager).getSecondClusterFreqs();
            cpuCount = task_manager.getCpuMonitor(manager).getCpuCount();
            // Arrays sized to the CPU count read in this run; onPostExecute loops over the same
            // count.
            cpuFreqs = new int[cpuCount];
            freqPercents = new int[cpuCount];
            for (int i = 0; i < cpuCount; i += 1) {
                cpuFreqs[i] = task_manager.getCpuMonitor(manager).getCurFreq(i);
                // CPUs from index 4 up use the second cluster's frequency table when there is one.
                // Example: on 8 CPUs, CPU 5 is scaled against the second cluster's frequencies and
                // CPU 2 against the main table.
                if (i >= 4 && big_little_available != null)
                    freqPercents[i] = task_manager.getCpuMonitor(manager).toPercent(cpuFreqs[i], big_little_available);
                else
                    freqPercents[i] = task_manager.getCpuMonitor(manager).toPercent(cpuFreqs[i], available);
            }
            onlineCpus  = task_manager.getCpuMonitor(manager).getOnlineCpus();
        }

        if (task_manager.getShowCpu(manager)) {
            cpuLoad = task_manager.getCpuMonitor(manager).getCpuLoad();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Activity is finishing, nothing to update
        if (manager.isFinishing()) {
            return;
        }

        if (task_manager.getShowCpuFreq(manager)) {
            for (int i = 0; i < cpuCount; i += 1) {
                // Frequency bars sit at even indexes, two slots per CPU: CPU 3 uses bar 6. The
                // bar's parent is made visible.
                lib3c_usage_bar cpu_freq_bar = task_manager.getCpuFreqBars(manager)[i * 2];
                ((ViewGroup) cpu_freq_bar.getParent()).setVisibility(View.VISIBLE);
                // A CPU shows the offline text only when it is missing from onlineCpus and its
                // percent is 0 or less; otherwise it shows its percent and formatted frequency.
                if (!onlineCpus.contains(i) && freqPercents[i] <= 0) {
                    cpu_freq_bar.setPercent(0, task_manager.getOfflineText(manager));
                } else {
                    cpu_freq_bar.setPercent(freqPercents[i], FormatUtils.formatFrequency(cpuFreqs[i]));
                }
            }
        }

        if (task_manager.getShowCpu(manager)) {
            // A load of -1 hides the whole CPU usage view instead of showing a value.
            if (cpuLoad != -1) {
                task_manager.getCpuBar(manager).setPercent(cpuLoad);
            } else {
                manager.findViewById(ViewIds3.cpu_usage).setVisibility(View.GONE);
            }
        }
    }
}
