package edu.mit.visitorAccess.core.application.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPostBackground is a wrapper to post a background process (runnable).
 */
public class ThreadPostBackground {

    /** the number of background threads kept alive even when idle */
    private static final int THREADS = 3;
    /** the keep alive timeout when threads are idle */
    private static final long KEEP_ALIVE = 30L;
    /** the Executor processing the background threads */
    private final ThreadPoolExecutor threadPoolExecutor = newThreadPoolExecutor();

    /**
     * Post a runnable for execution on a background thread.
     */
    public void post(Runnable runnable) {
        // With a SynchronousQueue and no thread cap, a task that finds no idle thread starts a new
        // one, so nothing waits in a queue.
        threadPoolExecutor.execute(runnable);
    }


    protected final ThreadPoolExecutor getThreadPoolExecutor() { return threadPoolExecutor; }
    protected final ThreadFactory getThreadFactory() { return getThreadPoolExecutor().getThreadFactory(); }
    /**
     * Called from a field initializer, so it runs before any subclass constructor body. An
     * override must not rely on subclass fields.
     */
    protected ThreadPoolExecutor newThreadPoolExecutor() {
        return new ThreadPoolExecutor(
                THREADS,                                // core threads
                Integer.MAX_VALUE,                      // maximum threads (essentially unlimited)
                KEEP_ALIVE, TimeUnit.SECONDS,           // keep alive time and units of time
                new SynchronousQueue<Runnable>());      // work queue with no capacity: each task is handed
                                                        // to an idle thread or a new thread is started
    }
}
