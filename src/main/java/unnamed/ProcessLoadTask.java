/*
 * Builds the process list for the analyzer activity. doInBackground reads the scheduler's process
 * series, drops entries by usage threshold and hidden set, and insertion-sorts the rest into
 * processes by the current metric. It then resolves each entry into an ItemInfo in items, at the
 * same index. onPostExecute copies items into activity.processes and rebinds the list view. It
 * also rebuilds cpu_table from the summary entries with pid <= 0, folding frequency entries into
 * one averaged row and adding a temperature row. It relies on processes and activity.processes
 * staying index-aligned.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import lib3c.app.task_recorder.activities.analyzer;
import lib3c.ui.widgets.lib3c_text_view;

public class ProcessLoadTask extends TaskRunner {

   /**
    * The activity
    */
   public final analyzer activity;

   /**
    * The process list
    */
   public ArrayList<ProcessInfo> processes = new ArrayList<>();

   /**
    * Resolved items, copied to the activity on the UI thread
    */
   private final ArrayList<ItemInfo> items = new ArrayList<>();

   /**
    * Constructor
    *
    * @param activity the activity to update process list for
    */
   public ProcessLoadTask(analyzer activity) {
       // The task is run at background thread priority.
       super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
       this.activity = activity;
   }

   @Override
   public Object doInBackground(Object[] params) {
       SparseArray<ProcessInfo> procs = analyzer.getScheduler(activity).getProcessSeries();
       // Without a series, the task returns at once and leaves both lists as they were.
       if (procs == null) {
           return null;
       }

       ProcessInfo process;
       int size = procs.size();

       // Sort by usage
       for (int i = 0; i < size; i++) {
           process = procs.valueAt(i);
           if (process == null) {
               continue;
           }
           if (ProcessInfo.isSpecialGroupKey(process.pid)) {
               continue; // Skip special keys
           }
           // userId is the value this code compares with the threshold and shows as time, so an
           // entry with zero is skipped.
           if (process.userId == 0) {
               continue; // Skip entries without usage
           }

           // Entries below the usage threshold are not listed
           final float step = analyzer.getRecordingDuration(activity);
           // The threshold is hide level times recording duration; for example, level 2 and
           // duration 50 give 100. A process with 80 is skipped and marks a pending refresh, which
           // later shows the hidden-processes button. Summary entries (pid <= 0) and metric 4
           // bypass this check.
           if (process.userId < (analyzer.getHideLevel(activity) * step) && (process.pid > 0) && (analyzer.getProcessMetric(activity) != 4)) {
               analyzer.setRefreshPending(activity, true);
               continue;
           }

           // Check if hidden
           if (analyzer.getHiddenPids(activity).contains(process.pid)) {
               // Hidden pids are dropped without marking a refresh.
               continue;
           }

           // Update total data count
           if (process.pid == 0) {
               // The pid 0 entry supplies the total tick count.
               analyzer.setTotalTicks(activity, process.userId);
           }

           // Get correct sort order in process list
           boolean done = false;
           final int listSize = processes.size();
           // Each entry goes in before the first entry with a smaller value, so the list stays
           // descending and equal values keep series order. For example, inserting 200 into [300,
           // 100] gives [300, 200, 100]. Metric 4 sorts by cpuUsage, metric 8 by memoryUsage, and
           // any other metric by userId.
           if (analyzer.getProcessMetric(activity) == 4) {
               for (int j = 0; j < listSize; j++) {
                   if (processes.get(j).cpuUsage < process.cpuUsage) {
                       processes.add(j, process);
                       done = true;
                       break;
                   }
               }
           } else if (analyzer.getProcessMetric(activity) == 8) {
               for (int j = 0; j < listSize; j++) {
                   if (processes.get(j).memoryUsage < process.memoryUsage) {
                       processes.add(j, process);
                       done = true;
                       break;
                   }
               }
           } else {
               for (int j = 0; j < listSize; j++) {
                   if (processes.get(j).userId < process.userId) {
                       processes.add(j, process);
                       done = true;
                       break;
                   }
               }
           }
           if (!done) {
               // An empty list, or a value no larger than every entry, appends at the end.
               processes.add(process);
           }
       }

       // Resolve names
       items.clear();
       // The ProcessList is released after the loop, once every name has been resolved.
       ProcessList pl = new ProcessList(activity.getApplicationContext(), analyzer.getLoader(activity));
       ItemInfo item;
       int procs_size = processes.size();
       for (int i = 0; i < procs_size; i++) {
           process = processes.get(i);
           item = new ItemInfo();
           item.path = process.name;
           // pid is assigned after this call, so the series pid is what ends up stored whatever
           // resolution writes.
           pl.resolvePackage(activity, item, true);
           // onPostExecute treats pid > 0 as an ordinary process and pid
           // <= 0 as a summary entry.
           item.pid = process.pid; // Store PID
           // items[i] corresponds to processes[i]; onPostExecute pairs them by index.
           items.add(item);
       }
       // Release all resources
       pl.release();

       // Done with the background task, back to UI thread for updating
       return null;
   }

   @SuppressLint({"SetTextI18n", "DefaultLocale"})
   @Override
   public void onPostExecute(Object result) {
       // If the user has already left the app, ignore the result
       if (activity.isFinishing()) {
           // A finishing activity gets no update; activity.processes is left untouched.
           return;
       }

       // The activity's list is refilled in place, so the adapter below gets the same list object.
       activity.processes.clear();
       activity.processes.addAll(items);

       TableLayout cpu_table = activity.findViewById(ViewIds.cpu_table);
       if (cpu_table != null) {
           // The table is emptied before rows are rebuilt, so repeated runs do not stack rows.
           cpu_table.removeAllViews();
       }

       final ListView gpl = activity.findViewById(ViewIds.process_table);
       if (gpl != null) {
           // Scroll state is saved before the adapter is swapped and restored after it, keeping
           // the list position.
           Bundle state = UiHelper.saveListState(gpl);
           gpl.setAdapter(new analyzer.ProcessListAdapter(activity, processes, activity.processes));
           UiHelper.restoreListState(gpl, state);
       }

       final int processes_size = processes.size();
       ProcessInfo proc;
       ItemInfo item;
       TableRow cpuFreqRow = null;
       TableRow temperatureRow = null;
       int cpuFreq = 0;
       float cpuTemperature = 0.0f;
       int polledFreq = 0;
       for (int i = 0; i < processes_size; i++) {
           proc = processes.get(i);
           // This relies on activity.processes matching processes by index, as copied from items
           // above.
           item = activity.processes.get(i);

           // Only special entries go to the table
           if (item.pid > 0) {
               // Only summary entries (pid <= 0) build table rows.
               continue;
           }

           // Build a table row
           TableRow tr = new TableRow(activity);
           // Create icon
           AppCompatImageView tiv = new AppCompatImageView(activity);
           // A resolved icon wins. Otherwise pid 0 shows the cpu image, -64 the thermometer, and
           // -16 to -48 the frequency image; other negative pids get no image.
           if (item.icon != null) {
               tiv.setImageDrawable(item.icon);
           } else if (proc.pid > 0) {
               tiv.setImageResource(DrawableIds.icon64);
           } else if (proc.pid == 0) {
               tiv.setImageResource(DrawableIds.cpu);
           } else if (proc.pid == -64) {
               tiv.setImageResource(DrawableIds.thermo1);
           } else if ((proc.pid <= -16) && (proc.pid >= -48)) {
               tiv.setImageResource(DrawableIds.cpu_freq);
           }
           tiv.setScaleType(ImageView.ScaleType.FIT_CENTER);
           // 2 dp on each side, as in the process list rows.
           float density = activity.getResources().getDisplayMetrics().density;
           tiv.setPadding((int) (density * 2),
                   (int) (density * 2),
                   (int) (density * 2),
                   (int) (density * 2));
           // The icon is 24 dp wide; at density 2.0 that is 48 px.
           tiv.setLayoutParams(new TableRow.LayoutParams((int) (24 * activity.getResources().getDisplayMetrics().density), TableRow.LayoutParams.MATCH_PARENT));
           tr.addView(tiv);
           // The name
           lib3c_text_view tv = new lib3c_text_view(activity);
           if (item.group != null) {
               // A group label is preferred over the raw path.
               tv.setText(item.group);
           } else {
               tv.setText(item.path);
           }
           // These values are raw pixels, not dp.
           tv.setPadding(5, 2, 2, 5);
           tv.setTextSize(analyzer.getTextSize(activity));
           // The selected pid is shown bold and scrolls horizontally instead of wrapping.
           if (item.pid == analyzer.getSelectedPid(activity)) {
               tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
               tv.setHorizontallyScrolling(true);
           } else {
               tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
               tv.setHorizontallyScrolling(false);
           }
           // Hidden takes priority over persistent, which takes priority over normal.
           tv.setTextColor(item.hidden ? analyzer.getHiddenTextColor(activity) : item.persistent ? analyzer.getHighlightTextColor(activity) : analyzer.getNormalTextColor(activity));
           tr.addView(tv);
           // And the data
           tv = new lib3c_text_view(activity);
           tv.setPadding(2, 2, 2, 2);
           tv.setTextSize(analyzer.getTextSize(activity));
           tv.setGravity(Gravity.END);
           // Show value
           if (item.pid <= -16 && item.pid >= -48 && proc.usedHistory.size() != 0) {
               // for cpu freq, show average instead of total
               cpuFreq += (proc.userId * 10) / proc.usedHistory.size();
               // cpuFreq adds up per-entry averages of userId*10 over the sample count, using
               // integer division; for example, 150 over 10 samples adds 150. polledFreq counts
               // the entries added. Only the last frequency row is kept, to be reused as the
               // single average row.
               polledFreq++;
               cpuFreqRow = tr;
           } else if (item.pid == -64 && proc.usedHistory.size() != 0) {
               // for temperature, show average instead of total
               cpuTemperature = proc.userId / (float) (proc.usedHistory.size() * 10);
               // The temperature is assigned, not summed; for example, 4500 over 10 samples gives
               // 45.0.
               temperatureRow = tr;
           } else if (item.pid == 0) {
               // A zero cpuUsage on the total entry turns net off and hides the net graph.
               if (proc.cpuUsage == 0) {
                   analyzer.setNetEnabled(activity, false);
                   if (analyzer.getNetGraph(activity) != null) {
                       analyzer.getNetGraph(activity).setVisibility(View.GONE);
                   }
               } else {
                   analyzer.setNetEnabled(activity, true);
               }
               // Metric 1 shows userId/100 as seconds. Metric 2 shows a percent of the recording
               // duration, so 300 over 1200 gives 25. Metric 4 shows bytes when cpuUsage is
               // non-zero, else seconds. Metric 8 shows megabytes. Any other metric leaves the
               // value empty.
               switch (analyzer.getProcessMetric(activity)) {
                   case 1:
                       tv.setText(FormatUtils.formatSeconds(proc.userId / 100f));
                       break;
                   case 2:
                       if (analyzer.getRecordingDuration(activity) != 0) {
                           tv.setText(FormatUtils.formatPercent(proc.userId * 100L / analyzer.getRecordingDuration(activity)));
                       } else {
                           // Shown as exact seconds, so 250 shows as 2.5 seconds.
                           tv.setText(FormatUtils.formatSeconds(proc.userId / 100f));
                       }
                       break;
                   case 4:
                       if (proc.cpuUsage != 0) {
                           tv.setText(FormatUtils.formatBytes(proc.cpuUsage));
                           analyzer.setNetEnabled(activity, true);
                       } else {
                           tv.setText(FormatUtils.formatSeconds(proc.userId / 100f));
                       }
                       break;
                   case 8:
                       tv.setText(FormatUtils.formatMegabytes(proc.memoryUsage));
                       break;
               }

               // Only the pid 0 row gets its value view here; frequency and temperature rows keep
               // just icon and name until they are rebuilt below.
               tr.addView(tv);

               // And set data
               tr.setId(item.pid);
               tr.setTag(item);
               tr.setOnClickListener(analyzer.getRowClickListener(activity));

               // Add it to the table, before its last row
               if (item.pid <= 0 && cpu_table != null) {
                   // Rows go in before the current last child, keeping that child at the bottom;
                   // an empty table just appends.
                   int nbChild = cpu_table.getChildCount();
                   if (nbChild == 0) {
                       cpu_table.addView(tr);
                   } else {
                       cpu_table.addView(tr, nbChild - 1);
                   }
               }
           }
       }
       // Add extra stats: cpu frequency
       if (cpuFreqRow != null && polledFreq != 0) {
           // remove the name from row
           cpuFreqRow.removeViewAt(cpuFreqRow.getChildCount() - 1);

           // build new item representing CPU freq
           lib3c_text_view tv = new lib3c_text_view(activity);
           // The row held only icon and name, so the removed view was the name. A fixed label and
           // the average value take its place.
           tv.setText(activity.getString(StringIds.text_cpu_freq));
           tv.setPadding(5, 2, 2, 5);
           tv.setTextSize(analyzer.getTextSize(activity));
           cpuFreqRow.addView(tv);

           // now build and add new value
           tv = new lib3c_text_view(activity);
           tv.setPadding(2, 2, 2, 2);
           tv.setTextSize(analyzer.getTextSize(activity));
           tv.setGravity(Gravity.END);
           // This is the mean of the per-entry averages; for example, 1000 and 1400 give 2400 / 2
           // = 1200.
           tv.setText(FormatUtils.formatFrequency(cpuFreq / polledFreq));
           cpuFreqRow.addView(tv);

           // And set data
           cpuFreqRow.setId(-16);
           cpuFreqRow.setOnClickListener(analyzer.getRowClickListener(activity));
           activity.registerForContextMenu(cpuFreqRow);

           // And add it to table
           if (cpu_table != null) {
               // On an empty table the index is -1, which ViewGroup.addView treats as append.
               cpu_table.addView(cpuFreqRow, cpu_table.getChildCount() - 1);
           }

           // And adjust color to match other
           cpuFreqRow.setBackgroundColor(analyzer.getEvenRowColor(activity));
       }
       // Add extra stats: temperature
       if (temperatureRow != null && cpuTemperature != 0.0) {
           // remove the name from row
           temperatureRow.removeViewAt(temperatureRow.getChildCount() - 1);

           // build new item representing temperature
           lib3c_text_view tv = new lib3c_text_view(activity);
           tv.setText(activity.getString(StringIds.text_temperature));
           tv.setPadding(5, 2, 2, 5);
           tv.setTextSize(analyzer.getTextSize(activity));
           temperatureRow.addView(tv);

           // now build and add new value
           tv = new lib3c_text_view(activity);
           tv.setPadding(2, 2, 2, 2);
           tv.setTextSize(analyzer.getTextSize(activity));
           tv.setGravity(Gravity.END);
           // Formatting uses the default locale, so the decimal separator can be a comma.
           tv.setText(String.format("%.1f", cpuTemperature) + "°C");
           temperatureRow.addView(tv);

           // And set data
           temperatureRow.setId(-64);
           temperatureRow.setOnClickListener(analyzer.getRowClickListener(activity));
           activity.registerForContextMenu(temperatureRow);

           // And add it to table
           if (cpu_table != null) {
               // As for the frequency row, it goes before the last child, or is appended when the
               // table is empty.
               cpu_table.addView(temperatureRow, cpu_table.getChildCount() - 1);
           }

           // and adjust color to match other
           if (cpuFreqRow == null || polledFreq == 0) {
               // The temperature row gets the even color only when no frequency row was added;
               // otherwise it keeps the default background.
               temperatureRow.setBackgroundColor(analyzer.getEvenRowColor(activity));
           }
       }

       // Hidden processes button
       final TextView showPr = activity.findViewById(ViewIds.show_hidden_processes);
       if (showPr != null) {
           showPr.setOnClickListener(analyzer.getContextClickListener(activity));
           // The button text is 80% of the analyzer text size.
           showPr.setTextSize(analyzer.getTextSize(activity) * 0.8f);
           if (analyzer.isRefreshPending(activity)) {
               // The button is shown when a process was skipped by the usage threshold in
               // doInBackground, or when something else set the flag.
               showPr.setVisibility(View.VISIBLE);
           } else {
               showPr.setVisibility(View.GONE);
           }
       }
   }
}
