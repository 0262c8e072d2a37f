/*
 * Starts that process lazily on the first myPid() call and caches its pid in a static field, so
 * every later call in the JVM returns the same pid; the method is synchronized so two threads
 * can't start two processes.
 */
package com.zalvabex.yiqu.host;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

/**
 * The host's part: on a device the app runs in a process named like its package, and
 * MainApplication.isMainProcess() reads that name from /proc/&lt;pid&gt;/cmdline. Here the host
 * starts a small idle process whose command line is just the package name, and Process.myPid()
 * reports its pid. Registered for every test in robolectric.properties.
 */
@Implements(Process.class)
public class MainProcessShadow extends ShadowProcess {

    public static final String PACKAGE = "com.zalvabex.yiqu";
    private static int mainPid;

    @Implementation
    protected static synchronized int myPid() {
        if (mainPid == 0) {
            try {
                // "exec -a" sets argv[0]; cat waits on its stdin, which stays open while this JVM lives.
                java.lang.Process named = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " cat").start();
                // Destroys the process when the JVM shuts down, so it does not outlive this run.
                Runtime.getRuntime().addShutdownHook(new Thread(named::destroy));
                // Because exec replaces bash with cat in the same process, this pid is the one
                // whose cmdline begins with the package name.
                mainPid = (int) named.pid();
            } catch (IOException e) {
                // A failure is not cached: mainPid stays 0, so the next call tries again.
                throw new IllegalStateException("cannot start the main process stand-in", e);
            }
        }
        return mainPid;
    }
}
