/*
 * Shows a dialog of actions for one package and process: launch it, open its store or web search
 * page, its settings, its data folder, its log or its task details. The constructor wires each
 * button to onClick and hides those that cannot work, based on the launch intent, root access,
 * Android version and the withDetails flag. onClick dismisses the dialog and dispatches on the
 * view id. Log actions with pid 0 go through runAction, and otherwise go straight to showLog.
 * Static accessors let other classes read the package name, context and pid, and replace the pid.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

@SuppressLint("InlinedApi")
public class AppActionDialog extends ThemedDialog implements View.OnClickListener {
    public final String packageName;
    public final Context context;
    /**
     * Zero means no process id is known; log actions then run an ActionTask instead of opening the
     * log directly. It is not final because setPid can replace it.
     */
    public int pid;

    public AppActionDialog(Activity activity, int pid, String packageName, boolean withDetails) {
        super(activity);

        this.packageName = packageName;
        context = activity;
        this.pid = pid;

        // set the layout
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.at_open_app);

        // set events
        View button = findViewById(ViewIds.button_open);
        if (button != null)
            button.setOnClickListener(this);
        // The Open button stays visible only when the package has a launch intent; a null
        // packageName skips the lookup and hides the button.
        Intent it = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (button != null && it == null)
            button.setVisibility(View.GONE);
        button = findViewById(ViewIds.button_market);
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(ViewIds.button_open_log);                       // show the log
        if (button != null) {
            button.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !CommandSession.rootAvailable)
                button.setVisibility(View.GONE);
        }

        button = findViewById(ViewIds.button_settings);                // show settings
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(ViewIds.button_search);
        if (button != null)
            button.setOnClickListener(this);

        button = findViewById(ViewIds.button_open_data);
        if (button != null) {
            button.setOnClickListener(this);
            // Hidden without root; onClick checks root again before opening the folder.
            if (!CommandSession.rootAvailable)
                button.setVisibility(View.GONE);
        }

        button = findViewById(ViewIds.button_open_backup);
        if (button != null) {
            button.setVisibility(View.GONE);
        }

        button = findViewById(ViewIds.button_details);
        if (button != null) {
            button.setOnClickListener(this);
            if (!withDetails)
                button.setVisibility(View.GONE);
        }

        // log buttons need root from Jelly Bean on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || CommandSession.rootAvailable) {
            // With a pid, the logcat button is shown and wired here; with pid 0, a
            // LogcatButtonController task runs in non-quick mode and this code leaves the button
            // alone.
            if (this.pid == 0)
                runAction(new LogcatButtonController(this), false);
            else {
                button = findViewById(ViewIds.button_logcat);
                if (button != null) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(this);
                }
            }
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(View v) {
        // The dialog closes before any action runs, including actions that fail and show a toast.
        dismiss();
        int id = v.getId();

        if (id == ViewIds.button_open) {
            try {
                // Any Throwable from the lookup or the launch is logged and shown as a short
                // failure toast instead of leaving the click handler.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Throwable e) {
                Log.e("3c.ui", "Could not launch package " + packageName);
                Toast.makeText(context, StringResourceIds.text_op_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.button_market) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Tries the store app's market: URI first; if that fails, the same package id is
                // opened as a web store page, and only a second failure is reported.
                i.setData(Uri.parse("market://details?id=" + packageName));
                context.startActivity(i);
            } catch (Exception e) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
                    context.startActivity(i);
                } catch (Exception e2) {
                    Log.e("3c.ui", "Failed to start market activity for " + packageName + ": " + e2.getMessage());
                    Toast.makeText(context, StringResourceIds.text_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == ViewIds.button_search) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The raw package name becomes the search query unchanged.
                i.setData(Uri.parse("http://www.google.com/search?q=" + packageName));
                context.startActivity(i);
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to start Internet activity for " + packageName + ": " + e.getMessage());
                Toast.makeText(context, StringResourceIds.text_op_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.button_open_backup) {
            // the backup button is always hidden
        } else if (id == ViewIds.button_open_data) {
            if (CommandSession.rootAvailable) {
                // Opens the package's private directory, /data/data/ followed by the package name,
                // in the file explorer; without root the click does nothing.
                FileFactory.openInExplorer(activity, FileFactory.createFileFromPath("/data/data/" + packageName));
            }
        } else if (id == ViewIds.button_open_log) {
            // The app is launched first; if that fails the handler returns, so no log is shown for
            // an app that could not be started.
            try {
                Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.ui", "Could not launch package " + packageName, e);
                Toast.makeText(context, StringResourceIds.text_op_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // With pid 0, a quick ActionTask runs with a BooleanCallbackAdapter; with a known pid,
            // the log opens at once.
            if (pid == 0)
                runAction(new BooleanCallbackAdapter(this), true);
            else
                showLog(pid);
        } else if (id == ViewIds.button_logcat) {
            if (pid == 0) {
                // Same split as the log button, but with pid 0 a ToggleListener task runs.
                runAction(new ToggleListener(this), true);
            } else {
                showLog(pid);
            }
        } else if (id == ViewIds.button_settings) {
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens the system App info screen for the package through a package: URI; a
                // failure shows a message instead of a toast.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", packageName, null));
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.ui", "Could not launch package " + packageName + " settings", e);
                FileFactory.showMessage(context, context.getString(CommonStringIds.text_op_failed), false);
            }
        } else if (id == ViewIds.button_details) {
            final Activity hostActivity = activity;
            Intent intent = new Intent("lib3c.show_task");
            try {
                // Uses the task viewer class when it is bundled in this app; the lookup by class
                // name decides which target the intent gets.
                intent.setClass(hostActivity, Class.forName("lib3c.app.task_manager.activities.task_viewer"));
            } catch (ClassNotFoundException e) {
                // not bundled: use the standalone app
                intent.setClassName("ccc71.tm", "lib3c.app.task_manager.activities.task_viewer");
            }
            intent.putExtra("ccc71.at.packagename", packageName);
            try {
                hostActivity.startActivity(intent);
            } catch (Exception e) {
                Log.e("3c.ui.utils", "Could not launch package process details for " + packageName, e);
                // If the viewer cannot start, offers to install the task manager; the callback
                // passes the user's answer to openTmMarket.
                new ConfirmDialog(hostActivity, hostActivity.getString(StringIds5.text_install_feature, "3C Task Manager"),
                        success -> FileFactory.openTmMarket(hostActivity, success),
                        true, false);
            }
        }
    }

    @Override
    public int[][] getTintStates() {
        // Each row pairs a view id with two drawables, a plain one and a _light one, used to tint
        // that view's icon.
        return new int[][]{
                {ViewIds.button_details, DrawableRes2.action_search, DrawableRes2.action_search_light},
                {ViewIds.button_open, DrawableRes2.ic_action_share_black, DrawableRes2.ic_action_share_light},
                {ViewIds.button_logcat, DrawableRes2.collections_view_as_list, DrawableRes2.collections_view_as_list_light},
                {ViewIds.button_open_log, DrawableRes2.content_paste, DrawableRes2.content_paste_light},
                {ViewIds.button_market, DrawableRes2.ic_db, DrawableRes2.ic_db_light},
                {ViewIds.button_search, DrawableRes2.action_search, DrawableRes2.action_search_light},
                {ViewIds.button_open_data, DrawableRes2.collections_collection, DrawableRes2.collections_collection_light},
                {ViewIds.button_open_backup, DrawableRes2.collections_collection, DrawableRes2.collections_collection_light},
                {ViewIds.button_settings, DrawableRes2.ic_action_settings, DrawableRes2.ic_action_settings_light},
        };
    }

    /**
     * quick is handed to ActionTask together with the listener; each call creates and executes a
     * new task, so repeated clicks start separate tasks.
     */
    public final void runAction(ResultListener action, boolean quick) {
        new ActionTask(this, quick, action).execute();
    }

    /**
     * Static accessors give other classes in the package access to the pid, context and package
     * name.
     */
    public static int getPid(AppActionDialog instance) {
        return instance.pid;
    }

    public static void showLog(AppActionDialog instance, int pid) {
        instance.showLog(pid);
    }

    /**
     * Opens the log viewer for pid, preferring a bundled reader class and falling back to the
     * standalone package, as the details button does.
     */
    public final void showLog(int pid) {
        final Activity hostActivity = activity;
        Intent intent = new Intent("lib3c.show_log");
        try {
            intent.setClass(hostActivity, Class.forName("lib3c.app.log_reader.logreader"));
        } catch (ClassNotFoundException e) {
            // not bundled: use the standalone app
            intent.setClassName("ccc71.logreader", "lib3c.app.log_reader.logreader");
        }

        // The pid travels as a string extra, e.g. 1234 becomes "1234".
        intent.putExtra("ccc71.at.pid", String.valueOf(pid));
        try {
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to start log activity: ", e);
            // If the log viewer cannot start, a confirm dialog offers to install it, and the
            // answer goes to openLogReaderMarket.
            new ConfirmDialog(hostActivity, hostActivity.getString(StringIds5.text_install_feature, "3C Log Reader"),
                    success -> FileFactory.openLogReaderMarket(hostActivity, success),
                    true, false);
        }
    }

    public static Context getContext2(AppActionDialog instance) {
        return instance.context;
    }

    /**
     * Replaces the pid and returns the value it stored, so a caller can assign it and use it in
     * one expression.
     */
    public static int setPid(AppActionDialog instance, int pid) {
        instance.pid = pid;
        return pid;
    }

    public static String getPackageName(AppActionDialog instance) {
        return instance.packageName;
    }

}
