/*
 * Supplies the rows of a list of folder preview styles, each row showing a name with a check mark
 * at index selected and an NPreviewImageView drawing that style's preview. Recycled rows keep
 * their views in a ViewHolder stored as the view's tag, and each getView call rebuilds the row
 * from the item at that position. The selected index and the text colour are set from outside and
 * show on the next getView.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.model.DrawableIconPreview;
import com.java.lib.nfolder.view.NPreviewImageView;

import java.util.ArrayList;

public class FolderNPreviewListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private ArrayList<DrawableIconPreview> data;
    /**
     * This is the index of the checked row; any value outside the data range leaves all rows
     * unchecked.
     */
    private int selected;

    private DeviceProfile profile;
    /**
     * This defaults to 0, a fully transparent colour, until setTextColor is called.
     */
    private int textColor;

    public FolderNPreviewListAdapter(Context context, DeviceProfile profile, ArrayList<DrawableIconPreview> data, int selected) {
        ctx = context;
        this.data = data;
        this.selected = selected;
        this.lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.profile = profile;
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
        // Ids are positions, so they are not stable across changes to data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = lInflater.inflate(R.layout.folder_n_preview_bg_layout, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.txt_title);
            holder.imageView = convertView.findViewById(R.id.img_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrawableIconPreview item = data.get(position);
        AppCompatCheckedTextView checkedTextView = holder.textView;
        NPreviewImageView imageView = holder.imageView;
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        checkedTextView.setChecked(selected == position);
        checkedTextView.setText(item.getName());
        checkedTextView.setTextColor(textColor);

        // The preview must sit in a LinearLayout and is always a square at the profile's default
        // icon size; unlike FolderBackgroundListAdapter, this class has no setter to change that
        // size.
        LinearLayout.LayoutParams lLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lLayout.height = profile.defaultIconSizePx;
        lLayout.width = profile.defaultIconSizePx;
        imageView.setLayoutParams(lLayout);
        // Each bind re-runs the whole sequence in this order: set the type, init the drawing
        // params, set the items, then update the params. A recycled view is therefore rebuilt from
        // this item alone.
        imageView.setType(item.getType());
        imageView.initItemDrawingParams();
        imageView.setItemsInPreview(item.getItemsInPreview());
        imageView.updateItemDrawingParams();
        imageView.setRotationAngle(item.getAngle());
        // Unlike the angle, the vertex count is not read from the item; every row passes 1.
        imageView.setVertices(1);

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

    public class ViewHolder {

        NPreviewImageView imageView;
        AppCompatCheckedTextView textView;

    }
}
