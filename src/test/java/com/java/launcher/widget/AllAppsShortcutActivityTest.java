/*
 * Robolectric tests of AllAppsShortcutActivity. For ACTION_CREATE_SHORTCUT, the activity must
 * finish with RESULT_OK and return a shortcut with the all-apps label, the ic_allapps icon
 * resource and an intent that opens com.java.launcher.Launcher with the all_apps_button extra set.
 * For any other action, it must finish with RESULT_CANCELED.
 */
package com.java.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.java.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllAppsShortcutActivityTest {

    private Activity start(String action) {
        Intent intent = new Intent(action);
        // Only create() runs, so onCreate alone must set the result and call finish.
        return Robolectric.buildActivity(AllAppsShortcutActivity.class, intent).create().get();
    }

    @Test
    public void createShortcutAnswersWithTheAllAppsButton() {
        Activity activity = start(Intent.ACTION_CREATE_SHORTCUT);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.getString(R.string.all_apps_button_label), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is passed by resource name, in the form package:type/name, so it is compared
        // through getResourceName.
        assertEquals(activity.getResources().getResourceName(R.drawable.ic_allapps), icon.resourceName);
        Intent allApps = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(allApps.getBooleanExtra("all_apps_button", false));
        assertEquals("com.java.launcher.Launcher", allApps.getComponent().getClassName());
    }

    @Test
    public void otherActionsAreCancelled() {
        Activity activity = start(Intent.ACTION_MAIN);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
