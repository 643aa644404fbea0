/*
 * Names each new thread with a fixed prefix and a counter that starts at 1. The counter is raised
 * atomically, so concurrent calls get distinct numbers: 1, 2, 3 and so on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory
{
    public final AtomicInteger threadCount = new AtomicInteger(1);
    
    @Override
    public Thread newThread(final Runnable r)
    {
        return new Thread(r, CommonUtils2.newBuilder("ccc71_task #").append(threadCount.getAndIncrement()).toString());
    }
}
