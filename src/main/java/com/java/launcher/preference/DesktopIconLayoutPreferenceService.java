/*
 * Holds a device profile and the desktop icon layout screen, and offers a static helper that asks
 * that screen's dock view for an icon preview.
 */
package com.java.launcher.preference;

import com.java.launcher.DeviceProfile;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;

public class DesktopIconLayoutPreferenceService {

    private DeviceProfile profile;

    private DesktopIconLayoutPreferenceActivity activity;

    public DesktopIconLayoutPreferenceService(DeviceProfile profile, DesktopIconLayoutPreferenceActivity activity) {
        this.profile = profile;
        this.activity = activity;
    }

    /**
     * This is static, so it needs no instance; it passes 1 where the sibling services pass 0, 2
     * and 3.
     */
    public static void loadDockPreview(DesktopIconLayoutPreferenceActivity activity) {
        activity.dockView.showIconPreview(1);
    }
}
