package com.java.launcher;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The launcher's process in the tests and the start command (robolectric.properties). After each
 * test it lets the model's loader finish its work, so that no load of one test runs on after that
 * test's application is gone (it would kill the loader thread that all tests share).
 */
public class TestLauncherApplication extends LauncherApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        shadowOf(LauncherModel.getWorkerLooper()).idle();
    }
}
