/*
 * Shows a preview image beside a settings row, chosen from the stored integer value of the setting
 * that the row's key names. Every constructor calls init, which sets the widget layout and creates
 * the preference helper. onBindViewHolder then captures the ImageView and calls setImageDrawable.
 * That method reads the stored value and turns it into a drawable through getPageIndicator or
 * getScrollType. Because mImageView is only assigned during a bind, both setIconDrawable overloads
 * do nothing before the row has been bound.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.java.launcher.R;
import com.java.launcher.util.PreferenceUtils;

public class ImageViewPreference extends Preference {

    /**
     * Taken from the most recent bind and stays null until onBindViewHolder first runs.
     */
    private ImageView mImageView;
    private PreferenceUtils utils;

    public ImageViewPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ImageViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by every constructor, so the widget layout and helper exist before the first bind.
     */
    private void init(){
        setWidgetLayoutResource(R.layout.preference_image_view_layout);
        utils = new PreferenceUtils(getContext());

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Looked up again on every bind, because the holder passed in can differ from one bind to
        // the next.
        mImageView = (ImageView) holder.findViewById(R.id.img_icon);
        setImageDrawable();

    }

    /**
     * Only two keys are handled, and for any other key the image is left as the layout provides
     * it. For example, with key DESKTOP_PAGE_INDICATOR_INDEX and nothing stored, the value falls
     * back to PAGE_INDICATOR_LINE and the line indicator is shown.
     */
    public void setImageDrawable() {
        if(getKey().equals(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX)){
            int indexPageIndicator = utils.getInt(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX, PrefUtils.PAGE_INDICATOR_LINE);
            setIconDrawable(getPageIndicator(indexPageIndicator));
        }else if(getKey().equals(PrefUtils.ALL_APPS_SCROLL_TYPE)){
            int scrollType = utils.getInt(PrefUtils.ALL_APPS_SCROLL_TYPE, PrefUtils.SCROLL_THUMB_CURVED);
            setIconDrawable(getScrollType(scrollType));
        }
    }

    public void setIconDrawable(Drawable drawable) {
        if (mImageView != null)
            mImageView.setImageDrawable(drawable);
    }

    /**
     * Treats the int as a scroll type whatever this preference's key is, so it never produces a
     * page indicator image.
     */
    public void setIconDrawable(int scrollType) {
        if (mImageView != null)
            mImageView.setImageDrawable(getScrollType(scrollType));
    }

    /**
     * Returns null for any value other than the three listed, which clears the image when the
     * result is passed to setIconDrawable.
     */
    public Drawable getPageIndicator(int index){
        Drawable drawable = null;
        if(index == PrefUtils.PAGE_INDICATOR_LINE){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.line_indicator);
        }else if(index == PrefUtils.PAGE_INDICATOR_CIRCLE){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.circle_indicator);
        }else if(index == PrefUtils.PAGE_INDICATOR_CIRCLE_ONE){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.circle_indicator_one);
        }
        return drawable;
    }

    /**
     * Unlike getPageIndicator, this has a final else branch, so any unrecognised value falls back
     * to the line preview.
     */
    public Drawable getScrollType(int scrollType){
        Drawable drawable = null;
        if(scrollType == PrefUtils.SCROLL_THUMB_CURVED){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.scroll_bar_preview);
        }else if(scrollType == PrefUtils.SCROLL_THUMB_CIRCLE){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.scroll_bar_circle_preview);
        }else if(scrollType == PrefUtils.SCROLL_THUMB_ROUND_RECT){
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.scroll_bar_rounded_preview);
        }else{
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.scroll_bar_line_preview);
        }

        return drawable;
    }

}
