/*
 * Inline image span that draws a resource drawable, bottom-aligned, as a square sized from the
 * all-apps tab height and tinted with the device profile's inactive fast-scrollbar colour; the
 * constructor needs a context from which Launcher.getLauncher can obtain the launcher.
 */
package com.java.launcher.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;

public class TintedDrawableSpan extends DynamicDrawableSpan {

    private Drawable mDrawable;
    private int mOldTint;
    private Launcher launcher;
    private DeviceProfile profile;
    private int resourceId;

    public TintedDrawableSpan(Context context, int resourceId) {
        super(ALIGN_BOTTOM);
        mDrawable = ContextCompat.getDrawable(context, resourceId);
        mOldTint = 0;
        launcher = Launcher.getLauncher(context);
        profile = launcher.getDeviceProfile();
        this.resourceId = resourceId;
        setDrawableIcon();
    }

    /**
     * The side length is tabsHeight / 2.5, truncated to int, so a 100 px tab height gives 40 px;
     * before Lollipop the drawable is replaced by the profile's tinted copy of resourceId instead
     * of being tinted in place.
     */
    public void setDrawableIcon() {
        int tabsHeight = launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_height);
        final float size = tabsHeight / 2.5f;

        if (Utilities.ATLEAST_LOLLIPOP)
            mDrawable.setTint(profile.fastScrollbarInactiveColor);
        else {
            mDrawable = profile.getDrawableTintColor(resourceId, profile.fastScrollbarInactiveColor);
        }
        mDrawable.setBounds(0, 0, (int) size, (int) size);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

}
