/*
 * Robolectric tests for the app drawer icon layout editor, reached from the long-press popup of
 * the drawer's first icon. Changes show at once in the editor's preview cell, while the drawer
 * itself is checked only after leave() pauses and stops the editor. The editor controller is kept
 * so a test can leave and later resume the same instance. tearDown clears three static flags that
 * the editor may set and unregisters the launcher from EventBus, since all of these outlive a
 * single test.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static com.java.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.jaouan.compoundlayout.CompoundLayout;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerIconLayoutTest {
    private Launcher launcher;
    private ActivityController<AppsDrawerIconLayoutActivity> editorCtl;
    private AppsDrawerIconLayoutActivity editor;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
        // These static refresh flags are set by the editor and would otherwise carry into later
        // tests.
        AppLayoutActivity.REFRESH_ALL_APPS = false;
        AppLayoutActivity.REFRESH_HOTSEAT_BACKGROUND = false;
        EventBus.getDefault().unregister(launcher);
    }

    /** Opens the drawer and the icon layout editor from the popup of the drawer's first icon. */
    private void open() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // long-presses by finger
        launcher = DrawerSettingsTest.openDrawer();
        drawerIcon().performLongClick();
        settle();
        // Picks the settings entry from the shortcut popup by its label; the long-press must have
        // settled first or the popup is not open.
        find(launcher.getOpenShortcutsContainer(), launcher.getString(R.string.overview_settings)).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Confirms the popup entry leads to this editor and not some other settings screen.
        assertEquals(AppsDrawerIconLayoutActivity.class.getName(), next.getComponent().getClassName());
        // The controller, not just the activity, is stored so lifecycle steps can be driven later.
        editorCtl = Robolectric.buildActivity(AppsDrawerIconLayoutActivity.class, next).setup();
        editor = editorCtl.get();
        settle();
    }

    /** Leaves the editor, which tells the launcher to restyle its drawer. */
    private void leave() {
        // Assertions on the drawer must come after this, since the restyle is triggered by the
        // editor leaving the foreground.
        editorCtl.pause().stop();
        settle();
    }

    private BubbleTextView drawerIcon() {
        // The first child of the drawer's current recycler page is the icon the checks read.
        return (BubbleTextView) DrawerSettingsTest.page(launcher).getChildAt(0);
    }

    private TextView previewCell() {
        return (TextView) editor.dockView.getContent().getChildAt(0);
    }

    @Test
    public void iconSizeAndLabelColourShowInPreviewAndDrawerAndResetRestores() {
        CoreActivity.isLicense = true;
        open();
        DeviceProfile profile = launcher.getDeviceProfile();
        editor.mHeaderIconLayout.findViewById(R.id.txt_header).performClick();
        ((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).performClick(); // large
        settle();
        // The larger size is read from the profile after the click, since the editor writes its
        // choice there.
        int large = profile.allAppsIconSizePx;
        assertTrue(large > profile.defaultAllAppsIconSizePx);
        assertEquals(large, previewCell().getCompoundDrawables()[1].getBounds().width());

        editor.mHeaderLabelLayout.findViewById(R.id.txt_header).performClick();
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        int color = pickColor(editor, "AppsDrawerIconLayoutActivity");
        assertEquals(color, previewCell().getCurrentTextColor());
        leave();
        // Only after leave() does the real drawer icon show the large size and the picked colour.
        assertEquals(large, drawerIcon().getCompoundDrawables()[1].getBounds().width());
        assertEquals(color, drawerIcon().getCurrentTextColor());

        // The editor was stopped, so it is started and resumed again before its menu is used.
        editorCtl.start().resume();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(profile.defaultAllAppsIconSizePx, previewCell().getCompoundDrawables()[1].getBounds().width());
        // The drawer's default label colour after reset is black.
        assertEquals(Color.BLACK, previewCell().getCurrentTextColor());
        // Reset also rewrites the stored icon size, not just the preview.
        assertEquals(profile.defaultAllAppsIconSizePx, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getInt(PrefUtils.ALL_APPS_ICON_SIZE_PX, 0));
        leave();
        // The drawer is opened again from the dock button before the reset size is read from its
        // first icon.
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        settle();
        assertEquals(profile.defaultAllAppsIconSizePx, drawerIcon().getCompoundDrawables()[1].getBounds().width());
    }

    @Test
    public void labelSizePickedStaysSelected() {
        CoreActivity.isLicense = true;
        open();
        editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3).performClick(); // largest
        settle();
        // PrefUtils.TEXT_NORMAL is used as a child index here, so the normal size option must lose
        // its check when another size is picked.
        assertTrue(((CompoundLayout) editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3)).isChecked());
        assertFalse(((CompoundLayout) editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(PrefUtils.TEXT_NORMAL)).isChecked());
    }

    @Test
    public void gradientDirectionAloneReachesTheDrawer() {
        // Seeded with commit, which writes synchronously, before open() so the editor starts with
        // the gradient background on and the plain one off.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0).edit()
                .putBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, false)
                .putBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, true).commit();
        open();
        ((ViewGroup) editor.mGradientLayout.findViewById(R.id.gradient_directions)).getChildAt(4).performClick();
        leave();
        // Reads the background of the first page of the drawer's view pager, which must be a
        // GradientDrawable or the cast throws.
        GradientDrawable background = (GradientDrawable) launcher.getAppsView().getViewPager().getChildAt(0).getBackground();
        assertEquals(GradientDrawable.Orientation.values()[4], background.getOrientation());
    }

    @Test
    public void iconSizesAreLockedUnpaid() {
        // isLicense stays false, so icon sizes and the font spinner stay disabled.
        open();
        assertFalse(((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).isEnabled());
        assertFalse(editor.mTextSizeLayout.mSpinnerFont.isEnabled());
    }
}
