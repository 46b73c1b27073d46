package com.ixrorio.xuedao.profession.app;

import com.bumptech.glide.request.target.ViewTarget;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.ixrorio.xuedao.profession.TestHelper;

import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.List;

/**
 * The app as Robolectric creates it for each test (it takes Test + the manifest's application).
 * One JVM runs many tests, each with a new Application, while Glide's ViewTarget keeps in a static
 * that a request was made, after which MyApplication's setTagId throws, and xUtils keeps the last
 * Application and its open databases, and the network monitor its receiver and observers; each
 * new Application is a new process for them too. As on Android, a default handler hears a thread's
 * uncaught exception (the crash reporter hands it on, and ends the JVM when there is none): it
 * prints the crash.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            // Only when xUtils already serves an earlier test's Application. The first test in a
            // JVM has nothing to reset.
            if (x.task() != null && x.app() != this) {
                TestHelper.resetXUtils(this);
            }
        } catch (Exception e) {
            // A failed reset ends this app's creation, so no test runs against the last
            // Application's databases.
            throw new IllegalStateException(e);
        }
        // Cleared for each new Application so MyApplication's setTagId can run again.
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(NetStateReceiver.class, "receiver", null);
        ReflectionHelpers.<List<?>>getStaticField(NetStateReceiver.class, "observers").clear();
        // Set ahead of super.onCreate so a crash has a default handler to reach and the JVM keeps
        // running.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> {
            System.err.println("the app crashed in thread " + thread.getName());
            crash.printStackTrace();
        });
        super.onCreate();
    }
}
