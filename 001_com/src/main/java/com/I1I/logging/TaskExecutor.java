package com.I1I.logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared pool of worker threads.
 */
public class TaskExecutor {
    /**
     * Unbounded: a new thread starts when none is idle, and tasks run in no set order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
