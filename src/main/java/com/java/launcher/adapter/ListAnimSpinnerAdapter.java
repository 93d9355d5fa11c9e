/*
 * Shows the list-animation choices in a spinner, drawing both the closed view and each drop-down
 * row in dark grey text. Every row uses the font FontTypefaceUtils.getFont returns for index 5,
 * and all caps is turned off. The closed view uses the caller's layout and the rows use
 * default_dropdown_spinner_adapter. Each path recycles views through a holder kept in the view's
 * tag and resets font, colour, caps and text on every call.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.util.FontTypefaceUtils;

import java.util.List;

public class ListAnimSpinnerAdapter extends ArrayAdapter<String> {

    private DeviceProfile profile;
    private List<String> items;
    private boolean isLicense;

    private int layoutViewResourceId;

    public ListAnimSpinnerAdapter(Context context, DeviceProfile profile, int layoutViewResourceId, List<String> items) {
        super(context, layoutViewResourceId, items);
        this.layoutViewResourceId = layoutViewResourceId;
        this.items = items;
        this.profile = profile;
        // Stored but never read.
        this.isLicense = SettingsActivity.isLicense;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        DropDownViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // FontSpinnerAdapter casts this same layout's root as a whole. Here the text view is
            // found by id, which findViewById also resolves when the id sits on the root itself.
            convertView = inflater.inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            holder.parent = parent;
            holder.txtName = convertView.findViewById(R.id.txt_default_drop_spinner);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(FontTypefaceUtils.getFont(getContext(), 5));
        holder.txtName.setTextColor(Color.DKGRAY);

        // setAllCaps(false) overrides any textAllCaps the layout sets, and is applied on each bind
        // so recycled rows match.
        holder.txtName.setAllCaps(false);
        holder.txtName.setText(items.get(position));
        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup viewGroup) {
        return getCustomView(position, convertView, viewGroup);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No parent is given, so the root's layout_width and layout_height are not applied as
            // layout params.
            convertView = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.parent = parent;
            // The caller's layout must contain txt_default_spinner; otherwise txtName is null and
            // the next call on it throws.
            holder.txtName = convertView.findViewById(R.id.txt_default_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(FontTypefaceUtils.getFont(getContext(), 5));
        holder.txtName.setTextColor(Color.DKGRAY);

        holder.txtName.setText(items.get(position));
        holder.txtName.setAllCaps(false);
        return convertView;
    }

    private class ViewHolder {

        View parent;
        TextView txtName;

    }

    private class DropDownViewHolder {

        View parent;
        TextView txtName;

    }

}
