/*
 * Removes a package from the at_nice_apps Xposed list on a background-priority worker. If the
 * removal fails, it shows a failure snackbar on the toggle.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import lib3c.controls.xposed.lib3c_controls_xposed;

public class RemoveAppTask extends TaskRunner<Void, Void, Void> {
    private final ProcessDetailsFragment owner;
    private final String packageName;
    private final CompoundButton checkBox;
    private boolean removed = false;

    public RemoveAppTask(ProcessDetailsFragment this_, String name, CompoundButton check) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        owner = this_;
        packageName = name;
        checkBox = check;
    }

    @Override
    public Void doInBackground(Void... none) {
        Context context = owner.ensureAppContext();
        lib3c_controls_xposed xapps = new lib3c_controls_xposed(context, "at_nice_apps");
        String[] apps = new String[1];
        // Colons in process names are stored as slashes; for example, com.example:remote becomes
        // com.example/remote.
        apps[0] = packageName.replace(":", "/");
        removed = xapps.removeApp(apps);
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        if (!removed)
            FileFactory.showSnackbar(checkBox, StringIds2.text_op_failed, false);
    }

}
