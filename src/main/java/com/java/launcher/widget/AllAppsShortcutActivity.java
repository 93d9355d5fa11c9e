/*
 * Answers a create-shortcut request with a shortcut named by the all-apps button label that opens
 * the intent from IconCache.getAllAppsIntent(); any other action is cancelled. The activity shows
 * no UI and finishes at once.
 */
package com.java.launcher.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.java.launcher.IconCache;
import com.java.launcher.R;

public class AllAppsShortcutActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.all_apps_button_label));
            // A resource reference rather than a bitmap, so the receiving launcher loads the icon
            // from this package itself.
            Parcelable iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_allapps);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, IconCache.getAllAppsIntent());
            setResult(RESULT_OK, shortcutIntent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

}
