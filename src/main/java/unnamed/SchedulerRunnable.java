package unnamed;

import lib3c.widgets.lib3c_widgets_scheduler;

/**
 * Runs one scheduler tick on a worker thread; the first constructor argument is not kept.
 */
public class SchedulerRunnable extends BackgroundThread {
    private final lib3c_widgets_scheduler scheduler;

    public SchedulerRunnable(lib3c_widgets_scheduler this_, lib3c_widgets_scheduler pScheduler) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(pScheduler);
        scheduler = pScheduler;
    }

    @Override
    public void runThread() {
        ((lib3c_widgets_scheduler) payload).onTick();
    }
}
