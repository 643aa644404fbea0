/*
 * Checks in the background whether appName is listed in the Xposed config named at_nice_apps and,
 * if so, ticks the fragment's permanent-nice checkbox without firing its listener.
 */
package unnamed;

import android.widget.CheckBox;

import java.io.File;

import lib3c.controls.xposed.lib3c_xposed_helper;

public class NiceAppCheckTask extends TaskRunner<Void,Void,Void> {
    public final SetNiceTask owner;
    public final String appName;
    public boolean found = false;

    public NiceAppCheckTask(SetNiceTask owner, String appName) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.owner = owner;
        this.appName = appName;
    }

    @Override
    public Void doInBackground(Void... params) {
        String confFile = lib3c_xposed_helper.getXposedConfig(owner.fragment.ensureAppContext(), null, "at_nice_apps");
        File conf = new File(confFile);
        // A missing file leaves found false, so the box is left as is.
        if (conf.exists()) {
            String[] lines = FileFactory.readFileLines(confFile);
            for (String line : lines) {
                // Matches by prefix, so a line starting with appName counts unless a longer package name follows.
                if (line.startsWith(appName) && (line.length() == appName.length() || !isPackageNameChar(line.charAt(appName.length())))) {
                    found = true;
                    break;
                }
            }
        }
        return null;
    }

    private static boolean isPackageNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Skips UI work if the fragment's activity is gone by the time the check ends.
        if (found && !owner.fragment.isActivityGone()) {
            CheckBox cb = (CheckBox) owner.fragment.rootView.findViewById(ViewIds3.cb_nice_permanent);
            if (cb != null) {
                // The listener is detached while checking, so the fragment's handler isn't
                // triggered, then reattached.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(true);
                cb.setOnCheckedChangeListener(owner.fragment);
            }
        }
    }
}
