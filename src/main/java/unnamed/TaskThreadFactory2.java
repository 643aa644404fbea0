/*
 * Names each thread it creates "app_task #" followed by a counter that starts at 1 and rises by
 * one per thread, atomically across callers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link java.util.concurrent.ThreadFactory} implementation that creates
 * numbered task threads
 */
public final class TaskThreadFactory2 implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);
    
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "app_task #" + counter.getAndIncrement());
    }
}
