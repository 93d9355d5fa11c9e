/*
 * Rows come from the built-in single-choice layout, and the row at the selected index is checked.
 * Each row carries its preview drawable on the left, sized square to iconSize. The icon size
 * starts at the profile's default icon size, and the text colour comes from setTextColor. Both
 * setters, like setSelected, take effect on the next getView.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.model.DrawableIconPreview;

import java.util.ArrayList;

/**
 * Single-choice list of page indicator styles, each shown by its picture (or name, for "none");
 * setSelected does not refresh, so callers call notifyDataSetChanged.
 */
public class PageIndicatorListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<DrawableIconPreview> data;
    private int selected;
    private int textColor;
    private int iconSize;

    public PageIndicatorListAdapter(Context context, DeviceProfile profile, ArrayList<DrawableIconPreview> data, int selected) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.selected = selected;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        DrawableIconPreview item = data.get(position);
        Drawable d = item.getDrawable();
        if (d != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here.
            // With iconSize 48, each picture fills a 48 by 48 box.
            d.setBounds(0, 0, iconSize, iconSize);
        }
        // Passing a null drawable also clears one left on a recycled row by an earlier item.
        row.setCompoundDrawables(d, null, null, null);
        row.setText(item.getName());
        row.setTextColor(textColor);
        // A selected index outside the list, such as -1, leaves every row unchecked.
        row.setChecked(position == selected);
        return row;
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
}
