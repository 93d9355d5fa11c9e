/*
 * Checks under Robolectric that launcher settings written the way the settings screens write them
 * reach both the shared launcher state and any device profile built afterwards. The single test
 * sets each value twice: first on the live InvariantDeviceProfile held by LauncherAppState, then
 * in the preference file through PreferenceUtils. It then builds a new InvariantDeviceProfile from
 * the same context and reads the values back from the grid fields and from each orientation's
 * DeviceProfile.
 */
package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    /** Written as the settings screens write (live profile, then the settings file), read back by new profiles. */
    @Test
    public void settingsAreLiveAndReadBackByANewProfile() {
        Context context = RuntimeEnvironment.getApplication();
        // The state is the one made for this test's application, not a former test's.
        assertSame(context, LauncherAppState.getInstance().getContext());
        InvariantDeviceProfile inv = LauncherAppState.getInstance().getInvariantDeviceProfile();
        PreferenceUtils utils = new PreferenceUtils(context);
        inv.setDeskNumberCols(3);
        utils.setInt(PrefUtils.DESKTOP_GRID_COLUMN_NUMBER, 3);
        inv.setNumHotseatIcons(6);
        utils.setInt(PrefUtils.HOTSEAT_ICON_NUMBER, 6);
        inv.setAllAppsIconSizePx(77);
        utils.setInt(PrefUtils.ALL_APPS_ICON_SIZE_PX, 77);
        inv.setHotseatShowLabel(true);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_SHOW_LABEL, true);
        inv.setDeskTransitionEffect("cube");
        utils.setString(PrefUtils.DESKTOP_TRANSITION_EFFECT, "cube");
        inv.setDeskPaddingWidth(DeviceAppsUtils.NONE);
        utils.setString(PrefUtils.DESKTOP_PADDING_WIDTH, DeviceAppsUtils.NONE);
        inv.setAllAppsDimNormalBgColor(Color.RED);
        utils.setInt(PrefUtils.ALL_APPS_DIM_BACKGROUND_COLOR, Color.RED);

        // Built from the context alone, so each value it holds here can only come from the
        // preference file written above, not from the live profile.
        InvariantDeviceProfile fresh = new InvariantDeviceProfile(context);
        assertEquals(3, fresh.numColumns);
        assertEquals(6, fresh.numHotseatIcons);
        // The live portrait profile shows that the setters reached the existing state, and the new
        // pair shows that the stored values reach both orientations.
        for (DeviceProfile p : new DeviceProfile[]{inv.portraitProfile, fresh.portraitProfile, fresh.landscapeProfile}) {
            assertEquals(77, p.allAppsIconSizePx);
            assertTrue(p.isHotseatShowLabel);
            assertEquals("cube", p.desktopTransitionEffect);
            assertEquals(DeviceAppsUtils.NONE, p.desktopPadding);
            // Padding set to NONE must give a padding width of exactly zero, since the tolerance
            // is zero.
            assertEquals(0f, p.paddingWidth, 0f);
            assertEquals(Color.RED, p.allAppsDimNormalBgColor);
        }
    }
}
