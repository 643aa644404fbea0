/*
 * Base for long work that runs doWork on a worker while mirroring its progress in a
 * progress-service entry. The constructor picks the UI or plain progress service depending on
 * whether it runs in the UI process. onPreExecute adds the entry, progress messages update it, and
 * onPostExecute or onCancelled removes it. Each published message is tagged by an Integer in
 * params[0]: 1 for main progress, 2 for detail progress, 3 for a request to an attached UI.
 * requestResult blocks the worker until setResult is called, through onUiAttached or directly.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;

import lib3c.lib3c_2;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;

public abstract class ProgressTask extends TaskRunner<Void, Object, Void> implements Marker3 {

    /**
     * Entry id returned by addEntry. While it is 0, the update and remove calls are skipped.
     */
    public int progressId = 0;
    public int style;
    public int max;
    public int progress;
    public int mode = 1;
    public int detailMax;
    public int detail;
    public int flags = 1;
    public String title;
    public String message;
    public boolean persistent;
    public boolean indeterminate;
    public Activity activity;
    public Context context;
    public Object result;
    /**
     * volatile because setResult writes it on the UI thread while requestResult polls it on the
     * worker.
     */
    public volatile boolean resultReady;
    public boolean useUi;
    public lib3c_progress_service progressService;

    public ProgressTask(Object c, String t, int s) {
        this(c, t, s, false, true);
    }

    public void setMode(int display_mode) {
        mode = display_mode;
    }

    /**
     * Tag 2 makes onProgressUpdate store n and max as the detail values; a null what keeps the
     * current message.
     */
    public void publishDetailProgress(int n, int max, String what) {
        super.publishProgress(2, n, max, what);
    }

    public abstract void doWork();

    @Override
    public Void doInBackground(Void... none) {
        PowerManager.WakeLock lock = null;
        // The wake lock is taken only when the permission is granted. It is released after doWork
        // even if doWork throws, because the Throwable is caught first.
        if (context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:tasks");
            lock.acquire();
        }
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try {
            doWork();
        } catch (Throwable e) {
            AppUtils.logCrash(e, true);
        }
        if (lock != null) {
            lock.release();
        }
        return null;
    }

    @Override
    public void onCancelled() {
        if (progressId != 0) {
            progressService.removeEntry(context, progressId);
            progressId = -1;
        }
    }

    @Override
    public void onPostExecute(Void nothing) {
        if (progressId != 0) {
            progressService.removeEntry(context, progressId);
            progressId = 0;
        }
    }

    @Override
    public void onPreExecute() {
        progressId = progressService.addEntry(this, context, title, message, style, 0, persistent, indeterminate, activity != null);
    }

    @Override
    public final void onProgressUpdate(Object... params) {
        // Non-Integer first values and tag 0 are ignored.
        if (params[0] instanceof Integer) {
            switch ((Integer) params[0]) {
                case 0:
                    break;
                case 1:
                    progress = (Integer) params[1];
                    max = (Integer) params[2];
                    if (params[3] != null)
                        message = (String) params[3];
                    updateProgress();
                    break;
                case 2:
                    detail = (Integer) params[1];
                    detailMax = (Integer) params[2];
                    if (params[3] != null)
                        message = (String) params[3];
                    updateProgress();
                    break;
                case 3:
                    // Without the UI process or an open progress activity, the request is answered
                    // with null at once, so requestResult stops waiting.
                    if (useUi && lib3c_ui_progress.activities.size() != 0) {
                        onUiAttached(lib3c_ui_progress.activities.get(0), params[1]);
                    } else {
                        setResult(null);
                    }

                    if (isCancelled() && progressId != 0) {
                        progressService.removeEntry(context, progressId);
                        progressId = 0;
                    }
                    break;
            }
        }
    }

    @Override
    public final void publishProgress(Object... params) {
        super.publishProgress(params);
    }

    public ProgressTask(Object c, int t, int s, boolean persistent, boolean indeterminate) {
        // An int title is a string resource id, so this constructor requires c to be a Context.
        this(c, ((Context) c).getString(t), s, persistent, indeterminate);
    }

    public void publishMainProgress(int progress, int max, String what) {
        super.publishProgress(1, progress, max, what);
    }

    public ProgressTask(Object c, String t, int s, boolean persistent, boolean indeterminate) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.persistent = persistent;
        this.indeterminate = indeterminate;

        // activity is set only for an Activity; onPreExecute passes whether it is set to addEntry.
        if (c instanceof Activity) {
            activity = (Activity) c;
        } else {
            activity = null;
        }
        context = (Context) c;
        useUi = lib3c_2.isRunningInUiProcess(context);
        progressService = useUi ? new lib3c_ui_progress_service() : new lib3c_progress_service();

        title = t;

        // no icon given: use the empty one
        if (s == 0)
            s = IconRes.empty;

        style = s;
    }

    public Object requestResult(Object parameters) {
        // Cleared first so that an earlier answer is not taken for this request.
        resultReady = false;
        // Tag 3 hands the request to the UI thread; the worker then sleeps in 500 ms steps until
        // resultReady becomes true.
        super.publishProgress(3, parameters);
        // wait for the answer
        while (resultReady == false) {
            SystemClock.sleep(500);
        }
        return result;
    }

    public void setResult(Object r) {
        result = r;
        resultReady = true;
    }

    public final void updateProgress() {
        if (progressId != 0) {
            progressService.updateEntry(context, progressId, title, message, style, max, progress, mode, detailMax, detail, flags);
        }
    }

    public void onUiAttached(Activity a, Object params) {
        // The default answers with null; an override can ask the user and call setResult later.
        setResult(null);
    }
}
