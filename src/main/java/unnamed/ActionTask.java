package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Finds the pid of the dialog's package in the background and stores it in the dialog; the
 * callback then gets whether a running process was found.
 */
public class ActionTask extends TaskRunner<Void, Void, Void> {
    public final AppActionDialog dialog;
    public final boolean quick;
    public final ResultListener callback;
    public int pid = 0;

    /**
     * quick first asks the system for its app processes, and scans all processes only when that
     * finds nothing; otherwise all processes are scanned at once.
     */
    public ActionTask(AppActionDialog dialog, boolean quick, ResultListener callback) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.dialog = dialog;
        this.quick = quick;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params) {
        Context context = AppActionDialog.getContext2(dialog);
        String packageName = AppActionDialog.getPackageName(dialog);
        if (packageName == null) return null;

        if (quick) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (packageName.equals(info.processName)) {
                        pid = info.pid;
                        break;
                    }
                }
            }
        }
        if (pid == 0) {
            // A process list miss comes back with a null path.
            ProcessList list = new ProcessList(context, null);
            list.refresh(false, false, false, false);
            ItemInfo item = list.findByName(packageName);
            if (item.path != null) pid = item.pid;
            list.release();
        }
        if (pid != 0) AppActionDialog.setPid(dialog, pid);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (callback != null) callback.onResult(pid != 0);
    }
}
