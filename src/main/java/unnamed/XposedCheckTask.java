package unnamed;

import android.app.Activity;
import android.content.Intent;

import lib3c.controls.xposed.activities.lib3c_install_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_logcat_service;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Checks in the background whether the Xposed module is active (its status hook makes
 * lib3c_xposed_helper.isXposedEnabled() answer non-zero) or, where allowed, whether the logcat
 * service can stand in for it. A working module is remembered in lib3c_controls_xposed.xposedOk.
 * Without either, the screen explaining how to install Xposed is shown unless hidden is set.
 * The listener gets the outcome in both cases.
 */
public class XposedCheckTask extends TaskRunner<Void, Void, Void> {
    public final lib3c_controls_xposed controls;
    public final boolean hidden;
    public final Activity activity;
    public final boolean allowLogcat;
    public final ResultListener listener;
    public boolean xposedEnabled = false;
    public boolean logcatEnabled = false;

    public XposedCheckTask(lib3c_controls_xposed controls, boolean hidden, Activity activity, boolean allowLogcat, ResultListener listener) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.controls = controls;
        this.hidden = hidden;
        this.activity = activity;
        this.allowLogcat = allowLogcat;
        this.listener = listener;
    }

    @Override
    public Void doInBackground(Void... params) {
        xposedEnabled = lib3c_xposed_helper.isXposedEnabled() != 0;
        if (!xposedEnabled && allowLogcat) {
            logcatEnabled = new lib3c_logcat_service().logcatOK(activity);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (xposedEnabled) {
            lib3c_controls_xposed.xposedOk = true;
        }
        boolean ok = xposedEnabled || logcatEnabled;
        if (!ok && !hidden && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, lib3c_install_xposed.class));
        }
        if (listener != null) {
            listener.onResult(ok);
        }
    }
}
