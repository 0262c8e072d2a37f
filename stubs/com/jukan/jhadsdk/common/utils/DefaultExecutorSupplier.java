/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Executors of the SDK. */
public class DefaultExecutorSupplier {

    private static final DefaultExecutorSupplier INSTANCE = new DefaultExecutorSupplier();
    private final ExecutorService backgroundTasks = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "jh-background");
        t.setDaemon(true);
        return t;
    });

    public static DefaultExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public Executor forBackgroundTasks() {
        return backgroundTasks;
    }
}
