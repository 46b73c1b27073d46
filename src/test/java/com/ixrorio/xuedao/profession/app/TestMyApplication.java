package com.ixrorio.xuedao.profession.app;

import com.bumptech.glide.request.target.ViewTarget;
import com.ixrorio.xuedao.profession.TestHelper;

import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/**
 * The app as Robolectric creates it for each test (it takes Test + the manifest's application).
 * One JVM runs many tests, each with a new Application, while Glide's ViewTarget keeps in a static
 * that a request was made, after which MyApplication's setTagId throws, and xUtils keeps the last
 * Application and its open databases; each new Application is a new process for them too.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            if (x.task() != null && x.app() != this) {
                TestHelper.resetXUtils(this);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        super.onCreate();
    }
}
