/*
 * Exercises the per-icon layout editor opened from a desktop icon's popup: edits appear first in
 * the editor's preview cell and then, after the launcher reloads, on the real desktop icon. `open`
 * places a fake Mail app on the first page, long-presses it and follows the settings entry into
 * the editor, while `leaveAndReturn` stops and restarts the editor so the launcher can rebuild its
 * icons in between. The shared fields hold the launcher, the editor with its controller, and the
 * current desktop icon; `icon` is only set by `leaveAndReturn`. Static licence and reload flags
 * are reset after each test because they outlive it.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static com.java.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.widget.Adapter;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.DeviceWallpaperManager;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.TestApps;
import com.java.launcher.Workspace;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DesktopIconLayoutTest {
    private Launcher launcher;
    private BubbleTextView icon;
    private ActivityController<DesktopIconLayoutPreferenceActivity> editorCtl;
    private DesktopIconLayoutPreferenceActivity editor;

    @After
    public void tearDown() {
        // Both flags are static; leaving them set would unlock or reload in later tests.
        CoreActivity.isLicense = false;
        AppLayoutActivity.RELOAD_DESKTOP = false;
        // Removes this test's launcher from the default bus so events posted by later tests do not
        // reach it.
        EventBus.getDefault().unregister(launcher);
    }

    /** Starts the launcher with Mail on the desktop and opens the editor from Mail's popup. */
    private void open() {
        launcher = LauncherTest.startLauncher();
        Workspace workspace = launcher.getWorkspace();
        ShortcutInfo mail = new ShortcutInfo();
        mail.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.MailActivity"));
        // The app goes into the database on the first screen at cell (0, 1); the reload and settle
        // then turn it into a view.
        LauncherModel.addItemToDatabase(launcher, mail, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                workspace.getScreenOrder().get(0), 0, 1);
        launcher.getApp().reloadWorkspace();
        settle();
        // The long-press opens the deep-shortcuts popup, whose settings entry starts the editor.
        desktopIcon().performLongClick();
        settle();
        DeepShortcutsContainer popup = launcher.getOpenShortcutsContainer();
        find(popup, launcher.getString(R.string.overview_settings)).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The intent is built by the launcher, not the test, so it must target the editor class
        // before it is used to build the editor.
        assertEquals(DesktopIconLayoutPreferenceActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the launcher's own intent, so it receives whatever extras the
        // popup added.
        editorCtl = Robolectric.buildActivity(DesktopIconLayoutPreferenceActivity.class, next).setup();
        editor = editorCtl.get();
        settle();
    }

    private BubbleTextView desktopIcon() {
        // Only the first page is searched, and the first bubble icon found is returned; Mail is
        // the only icon placed there.
        ViewGroup items = ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof BubbleTextView) return (BubbleTextView) items.getChildAt(i);
        }
        // Fails loudly instead of returning null, so a missing icon shows up as a clear test
        // error.
        throw new AssertionError("no desktop icon");
    }

    private View iconOption(int i) {
        // Child positions follow the radio group's order; the tests use position 3 for the large
        // size.
        return ((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(i);
    }

    /** The editor's first preview cell (an app drawn as the desktop draws it). */
    private TextView previewCell() {
        return (TextView) editor.dockView.getContent().getChildAt(0);
    }

    /** Leaves the editor (the launcher reloads the desktop if anything changed) and comes back. */
    private void leaveAndReturn() {
        editorCtl.pause().stop();
        settle();
        // The reload replaces the desktop's views, so the icon is looked up again instead of
        // keeping a stale reference.
        icon = desktopIcon();
        // Restarting brings the editor back into the foreground so the preview can be checked
        // against the rebuilt icon.
        editorCtl.restart().start().resume();
    }

    /** The label colour picker's swatches: the wallpaper's palette, then the material colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourSwatchesComeFromTheWallpaperAndTheMaterialColours() {
        open();
        // The palette is computed off the main thread, so the test waits until the first colour is
        // filled in.
        TestApps.await(() -> launcher.getDeviceProfile().colors[0] != 0); // sampled in the background
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        ColorPickerDialog picker = (ColorPickerDialog) editor.getFragmentManager().findFragmentByTag("DesktopIconLayoutPreferenceActivity");
        Adapter swatches = ((GridView) ((AlertDialog) picker.getDialog()).findViewById(
                com.jrummyapps.android.colorpicker.R.id.gridView)).getAdapter();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < swatches.getCount(); i++) colors.add((Integer) swatches.getItem(i));
        // Every swatch must be fully opaque.
        for (int color : colors) assertEquals(0xFF, Color.alpha(color));
        int sampled = launcher.getDeviceProfile().dominantColor; // the blur's default too
        // Each channel may differ by up to 8, which allows for the loss in sampling; for example,
        // a red channel of 200 in the wallpaper accepts a sampled red from 192 to 208.
        assertEquals(Color.red(DeviceWallpaperManager.COLOR), Color.red(sampled), 8);
        assertEquals(Color.green(DeviceWallpaperManager.COLOR), Color.green(sampled), 8);
        assertEquals(Color.blue(DeviceWallpaperManager.COLOR), Color.blue(sampled), 8);
        assertTrue(colors.contains(sampled));
        assertTrue(colors.contains(ColorPickerDialog.MATERIAL_COLORS[0]));
    }

    @Test
    public void editsShowInPreviewAndOnDesktopAndResetRestores() {
        // Set before opening, so the editor starts with the size and font controls unlocked.
        CoreActivity.isLicense = true;
        open();
        DeviceProfile profile = launcher.getDeviceProfile();
        int defaultText = profile.iconDefaultTextSizePx;

        // A label size alone must reach the desktop.
        find(editor.getWindow().getDecorView(), editor.getString(R.string.icon_label)).performClick(); // opens the label
        settle();
        assertTrue(editor.mExpIconLabel.isExpanded());
        // Position 3 in the text size group is the largest size; only the label size changes
        // before the first trip to the desktop.
        editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3).performClick(); // largest
        assertTrue(previewCell().getTextSize() > defaultText);
        leaveAndReturn();
        // After the reload, the desktop label must match the preview to within 0.01 pixels.
        assertEquals(previewCell().getTextSize(), icon.getTextSize(), 0.01f);

        find(editor.getWindow().getDecorView(), editor.getString(R.string.icon_label_apps)).performClick(); // opens the sizes
        assertTrue(editor.mExpIconSize.isExpanded());
        iconOption(3).performClick(); // large
        assertEquals(editor.getString(R.string.large), editor.mTxtIconSize.getText().toString());
        int large = profile.iconSizePx;
        assertTrue(large > profile.defaultIconSizePx);
        // Index 1 of the compound drawables is the top one, the icon above the label, and its
        // width is the icon size.
        assertEquals(large, previewCell().getCompoundDrawables()[1].getBounds().width());
        // Position 6 in the font list is the bold sans-serif face.
        editor.mTextSizeLayout.mSpinnerFont.setSelection(6); // sans serif bold
        settle();
        assertTrue(previewCell().getTypeface().getStyle() == Typeface.BOLD);
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        int color = pickColor(editor, "DesktopIconLayoutPreferenceActivity");
        assertEquals(color, previewCell().getCurrentTextColor());
        leaveAndReturn();
        // The desktop icon takes the large size, the bold face and the picked colour only after
        // the reload.
        assertEquals(large, icon.getIcon().getBounds().width());
        assertEquals(Typeface.BOLD, icon.getTypeface().getStyle());
        assertEquals(color, icon.getCurrentTextColor());

        // The reset runs only after its confirmation dialog is accepted.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Reset brings the label colour back to white in the preview at once, before any reload.
        assertEquals(Color.WHITE, previewCell().getCurrentTextColor());
        leaveAndReturn();
        assertEquals(profile.defaultIconSizePx, icon.getIcon().getBounds().width());
        assertEquals(defaultText, icon.getTextSize(), 0.01f);
        assertEquals(Typeface.NORMAL, icon.getTypeface().getStyle());
        assertEquals(Color.WHITE, icon.getCurrentTextColor());
    }

    @Test
    public void sizesAndFontAreLockedUnpaidButColourIsNot() {
        open();
        // Without a licence, the large icon size, the largest text size and the font list are
        // disabled, and the show-label switch is hidden.
        assertFalse(iconOption(3).isEnabled());
        assertFalse(editor.mTextSizeLayout.mTextSizeGroupLayout.getChildAt(3).isEnabled());
        assertFalse(editor.mTextSizeLayout.mSpinnerFont.isEnabled());
        assertEquals(View.GONE, editor.mTextSizeLayout.mShowLabelSwitch.getVisibility());
        // The colour button is still usable, and the colour it picks reaches the desktop.
        editor.mTextSizeLayout.mBtnTextColor.performClick();
        settle();
        int color = pickColor(editor, "DesktopIconLayoutPreferenceActivity");
        leaveAndReturn();
        assertEquals(color, icon.getCurrentTextColor());
    }
}
