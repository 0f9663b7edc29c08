/*
 * Runs posted tasks on a thread pool created once per instance in the constructor. Subclasses can
 * supply a different executor by overriding newThreadPoolExecutor, and they reach the pool and its
 * thread factory through the final getters.
 */
package edu.mit.registration.core.application.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A background thread pool
 */
public class ThreadPostBackground {
    private static final int THREADS = 3;
    private static final long KEEP_ALIVE = 30;
    private final ThreadPoolExecutor threadPoolExecutor;

    public ThreadPostBackground() {
        this.threadPoolExecutor = newThreadPoolExecutor();
    }

    public void post(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }

    protected final ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    protected final ThreadFactory getThreadFactory() {
        return getThreadPoolExecutor().getThreadFactory();
    }

    /**
     * Three core threads are kept, and extra threads can grow without bound. Because a
     * SynchronousQueue holds no tasks, each execute either hands the task to an idle thread or
     * starts a new one. Threads beyond the three stop after 30 idle seconds.
     */
    protected ThreadPoolExecutor newThreadPoolExecutor() {
        return new ThreadPoolExecutor(THREADS, Integer.MAX_VALUE,
                KEEP_ALIVE, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }
}
