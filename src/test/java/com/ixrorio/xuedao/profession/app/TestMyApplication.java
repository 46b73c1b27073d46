package com.ixrorio.xuedao.profession.app;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric creates it for each test (it takes Test + the manifest's application).
 * One JVM runs many tests, each with a new Application, while Glide's ViewTarget keeps in a static
 * that a request was made, after which MyApplication's setTagId throws; each new Application is a
 * new process for Glide too.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        super.onCreate();
    }
}
