package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Folder settings, opened from the settings home screen. */
@RunWith(RobolectricTestRunner.class)
public class FolderSettingsTest {
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
    }

    static PreferenceFragmentCompat openFolderSettings() {
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("folderPreference").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return (PreferenceFragmentCompat) Robolectric.buildActivity(DesktopFolderIconLayoutPreferenceActivity.class, next)
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private MaterialDialog click(String key) {
        fragment.findPreference(key).performClick();
        settle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.single_choice_list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void explore() {
        fragment = openFolderSettings();
        MaterialDialog bg = click("folderBackground");
        ListView list = (ListView) bg.findViewById(R.id.single_choice_list_view);
        System.out.println("BG count " + list.getAdapter().getCount());
        pick(bg, 2);
        System.out.println("OK enabled " + bg.getActionButton(DialogAction.POSITIVE).isEnabled());
        pick(bg, 9);
        bg.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        System.out.println("summary " + fragment.findPreference("folderBackground").getSummary());
        MaterialDialog pv = click("folderIconPreview");
        System.out.println("PV count " + ((ListView) pv.findViewById(R.id.single_choice_list_view)).getAdapter().getCount());
        pick(pv, 4);
        System.out.println("OK enabled " + pv.getActionButton(DialogAction.POSITIVE).isEnabled());
        pick(pv, 2);
        pv.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        System.out.println("summary " + fragment.findPreference("folderIconPreview").getSummary());
        fragment.findPreference("folderIconLayoutPref").performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        FolderIconLayoutViewActivity editor = Robolectric.buildActivity(FolderIconLayoutViewActivity.class, next).setup().get();
        settle();
        System.out.println("editor " + editor.dockView.getContent().getChildCount());
    }
}
