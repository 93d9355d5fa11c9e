package com.java.launcher;

import android.app.Application;

import com.java.launcher.config.ProviderConfig;

/**
 * The launcher's process. It makes sure the launcher database provider has started, and with it
 * LauncherAppState, before any screen reads the shared state: a device starts providers before
 * this, a test host may start them only on first use.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getContentResolver().acquireContentProviderClient(ProviderConfig.AUTHORITY).release();
    }
}
