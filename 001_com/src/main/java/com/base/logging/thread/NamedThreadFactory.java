package com.base.logging.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names its threads with the prefix and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable task) {
        // Counting starts at 1 and no separator is added: prefix "io-" gives "io-1", then "io-2".
        return new Thread(task, prefix + count.incrementAndGet());
    }
}
