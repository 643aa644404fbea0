/*
 * Adds one package to the "at_nice_apps" Xposed list with the given nice value off the UI thread,
 * then reports the outcome. doInBackground writes success and onPostExecute reads it, so the two
 * must run in that order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import lib3c.controls.xposed.lib3c_controls_xposed;

public class AddNiceAppTask extends TaskRunner {
    public final ProcessDetailsFragment owner;
    public final String packageSpec;
    public final int niceValue;
    public final Activity activity;
    /**
     * Stays false unless addApp reports success, and is read only in onPostExecute.
     */
    public boolean success = false;

    public AddNiceAppTask(ProcessDetailsFragment owner, String packageSpec, int niceValue, Activity activity) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        this.packageSpec = packageSpec;
        this.niceValue = niceValue;
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        final Context context = owner.ensureAppContext();
        final lib3c_controls_xposed xposed = new lib3c_controls_xposed(context, "at_nice_apps");
        // Keeps only the part before the first colon, e.g. "com.example:remote" becomes
        // "com.example"; a spec with no colon is used whole.
        int index = packageSpec.indexOf(':');
        String packageName = index != -1 ? packageSpec.substring(0, index) : packageSpec;
        success = xposed.addApp(new String[]{packageName}, String.valueOf(niceValue));
        return null;
    }

    @Override
    public void onPostExecute(Object param) {
        if (success) {
            final lib3c_controls_xposed xposed = new lib3c_controls_xposed(activity, "at_nice_apps");
            xposed.xposed_min_version_no_log(activity, 19);
        } else {
            FileFactory.showMessageRes(activity, StringIds2.text_op_failed, false);
        }
    }
}
