package com.java.launcher.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home activity, disabled in the manifest. Settings enable it for a moment so the system
 * forgets the default home app and asks again; if it is ever started it just closes.
 */
public class FakeLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
