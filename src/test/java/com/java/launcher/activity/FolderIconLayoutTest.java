package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The folder icon layout editor, opened from the folder settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderIconLayoutTest {
    private Launcher launcher;
    private FolderIconLayoutViewActivity editor;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
        AppLayoutActivity.RELOAD_FOLDER = false;
        EventBus.getDefault().unregister(launcher);
    }

    private void open() {
        launcher = LauncherTest.startLauncher();
        PreferenceFragmentCompat settings = FolderSettingsTest.openFolderSettings();
        settings.findPreference("folderIconLayoutPref").performClick();
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        editor = Robolectric.buildActivity(FolderIconLayoutViewActivity.class, next).setup().get();
        settle();
    }

    private TextView previewCell() {
        return (TextView) editor.dockView.getContent().getChildAt(0);
    }

    private void header(View layout) {
        layout.findViewById(R.id.txt_header).performClick();
        settle();
    }

    /** The colour of the preview background at (x, y) of its drawable's own bounds. */
    private int previewPixel(int x, int y) {
        Drawable d = ((InsetDrawable) editor.dockView.getContent().getBackground()).getDrawable();
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void editsShowInPreviewAndAreSavedAndResetRestores() {
        CoreActivity.isLicense = true;
        open();
        DeviceProfile profile = editor.profile;
        profile.colors = ColorPickerDialog.MATERIAL_COLORS.clone(); // the swatches a wallpaper's palette gives

        header(editor.mHeaderIconLayout);
        ((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).performClick(); // large
        settle();
        int large = profile.innerFolderIconSizePx;
        assertTrue(large > profile.defaultInnerFolderIconSizePx);
        assertEquals(large, previewCell().getCompoundDrawables()[1].getBounds().width());

        header(editor.mHeaderLabelLayout);
        editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3).performClick(); // largest
        editor.mTextSizeLayout.mSpinnerFont.setSelection(6); // sans serif bold
        settle();
        assertTrue(previewCell().getTextSize() > profile.folderIconDefaultTextSizePx);
        assertEquals(Typeface.BOLD, previewCell().getTypeface().getStyle());
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        int color = pickColor(editor, "FolderIconLayoutViewActivity");
        assertEquals(color, previewCell().getCurrentTextColor());
        assertEquals(color, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_COLOR, 0));

        header(editor.mHeaderBgLayout);
        editor.mNormalBgLayout.mBtnNormalColor.performClick();
        settle();
        int bg = pickColor(editor, "FolderIconLayoutViewActivity");
        assertEquals(bg, previewPixel(50, 50));
        editor.mGradientLayout.mGradientBgSwitch.performClick();
        settle();
        assertFalse(editor.mNormalBgLayout.mSwitchNormalBg.isChecked());
        assertTrue(profile.folderIconGradientBackground);
        assertTrue(((InsetDrawable) editor.dockView.getContent().getBackground()).getDrawable() instanceof GradientDrawable);
        editor.mBorderLayout.mBorderSwitch.performClick();
        editor.findViewById(R.id.btn_border_color).performClick();
        settle();
        int border = pickColor(editor, "FolderIconLayoutViewActivity");
        assertEquals(border, previewPixel(50, 0));

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(profile.defaultInnerFolderIconSizePx, previewCell().getCompoundDrawables()[1].getBounds().width());
        assertEquals(profile.folderIconDefaultTextSizePx, previewCell().getTextSize(), 0.01f);
        assertEquals(Typeface.NORMAL, previewCell().getTypeface().getStyle());
        assertEquals(Color.BLACK, previewCell().getCurrentTextColor());
        assertFalse(profile.useFolderBorder);
        int defaultBg = editor.getColor(R.color.default_bg_folder);
        assertEquals(defaultBg, previewPixel(50, 0));
        assertEquals(defaultBg, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getInt(PrefUtils.DESKTOP_WINDOW_FOLDER_BACKGROUND_COLOR, 0));
    }
}
