/*
 * Shows a row of icon-size choices as radio-style entries inside an AppLayoutActivity and reports
 * the one the user picks. The constructor reads the hosting activity and its margins, and
 * onFinishInflate finds the group container. setDefaultIconSize must be called before initIcon,
 * because loadIconSize derives every entry's pixel size from defaultIconSize; left at zero, every
 * entry would be 0 px. initIcon rebuilds the group, tagging each entry with its IconSize. A click
 * checks that entry, passes its IconSize to the activity and unchecks the entry that was checked
 * before.
 */
package com.java.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaouan.compoundlayout.CompoundLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;
import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.model.IconSize;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;

public class IconLayout extends LinearLayout {

    private RadioLayoutGroup mIconGroupLayout;
    private AppLayoutActivity activity;
    private DeviceProfile profile;
    /**
     * margin comes from the profile's marginTop and is used for each entry's left, right and
     * bottom margins; marginTop comes from padding_large and is used only for the top margin.
     */
    private int margin, marginTop;
    private int defaultIconSize;
    /**
     * Each calculateIconSize call overwrites this field, so after loadIconSize it holds the last
     * size computed, which is the largest entry's.
     */
    private int iconSize;

    public IconLayout(Context context) {
        this(context, null);
    }

    public IconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view can only be inflated inside an AppLayoutActivity; any other context makes this
        // cast throw ClassCastException.
        activity = (AppLayoutActivity) context;
        profile = activity.profile;
        margin = profile.marginTop;
        marginTop = getResources().getDimensionPixelSize(R.dimen.padding_large);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconGroupLayout = findViewById(R.id.radio_group_layout);
    }

    public void initIcon(int prefIcon) {
        // Clearing first means calling initIcon again, for example after the preference changes,
        // replaces the entries instead of adding a second set.
        mIconGroupLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<IconSize> array = loadIconSize();
        int count = array.size();

        Bitmap defaultIcon = Utilities.getBitmap(getResources(), R.drawable.clock_preview);
        // One drawable instance is shared by every entry rather than one per entry.
        FastBitmapDrawable iconDrawable = new FastBitmapDrawable(defaultIcon);
        for (int i = 0; i < count; i++) {
            final IconSize iconSize = array.get(i);
            CompoundLayout compoundLayout = (CompoundLayout) inflater.inflate(R.layout.compound_image_view_layout, this, false);
            ImageView imgIcon = compoundLayout.findViewById(R.id.img_app);

            // Without a license each entry is drawn at half opacity and disabled.
            if (AppLayoutActivity.isLicense) {
                compoundLayout.setAlpha(1.0f);
                compoundLayout.setEnabled(true);
            } else {
                compoundLayout.setAlpha(0.5f);
                compoundLayout.setEnabled(false);
            }

            // This cast assumes the img_app view sits directly inside a FrameLayout in
            // compound_image_view_layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgIcon.getLayoutParams();
            params.width = iconSize.iconSize;
            params.height = iconSize.iconSize;

            iconDrawable.setBounds(0, 0, iconSize.iconSize, iconSize.iconSize);
            imgIcon.setLayoutParams(params);
            imgIcon.setImageDrawable(iconDrawable);
            // Only the entry whose index equals the saved preference starts checked; if prefIcon
            // matches no index, none is checked.
            compoundLayout.setChecked(prefIcon == iconSize.index);

            // The IconSize travels on the tag so the shared click handler can read back which size
            // was tapped.
            compoundLayout.setTag(iconSize);
            compoundLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompoundLayout compoundLayout = (CompoundLayout) v;
                    IconSize iconSize = (IconSize) compoundLayout.getTag();
                    // Check this entry first, then uncheck the other one. The loop stops at the
                    // first checked sibling with a different index, which relies on at most one
                    // other entry being checked at a time.
                    compoundLayout.setChecked(true);
                    int iconIndex = iconSize.index;
                    activity.setIconSize(iconSize);
                    int childCount = mIconGroupLayout.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        CompoundLayout child = (CompoundLayout) mIconGroupLayout.getChildAt(index);
                        IconSize childSize = (IconSize) child.getTag();
                        if (childSize.index != iconIndex && child.isChecked()) {
                            child.setChecked(false);
                            break;
                        }
                    }
                }
            });

            RadioLayoutGroup.LayoutParams layoutParams = new RadioLayoutGroup.LayoutParams(RadioLayoutGroup.LayoutParams.WRAP_CONTENT, RadioLayoutGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = marginTop;
            layoutParams.bottomMargin = margin;
            layoutParams.gravity = Gravity.CENTER;

            mIconGroupLayout.addView(compoundLayout, layoutParams);
        }
    }

    /**
     * Entries are built from smallest to largest. With defaultIconSize 100 they come out as 80,
     * 90, 100, 110 and 120 px.
     */
    public ArrayList<IconSize> loadIconSize() {
        ArrayList<IconSize> array = new ArrayList<>();
        array.add(new IconSize(getResources().getString(R.string.smallest), calculateIconSize(0.20F, 1.0F), PrefUtils.ICON_SMALLEST));
        array.add(new IconSize(getResources().getString(R.string.small), calculateIconSize(0.10F, 1.0F), PrefUtils.ICON_SMALL));
        array.add(new IconSize(getResources().getString(R.string.normal), calculateIconSize(1F, 0.0F), PrefUtils.ICON_NORMAL));
        array.add(new IconSize(getResources().getString(R.string.large), calculateIconSize(0.10F, -1.0F), PrefUtils.ICON_LARGE));
        array.add(new IconSize(getResources().getString(R.string.largest), calculateIconSize(0.20F, -1.0F), PrefUtils.ICON_LARGEST));
        return array;
    }

    /**
     * Computes defaultIconSize minus defaultIconSize × componentSize × factor, truncated to int. A
     * positive factor shrinks the icon and a negative one enlarges it. For example, 100, 0.20 and
     * -1 gives 100 - (20 × -1) = 120.
     */
    public int calculateIconSize(float componentSize, float factor) {
        float det = defaultIconSize * componentSize;
        iconSize = (int) (defaultIconSize - (det * factor));
        return iconSize;
    }

    /**
     * The next calculateIconSize call overwrites a value set here.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setDefaultIconSize(int defaultIconSize) {
        this.defaultIconSize = defaultIconSize;
    }
}
