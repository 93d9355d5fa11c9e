/*
 * Robolectric tests that drive the folder icon layout editor, reached from the folder settings
 * screen, and check each edit three ways: in the editor's live preview cell, in the real folder
 * opened from the launcher's desktop, and after the reset menu restores the defaults. addFolder
 * seeds the content provider with a page and a folder holding Mail before the launcher starts, so
 * the launcher's model loads them. open chains the settings screen into the editor activity.
 * leaveAndOpenFolder stops the editor, opens the desktop folder and brings the editor back.
 * tearDown clears the static licence and reload flags and unregisters the launcher from the
 * default EventBus, since all of these outlive a single test.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.pickColor;
import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherSettings.WorkspaceScreens;
import com.java.launcher.R;
import com.java.launcher.TestApps;
import com.java.launcher.folder.Folder;
import com.java.launcher.folder.FolderIcon;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The folder icon layout editor, opened from the folder settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderIconLayoutTest {
    private Launcher launcher;
    /**
     * Kept so the editor's lifecycle can be paused, stopped and restarted later, which is what
     * makes the launcher pick up the edits.
     */
    private ActivityController<FolderIconLayoutViewActivity> editorCtl;
    private FolderIconLayoutViewActivity editor;

    @After
    public void tearDown() {
        // Both flags are static, so without this reset their values would carry into the next test
        // run in the same process.
        CoreActivity.isLicense = false;
        AppLayoutActivity.RELOAD_FOLDER = false;
        // Unregistering stops events posted in later tests from reaching this test's launcher
        // through the shared default bus.
        EventBus.getDefault().unregister(launcher);
    }

    /** A folder at (1,1) of the first page holding Mail, stored as the model reads it. */
    static long addFolder() {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues v = new ContentValues();
        // A workspace screen row with id 0 and rank 0 is inserted first, so the folder's SCREEN
        // value of 0 names a page that exists.
        v.put(WorkspaceScreens._ID, 0);
        v.put(WorkspaceScreens.SCREEN_RANK, 0);
        context.getContentResolver().insert(WorkspaceScreens.CONTENT_URI, v);
        v = new ContentValues();
        v.put(Favorites.TITLE, "Work");
        v.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_FOLDER);
        v.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        v.put(Favorites.SCREEN, 0);
        v.put(Favorites.CELLX, 1);
        v.put(Favorites.CELLY, 1);
        v.put(Favorites.SPANX, 1);
        v.put(Favorites.SPANY, 1);
        // parseId takes the new row's id from the URI the insert returns; that id becomes Mail's
        // container below.
        long folder = ContentUris.parseId(context.getContentResolver().insert(Favorites.CONTENT_URI, v));
        // Passing the folder's id puts Mail inside the folder rather than on the desktop.
        context.getContentResolver().insert(Favorites.CONTENT_URI, TestApps.favorite("Mail", folder));
        return folder;
    }

    static FolderIcon folderIcon(Launcher launcher) {
        // Only the first workspace page is searched, which matches the page addFolder uses.
        ViewGroup items = ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) return (FolderIcon) items.getChildAt(i);
        }
        // Throwing AssertionError makes a missing folder fail the test with a clear message
        // instead of a later NullPointerException.
        throw new AssertionError("no folder on the desktop");
    }

    private void open() {
        // The folder must be in the database before startLauncher, or the launcher would load a
        // desktop without it.
        addFolder();
        launcher = LauncherTest.startLauncher();
        PreferenceFragmentCompat settings = FolderSettingsTest.openFolderSettings();
        settings.findPreference("folderIconLayoutPref").performClick();
        // Robolectric records started activities instead of launching them, so the editor is built
        // from the recorded intent and gets the same extras the settings screen sent.
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        editorCtl = Robolectric.buildActivity(FolderIconLayoutViewActivity.class, next).setup();
        editor = editorCtl.get();
        settle();
    }

    /** Leaves the editor (the launcher rebuilds its folders if anything changed), opens the folder and comes back. */
    private Folder leaveAndOpenFolder() {
        editorCtl.pause().stop();
        settle();
        FolderIcon icon = folderIcon(launcher);
        icon.performClick();
        settle();
        // Restarting the editor lets the test keep using the same editor and profile after the
        // folder has been checked.
        editorCtl.restart().start().resume();
        return icon.getFolder();
    }

    private static BubbleTextView app(View view) {
        if (view instanceof BubbleTextView) return (BubbleTextView) view;
        // Depth-first search that returns the first BubbleTextView in child order, or null when
        // the tree holds none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubbleTextView found = app(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The colour of a background at (x, y) when drawn 100 px square. */
    private static int pixel(Drawable d, int x, int y) {
        // ARGB_8888 keeps the full alpha channel, so getPixel returns the exact colour drawn,
        // which is what the tests compare against.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Without explicit bounds the drawable would draw into an empty rectangle and leave the
        // bitmap transparent.
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private TextView previewCell() {
        return (TextView) editor.dockView.getContent().getChildAt(0);
    }

    private void header(View layout) {
        layout.findViewById(R.id.txt_header).performClick();
        settle();
    }

    private int previewPixel(int x, int y) {
        // The dock background is an InsetDrawable; its inner drawable is sampled so the inset
        // margins do not shift the pixel positions being checked.
        return pixel(((InsetDrawable) editor.dockView.getContent().getBackground()).getDrawable(), x, y);
    }

    @Test
    public void editsShowInPreviewAndAreSavedAndResetRestores() {
        // The edits below are made with the licence flag set; tearDown clears it again.
        CoreActivity.isLicense = true;
        open();
        DeviceProfile profile = editor.profile;
        TestApps.await(() -> profile.colors[0] != 0); // the launcher's swatches, from the wallpaper

        header(editor.mHeaderIconLayout);
        ((ViewGroup) editor.mIconLayout.findViewById(R.id.radio_group_layout)).getChildAt(3).performClick(); // large
        settle();
        // The click writes the new size into the shared profile, so the preview icon's drawn width
        // must equal it.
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
        // pickColor returns the colour it chose in the picker fragment, so the preview can be
        // compared with exactly that value.
        int color = pickColor(editor, "FolderIconLayoutViewActivity");
        assertEquals(color, previewCell().getCurrentTextColor());

        header(editor.mHeaderBgLayout);
        editor.mNormalBgLayout.mBtnNormalColor.performClick();
        settle();
        int bg = pickColor(editor, "FolderIconLayoutViewActivity");
        // The centre pixel lies inside any border, so it shows the fill colour alone.
        assertEquals(bg, previewPixel(50, 50));
        editor.mGradientLayout.mGradientBgSwitch.performClick();
        settle();
        // Turning the gradient on must switch the plain background off; the two are exclusive.
        assertFalse(editor.mNormalBgLayout.mSwitchNormalBg.isChecked());
        assertTrue(profile.folderIconGradientBackground);
        editor.mBorderLayout.mBorderSwitch.performClick();
        editor.findViewById(R.id.btn_border_color).performClick();
        settle();
        int border = pickColor(editor, "FolderIconLayoutViewActivity");
        // The top-edge pixel at (50, 0) lies on the border stroke, so it takes the border colour
        // instead of the fill.
        assertEquals(border, previewPixel(50, 0));
        editor.findViewById(R.id.single_line_switch).performClick(); // labels may take two lines
        settle();
        assertEquals(2, previewCell().getMaxLines());

        // Every edit made above is now checked again on the real folder's first app and on the
        // folder's background.
        Folder folder = leaveAndOpenFolder();
        BubbleTextView mail = app(folder);
        assertEquals(large, mail.getIcon().getBounds().width());
        // Text sizes are floats, so they are compared with a tolerance of 0.01.
        assertEquals(previewCell().getTextSize(), mail.getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD, mail.getTypeface().getStyle());
        assertEquals(color, mail.getCurrentTextColor());
        assertEquals(border, pixel(folder.getBackground(), 50, 0));
        assertEquals(2, mail.getMaxLines());

        // Reset is reached through the options menu and takes effect only after the confirmation
        // dialog's positive button.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(profile.defaultInnerFolderIconSizePx, previewCell().getCompoundDrawables()[1].getBounds().width());
        assertEquals(Color.BLACK, previewCell().getCurrentTextColor());
        int defaultBg = editor.getColor(R.color.default_bg_folder);
        // With the border gone after reset, the top-edge pixel shows the default folder background
        // colour.
        assertEquals(defaultBg, previewPixel(50, 0));
        assertTrue(((CompoundButton) editor.findViewById(R.id.single_line_switch)).isChecked());
        // A second round trip proves the reset is stored and reaches the folder, not only the
        // preview.
        folder = leaveAndOpenFolder();
        mail = app(folder);
        assertEquals(profile.defaultInnerFolderIconSizePx, mail.getIcon().getBounds().width());
        assertEquals(profile.folderIconDefaultTextSizePx, mail.getTextSize(), 0.01f);
        assertEquals(Typeface.NORMAL, mail.getTypeface().getStyle());
        assertEquals(Color.BLACK, mail.getCurrentTextColor());
        assertEquals(defaultBg, pixel(folder.getBackground(), 50, 0));
        assertEquals(1, mail.getMaxLines());
    }
}
