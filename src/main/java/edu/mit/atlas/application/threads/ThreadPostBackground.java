/*
 * Runs Runnables on a thread pool, reached through the lazily created getInstance singleton or
 * through a fresh instance. The executor keeps three core threads and has no practical upper
 * limit. It hands each job straight to a thread through a SynchronousQueue, so a job never waits
 * in a queue: if no thread is idle, a new thread is started.
 */
package edu.mit.atlas.application.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPostBackground {

    private static final int THREADS = 3;
    /**
     * Threads beyond the three core threads end after 30 idle seconds; core threads stay alive.
     */
    private static final long KEEP_ALIVE = 30L;

    private final ThreadPoolExecutor threadPoolExecutor;

    private static ThreadPostBackground instance;
    public static ThreadPostBackground getInstance() {
        if (instance == null)
            instance = new ThreadPostBackground();
        return instance;
    }

    /**
     * Create ThreadPostBackground instance.
     */
    public ThreadPostBackground() {
        this.threadPoolExecutor = newThreadPoolExecutor();
    }

    public void post(Runnable job) {
        threadPoolExecutor.execute(job);
    }

    protected final ThreadPoolExecutor getThreadPoolExecutor() {
        return this.threadPoolExecutor;
    }

    protected final ThreadFactory getThreadFactory() {
        return getThreadPoolExecutor().getThreadFactory();
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected ThreadPoolExecutor newThreadPoolExecutor() {
        return new ThreadPoolExecutor(
                THREADS,
                Integer.MAX_VALUE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

}
