/*
 * Adapter for a list of strings in which each row is the platform's one-line list item, restyled
 * with the device profile's search text colour, font and size.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;

import java.util.List;

/**
 * Rows of the drawer's option popup, one text per row, in the drawer search bar's text colour,
 * size and font (the popup is tinted with the drawer background).
 */
public class ListPopupAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mItems;
    private final DeviceProfile mProfile;

    public ListPopupAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
        // The context must be the Launcher activity, since the cast throws for any other context.
        // The profile is read once here.
        mProfile = ((Launcher) context).getDeviceProfile();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries its old text and style, so every attribute below is set
        // again whether the view is new or reused.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(mItems.get(position));
        view.setTextColor(mProfile.allAppsSearchTextColor);
        view.setTypeface(mProfile.getSearchTypeFace());
        // The size is given in pixels because the profile value is already in pixels; the default
        // unit would scale it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProfile.allAppsSearchTextSizePx);
        return view;
    }
}
