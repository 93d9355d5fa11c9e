package com.java.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.BubbleTextView;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.TestApps;
import com.java.launcher.SettingsActivity;
import com.java.launcher.Workspace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {

    /** The system's texts: three unread ones. */
    public static class Texts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < 3; i++) {
                c.addRow(new Object[]{i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
        SettingsActivity.RELOAD_WORKSPACE = false;
    }

    private static int mailCount(Launcher launcher) {
        LauncherAppState.getInstance().reloadWorkspace();
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((FastBitmapDrawable) Workspace.getTextViewIcon((BubbleTextView) find(launcher.getWorkspace()))).getCount();
    }

    private static View find(View v) {
        if (v instanceof BubbleTextView && "Mail".equals(String.valueOf(((BubbleTextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chosenSourceShowsItsCountOnTheChosenAppOnlyWhenLicensed() throws Exception {
        Robolectric.setupContentProvider(Texts.class, "sms");
        CoreActivity.isLicense = true;
        Launcher launcher = LauncherTest.startLauncher();
        ContentValues v = TestApps.favorite("Mail", Favorites.CONTAINER_DESKTOP);
        v.put(Favorites.SCREEN, 0);
        launcher.getContentResolver().insert(Favorites.CONTENT_URI, v);

        UnreadCountPreferenceActivity activity = Robolectric.buildActivity(UnreadCountPreferenceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        int pos = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition("SMS");
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        MaterialDialog apps = (MaterialDialog) ShadowDialog.getLatestDialog();
        int mail = apps.getItems().indexOf("Mail");
        apps.onItemSelected(apps, new View(activity), mail, "Mail", false);
        TestApps.await(() -> SettingsActivity.RELOAD_WORKSPACE);
        UnreadCountPreferenceActivity.UnreadCountFragment fragment = (UnreadCountPreferenceActivity.UnreadCountFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(((SwitchPreferenceCompat) fragment.findPreference("SMS")).isChecked());

        assertEquals(3, mailCount(launcher));
        CoreActivity.isLicense = false;
        assertEquals(0, mailCount(launcher));
    }
}
