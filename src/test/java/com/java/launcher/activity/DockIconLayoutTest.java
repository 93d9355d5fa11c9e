/*
 * Robolectric tests that drive the dock icon layout editor through its on-screen controls and
 * check that each change reaches both the editor's preview cell and the launcher's real dock icon.
 * open() writes one Mail shortcut into the hotseat, reloads the workspace, then follows the
 * settings chain to build the editor from the intent that chain starts. dockIcon() and
 * previewCell() read back the two views under test after each step. CoreActivity.isLicense is
 * static, so a test that sets it relies on tearDown to clear it. tearDown also unregisters the
 * launcher from the default EventBus so no stale subscriber outlives its test.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Hotseat;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DockIconLayoutTest {
    private Launcher launcher;
    private DockIconLayoutActivity editor;

    @After
    public void tearDown() {
        // The flag is static and survives into the next test in the same JVM, so it is cleared
        // here or the unpaid test below would see unlocked controls.
        CoreActivity.isLicense = false;
        EventBus.getDefault().unregister(launcher);
    }

    /** Starts the launcher with Mail in the dock and opens the dock icon layout from the settings. */
    private void open() {
        launcher = LauncherTest.startLauncher();
        ShortcutInfo mail = new ShortcutInfo();
        mail.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.MailActivity"));
        // Places Mail in the hotseat container so the dock has a known icon for the assertions to
        // find.
        LauncherModel.addItemToDatabase(launcher, mail, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0, 0, 0);
        // Adding the item only writes it to the database; reloading the workspace rebuilds the
        // dock views so the icon is actually shown.
        launcher.getApp().reloadWorkspace();
        settle();
        PreferenceFragmentCompat dock = DockSettingsTest.openDockSettings();
        dock.findPreference("hotseatIconLayout").performClick();
        // Robolectric only records the activity the preference starts, so the intent is read back
        // and the editor is built from it by hand.
        Intent next = shadowOf(dock.getActivity()).getNextStartedActivity();
        editor = Robolectric.buildActivity(DockIconLayoutActivity.class, next).setup().get();
        settle();
    }

    private BubbleTextView dockIcon() {
        ViewGroup items = launcher.getHotseat().getContent().getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matches by content description rather than by text, because later steps hide the
            // label and leave the text empty, and rather than by position, so other dock items do
            // not matter.
            if ("Mail".contentEquals(items.getChildAt(i).getContentDescription())) return (BubbleTextView) items.getChildAt(i);
        }
        throw new AssertionError("no dock icon");
    }

    private TextView previewCell() {
        // The preview is the first child of the editor's own miniature dock, which holds a single
        // sample cell.
        return (TextView) editor.dockView.getContent().getChildAt(0);
    }

    private void header(View layout) {
        layout.findViewById(R.id.txt_header).performClick();
        settle();
    }

    @Test
    public void editsShowInPreviewAndDockAndResetRestores() {
        CoreActivity.isLicense = true;
        open();
        DeviceProfile profile = launcher.getDeviceProfile();
        Hotseat hotseat = launcher.getHotseat();

        // The header toggles its section open; the size choices are checked only once the section
        // is expanded.
        header(editor.mHeaderIconLayout);
        assertTrue(editor.mExpIconSize.isExpanded());
        ((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).performClick(); // large
        settle();
        int large = profile.hotseatIconSizePx;
        assertTrue(large > profile.defaultHotseatIconSizePx);
        // Index 1 of getCompoundDrawables is the top drawable, which is where the cell draws its
        // icon above the label.
        assertEquals(large, previewCell().getCompoundDrawables()[1].getBounds().width());
        assertEquals(large, dockIcon().getIcon().getBounds().width());

        header(editor.mHeaderLabelLayout);
        editor.mTextSizeLayout.mShowLabelSwitch.performClick();
        editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3).performClick(); // largest
        editor.mTextSizeLayout.mSpinnerFont.setSelection(6); // sans serif bold
        settle();
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        int color = pickColor(editor, "DockIconLayoutActivity");
        assertEquals("Mail", dockIcon().getText().toString());
        // Preview and dock must agree on the label size, within a 0.01 px float tolerance.
        assertEquals(previewCell().getTextSize(), dockIcon().getTextSize(), 0.01f);
        assertTrue(dockIcon().getTextSize() > profile.hotseatDefaultTextSizePx);
        assertEquals(Typeface.BOLD, dockIcon().getTypeface().getStyle());
        assertEquals(color, dockIcon().getCurrentTextColor());
        assertEquals(color, previewCell().getCurrentTextColor());

        editor.reflectionIconSwitch.performClick();
        settle();
        assertTrue(profile.isHotseatIconReflection);
        // Turning reflection on also switches the label off, so the label switch reads unchecked
        // and the dock text becomes empty.
        assertFalse(editor.mTextSizeLayout.mShowLabelSwitch.isChecked());
        assertEquals(0, dockIcon().getText().length());
        // the mirrored icon hangs below the icon
        assertTrue(dockIcon().getCompoundDrawables()[1].getBounds().height() > large);
        assertTrue(previewCell().getCompoundDrawables()[1].getBounds().height() > large);

        header(editor.mHeaderBgLayout);
        editor.mGradientLayout.mGradientBgSwitch.performClick();
        editor.mGradientLayout.findViewById(R.id.btn_gradient_color1).performClick();
        settle();
        int color1 = pickColor(editor, "DockIconLayoutActivity");
        ((ViewGroup) editor.mGradientLayout.findViewById(R.id.gradient_directions)).getChildAt(2).performClick();
        settle();
        GradientDrawable gradient = (GradientDrawable) hotseat.getBackground();
        // Assumes the direction buttons follow the enum order, so the third button (index 2) maps
        // to Orientation.RIGHT_LEFT.
        assertEquals(GradientDrawable.Orientation.values()[2], gradient.getOrientation());
        assertEquals(color1, gradient.getColors()[0]);
        assertTrue(editor.dockView.getBackground() instanceof GradientDrawable);
        // Gradient and plain backgrounds exclude each other: enabling the gradient unchecks the
        // plain background switch.
        assertFalse(((Checkable) editor.mNormalBgLayout.findViewById(R.id.switch_app)).isChecked());

        editor.shadowBgSwitch.performClick();
        settle();
        assertTrue(hotseat.getBackground() instanceof BitmapDrawable); // a soft shadow of the dock icons
        // The shadow background in turn switches the gradient off and is persisted in the device
        // preferences.
        assertFalse(editor.mGradientLayout.mGradientBgSwitch.isChecked());
        assertTrue(launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false));

        // Reset asks for confirmation first; only the dialog's positive button restores the
        // defaults.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(profile.defaultHotseatIconSizePx, dockIcon().getIcon().getBounds().width());
        // The top drawable is back to exactly the default height, showing the reflection no longer
        // extends it below the icon.
        assertEquals(profile.defaultHotseatIconSizePx, dockIcon().getCompoundDrawables()[1].getBounds().height());
        assertFalse(profile.isHotseatIconReflection);
        // The label stays hidden after reset, so the empty text carries over from the reflection
        // step.
        assertEquals(0, dockIcon().getText().length());
        assertEquals(Typeface.NORMAL, dockIcon().getTypeface().getStyle());
        assertTrue(hotseat.getBackground() instanceof ColorDrawable);
        assertEquals(Color.WHITE, profile.hotseatTextColor);
    }

    @Test
    public void reflectionShadowAndSizesAreLockedUnpaidButBackgroundColourIsNot() {
        // isLicense is left false here, so the editor opens in its unpaid state.
        open();
        assertFalse(editor.reflectionIconSwitch.isEnabled());
        assertFalse(editor.shadowBgSwitch.isEnabled());
        assertFalse(((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).isEnabled());
        assertFalse(editor.mTextSizeLayout.mSpinnerFont.isEnabled());
        header(editor.mHeaderBgLayout);
        editor.mNormalBgLayout.findViewById(R.id.btn_color_picker).performClick();
        settle();
        int color = pickColor(editor, "DockIconLayoutActivity");
        // The plain background colour is free: the pick lands on the dock as a ColorDrawable even
        // without a licence.
        assertEquals(color, ((ColorDrawable) launcher.getHotseat().getBackground()).getColor());
    }
}
