/*
 * Builds and draws a launcher folder's icon. fromXml inflates the view, fills in the name label,
 * picks a background (polygon or bitmap) and a preview layout rule from the DeviceProfile, and
 * creates the Folder the icon opens. updateItemDrawingParams asks that Folder for its apps in
 * reading order, keeps the first icons and asks the rule where each one goes. dispatchDraw then
 * paints the background, may clip to it, and draws those icons before the child views. The icon
 * and its Folder refer to each other, and fromXml must run before the view is drawn or clicked,
 * since only fromXml sets the background, the rule and the folder.
 */
package com.java.launcher.folder;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.FolderInfo;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherSettings;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.FolderUtils;
import com.java.lib.nfolder.shapes.PolygonShape;
import com.java.lib.nfolder.shapes.PolygonShapeSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder on the desktop or dock: its first apps drawn small by the chosen preview rule over
 * the folder background, with the folder name below. A tap opens the folder, a long press shows
 * the folder's popup.
 */
public class FolderIcon extends FrameLayout implements View.OnClickListener {

    /**
     * Where each of the first numItems() apps is drawn inside the preview square.
     */
    public interface PreviewLayoutRule {
        /**
         * Called by fromXml before any params are computed; availableSpace is the preview square
         * minus the preview padding on both sides.
         */
        void init(int availableSpace, int intrinsicIconSize, boolean rtl);

        /**
         * When params is non-null the rule should update and return that same object, because the
         * caller stores the result only for an index it had no entry for.
         */
        PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int curNumItems,
                                                                 PreviewItemDrawingParams params);

        /**
         * Upper bound on how many apps the preview shows; folders with more apps show only the
         * first ones.
         */
        int numItems();

        /**
         * Only consulted with polygon backgrounds, where dispatchDraw then clips the preview icons
         * to the inside of the border.
         */
        boolean clipToBackground();
    }

    /**
     * Offset and scale of one preview app, relative to the preview's inner square.
     */
    public static class PreviewItemDrawingParams {
        public float transX;
        public float transY;
        public float scale;
        public float overlayAlpha;

        public PreviewItemDrawingParams(float transX, float transY, float scale, float overlayAlpha) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
            this.overlayAlpha = overlayAlpha;
        }

        public void update(float transX, float transY, float scale) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
        }
    }

    /**
     * The folder background: a filled polygon with an optional border, or a bitmap.
     */
    public static class PreviewBackground implements PolygonShape {
        /**
         * Every setter invalidates this view so the change shows on the next frame.
         */
        private final View mHost;
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final PolygonShapeSpec mSpec = new PolygonShapeSpec(0, 0, 0, 1, 0, 0);
        /**
         * Used only when a bitmap is drawn; the polygon takes its position from mSpec instead.
         */
        private final RectF mBounds = new RectF();
        private Bitmap mBitmap;

        public PreviewBackground(View host) {
            mHost = host;
            mBorderPaint.setStyle(Paint.Style.STROKE);
        }

        public void setFillColor(int color) {
            mFillPaint.setColor(color);
            mHost.invalidate();
        }

        public void setBorderColor(int color) {
            mBorderPaint.setColor(color);
            mHost.invalidate();
        }

        public void setBorderWidth(float width) {
            mSpec.borderWidth = width;
            mBorderPaint.setStrokeWidth(width);
            mHost.invalidate();
        }

        public void setShape(int numVertex, float rotation) {
            mSpec.numVertex = numVertex;
            mSpec.rotation = rotation;
            mHost.invalidate();
        }

        /** A bitmap drawn instead of the polygon; null for the polygon. */
        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            mHost.invalidate();
        }

        /**
         * Unlike the setters, this does not invalidate the host, since dispatchDraw calls it on
         * every frame before drawing.
         */
        public void setBounds(float left, float top, float size) {
            mBounds.set(left, top, left + size, top + size);
            mSpec.centerX = left + size / 2;
            mSpec.centerY = top + size / 2;
            mSpec.diameter = size;
        }

        public void draw(Canvas canvas) {
            // A bitmap replaces the polygon entirely, so fill colour, border colour and border
            // width have no visible effect while one is set.
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, null, mBounds, mBitmapPaint);
                return;
            }
            // The fill goes first so the border stroke is painted over its edge.
            canvas.drawPath(getPolygonPath(mSpec), mFillPaint);
            if (mSpec.borderWidth > 0) {
                canvas.drawPath(getPolygonPath(mSpec), mBorderPaint);
            }
        }

        /** The area inside the border, for clipping what is drawn on the background. */
        public Path getClipPath() {
            return getPolygonCenterPath(mSpec);
        }

        /** The outline on which the border stroke is centred. */
        @Override
        public Path getPolygonPath(PolygonShapeSpec spec) {
            // With diameter 100 and border 4, the outline radius is 48 and the stroke spans radius
            // 46 to 50, so its outer edge meets the bounds.
            return polygon(spec, spec.diameter - spec.borderWidth);
        }

        @Override
        public Path getPolygonCenterPath(PolygonShapeSpec spec) {
            // Same example: radius 46, the inner edge of the stroke; with no border it equals the
            // outline.
            return polygon(spec, spec.diameter - 2 * spec.borderWidth);
        }

        /**
         * Corner i lies at rotation + 180/n + i * 360/n degrees, counter-clockwise from the right,
         * so 4 corners make an upright square and 5 corners at rotation 54 point up.
         */
        private static Path polygon(PolygonShapeSpec spec, float diameter) {
            Path path = new Path();
            float r = diameter / 2, cx = spec.centerX, cy = spec.centerY;
            int n = spec.numVertex;
            // A numVertex of 0 gives a circle, 1 a square and 2 a rounded square; 3 or more gives
            // a regular polygon.
            if (n == 0) {
                path.addCircle(cx, cy, r, Path.Direction.CW);
            } else if (n == 1) {
                path.addRect(cx - r, cy - r, cx + r, cy + r, Path.Direction.CW);
            } else if (n == 2) {
                // Corner radius is a third of the half size, e.g. 20 px for a 120 px square.
                path.addRoundRect(new RectF(cx - r, cy - r, cx + r, cy + r), r / 3, r / 3, Path.Direction.CW);
            } else {
                for (int i = 0; i < n; i++) {
                    // For n = 3 and rotation 0 the corners fall at 60, 180 and 300 degrees.
                    double a = Math.toRadians(spec.rotation + 180f / n + i * 360f / n);
                    // Sine is subtracted because canvas y grows downward; this keeps the angles
                    // counter-clockwise on screen.
                    float x = cx + (float) (r * Math.cos(a)), y = cy - (float) (r * Math.sin(a));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                // Joins the last corner back to the first.
                path.close();
            }
            return path;
        }
    }

    private final Launcher mLauncher;
    private final DeviceProfile profile;
    private FolderInfo mInfo;
    private Folder mFolder;
    public TextView mFolderName;
    /** The first app's icon, from which the popup may take its colours. */
    public Drawable mReferenceDrawable;
    /**
     * Set only in fromXml; dispatchDraw dereferences it on every frame.
     */
    public PreviewBackground mPreviewBackground;
    private PreviewLayoutRule mPreviewLayoutRule;
    /**
     * Index-aligned with mPreviewIcons; entries are reused across updates and the list only grows.
     */
    private final ArrayList<PreviewItemDrawingParams> mDrawingParams = new ArrayList<>();
    private final ArrayList<Bitmap> mPreviewIcons = new ArrayList<>();
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * One icon-sized square reused for every preview app; each app's scale shrinks it.
     */
    private final Rect mIconRect = new Rect();

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // fromXml relies on this label existing in the inflated layout.
        mFolderName = findViewById(R.id.folder_icon_name);
    }

    public static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
        // Not attached to the group; the caller adds the view.
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        DeviceProfile profile = icon.profile;
        icon.mInfo = folderInfo;
        icon.setTag(folderInfo);
        icon.setOnClickListener(icon);
        icon.setLongClickable(true);
        icon.setContentDescription(folderInfo.title);
        // This top padding is where dispatchDraw places the preview, via getPaddingTop.
        icon.setPadding(0, profile.iconDrawablePaddingPx, 0, 0);

        TextView name = icon.mFolderName;
        name.setText(folderInfo.title);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx);
        name.setTextColor(profile.iconTextColor);
        name.setTypeface(profile.getDesktopTypeFace());
        if (profile.iconTextSingleLine) {
            name.setSingleLine(true);
        }
        if (profile.iconTextShadow) {
            name.setShadowLayer(profile.iconDrawablePaddingPx / 2f, 0, 1, 0x99000000);
        }
        ((LayoutParams) name.getLayoutParams()).topMargin = profile.iconDrawablePaddingPx
                + profile.folderIconSizePx + profile.iconDrawablePaddingPx;

        // Folders without own colours get the default fill and the border colour of the settings,
        // as decimal strings like the stored ones (the properties dialog parses them).
        if (folderInfo.backgroundColor == null || folderInfo.backgroundColor.isEmpty()) {
            folderInfo.backgroundColor = Integer.toString(ContextCompat.getColor(launcher, R.color.alpha_white_70));
        }
        if (folderInfo.borderColor == null || folderInfo.borderColor.isEmpty()) {
            folderInfo.borderColor = Integer.toString(profile.folderBorderColor);
        }
        icon.mPreviewBackground = new PreviewBackground(icon);
        if (profile.isFolderNPreview) {
            icon.mPreviewBackground.setShape(FolderUtils.getFolderVertex(profile.folderBackgroundIndex),
                    FolderUtils.getFolderRotation(profile.folderBackgroundIndex));
            // Integer.valueOf parses the stored decimal string; a value that is not a number
            // throws NumberFormatException.
            icon.mPreviewBackground.setFillColor(Integer.valueOf(folderInfo.backgroundColor));
            icon.mPreviewBackground.setBorderColor(Integer.valueOf(folderInfo.borderColor));
            if (profile.useFolderBorder) {
                // The profile width is multiplied by the display density, e.g. 2 × 3.0 = 6 px;
                // without this branch the width stays 0 and no border is drawn.
                icon.mPreviewBackground.setBorderWidth(profile.folderBorderWidth
                        * launcher.getResources().getDisplayMetrics().density);
            }
            icon.mPreviewLayoutRule = FolderUtils.getDefaultFolderLayoutRule(profile.folderIconNPreview);
        } else {
            icon.mPreviewBackground.setBitmap(DeviceAppsUtils.getFolderBitmap(profile.folderBackgroundIndex));
            icon.mPreviewLayoutRule = getFolderViewRule(profile);
        }
        // With folderIconSizePx 120 and padding 10 the rule gets 100 px of space.
        icon.mPreviewLayoutRule.init(profile.folderIconSizePx - 2 * profile.folderIconPreviewPadding,
                profile.iconSizePx, profile.isRtl);

        // Each icon gets its own Folder; mFolder must be set before onClick or
        // updateItemDrawingParams, which both use it.
        Folder folder = Folder.fromXml(launcher);
        folder.mFolderIcon = icon;
        icon.mFolder = folder;
        folder.bind(folderInfo);
        return icon;
    }

    /**
     * The rule of each entry of the folder view list (FolderService.getListFolderView), used
     * with bitmap backgrounds.
     */
    private static PreviewLayoutRule getFolderViewRule(DeviceProfile profile) {
        // Any value outside 1 to 8, including 0, falls through to StackNFolderIconLayoutRule.
        switch (profile.folderIconPreview) {
            case 1:
                return new LineNFolderIconLayoutRule();
            case 2:
                return new CarouselFolderIconLayoutRule(profile);
            case 3:
                return new ClippedFolderIconLayoutRule();
            case 4:
                return new GridCircleNFolderIconLayoutRule();
            case 5:
                return new StackUpNFolderIconLayoutRule();
            case 6:
                return new RotateNFolderIconLayoutRule();
            case 7:
                return new JoinNFolderIconLayoutRule();
            case 8:
                return new CoreFolderIconLayoutRule();
            default:
                return new StackNFolderIconLayoutRule();
        }
    }

    public Folder getFolder() {
        return mFolder;
    }

    public PreviewBackground getPolygonBackground() {
        return mPreviewBackground;
    }

    @Override
    public void onClick(View v) {
        mFolder.open();
    }

    /**
     * The folder's popup opens before any long-click listener (a drag) runs; an open popup
     * consumes the press so the folder does not open too.
     */
    @Override
    public boolean performLongClick() {
        mLauncher.getHandler().getExtender().showFolderShortcut(new DragOptions(), this);
        // The result is true if a long-click listener handled the press or a shortcuts container
        // is open.
        return super.performLongClick() || mLauncher.getOpenShortcutsContainer() != null;
    }

    /**
     * Adds an app to the folder: stored under the folder when not stored yet, then shown.
     */
    public void addItem(ShortcutInfo item) {
        // rank equals the current count, so the app is appended after the existing contents.
        item.container = mInfo.id;
        item.rank = mInfo.contents.size();
        if (item.id == ShortcutInfo.NO_ID) {
            ContentValues values = new ContentValues();
            item.onAddToDatabase(values);
            // If the insert returns no Uri, the item keeps NO_ID but is still added to the
            // contents.
            Uri uri = mLauncher.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
            if (uri != null) {
                item.id = ContentUris.parseId(uri);
            }
        }
        mInfo.add(item);
    }

    /** Takes an app out of the folder's contents; its row is deleted by the caller. */
    public void removeItem(ShortcutInfo item) {
        mInfo.remove(item);
    }

    /**
     * Recomputes which apps the preview shows and where, in the open folder's reading order.
     * The preview redraws at once, animated or not.
     */
    public void updateItemDrawingParams(boolean animate) {
        List<ShortcutInfo> items = mFolder.getItemsInReadingOrder();
        // E.g. 7 apps with a rule showing 4 gives 4; an empty folder gives 0, no icons and a null
        // reference drawable.
        int n = Math.min(items.size(), mPreviewLayoutRule.numItems());
        mPreviewIcons.clear();
        for (int i = 0; i < n; i++) {
            mPreviewIcons.add(items.get(i).getIcon(mLauncher.getIconCache()));
            PreviewItemDrawingParams p = mPreviewLayoutRule.computePreviewItemDrawingParams(i, n,
                    i < mDrawingParams.size() ? mDrawingParams.get(i) : null);
            // Only indexes never seen before are appended, keeping the list aligned with the
            // icons.
            if (i >= mDrawingParams.size()) {
                mDrawingParams.add(p);
            }
        }
        mReferenceDrawable = n > 0 ? new FastBitmapDrawable(mPreviewIcons.get(0)) : null;
        invalidate();
    }

    /**
     * Draws the preview apps into a square of folderIconSizePx at the canvas origin, the first
     * app on top.
     */
    public void drawPreviewItems(Canvas canvas) {
        int pad = profile.folderIconPreviewPadding, size = profile.iconSizePx;
        mIconRect.set(0, 0, size, size);
        // Drawing from the last index down paints index 0 last, on top.
        for (int i = mPreviewIcons.size() - 1; i >= 0; i--) {
            Bitmap icon = mPreviewIcons.get(i);
            if (icon == null) {
                continue;
            }
            PreviewItemDrawingParams p = mDrawingParams.get(i);
            int save = canvas.save();
            // Rule offsets are relative to the inner square, so the padding is added; scaling
            // after translating leaves the offset unscaled, e.g. pad 10, transX 5 and scale 0.5
            // draw a 96 px icon as 48 px at x 15.
            canvas.translate(pad + p.transX, pad + p.transY);
            canvas.scale(p.scale, p.scale);
            canvas.drawBitmap(icon, null, mIconRect, mIconPaint);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Centres the preview horizontally, e.g. a 200 px wide view and a 120 px preview give left
        // 40.
        int left = (getWidth() - profile.folderIconSizePx) / 2, top = getPaddingTop();
        mPreviewBackground.setBounds(left, top, profile.folderIconSizePx);
        mPreviewBackground.draw(canvas);
        int save = canvas.save();
        // The clip path is in view coordinates, so it is applied before the translate.
        if (profile.isFolderNPreview && mPreviewLayoutRule.clipToBackground()) {
            canvas.clipPath(mPreviewBackground.getClipPath());
        }
        canvas.translate(left, top);
        drawPreviewItems(canvas);
        canvas.restoreToCount(save);
        // Children, such as the name label, are drawn last, over the preview.
        super.dispatchDraw(canvas);
    }
}
