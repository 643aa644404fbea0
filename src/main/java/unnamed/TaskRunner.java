/*
 * Runs doInBackground on a worker thread and delivers progress and the result to the main thread
 * through sHandler. Each instance runs once: executeOnExecutor moves status from PENDING to
 * RUNNING, calls onPreExecute on the caller's thread and submits future, whose worker runs
 * doInBackground and posts the result. finish then runs on the main thread, calls onPostExecute or
 * onCancelled, and sets FINISHED. execute uses the serial executor by default, executeParallel
 * uses a shared pool and executeUI a separate pool, and both fall back to the serial executor when
 * their pool refuses work.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskRunner<Params, Progress, Result> {
    public static final ThreadFactory sSerialThreadFactory = new ThreadFactory() {
        @Override
        public final Thread newThread(final Runnable r) {
            return new Thread(r);
        }
    };
    public static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(10);
    /**
     * With 5 core threads and a queue of 10, the first 5 tasks get threads and the next 10 wait.
     * Further tasks create threads up to 128, and the task after that is rejected. Threads beyond
     * 5 stop after one idle second.
     */
    public static final Executor sThreadPoolExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, sPoolWorkQueue, sSerialThreadFactory);
    public static final ThreadFactory sUiThreadFactory = new ThreadFactory() {
        @Override
        public final Thread newThread(final Runnable r) {
            return new Thread(r);
        }
    };
    public static final BlockingQueue<Runnable> sUiWorkQueue = new LinkedBlockingQueue<>(10);
    /**
     * A second pool with the same sizes, used only by executeUI, so its tasks neither wait in nor
     * fill sPoolWorkQueue.
     */
    public static final Executor sUiExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, sUiWorkQueue, sUiThreadFactory);
    public static final Executor sSerialExecutor = new TaskRunner.SerialExecutor();
    /**
     * Bound to the main Looper, so results and progress reach the main thread whichever thread
     * first loads this class.
     */
    public static final InternalHandler sHandler = new TaskRunner.InternalHandler();
    /**
     * Executor used by execute; it is volatile so a replacement is seen at once by every thread.
     */
    public static volatile Executor sDefaultExecutor = sSerialExecutor;

    public volatile Status status;
    /**
     * Set once the worker starts. done() then posts a result only for a task cancelled before
     * doInBackground ran, so no task posts twice.
     */
    public final AtomicBoolean taskInvoked;
    public final WorkerCallable<Params, Result> worker;
    public final FutureTask<Result> future;

    public final Status getStatus() {
        return this.status;
    }

    public abstract void onPostExecute(final Result result);

    public void onProgressUpdate(final Progress... values) {
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    private void postResultIfNotInvoked(final Result result) {
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }
    }

    final Result postResult(final Result result) {
        sHandler.obtainMessage(1, new TaskRunner.ResultMessage<>(this, result)).sendToTarget();
        return result;
    }

    static Object postResult(final TaskRunner task, final Object result) {
        return task.postResult(result);
    }

    /**
     * Hands a finished future's outcome to task, unless its worker already posted one.
     */
    static void deliverResult(final TaskRunner task, final Object result) {
        task.postResultIfNotInvoked(result);
    }

    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    /**
     * Cancelling before the worker starts makes done() post null, so onCancelled(null) runs. A
     * task cancelled while running still posts its result, and finish then passes that result to
     * onCancelled.
     */
    public final boolean cancel(final boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    public void onCancelled(final Result result) {
        this.onCancelled();
    }

    public void onCancelled() {
    }

    public TaskRunner() {
        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
        this(10);
    }

    public TaskRunner(final int priority) {
        this.status = Status.PENDING;
        this.taskInvoked = new AtomicBoolean();
        worker = new TaskRunner.WorkerCallable<Params, Result>() {
            @Override
            public final Result call() {
                // The flag is set first so done() will not post a second result. The priority
                // applies to the pool thread running this call.
                TaskRunner.this.taskInvoked.set(true);
                Process.setThreadPriority(priority);
                Result result;
                try {
                    result = TaskRunner.this.doInBackground(this.params);
                } catch (Throwable th) {
                    // A null result is posted before rethrowing, so finish still runs on the main
                    // thread and status reaches FINISHED.
                    TaskRunner.this.postResult(null);
                    throw th;
                }
                return TaskRunner.this.postResult(result);
            }
        };
        this.future = new FutureTask<Result>(TaskRunner.this.worker) {
            @Override
            protected final void done() {
                try {
                    TaskRunner.this.postResultIfNotInvoked(this.get());
                } catch (InterruptedException e) {
                    Log.w("AsyncTask", e);
                } catch (ExecutionException e2) {
                    throw new RuntimeException("An error occured while executing doInBackground()", e2);
                } catch (CancellationException e3) {
                    TaskRunner.this.postResultIfNotInvoked(null);
                }
            }
        };
    }

    @SafeVarargs
    private final TaskRunner<Params, Progress, Result> executeOnExecutor(final Executor exec, final Params... params) {
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                default:
                    break;
            }
        }
        // RUNNING is set before onPreExecute so a nested execute call throws. params are stored
        // before submission so the worker sees them.
        this.status = Status.RUNNING;
        this.onPreExecute();
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    @SafeVarargs
    public final TaskRunner<Params, Progress, Result> execute(final Params... params) {
        return this.executeOnExecutor(sDefaultExecutor, params);
    }

    @SafeVarargs
    public final TaskRunner<Params, Progress, Result> executeParallel(final Params... params) {
        // If 20 or more tasks are waiting in the queue, the task goes straight to the serial
        // executor.
        if (sPoolWorkQueue.size() >= 20) return this.executeOnExecutor(sSerialExecutor, params);
        try {
            return this.executeOnExecutor(sThreadPoolExecutor, params);
        } catch (final Exception e) {
            // executeOnExecutor had already set RUNNING, so the status is put back to PENDING;
            // otherwise the serial retry would throw.
            this.status = Status.PENDING;
            return this.executeOnExecutor(sSerialExecutor, params);
        }
    }

    @SafeVarargs
    public final TaskRunner<Params, Progress, Result> executeUI(final Params... params) {
        // Follows the same fallback rules as executeParallel, but against the UI pool and its
        // queue.
        if (sUiWorkQueue.size() >= 20) return this.executeOnExecutor(sSerialExecutor, params);
        try {
            return this.executeOnExecutor(sUiExecutor, params);
        } catch (final Exception e) {
            this.status = Status.PENDING;
            return this.executeOnExecutor(sSerialExecutor, params);
        }
    }

    public void publishProgress(final Progress... values) {
        // Progress posted after cancellation is dropped; onProgressUpdate runs on the main thread.
        if (!this.isCancelled()) {
            sHandler.obtainMessage(2, new TaskRunner.ResultMessage<>(this, values)).sendToTarget();
        }
    }

    private void finish(final Result result) {
        try {
            if (this.isCancelled()) {
                this.onCancelled(result);
            } else {
                this.onPostExecute(result);
            }
        } catch (Throwable th) {
            // Callback failures are logged rather than thrown, so status becomes FINISHED either
            // way.
            AppUtils.logCrash(th, true);
        }
        this.status = Status.FINISHED;
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            try {
                final TaskRunner.ResultMessage result = ((TaskRunner.ResultMessage) msg.obj);
                switch (msg.what) {
                    case 1:
                        // Results travel as a one-element array, so data[0] is the result. Code 2
                        // carries the progress values, and other codes are ignored.
                        result.task.finish(result.data[0]);
                        break;
                    case 2:
                        result.task.onProgressUpdate(result.data);
                        break;
                }
            } catch (Throwable e) {
                AppUtils.logCrash(e, true);
            }
        }
    }

    private static class ResultMessage<Data> {
        public final Data[] data;
        public final TaskRunner task;

        @SafeVarargs
        public ResultMessage(final TaskRunner task, final Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;
    }

    private static class SerialExecutor implements Executor {
        public Runnable active;
        public final ArrayList<Runnable> tasks;

        private SerialExecutor() {
            this.tasks = new ArrayList<>();
        }

        @Override
        public synchronized void execute(final Runnable command) {
            // Each command is wrapped so the next one is scheduled when it ends, even if it
            // throws. Commands therefore run one at a time, in order, on pool threads.
            this.tasks.add(() -> {
                try {
                    command.run();
                } catch (Throwable e) {
                    AppUtils.logCrash(e, true);
                } finally {
                    this.scheduleNext();
                }
            });
            // Only an idle executor starts the chain; otherwise the running wrapper's finally
            // block picks up the new command.
            if (this.active == null) this.scheduleNext();
        }

        public synchronized void scheduleNext() {
            if (!this.tasks.isEmpty()) {
                this.active = this.tasks.remove(0);
                try {
                    sThreadPoolExecutor.execute(this.active);
                } catch (RejectedExecutionException e) {
                    AppUtils.logCrash(e, true);
                    // If the pool refuses the command, it runs on a new thread so the chain does
                    // not stall.
                    sSerialThreadFactory.newThread(this.active).start();
                }
            } else {
                this.active = null;
            }
        }
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        /**
         * Filled by executeOnExecutor before the future is submitted.
         */
        public Params[] params;

        WorkerCallable() {
        }

        WorkerCallable(final Params[] params) {
            this.params = params;
        }
    }
}
