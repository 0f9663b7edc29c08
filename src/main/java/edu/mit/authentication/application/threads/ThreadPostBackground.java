/*
 * Runs posted Runnables off the calling thread on a pool built once per instance by
 * newThreadPoolExecutor. That method is called while the object is being constructed, so an
 * override must not read fields of its own subclass.
 */
package edu.mit.authentication.application.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPostBackground {
    private static final long KEEP_ALIVE = 30L;
    private static final int THREADS = 3;

    private final ThreadPoolExecutor threadPoolExecutor = newThreadPoolExecutor();

    public void post(Runnable runnable){
        threadPoolExecutor.execute(runnable);
    }

    protected final ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    protected final ThreadFactory getThreadFactory() {
        return getThreadPoolExecutor().getThreadFactory();
    }

    /**
     * The first three tasks each start a core thread, and those threads are kept. After that, the
     * SynchronousQueue holds no tasks, so an idle thread takes each task or a new thread starts,
     * with no upper bound. Threads beyond three end after 30 idle seconds.
     */
    protected ThreadPoolExecutor newThreadPoolExecutor() {
        return new ThreadPoolExecutor(
                THREADS, Integer.MAX_VALUE,
                KEEP_ALIVE, TimeUnit.SECONDS,
                new SynchronousQueue<>());
    }
}
