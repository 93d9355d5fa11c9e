package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.ImageView;

import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchBarStyleTest {
    private Launcher launcher;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(launcher);
    }

    @Test
    public void styleLogoAndColourReachTheLaunchersSearchBar() {
        launcher = LauncherTest.startLauncher();
        View qsb = launcher.getQsbContainer();
        PreferenceFragmentCompat desktop = (PreferenceFragmentCompat) Robolectric.buildActivity(DesktopPreferenceActivity.class)
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.container);
        desktop.findPreference("searchBarStylePref").performClick();
        Intent next = shadowOf(desktop.getActivity()).getNextStartedActivity();
        ActivityController<SearchBarStyleActivity> ctl = Robolectric.buildActivity(SearchBarStyleActivity.class, next).setup();
        SearchBarStyleActivity editor = ctl.get();
        settle();

        row(editor, 4).performClick(); // wide bar, round ends
        settle();
        assertEquals(View.VISIBLE, editor.qsbContainerPreview.findViewById(R.id.qsb_wide_view).getVisibility());
        row(editor, 8).performClick(); // dark 2015 word mark
        editor.btnColorPicker.performClick();
        settle();
        int color = pickColor(editor, "SearchBarStyleActivity");
        ctl.pause().stop();
        settle();
        assertEquals(4, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0).getInt(PrefUtils.DESKTOP_SEARCH_BAR_STYLE, 0));
        assertEquals(View.VISIBLE, qsb.findViewById(R.id.qsb_wide_view).getVisibility());
        assertEquals(View.GONE, qsb.findViewById(R.id.qsb_small_container).getVisibility());
        assertEquals(R.drawable.ic_google_2015_dark_logo,
                shadowOf(((ImageView) qsb.findViewById(R.id.qsbWideIcon)).getDrawable()).getCreatedFromResId());
        InsetDrawable wide = (InsetDrawable) qsb.findViewById(R.id.qsb_wide_view).getBackground();
        assertEquals(color, ((GradientDrawable) wide.getDrawable()).getColor().getDefaultColor());

        ctl.restart().start().resume();
        row(editor, 2).performClick(); // small bar without connector
        ctl.pause().stop();
        settle();
        assertEquals(View.VISIBLE, qsb.findViewById(R.id.qsb_small_container).getVisibility());
        assertEquals(View.GONE, qsb.findViewById(R.id.qsb_wide_view).getVisibility());
        assertEquals(View.INVISIBLE, qsb.findViewById(R.id.qsbConnectorView).getVisibility());
    }

    private static View row(SearchBarStyleActivity editor, int position) {
        editor.mRvStyle.scrollToPosition(position);
        settle();
        return editor.mRvStyle.findViewHolderForAdapterPosition(position).itemView;
    }
}
