/*
 * Background load for the task manager screen, run at background thread priority. doInBackground
 * does nothing unless the activity already has a process list; then it measures memory, storage
 * volumes and the data partition as the activity's flags ask, makes sure a CPU count is known, and
 * copies the activity's processes into a new sorted ProcessList, skipping those the show flags
 * hide. onPostExecute hands that list to the adapter, shows the count in the title, fills the
 * usage bars and hides the progress indicator, or releases the list if the activity is finishing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import lib3c.app.task_manager.activities.task_manager;
import lib3c.service.auto_kill.lib3c_force_stop_service;
import lib3c.ui.widgets.lib3c_usage_bar;

public class TaskManagerLoader2 extends TaskRunner<Void, Void, Void> {

    public final task_manager activity;
    /**
     * Set at the end of doInBackground and used by onPostExecute; it stays null when the activity
     * had no process list, which makes onPostExecute return early.
     */
    public ProcessList results;
    /**
     * Reused from the list view when it already has one, so onPostExecute attaches an adapter only
     * the first time.
     */
    public task_manager.ProcessAdapter adapter;

    public TaskManagerLoader2(task_manager activity) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... unused) {
        if (task_manager.getProcessList(activity) != null) {
            if (task_manager.getShowMemory(activity))
                task_manager.setProcessSnapshot(activity, new SystemMemory(activity));

            // The volume list and the free/total array are built once and kept on the activity, so
            // their size is fixed by the first load. Each row holds free kilobytes at index 0 and
            // total kilobytes at index 1.
            if (task_manager.getShowSd(activity)) {
                // free and total kilobytes per storage volume
                if (task_manager.getSystemStats(activity) == null)
                    task_manager.setSystemStats(activity, new StorageStats(activity));
                if (task_manager.getProcessNames(activity) == null) {
                    StorageVolumes table = new StorageVolumes(activity);
                    // The volume paths are read once, stored in the activity's process-names slot,
                    // and are the paths measured below.
                    task_manager.setProcessNames(activity, table.getEntries());
                }
                int mountCount = task_manager.getProcessNames(activity).length;
                if (task_manager.getProcessTimes(activity) == null)
                    task_manager.setProcessTimes(activity, new long[mountCount][2]);
                for (int i = 0; i < mountCount; i++) {
                    // measurePath overwrites the shared freeKb and totalKb, so both are read
                    // right after each call, before the next path is measured.
                    task_manager.getSystemStats(activity).measurePath(task_manager.getProcessNames(activity)[i]);
                    task_manager.getProcessTimes(activity)[i][0] = task_manager.getSystemStats(activity).freeKb;
                    task_manager.getProcessTimes(activity)[i][1] = task_manager.getSystemStats(activity).totalKb;
                }
            }

            if (task_manager.getShowInternal(activity)) {
                if (task_manager.getSystemStats(activity) == null)
                    task_manager.setSystemStats(activity, new StorageStats(activity));
                // Fills the data partition sizes that onPostExecute shows on the internal bar.
                task_manager.getSystemStats(activity).measureDataPartition();
            }

            // get CPU information
            if (CpuController.cpuCount == 0) {
                CpuController isCpu = new CpuController(activity.getApplicationContext());
                isCpu.getCpuCount();
            }

            adapter = (task_manager.ProcessAdapter) ((ListView) activity.findViewById(ViewIds3.process_list)).getAdapter();
            if (adapter == null)
                adapter = new task_manager.ProcessAdapter(activity);

            ProcessList processes = task_manager.getProcessList(activity);
            int sortMode = task_manager.getSortMode(activity);
            boolean showExcluded = task_manager.getShowExcluded(activity),
                showSystem = task_manager.getShowSystem(activity),
                showKernel = task_manager.getShowKernel(activity);
            task_manager act = adapter.activityRef.get();
            // The monitor comes from the adapter's activity while that reference is still alive;
            // otherwise the list gets null.
            ProcessList newList = new ProcessList(adapter.context, act != null ? task_manager.getProcessMonitor(act) : null);
            adapter.sortMode = sortMode;
            // The list is given its sort order before any item is added.
            newList.setSortOrder(task_manager.ProcessAdapter.toSortFlag(sortMode), adapter.uptimeClock);
            boolean is_accessibility = lib3c_force_stop_service.isAccessibilityEnabled(adapter.context);
            String package_name = adapter.context.getPackageName();
            for (ItemInfo p2 : processes) {
                // From Android N, without root and without the accessibility service, the only
                // filter is dropping persistent processes when system processes are shown;
                // exclusion and hidden checks are not applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !CommandSession.rootAvailable && !is_accessibility) {
                    if (p2.persistent && showSystem)
                        continue;
                } else {
                    // Otherwise each process has its selected flag reset from the stored exclusion
                    // list before filtering. Example: a hidden process with showExcluded true but
                    // showKernel false is skipped by the second clause.
                    p2.selected = ProcessList.isExcluded(p2.path);
                    if (((p2.hidden || p2.selected) && !showExcluded) || (p2.hidden && !showKernel))
                        continue;
                    // A visible persistent process not yet known is added to the exclusions and
                    // marked selected; it is dropped when system processes are shown, as is a
                    // known one that is already selected.
                    if (p2.persistent) {
                        if (!p2.hidden) {
                            if (!ProcessList.isKnown(p2.path)) {
                                processes.excludeProcess(p2);
                                p2.selected = true;
                                if (showSystem)
                                    continue;
                            } else if (p2.selected && showSystem) {
                                continue;
                            }
                        }
                    } else if (!p2.hidden && !ProcessList.isKnown(p2.path)) {
                        // A visible, non-persistent process not yet known is recorded with
                        // rememberKnown.
                        processes.rememberKnown(p2);
                        // never list the app itself as killable
                        if (p2.path.startsWith(package_name)) {
                            processes.excludeProcess(p2);
                            p2.selected = true;
                            if (!showExcluded)
                                continue;
                        }
                    }
                }
                // store the process item
                newList.add(p2);
            }

            results = newList;
        }
        return null;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onPostExecute(Void unused) {
        // When the activity is finishing, the built list is released and cleared rather than
        // shown; a null result means there is nothing to show.
        if (activity.isFinishing() || results == null) {
            if (results != null) {
                results.release();
                results = null;
            }
            return;
        }

        if (adapter != null)
            adapter.setProcessList(results);

        // The title is the activity name followed by the row count in brackets, so 12 processes
        // give "(12)" after the name.
        activity.setTitle(activity.getString(StringIds2.activity_task_manager) + " (" + results.size() + ")");

        // update screen
        if (task_manager.getShowMemory(activity) && task_manager.getMemBar(activity)!= null && task_manager.getProcessSnapshot(activity) != null) {
            // Used memory is total minus available: 4000 total and 1500 available give 2500 used
            // and 1500 free.
            task_manager.getMemBar(activity).setUsedFree(task_manager.getProcessSnapshot(activity).totalMemory - task_manager.getProcessSnapshot(activity).availableMemory, task_manager.getProcessSnapshot(activity).availableMemory);
        }

        if (task_manager.getShowSd(activity)) {
            // Bars are made once, one per volume path from the background pass, and reused on
            // later loads; each is added with weight 1 and then centred vertically.
            if (task_manager.getSdBars(activity) == null) {
                ViewGroup table = activity.findViewById(ViewIds3.sd_usages);
                table.removeAllViews();
                int mountCount = task_manager.getProcessNames(activity).length;
                task_manager.setSdBars(activity, new lib3c_usage_bar[mountCount]);
                for (int i = 0; i < mountCount; ++i) {
                    lib3c_usage_bar barr = new lib3c_usage_bar(activity, null);
                    task_manager.getSdBars(activity)[i] = barr;
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    table.addView(barr, p);
                    p = (LinearLayout.LayoutParams) barr.getLayoutParams();
                    p.gravity = Gravity.CENTER_VERTICAL;
                }
            }
            // Row i pairs with bar i: used is total minus free, so 1000 total and 400 free give
            // 600 used and 400 free.
            int c = task_manager.getSdBars(activity).length;
            for (int i = 0; i < c; ++i)
                task_manager.getSdBars(activity)[i].setUsedFree(task_manager.getProcessTimes(activity)[i][1] - task_manager.getProcessTimes(activity)[i][0], task_manager.getProcessTimes(activity)[i][0]);
        }

        if (task_manager.getShowInternal(activity)) {
            // Uses the data partition sizes measured in the background pass.
            task_manager.getInternalBar(activity).setUsedFree(task_manager.getSystemStats(activity).totalDataKb - task_manager.getSystemStats(activity).freeDataKb, task_manager.getSystemStats(activity).freeDataKb);
        }

        activity.findViewById(ViewIds3.progress_indicator).setVisibility(View.GONE);
        ListView v = activity.findViewById(ViewIds3.process_list);
        // Attaches the adapter only when the list has none yet; an existing adapter already
        // received the new list above.
        if (v.getAdapter() == null)
            v.setAdapter(adapter);
    }
}
