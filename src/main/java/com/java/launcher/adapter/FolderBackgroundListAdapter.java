/*
 * Supplies the rows of a list of folder background shapes, each row showing a name beside a
 * polygon preview, with a check mark on the row at index selected. Rows are recycled through a
 * ViewHolder kept in the view's tag. Every getView call resets all the state the row shows, so a
 * reused view never keeps another item's look. Callers change the selection, text colour and
 * preview size through the setters; these take effect only when the list next asks for views, as
 * nothing here calls notifyDataSetChanged.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.model.DrawableIconPreview;
import com.java.lib.nfolder.view.PolygonImageView;

import java.util.ArrayList;

public class FolderBackgroundListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private ArrayList<DrawableIconPreview> data;
    private int DEFAULT_LAYOUT = R.layout.folder_background_layout;
    /**
     * This is the index of the checked row; a value outside 0 to getCount() - 1, such as -1,
     * leaves every row unchecked.
     */
    private int selected;
    private DeviceProfile profile;
    /**
     * This defaults to 0, a fully transparent colour, until setTextColor is called.
     */
    private int textColor;
    /**
     * This starts at the profile's default icon size and can be changed by setIconSize. It sizes
     * only the preview image; the row height stays at the profile default.
     */
    private int iconSize;

    public FolderBackgroundListAdapter(Context context, DeviceProfile profile, ArrayList<DrawableIconPreview> data, int selected) {
        ctx = context;
        this.data = data;
        this.selected = selected;
        this.lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.profile = profile;
        this.iconSize = profile.defaultIconSizePx;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available. The holder is built once per
        // inflated row and stored as its tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = lInflater.inflate(DEFAULT_LAYOUT, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.txt_title);
            holder.imageView = convertView.findViewById(R.id.img_background);
            holder.mParent = convertView.findViewById(R.id.layout_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppCompatCheckedTextView checkedTextView = holder.textView;
        PolygonImageView imageView = holder.imageView;
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        DrawableIconPreview item = data.get(position);

        checkedTextView.setChecked(selected == position);
        checkedTextView.setText(item.getName());
        checkedTextView.setTextColor(textColor);

        // This cast requires layout_parent to sit in a LinearLayout. Its height is set to the
        // profile's default icon size, and its width fills the row.
        LinearLayout.LayoutParams lLayoutParent = (LinearLayout.LayoutParams) holder.mParent.getLayoutParams();
        lLayoutParent.height = profile.defaultIconSizePx;
        lLayoutParent.width = LinearLayout.LayoutParams.MATCH_PARENT;
        holder.mParent.setLayoutParams(lLayoutParent);

        Drawable d = item.getDrawable();

        // The image view must also sit in a LinearLayout and is made a square of iconSize. For
        // example, after setIconSize(48) on a profile default of 64, the image is 48 by 48 inside
        // a row 64 high.
        LinearLayout.LayoutParams lLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lLayout.height = iconSize;
        lLayout.width = iconSize;
        imageView.setLayoutParams(lLayout);
        // The rotation angle and the vertex count both come from the item, so each row's polygon
        // can differ.
        imageView.setRotationAngle(item.getAngle());
        imageView.setVertices(item.getVertex());
        imageView.setImageDrawable(d);

        return convertView;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public class ViewHolder {

        PolygonImageView imageView;
        AppCompatCheckedTextView textView;
        View mParent;

    }
}
