/*
 * Robolectric tests for the look and feel settings as they reach the launcher: status bar, dock
 * blur and its radius, icon shapes and their colours, the popup colour and icon packs, plus one
 * direct test of the stack blur. open installs Mail, starts the launcher, pauses and stops it, and
 * then opens the look and feel screen from the settings home through the recorded intent. back
 * destroys that screen and resumes the launcher, after which the tests read its window flags, dock
 * background, device profile or icon cache. installPack fakes an icon pack through
 * ShadowPackageManager.resources with a Resources subclass whose appfilter maps Mail to a solid
 * red drawable. tearDown resets only the static licence flag.
 */
package com.java.launcher.activity;

import static com.java.launcher.TestApps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceWallpaperManager;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.TestApps;
import com.java.launcher.blur.BlurDrawable;
import com.java.launcher.blur.EBlurAlgorithm;
import com.java.launcher.util.BlurUtil;
import com.java.launcher.compat.UserHandleCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.XmlResourceParserImpl;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

/** Look and feel settings, opened from the settings home screen, as the launcher shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookAndFeelTest {
    /**
     * The app whose icon is inspected; its string form is also written into the fake pack's
     * appfilter.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.MailActivity");
    private ActivityController<Launcher> launcherCtl;
    private ActivityController<LookAndFeelPreferenceActivity> lnfCtl;
    private Launcher launcher;
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
    }

    private void open() {
        LauncherTest.newEventBus();
        TestApps.install(RuntimeEnvironment.getApplication(), MAIL.getPackageName(), MAIL.getClassName(), "Mail");
        launcherCtl = Robolectric.buildActivity(Launcher.class).setup();
        launcher = launcherCtl.get();
        await(() -> true);
        // The launcher is paused and stopped while settings are in front, and resumed in back, as
        // when a user switches between them.
        launcherCtl.pause().stop();
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("lookAndFeelPref").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The settings screen is built from the recorded intent so it receives the home screen's
        // extras.
        lnfCtl = Robolectric.buildActivity(LookAndFeelPreferenceActivity.class, next).setup();
        fragment = (PreferenceFragmentCompat) lnfCtl.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Leaves the settings and shows the launcher again. */
    private void back() {
        lnfCtl.pause().stop().destroy();
        launcherCtl.start().resume();
        await(() -> true);
    }

    private Dialog click(String key) {
        fragment.findPreference(key).performClick();
        await(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> true);
    }

    private Bitmap mailIcon() {
        // Flushing the cache forces the icon to be rebuilt with the current shape, colour and pack
        // settings instead of returning a cached bitmap.
        launcher.getIconCache().flush();
        return launcher.getIconCache().getIcon(new Intent().setComponent(MAIL), UserHandleCompat.myUserHandle());
    }

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void statusBarHiddenAndBlack() {
        open();
        // Before any change the launcher window is not fullscreen.
        assertEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        click("showStatusBar");
        click("enabledTransparentStatusBar");
        click("darkStatusBarEnabled");
        back();
        assertNotEquals(0, launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertNotEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(Color.BLACK, launcher.getWindow().getStatusBarColor());
    }

    @Test
    public void dockBlurShowsTheChosenColour() {
        open();
        // The dock blur option stays hidden until blur as a whole is turned on.
        assertFalse(fragment.findPreference("isHotseatBlurBackground").isVisible());
        click("enabledBlur");
        assertTrue(fragment.findPreference("isHotseatBlurBackground").isVisible());
        click("isHotseatBlurBackground");
        click("blurColor");
        int color = DesktopSettingsTest.pickColor(lnfCtl.get(), "ThemeFragment");
        back();
        Drawable background = launcher.getHotseat().getBackground();
        assertTrue(background instanceof BlurDrawable);
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 8, 8);
        background.draw(new Canvas(shot));
        int expected = ColorUtils.compositeColors(color, DeviceWallpaperManager.COLOR); // over the blurred wallpaper
        // The four 8-bit channels are compared one by one with a tolerance of 1: shifts 0, 8, 16
        // and 24 pick blue, green, red and alpha.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals((expected >> shift) & 0xFF, (shot.getPixel(4, 4) >> shift) & 0xFF, 1);
        }
    }

    /** The wallpaper's blur: a sharp edge is spread out, a plain area keeps its colour. */
    @Test
    public void stackBlurSmoothsEdges() {
        // A 40 by 10 bitmap, black in columns 0 to 19 and white in columns 20 to 39, gives one
        // sharp vertical edge.
        Bitmap b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                b.setPixel(x, y, Color.WHITE);
            }
        }
        // Blurs with radius 5 using the stack blur algorithm; the first argument is passed as
        // null.
        Bitmap out = BlurUtil.blur(null, RuntimeEnvironment.getApplication(), b, 5, EBlurAlgorithm.STACKBLUR);
        // Columns 0 and 39 are 19 columns from the edge, well beyond the radius of 5, so they keep
        // pure black and white.
        assertEquals(Color.BLACK, out.getPixel(0, 5));
        assertEquals(Color.WHITE, out.getPixel(39, 5));
        int left = Color.red(out.getPixel(19, 5));
        int right = Color.red(out.getPixel(20, 5));
        // Columns 19 and 20 sit on either side of the edge; both must come out as mixed grey, with
        // red between 40 and 215 and the left one darker.
        assertTrue(left > 40 && left < right && right < 215);
    }

    @Test
    public void blurOffRestoresTheDockBackground() {
        open();
        // Blur and both sub-options are switched on and blur is then switched off again; the dock
        // option must end up unchecked.
        click("enabledBlur");
        click("isHotseatBlurBackground");
        click("isAllAppsBlurBackground");
        click("enabledBlur");
        assertFalse(((TwoStatePreference) fragment.findPreference("isHotseatBlurBackground")).isChecked());
        back();
        assertFalse(launcher.getHotseat().getBackground() instanceof BlurDrawable);
        // With blur off the dock falls back to its normal background.
        assertTrue(launcher.getDeviceProfile().isHotseatNormalBackground);
    }

    @Test
    public void blurRadiusIsStoredAndShown() {
        open();
        click("enabledBlur");
        MaterialDialog dialog = (MaterialDialog) click("hotseatRadius");
        ((SeekBar) dialog.getCustomView()).setProgress(40);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("[ 40 ]", fragment.findPreference("hotseatRadius").getSummary().toString());
        assertEquals(40, launcher.getDeviceProfile().hotseatRadius);
    }

    @Test
    public void iconShapeRedrawsTheIcons() {
        open();
        // The shape colour option stays hidden until a shape is chosen.
        assertFalse(fragment.findPreference("iconShapeColor").isVisible());
        // The pixel at the top centre, row 2, is sampled before and after choosing shape 2, so the
        // redraw can be awaited.
        int before = mailIcon().getPixel(mailIcon().getWidth() / 2, 2);
        MaterialDialog dialog = (MaterialDialog) click("iconShape");
        pick(dialog, 2);
        assertTrue(fragment.findPreference("iconShapeColor").isVisible());
        back();
        await(() -> mailIcon().getPixel(mailIcon().getWidth() / 2, 2) != before);
        // Once redrawn with shape 2, that top-centre pixel comes out white.
        assertEquals(Color.WHITE, mailIcon().getPixel(mailIcon().getWidth() / 2, 2));
    }

    @Test
    public void shapeColoursStayBehindTheLicence() {
        open();
        click("iconShape");
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 2);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Without the licence, the shape colour preference opens no colour picker fragment.
        click("iconShapeColor");
        assertEquals(null, lnfCtl.get().getFragmentManager().findFragmentByTag("ThemeFragment"));
        TwoStatePreference appColor = (TwoStatePreference) fragment.findPreference("enableIconAppColor");
        click("enableIconAppColor");
        // The app-colour switch refuses to turn on without the licence, in the preference and in
        // the profile alike.
        assertFalse(appColor.isChecked());
        assertFalse(launcher.getDeviceProfile().enableIconAppColor);
        // A dialog different from the shape list is now showing.
        assertNotEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void appColourShapeTakesTheTransparency() {
        CoreActivity.isLicense = true;
        open();
        click("iconShape");
        pick((MaterialDialog) ShadowDialog.getLatestDialog(), 2);
        click("enableIconAppColor");
        MaterialDialog dialog = (MaterialDialog) click("iconShapeAlpha");
        ((SeekBar) dialog.getCustomView()).setProgress(100);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        back();
        await(() -> Color.alpha(mailIcon().getPixel(mailIcon().getWidth() / 2, 2)) == 100);
    }

    @Test
    public void popupColourIsStored() {
        open();
        MaterialDialog dialog = (MaterialDialog) click("shortcutColor");
        pick(dialog, 2);
        // The popup colour pick is stored as its list position, 2, in both the profile and the
        // device preferences.
        assertEquals(2, launcher.getDeviceProfile().shortcutColor);
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences(
                com.java.launcher.preference.PrefUtils.DEVICE_PREFERENCE_NAME, 0).getInt("shortcutColor", 0));
    }

    static final String PACK = "com.example.pack";

    /** An installed icon pack whose appfilter gives the mail app a red icon. */
    static void installPack() {
        TestApps.install(RuntimeEnvironment.getApplication(), PACK, PACK + ".Main", "Red pack");
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // Registers fake resources for the pack's package name, built on the app's own assets,
        // display metrics and configuration.
        ShadowPackageManager.resources.put(PACK, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Only "appfilter" and "red" resolve, to ids 1 and 2; any other name gets 0,
                // Android's value for a missing resource.
                return name.equals("appfilter") ? 1 : name.equals("red") ? 2 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                // The id is ignored: every XML request returns an appfilter that maps Mail's
                // component string to the drawable named "red".
                return xml("<resources><item component=\"" + MAIL + "\" drawable=\"red\"/></resources>", PACK);
            }

            @Override
            public Drawable getDrawable(int id, Theme theme) {
                // Every drawable request returns a 64 px solid red bitmap, whatever the id.
                return new BitmapDrawable(this, solid(Color.RED));
            }
        });
    }

    /** A pack's appfilter parsed from its text. */
    static XmlResourceParser xml(String text, String pack) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace-aware parsing gives the DOM that XmlResourceParserImpl then walks as if it
            // were a compiled resource.
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
            return new XmlResourceParserImpl(doc, Paths.get("appfilter.xml"), pack, pack, null);
        } catch (Exception e) {
            // Parse failures become AssertionError so a malformed appfilter fails the test instead
            // of needing a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void iconPackChosenChangesTheIcons() {
        installPack();
        open();
        MaterialDialog dialog = (MaterialDialog) click("iconPackName");
        RecyclerView list = dialog.getRecyclerView();
        // The icon pack dialog lists two entries, and the pack is then chosen at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits until the centre pixel of Mail's rebuilt icon is red, which comes only from the
        // fake pack's drawable.
        await(() -> mailIcon().getPixel(mailIcon().getWidth() / 2, mailIcon().getHeight() / 2) == Color.RED);
        assertEquals("Red pack", fragment.findPreference("iconPackName").getSummary().toString());
        // The stored preference string contains the pack's package name.
        assertTrue(fragment.getPreferenceManager().getSharedPreferences().getString("iconPackName", "").contains(PACK));
    }
}
