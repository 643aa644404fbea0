/*
 * Runs a Callable as a FutureTask and, in done(), which FutureTask calls once the task completes,
 * forwards the outcome to TaskRunner.deliverResult for its task: the result on success and null on
 * cancellation. Interrupts are logged as warnings, and execution failures or other throwables go
 * to AppUtils.logCrash with nothing delivered.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CallbackFutureTask extends FutureTask {
    public final TaskRunner task;

    public CallbackFutureTask(TaskRunner task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    public void done() {
        try {
            TaskRunner.deliverResult(this.task, get());
        } catch (InterruptedException e) {
            Log.w("3c.lib", e);
        } catch (ExecutionException e2) {
            AppUtils.logCrash(e2, true);
        } catch (CancellationException e3) {
            TaskRunner.deliverResult(this.task, null);
        } catch (Throwable th) {
            AppUtils.logCrash(th, true);
        }
    }
}
