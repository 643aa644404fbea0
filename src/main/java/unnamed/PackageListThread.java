package unnamed;

import java.util.ArrayList;

import lib3c.app.task_manager.task_manager_prefs;

public class PackageListThread extends BackgroundThread {
    public final PrefsActivity host;

    /**
     * Constructor
     *
     * @param host The activity hosting the preferences
     */
    public PackageListThread(task_manager_prefs caller, int priority, PrefsActivity host) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(priority, host);
        this.host = host;
    }

    @Override
    public void runThread() {
        // The excluded and known name lists are both saved holding only this app's package name,
        // then reloaded so ProcessList uses them.
        ArrayList<String> list = new ArrayList<>();
        list.add(((PrefsActivity) payload).getPackageName());
        ProcessList.saveExcludedNames(list);
        ProcessList.saveKnownNames(list);
        ProcessList.reloadNameLists();
    }
}
