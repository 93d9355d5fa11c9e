/*
 * Shows the icons of an icon pack in a grid under category header rows and returns the chosen icon
 * to the calling activity. getItemViewType marks each entry as a header or an icon using
 * isCategory. An icon either carries a default bitmap in its model or is found by drawable name in
 * the icon pack's Resources, taken from the activity. Tapping an icon opens a dialog with a larger
 * preview. Confirming it sets result 1001 with the icon's bitmap and finishes the activity.
 */
package com.java.launcher.adapter;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.R;
import com.java.launcher.activity.IconPackPickerActivity;
import com.java.launcher.model.AppsIcon;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter to bind the icons of an icon pack, grouped under category headers.
 */
public class AppsIconEditListAdapter extends RecyclerView.Adapter<AppsIconEditListAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Any type other than the header code gets the
     * icon cell layout.
     */
    public static final int GROUP_HEADER_VIEW = 100;
    public static final int NORMAL_VIEW = 99;
    private ArrayList<AppsIcon> list;
    private IconPackPickerActivity activity;
    /**
     * Cell size in pixels, read from the activity once in the constructor. The dialog preview uses
     * one and a half times it.
     */
    private int iconSize;

    /**
     * The ViewHolder just provides a pattern for direct access to views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mContent;

        public ViewHolder(View v) {
            super(v);
            mContent = v;
        }
    }

    /**
     * Constructor to pass the list of icons into the adapter.
     */
    public AppsIconEditListAdapter(IconPackPickerActivity activity, ArrayList<AppsIcon> list) {
        this.list = list;
        this.iconSize = activity.iconSize;
        this.activity = activity;
    }

    @Override
    public AppsIconEditListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Sizing and text colour are applied once when a cell is created, not on every bind,
        // because every cell of a type looks the same.
        switch (viewType) {
            case GROUP_HEADER_VIEW:
                vh = new AppsIconEditListAdapter.ViewHolder(inflater.inflate(R.layout.app_icon_edit_adapter_header_layout, parent, false));
                TextView txtHeader = vh.mContent.findViewById(R.id.txt_header);
                txtHeader.setTextColor(Color.WHITE);
                break;
            default:
                vh = new AppsIconEditListAdapter.ViewHolder(inflater.inflate(R.layout.apps_icon_edit_list_adapter_layout, parent, false));
                ImageView btnIcon = vh.mContent.findViewById(R.id.img_icon);
                // The casts need the image and label to sit directly in a LinearLayout in the cell
                // layout; another parent type throws ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnIcon.getLayoutParams();
                params.width = iconSize;
                params.height = iconSize;
                btnIcon.setLayoutParams(params);
                TextView txtIcon = vh.mContent.findViewById(R.id.txt_icon);
                LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) txtIcon.getLayoutParams();
                txtParams.width = iconSize;
                txtIcon.setLayoutParams(txtParams);
                txtIcon.setTextColor(Color.WHITE);

                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final AppsIcon model = list.get(position);
        switch (viewHolder.getItemViewType()) {
            case GROUP_HEADER_VIEW:
                TextView txtHeader = viewHolder.mContent.findViewById(R.id.txt_header);
                // Header rows show the category's key as their text.
                txtHeader.setText(model.getKey());
                break;

            default:
                ImageView btnIcon = viewHolder.mContent.findViewById(R.id.img_icon);
                TextView txtIcon = viewHolder.mContent.findViewById(R.id.txt_icon);
                // The key is the label for icon cells; the value is the drawable name searched for
                // in the pack.
                txtIcon.setText(model.getKey());
                // Default icons come from a bitmap held in the model; pack icons are resolved by
                // drawable name in the icon pack's resources. A recycled cell's pending load and
                // image are cleared first, so a cell with no icon found shows none.
                Picasso.with(activity).cancelRequest(btnIcon);
                btnIcon.setImageDrawable(null);
                if (model.isDefaultIcon()) {
                    if (model.getDefaultIconBitmap() != null) {
                        btnIcon.setImageBitmap(model.getDefaultIconBitmap());
                    }
                } else {
                    // A null Resources skips loading, and the cell stays blank after the clearing
                    // above.
                    Resources resources = activity.getIconPack().getIconResources();
                    String packageName = activity.getIconPack().getPackageName();
                    if (resources != null) {
                        int iconId = resources.getIdentifier(model.getValue(), "drawable", packageName);
                        // getIdentifier returns 0 when the name is not found; the cell then stays
                        // empty.
                        if (iconId != 0) {
                            Uri uri = new Uri.Builder()
                                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                                    .authority(resources.getResourcePackageName(iconId))
                                    .appendPath(resources.getResourceTypeName(iconId))
                                    .appendPath(resources.getResourceEntryName(iconId))
                                    .build();
                            // If the image cannot be loaded, error() shows the fallback drawable.
                            Picasso.with(activity).load(uri).error(R.drawable.ic_error_red).into(btnIcon);
                        }
                    }
                }
                // The shared listener reads the bound model back from this tag, so each cell opens
                // the dialog for its own icon.
                btnIcon.setTag(model);
                btnIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            AppsIcon model = (AppsIcon) v.getTag();
                            showIconDetailDialog(model);
                        }
                    }
                });

                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        AppsIcon item = list.get(position);
        // The item's isCategory flag alone decides the cell type.
        return item.isCategory() ? GROUP_HEADER_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Underscore runs in the key become single spaces, longest run first. For example, "a___b"
     * becomes "a b" rather than three spaces, and "a__b" also becomes "a b".
     */
    public void showIconDetailDialog(final AppsIcon icon) {
        String title = icon.getKey();
        if (title.contains("___")) {
            title = title.replace("___", " ");
        }
        if (title.contains("__")) {
            title = title.replace("__", " ");
        }
        if (title.contains("_")) {
            title = title.replace("_", " ");
        }
        // OK puts isDefaultIcon and the icon's bitmap into the result under code 1001 and finishes
        // the activity; Cancel only closes the dialog. The bitmap is null when no resource matches
        // the name or the drawable is not a BitmapDrawable.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(title)
                .customView(R.layout.icon_detail_dialog, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.putExtra("isDefaultIcon", icon.isDefaultIcon());
                        intent.putExtra("icon", getBitmapIcon(icon));
                        activity.setResult(1001, intent);
                        activity.finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .build();

        View rootView = dialog.getCustomView();
        if (rootView != null) {
            // The preview is one and a half cells wide. Integer division drops the half pixel for
            // odd sizes, so 96 gives 144 and 97 gives 145.
            int size = iconSize + (iconSize / 2);
            ImageView imageView = rootView.findViewById(R.id.img_icon);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = size;
            params.height = size;
            imageView.setLayoutParams(params);
            // The preview is resolved at full density through getIcon, not loaded through Picasso
            // as in the cell. It is set only when non-null.
            Drawable drawable = getIcon(icon);
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
        dialog.show();
    }

    /**
     * For pack icons, a name that is not found (id 0) yields null. A found id that cannot be
     * loaded falls back to the system default app icon through getFullResIcon.
     */
    public Drawable getIcon(AppsIcon icon) {
        Drawable drawable = null;
        if (icon.isDefaultIcon()) {
            if (icon.getDefaultIconBitmap() != null) {
                drawable = new FastBitmapDrawable(icon.getDefaultIconBitmap());
            }
        } else {
            int iconId = activity.getIconPack().getIconResources().getIdentifier(icon.getValue(), "drawable", activity.getIconPack().getPackageName());
            if (iconId != 0) {
                drawable = getFullResIcon(activity.getIconPack().getIconResources(), iconId);
            }
        }
        return drawable;
    }

    private Bitmap getBitmapIcon(AppsIcon icon) {
        Bitmap bitmap = null;
        // Default icons return the model's bitmap object itself.
        if (icon.isDefaultIcon()) {
            if (icon.getDefaultIconBitmap() != null) {
                bitmap = icon.getDefaultIconBitmap();
            }
        } else {
            int iconId = activity.getIconPack().getIconResources().getIdentifier(icon.getValue(), "drawable", activity.getIconPack().getPackageName());
            if (iconId != 0) {
                Drawable drawable = getFullResIcon(activity.getIconPack().getIconResources(), iconId);
                // Only a BitmapDrawable yields a bitmap; any other Drawable type leaves the result
                // null. When the fallback default icon was used, its bitmap is returned instead.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmap = bitmapDrawable.getBitmap();
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the icon for this item based on the activity's icon density,
     * falling back to the default activity icon (may be null)
     */
    private Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            // getDrawableForDensity throws NotFoundException for an unknown id. That is turned
            // into null so the default icon fallback applies.
            d = resources.getDrawableForDensity(iconId, activity.iconDpi);
        } catch (Resources.NotFoundException e) {
            d = null;
        }

        return (d != null) ? d : getFullResDefaultActivityIcon();
    }

    /**
     * Returns the icon for the default activity (may be null).
     */
    public Drawable getFullResDefaultActivityIcon() {
        // Looks up the platform's default app icon in system resources at the activity's icon
        // density. An Exception raised on the way is logged, and the method returns null.
        try {
            return getFullResIcon(Resources.getSystem(),
                    android.R.mipmap.sym_def_app_icon);
        } catch (Exception e) {
            Log.e("Error", "getFullResDefaultActivityIcon", e);
        }
        return null;
    }
}
