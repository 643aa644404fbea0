/*
 * Shows details of one process held by the host task_viewer activity: start time, uptime, CPU time
 * and share, memory figures, package list and group. The at_process_details layout is inflated in
 * onCreateView and again on configuration change, each time followed by text sizing and visibility
 * rules. A Timer runs RefreshTask after 100 ms and then every second; updateQuery and, when
 * viewReady is set, onConfigurationChanged schedule it, while clearSearch and
 * onConfigurationChanged cancel it. updateDetails fills the value views from an ItemInfo and an
 * UptimeTracker, and the checked-change handler either passes an AppToggleListener to an Xposed
 * check or starts RemoveAppTask.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import lib3c.app.task_manager.activities.task_viewer;
import lib3c.controls.xposed.lib3c_controls_xposed;

public class ProcessDetailsFragment extends PackageDetailsFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Null when no refresh schedule is held; clearSearch and onConfigurationChanged cancel it and
     * set it back to null.
     */
    public Timer timer = null;

    @Override
    public void clearSearch() {
        // The periodic refresh is stopped before the base class clears its search.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.clearSearch();
    }

    @Override
    public void updateQuery() {
        super.updateQuery();

        // Each call creates a new Timer whose RefreshTask runs first after 100 ms and then every
        // 1000 ms until cancelled.
        timer = new Timer();

        RefreshTask timerTask = new RefreshTask(this);

        timer.schedule(timerTask, 100, 1000);
    }

    public final void updateVisibility() {
        // When the fragment is not attached, the process checks are skipped and only the root
        // check and the task start below run.
        final task_viewer activity = (task_viewer) getActivity();
        if (activity != null) {
            // Checked first, so a hidden entry that also has pid 0 and no name loses only the
            // source directory and group rows, not the memory and CPU groups.
            if (activity.processInfo != null && activity.processInfo.hidden) {
                View directory = rootView.findViewById(ViewIds3.source_directory);
                directory.setVisibility(View.GONE);
                View textView = rootView.findViewById(ViewIds3.text_source_directory);
                textView.setVisibility(View.GONE);

                View textView2 = rootView.findViewById(ViewIds3.text_process_group);
                textView2.setVisibility(View.GONE);
                View textView3 = rootView.findViewById(ViewIds3.process_group);
                textView3.setVisibility(View.GONE);
            } else if (activity.processInfo != null && activity.processInfo.pid == 0 && activity.processInfo.name == null) {
                View mainGroup = rootView.findViewById(ViewIds3.mem_usage_group);
                mainGroup.setVisibility(View.GONE);

                mainGroup = rootView.findViewById(ViewIds3.cpu_usage_group);
                mainGroup.setVisibility(View.GONE);

                View textView2 = rootView.findViewById(ViewIds3.text_process_group);
                textView2.setVisibility(View.GONE);
                View textView3 = rootView.findViewById(ViewIds3.process_group);
                textView3.setVisibility(View.GONE);

                textView2 = rootView.findViewById(ViewIds3.text_process_id);
                textView2.setVisibility(View.GONE);
                textView3 = rootView.findViewById(ViewIds3.process_id);
                textView3.setVisibility(View.GONE);

                textView2 = rootView.findViewById(ViewIds3.text_process_start_time);
                textView2.setVisibility(View.GONE);
                textView3 = rootView.findViewById(ViewIds3.process_start_time);
                textView3.setVisibility(View.GONE);
            }
        }

        // Applies on API 23 and later whenever the root flag is false, whatever the process checks
        // above decided.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CommandSession.rootAvailable) {
            View processMemoryGroup = this.rootView.findViewById(ViewIds3.mem_usage_group);
            processMemoryGroup.setVisibility(View.GONE);
        }

        // SetNiceTask is started with -1 on the UI thread and kept in tasks, the same list
        // loadDetails adds to.
        SetNiceTask setNiceTask = new SetNiceTask(this, -1);
        // run on UI thread
        TaskRunner<Void, Void, Void> task = setNiceTask.executeUI();
        tasks.add(task);
    }

    public final void loadDetails() {
        TaskRunner<Void, Void, Void> task = new TaskViewerLoader(this);
        // run on UI thread
        task.executeUI();
        tasks.add(task);
    }

    public final void applyTextSizes() {
        // The nice range labels get the preferred size minus 4 and every value field minus 2; a
        // preference of 14 gives 10 and 12, in sp since setTextSize defaults to that unit.
        float mainFontSize = Prefs.getFontSize();

        ((TextView) rootView.findViewById(ViewIds3.tv_nice_low)).setTextSize(mainFontSize - 4);
        ((TextView) rootView.findViewById(ViewIds3.tv_nice_high)).setTextSize(mainFontSize - 4);
        ((TextView) rootView.findViewById(ViewIds3.process_id)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.process_start_time)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.process_group)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.source_directory)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.process_started_since)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.process_cpu_time)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.process_cpu_consumption)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.memory_total)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.memory_virtual)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.memory_rss)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.memory_shared2)).setTextSize(mainFontSize - 2);
        ((TextView) rootView.findViewById(ViewIds3.memory_data)).setTextSize(mainFontSize - 2);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        task_viewer activity = (task_viewer) getActivity();

        // getActivity returns null once the fragment is detached, so the toggle is ignored then.
        if (activity == null) {
            return;
        }

        // The process path is what both the add and the remove branches receive as the package
        // name.
        String packageName = activity.processInfo.path;

        // Checking hands the current nice value and the toggled button to AppToggleListener
        // through the Xposed check for at_nice_apps; unchecking starts RemoveAppTask on the UI
        // thread.
        if (isChecked) {
            int nice = activity.processInfo.nice;
            final lib3c_controls_xposed xposed = new lib3c_controls_xposed(ensureAppContext(), "at_nice_apps");
            xposed.checkXposedOrLogOK(activity,
                    new AppToggleListener(this, activity, packageName, nice, buttonView));
        } else {
            RemoveAppTask task = new RemoveAppTask(this, packageName, buttonView);
            // run on UI thread
            task.executeUI();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The running timer is cancelled before the layout is re-inflated, and a new one with the
        // same 100 ms delay and 1000 ms period is scheduled only if viewReady is true.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Text sizes and visibility are applied again because the views come from a fresh
        // inflation.
        inflateLayout(LayoutIds3.at_process_details);
        applyTextSizes();
        updateVisibility();
        if (viewReady) {
            timer = new Timer();
            RefreshTask timerTask = new RefreshTask(this);
            timer.schedule(timerTask, 100, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        inflateView(inflater, container, LayoutIds3.at_process_details);
        applyTextSizes();
        updateVisibility();
        return rootView;
    }

    public static void applyNice(ProcessDetailsFragment fragment, Activity activity, String packageName, int nice) {
        fragment.runNiceTask(activity, packageName, nice);
    }

    public final void runNiceTask(Activity activity, String packageName, int nice) {
        // Runs on the UI thread; unlike the tasks from updateVisibility and loadDetails, this one
        // is not added to tasks.
        AddNiceAppTask task = new AddNiceAppTask(this, packageName, nice, activity);
        // run on UI thread
        task.executeUI();
    }

    public static void reloadDetails(ProcessDetailsFragment fragment) {
        fragment.loadDetails();
    }

    public static void updateDetails(ProcessDetailsFragment fragment, ItemInfo processInfo, UptimeTracker t, String value) {
        task_viewer activity = (task_viewer) fragment.getActivity();
        // A detached fragment or missing process data leaves every view unchanged.
        if (activity == null || processInfo == null) {
            return;
        }

        // Uptime in milliseconds since the process started. The difference is kept as a long.
        long uptime = t.getUptime() - processInfo.startTime;

        // Start time is the current clock minus the whole seconds of uptime, dropping the
        // sub-second part; with an uptime of 3,725,400 ms the calendar moves back 3725 s.
        Calendar today = Calendar.getInstance();
        long uptimeSeconds = uptime/1000;
        today.add(Calendar.SECOND, (int) -uptimeSeconds);
        Date date = today.getTime();
        // Below, the started-since field reuses those whole seconds, 3725 s showing as 1h02m; CPU
        // time is taken as milliseconds, 37,254 ms showing as 37.25s; consumption is in hundredths
        // of a percent, 100 * 37254 * 100 / 3725400 = 100, rendered as 1.00%; memory values are in
        // kB, 153600 showing as 150.00MB.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        ((TextView) fragment.rootView.findViewById(ViewIds3.process_start_time)).setText(df.format(date));

        ((TextView) fragment.rootView.findViewById(ViewIds3.process_started_since)).setText(FormatUtils.formatDuration((uptimeSeconds)));

        ((TextView) fragment.rootView.findViewById(ViewIds3.process_cpu_time)).setText(FormatUtils.formatSeconds(processInfo.cpuTime / 1000f));

        ((TextView) fragment.rootView.findViewById(ViewIds3.process_cpu_consumption)).setText(FormatUtils.formatPercent((int) (100L * processInfo.cpuTime * 100 / uptime)));

        ((TextView) fragment.rootView.findViewById(ViewIds3.memory_total)).setText(FormatUtils.formatMegabytes(processInfo.memoryKb));
        ((TextView) fragment.rootView.findViewById(ViewIds3.memory_data)).setText(FormatUtils.formatMegabytes(processInfo.dataKb));
        ((TextView) fragment.rootView.findViewById(ViewIds3.memory_shared2)).setText(FormatUtils.formatMegabytes(processInfo.sharedKb));
        ((TextView) fragment.rootView.findViewById(ViewIds3.memory_virtual)).setText(FormatUtils.formatMegabytes(processInfo.virtualKb));
        ((TextView) fragment.rootView.findViewById(ViewIds3.memory_rss)).setText(FormatUtils.formatMegabytes(processInfo.residentKb));

        // Join packages
        StringBuilder packages = new StringBuilder();
        // The package list comes from the activity's processInfo, not the processInfo argument; a
        // null array yields an empty list.
        int iMax = activity.processInfo.packages == null ? 0 : activity.processInfo.packages.length;
        for (int i = 0; i < iMax; i++) {
            packages.append(activity.processInfo.packages[i]).append("\n");
        }
        // The trailing newline is cut, so two packages give exactly two lines with no empty line
        // after them.
        if (packages.length() != 0) {
            packages = new StringBuilder(packages.substring(0, packages.length() - 1)); // 1 = "\n".length()...
        }
        ((TextView) fragment.rootView.findViewById(ViewIds3.package_list)).setText(packages.toString());

        // Group views are left untouched for hidden processes; otherwise a non-null value shows
        // both group views with the text, and null hides both.
        if (!processInfo.hidden) {
            if (value != null) {
                TextView processGroup = fragment.rootView.findViewById(ViewIds3.process_group);
                processGroup.setVisibility(View.VISIBLE);
                processGroup.setText(value);
                processGroup = fragment.rootView.findViewById(ViewIds3.text_process_group);
                processGroup.setVisibility(View.VISIBLE);
            } else {
                ((TextView) fragment.rootView.findViewById(ViewIds3.process_group)).setVisibility(View.GONE);
                ((TextView) fragment.rootView.findViewById(ViewIds3.text_process_group)).setVisibility(View.GONE);
            }
        }
    }
}
