/*
 * Hosts the desktop settings fragment, attaching it only on a fresh start so a recreated activity
 * keeps the restored one.
 */
package com.java.launcher.activity;

import android.os.Bundle;

import com.java.launcher.R;
import com.java.launcher.fragment.DesktopFragment;

/** Desktop settings screen. */
public class DesktopPreferenceActivity extends BaseActivity {
    @Override
    public void bindFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new DesktopFragment()).commit();
        }
    }
}
