/*
 * Draws a bitmap scaled into its bounds and, once a DeviceProfile is supplied, a badge circle in
 * one corner. The badge's colour, border, size, position and text all come from that profile.
 * setCount stores the badge state and invalidates, and draw reads that state on the next frame.
 * Alpha and colour filter affect only the bitmap paint, not the badge.
 */
package com.java.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon bitmap drawn to its bounds, with an optional badge in a corner: an unread count, or a
 * dot for a new (-1) or updated (-2) app.
 */
public class FastBitmapDrawable extends Drawable {
    public Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private DeviceProfile mProfile;

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        // With a null bitmap the bounds stay empty and the intrinsic size is 0.
        if (b != null) {
            setBounds(0, 0, b.getWidth(), b.getHeight());
        }
    }

    /** Sets the badge: a count above 0, -1 new app, -2 updated app, 0 none. */
    public void setCount(int count, DeviceProfile profile) {
        mCount = count;
        mProfile = profile;
        invalidateSelf();
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, r, mPaint);
        }
        // No badge is drawn without a profile or with a count of 0, nor when the profile has
        // turned off the new-app or updated-app dot.
        if (mProfile == null || mCount == 0
                || (mCount == -1 && !mProfile.isNewAppEnabled)
                || (mCount == -2 && !mProfile.isUpdateAppEnabled)) {
            return;
        }
        // Negative values other than -1 and -2 fall through to the background colour and draw as a
        // plain dot.
        int color = mCount == -1 ? mProfile.newAppBadgeColor
                : mCount == -2 ? mProfile.updateBadgeColor : mProfile.badgeBackgroundColor;
        // Counts above 99 are capped in the text: 150 shows 99+, 7 shows 7.
        String text = mCount > 0 ? (mCount > 99 ? "99+" : Integer.toString(mCount)) : null;
        mBadgePaint.setTextSize(mProfile.getBadgeSmallTextSize());
        // A dot's radius is a tenth of the bounds width, so 80 px bounds give 8 px. A number's
        // radius is the larger of 0.7 times the text size and half the text width plus 4 px, so
        // wide text still fits.
        float radius = text == null ? r.width() / 10f
                : Math.max(mBadgePaint.getTextSize() * 0.7f, mBadgePaint.measureText(text) / 2 + 4);
        int pos = mProfile.badgeLayoutPosition;
        boolean left = pos == DeviceProfile.BADGE_LEFT_TO_TOP || pos == DeviceProfile.BADGE_LEFT_TO_BOTTOM;
        boolean top = pos == DeviceProfile.BADGE_LEFT_TO_TOP || pos == DeviceProfile.BADGE_RIGHT_TO_TOP;
        // The centre sits one radius in from the chosen corner, so the fill stays inside the
        // bounds, though the border ring drawn next extends badgeBorderSize beyond it.
        float cx = left ? r.left + radius : r.right - radius;
        float cy = top ? r.top + radius : r.bottom - radius;
        // The border is drawn first as a larger circle, then the fill over it, leaving a ring of
        // badgeBorderSize.
        mBadgePaint.setColor(mProfile.badgeBorderColor);
        canvas.drawCircle(cx, cy, radius + mProfile.badgeBorderSize, mBadgePaint);
        mBadgePaint.setColor(color);
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        if (text != null) {
            mBadgePaint.setColor(mProfile.badgeTextColor);
            mBadgePaint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the text is vertically centred on cy.
            canvas.drawText(text, cx, cy - (mBadgePaint.descent() + mBadgePaint.ascent()) / 2, mBadgePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }
}
