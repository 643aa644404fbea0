/*
 * Lists saved recordings and lets the user open one in the analyzer, start or stop the recorder,
 * and delete, comment on or prune recordings from a context menu. Each resume reloads the list
 * with RecordingsLoadTask, and the public static accessors read or replace recordings,
 * recordingInfo and usageDenied and rebuild the list through showRecordings. RecordingsAdapter
 * writes each header's row index into listPosition. Item clicks and context actions use that index
 * to find the file name in recordings, so the list and the array must stay in step. onResume
 * passes the refresh message key and this activity to UiServiceConnection.sendMessage, onPause
 * passes nulls, and onResult reloads the list.
 */
package lib3c.app.task_recorder.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Date;
import java.util.HashMap;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.app.task_recorder.services.recorder_service;
import lib3c.lib3c_2;
import lib3c.ui.widgets.lib3c_header;

import unnamed.BaseActivity;
import unnamed.BooleanCallback;
import unnamed.ButtonIconProvider;
import unnamed.CommentRewriteTask;
import unnamed.FileFactory;
import unnamed.ConfirmAction;
import unnamed.ConfirmDialog;
import unnamed.FileUtilsHelper;
import unnamed.FormatUtils;
import unnamed.IdRes3;
import unnamed.LayoutRes4;
import unnamed.MenuIds3;
import unnamed.RecordPrefs;
import unnamed.RecorderCommentDialog;
import unnamed.RecordingCleanupTask;
import unnamed.RecordingDeleteTask;
import unnamed.RecordingsDeleteTask;
import unnamed.RecordingsLoadTask;
import unnamed.StringResourceIds2;
import unnamed.UiHelper;
import unnamed.UiServiceConnection;

@SuppressLint("InlinedApi")
public class recordings_list extends BaseActivity implements AdapterView.OnItemClickListener, ButtonIconProvider, View.OnClickListener, BooleanCallback {
    /**
     * Header text colors, saved the first time the usage warning turns the header red so a later
     * resume can restore them. Null until then.
     */
    public ColorStateList originalTextColors = null;
    /**
     * File names in display order; row positions and listPosition index into it. Starts empty, but
     * setRecordings can store null, which onContextItemSelected and showRecordings both check.
     */
    public String[] recordings = new String[0];
    /**
     * Header per file name, keyed by the same strings as recordings. A name with no entry gives a
     * null row in the adapter.
     */
    public HashMap<String, lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader> recordingInfo = new HashMap<>();
    /**
     * Row the context menu was opened on, set in onCreateContextMenu. Its tag holds the header
     * that onContextItemSelected acts on.
     */
    public View selectedView = null;
    /**
     * Copied into the adapter as showLive. When true, row 0 without a comment shows the live
     * marker, and a click on row 0 opens the analyzer with no recording extra.
     */
    public boolean usageDenied = false;

    /**
     * Hides the progress indicator and starts a fresh load task for this activity. It runs on
     * resume, 500 ms after the start button, and from onResult.
     */
    public final void loadRecordings() {
        View v = findViewById(IdRes3.progress_indicator);
        v.setVisibility(View.GONE);

        RecordingsLoadTask loadTask = new RecordingsLoadTask(this);
        loadTask.execute();
    }

    /**
     * Activity overrides
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes4.at_analyzer_list);

        ((AppCompatButton) findViewById(IdRes3.b_start)).setOnClickListener(this);
        ((AppCompatButton) findViewById(IdRes3.b_settings)).setOnClickListener(this);
        ((AppCompatButton) findViewById(IdRes3.b_explorer)).setOnClickListener(this);

        lib3c_header running = findViewById(IdRes3.h_running);
        // Shows the service state at creation; onResume may later recolor the header and replace
        // its text with the usage warning.
        running.setText(recorder_service.isRunning(this) ? StringResourceIds2.recorder_running : StringResourceIds2.recorder_stopped);
    }

    @Override
    public void onDestroy() {
        /** Release pointers to allow GC */
        recordings = new String[0];

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so recordings added or removed elsewhere appear on return.
        loadRecordings();

        boolean usageWarning = false;
        // Usage access is checked only when ensureRoot returns false and the platform is Lollipop
        // or later; otherwise no warning is raised.
        if (!lib3c_2.ensureRoot()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !FileUtilsHelper.hasUsageAccess(getApplicationContext())) {
                ConfirmDialog dlg = new ConfirmDialog(this, ConfirmAction.GRANT_USAGE, StringResourceIds2.text_requires_usage_stats, result -> {
                    // A positive answer opens the system usage-access settings screen.
                    if (result) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivity(intent);
                    }
                }, true, false);

                /** Show an indicator */
                TextView hdr = findViewById(IdRes3.h_running);
                if (hdr != null) {
                    // Colors are captured only once, before the first red override, so a repeated
                    // warning never saves red as the original.
                    if (originalTextColors == null) {
                        originalTextColors = hdr.getTextColors();
                    }
                    hdr.setTextColor(Color.RED);
                    hdr.setText(StringResourceIds2.requires_usage);
                    usageWarning = true;
                }
            }
        }
        // Restores the saved colors when no warning was raised on this resume, for example after
        // access has been granted.
        if (!usageWarning && originalTextColors != null) {
            TextView hdr = findViewById(IdRes3.h_running);
            if (hdr != null) {
                hdr.setTextColor(originalTextColors);
            }
        }
        // Passes this activity as the BooleanCallback, whose onResult reloads the list.
        UiServiceConnection.sendMessage(getApplicationContext(), "lib3c.refresh.recording", this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends nulls in place of the message key and callback passed in onResume.
        UiServiceConnection.sendMessage(getApplicationContext(), null, null);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (recordings == null)
            return false;

        int id = item.getItemId();

        // Single-recording actions need the row saved when the menu opened; the bulk actions
        // further down do not.
        if (selectedView != null) {
            // The header's listPosition was overwritten with the row position by RecordingsAdapter,
            // so it indexes recordings here.
            lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader rh = (lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader) selectedView.getTag();
            if (rh != null) {
                if (id == IdRes3.menu_record_delete) {
                    // The bounds check covers a list that may have shrunk since the menu opened.
                    // The dialog runs the delete task only on a positive answer.
                    if (selectedView != null && recordings.length > rh.listPosition) {
                        ConfirmDialog dlg = new ConfirmDialog(this, ConfirmAction.DELETE_RECORDING, getString(StringResourceIds2.yes_no_delete_recording, recordings[rh.listPosition]), result -> {
                            if (result)
                                new RecordingDeleteTask(this, rh).execute();
                        });
                    }

                    // Delete is reported as handled even when the index is out of range and no
                    // dialog is shown.
                    return true;
                }
                if (id == IdRes3.menu_record_comment) {
                    if (recordings.length > rh.listPosition) {
                        // Full path is the record location, a slash and the file name, e.g.
                        // location /sdcard/rec and name a.rec give /sdcard/rec/a.rec.
                        String name = RecordPrefs.getRecordLocation(this) + "/" + recordings[rh.listPosition];
                        RecorderCommentDialog dlg = new RecorderCommentDialog(this, recordingInfo.get(recordings[rh.listPosition]));
                        // Whatever the comment dialog returns is handed to CommentRewriteTask for
                        // that full path.
                        dlg.listener = (dialog, rc) -> new CommentRewriteTask(this, name).execute(rc);
                        dlg.show();
                    }
                }
            }
        }
        Date now = new Date();
        long age = 0;
        // Delete-all asks first. The age options set age in seconds and run RecordingCleanupTask
        // with the current time, e.g. 7 days gives 7 * 24 * 3600 = 604800; any other id returns
        // false.
        if (id == IdRes3.menu_record_delete_all) {
            ConfirmDialog dlg = new ConfirmDialog(this, ConfirmAction.DELETE_ALL_RECORDINGS, getString(StringResourceIds2.yes_no_delete_all_recordings), result -> {
                if (result)
                    new RecordingsDeleteTask(this).execute();
            });
            return true;
        }
        else if (id == IdRes3.menu_record_delete_past_1_day) age = 24 * 3600;
        else if (id == IdRes3.menu_record_delete_past_2_days) age = 48 * 3600;
        else if (id == IdRes3.menu_record_delete_past_7_days) age = 7 * 24 * 3600;
        else if (id == IdRes3.menu_record_delete_past_14_days) age = 14 * 24 * 3600;
        else if (id == IdRes3.menu_record_delete_past_28_days) age = 28 * 24 * 3600;
        else
            return false;

        // now is read once before the branch and passed with the age in seconds.
        new RecordingCleanupTask(this, now).execute(age);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The state is read before launching recorder_action, which flips it, so the header shows
        // the opposite of that reading. The delayed reload lets a recording started or stopped by
        // the toggle appear.
        if (id == IdRes3.b_start) {
            boolean running = recorder_service.isRunning(this);
            FileFactory.launchActivityBySuffix(this, recorder_action.class.getName());
            lib3c_header hdr = findViewById(IdRes3.h_running);
            hdr.setText(!running ? StringResourceIds2.recorder_running : StringResourceIds2.recorder_stopped);
            new Handler().postDelayed(this::loadRecordings, 500);
        } else if (id == IdRes3.b_settings) {
            FileFactory.launchActivityBySuffix(this, "settings");
        } else if (id == IdRes3.b_explorer) {
            FileFactory.openInExplorer(this, FileFactory.createFileFromPath(RecordPrefs.getRecordLocation(this)));
        }
    }

    @Override
    public String getHelpUrl() {
        return "http://www.vendor.example/android/?q=node/578";
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the recordings list gets this menu. The row view is kept because
        // onContextItemSelected reads the header from its tag.
        if (v.getId() == IdRes3.lv_recordings) {
            selectedView = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
            getMenuInflater().inflate(MenuIds3.at_analyzer_list_menu, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onResult(boolean result) {
        // Reloads the list on any callback, whether the result is true or false.
        loadRecordings();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // The tag is the header set in getView. A null tag or an index outside recordings
            // throws, and the catch drops the click.
            lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader rh = (lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader) v.getTag();
            int item = rh.listPosition;

            Intent intent = new Intent(getApplicationContext(), analyzer.class);
            // With usage denied, row 0 opens the analyzer with no recording; every other case
            // passes the full path of the clicked file.
            if (item != 0 || !usageDenied) {
                intent.putExtra("ccc71.at.recording", RecordPrefs.getRecordLocation(this) + "/" + recordings[item]);
            }
            startActivity(intent);
        } catch (Exception ignored) {
            // If we don't have that item, just don't do anything
        }
    }

    /**
     * Getters and setters for other classes.
     */

    public static boolean isUsageDenied(recordings_list activity) {
        return activity.usageDenied;
    }

    /**
     * Returns the stored value so callers can use it inline.
     */
    public static boolean setUsageDenied(recordings_list activity, boolean newValue) {
        activity.usageDenied = newValue;
        return newValue;
    }

    public static String[] getRecordings(recordings_list activity) {
        return activity.recordings;
    }

    /**
     * Replaces the array without touching the adapter; showRecordings must run for the list to
     * change.
     */
    public static String[] setRecordings(recordings_list activity, String[] newValue) {
        activity.recordings = newValue;
        return newValue;
    }

    /**
     * Returns the raw map, so callers get unchecked access to the headers.
     */
    public static HashMap getRecordingInfo(recordings_list activity) {
        return activity.recordingInfo;
    }

    // Fills the list with the loaded recordings, keeping the list position
    public static void showRecordings(recordings_list activity) {
        String[] names = activity.recordings;
        // Null or empty recordings only show the empty-state view and leave the current adapter in
        // place.
        if (names != null && names.length != 0) {
            activity.findViewById(IdRes3.no_recording).setVisibility(View.GONE);
            ListView list = (ListView) activity.findViewById(IdRes3.lv_recordings);
            Bundle state = UiHelper.saveListState(list);
            // A new adapter is built from the current arrays each time, which also renumbers
            // listPosition in every header it finds.
            list.setAdapter(new RecordingsAdapter(activity, activity.recordings, activity.recordingInfo, null));
            UiHelper.restoreListState(list, state);
            list.setOnItemClickListener(activity);
            // Click listener and context menu registration are set again on every non-empty show.
            activity.registerForContextMenu(list);
        } else {
            activity.findViewById(IdRes3.no_recording).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Custom classes
     */

    private static class RecordingsAdapter extends BaseAdapter {
        public Context context;
        /**
         * Taken from usageDenied when the adapter is built; a later change needs a new adapter to
         * show.
         */
        public boolean showLive;
        /**
         * Headers in row order, parallel to names. An entry is null where recordingInfo has no
         * header for that name.
         */
        public lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader[] items;
        public String[] names;

        public RecordingsAdapter(recordings_list a_activity, String[] itemDescriptions, HashMap<String, lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader> allInfo, RecordingsLoadTask loadTask) {
            context = a_activity.getApplicationContext();
            showLive = isUsageDenied(a_activity);
            items = new lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader[itemDescriptions.length];
            names = itemDescriptions;
            int itemCount = names.length;
            for (int i = 0; i < itemCount; i++) {
                String itemDescription = names[i];
                items[i] = allInfo.get(itemDescription);
                if (items[i] != null) {
                    // Overwrites listPosition with the row index. Clicks and context menu actions
                    // rely on this to find the file name.
                    items[i].listPosition = i;
                }
            }
        }

        @Override
        public int getCount() {
            // Count follows the names array, so rows with null headers still appear.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // Reuse the converted view when there is one
            if (convertView == null) {
                // A new row is inflated only when no recycled view is given; recycled rows are
                // reused as they are.
                view = LayoutInflater.from(context).inflate(LayoutRes4.at_analyzer_item, parent, false);
            }
            else
                view = convertView;

            TextView name = (TextView) view.findViewById(IdRes3.start_time);
            TextView duration = (TextView) view.findViewById(IdRes3.mark_duration);
            TextView interval = (TextView) view.findViewById(IdRes3.interval);
            TextView comment = (TextView) view.findViewById(IdRes3.comment);

            lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader rec = items[position];
            // The tag is set even when rec is null, so a recycled row never keeps another row's
            // header.
            view.setTag(rec);
            if (rec != null) {
                name.setText(rec.title);
                // A zero duration or interval shows an empty field instead of a formatted zero.
                if (rec.totalRecording != 0) {
                    duration.setText(FormatUtils.formatDuration(rec.totalRecording));
                }
                else duration.setText("");
                if (rec.refreshRate != 0) {
                    interval.setText(FormatUtils.formatDuration(rec.refreshRate));
                }
                else interval.setText("");
                if (rec.comment != null) {
                    comment.setText(rec.comment);
                    comment.setVisibility(TextView.VISIBLE);
                    // A nonzero commentColor is applied as the comment text color; zero leaves the
                    // current color.
                    if (rec.commentColor != 0) {
                        comment.setTextColor(rec.commentColor);
                    }
                    // A comment hides the live marker even on row 0.
                    view.findViewById(IdRes3.live).setVisibility(View.GONE);
                }
                else {
                    comment.setVisibility(TextView.GONE);
                    // Only the first row can show the live marker, and only while usage is denied.
                    if (position == 0 && showLive) {
                        view.findViewById(IdRes3.live).setVisibility(View.VISIBLE);
                    }
                    else {
                        view.findViewById(IdRes3.live).setVisibility(View.GONE);
                    }
                }
            }

            return view;
        }

    }
}
