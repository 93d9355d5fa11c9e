package com.java.launcher.shortcuts;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.util.BackgroundUtils;

/**
 * One popup row: an icon and a label (a BubbleTextView with id deep_shortcut), on a pill
 * background.
 */
public class DeepShortcutView extends LinearLayout {
    // Alpha of the white disc behind the row icon when the popup takes the icon's colours
    private static final int ICON_BACKGROUND_ALPHA = 0x99;

    protected final Launcher launcher;
    protected final DeviceProfile profile;
    protected final BackgroundUtils mBgUtils;
    protected BubbleTextView mBubbleText;
    protected ImageView mIconView;
    protected DeepShortcutsContainer.UnbadgedShortcutInfo mInfo;
    private DeepShortcutExtender mShortcutExtender;

    public DeepShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher = Launcher.getLauncher(context);
        profile = launcher.getDeviceProfile();
        mBgUtils = profile.getBackgroundUtils();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBubbleText = findViewById(R.id.deep_shortcut);
        mIconView = findViewById(R.id.deep_shortcut_icon);
    }

    public BubbleTextView getBubbleText() {
        return mBubbleText;
    }

    /**
     * A light disc behind the icon keeps it visible on a pill coloured from the app icon.
     */
    public void setIconViewBackground(boolean colorsFromIcon) {
        if (colorsFromIcon) {
            ShapeDrawable disc = new ShapeDrawable(new OvalShape());
            disc.getPaint().setColor(0xFFFFFFFF);
            disc.setAlpha(ICON_BACKGROUND_ALPHA);
            mIconView.setBackground(disc);
        } else {
            mIconView.setBackground(null);
        }
    }

    public void setShortcutExtender(DeepShortcutExtender extender) {
        mShortcutExtender = extender;
    }
}
