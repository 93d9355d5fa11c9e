/*
 * Reserves the desktop's top row under the search bar and, beside the narrow search bar, shows the
 * weekday and date in a TextView styled from the device profile. The text is refreshed on
 * construction, whenever visibility is reapplied and on attach. It is also refreshed on date, time
 * or time zone broadcasts, which arrive only while the view is attached.
 */
package com.java.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.java.launcher.qsb.QsbWidgetContainerView;

/**
 * Holds the top row of the first desktop page free under the search bar. Beside the small search
 * bar it shows today's date.
 */
public class QsbBlockerView extends FrameLayout {
    private final TextView mDate;
    /**
     * Read once at construction. setDateVisibility reads its current search bar fields on each
     * call.
     */
    private final DeviceProfile profile;
    private final BroadcastReceiver mDateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDate();
        }
    };

    public QsbBlockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        profile = Launcher.getLauncher(context).getDeviceProfile();
        mDate = new TextView(context);
        mDate.setTextColor(profile.iconTextColor);
        // 1.4 times the icon label text size, in pixels.
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * 1.4f);
        mDate.setShadowLayer(4, 0, 2, 0x8A000000);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        lp.setMarginEnd(profile.edgeMarginPx * 2);
        addView(mDate, lp);
        setDateVisibility();
    }

    /** The date shows only beside the small search bar; the wide one covers the row. */
    public void setDateVisibility() {
        // Shown only when the search bar is enabled and its style is not a wide one.
        mDate.setVisibility(profile.enabledSearchBar && !QsbWidgetContainerView.isQsbWide(profile.searchBarStyle)
                ? VISIBLE : GONE);
        updateDate();
    }

    private void updateDate() {
        mDate.setText(DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered on every attach and removed on every detach, so the receiver is live only
        // while the view is in a window.
        getContext().registerReceiver(mDateReceiver, filter);
        // Broadcasts are missed while detached, so the date is refreshed on return.
        updateDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mDateReceiver);
    }
}
