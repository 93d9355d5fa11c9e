/*
 * Spinner adapter over a list of strings that styles both the closed view and the dropdown rows
 * with the search typeface, text color and pixel text size from the launcher's DeviceProfile.
 * getView delegates to getCustomView, which inflates the layout resource passed to the constructor
 * and makes the spinner's parent transparent. getDropDownView instead uses a fixed dropdown layout
 * and paints its parent with the search background color. Both reuse convertView through a holder
 * stored in its tag.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.view.AllAppsSearchBarView;

import java.util.List;

public class SortingSpinnerAdapter extends ArrayAdapter<String> {

    private int layoutViewResourceId;
    private List<String> items;
    private DeviceProfile profile;
    private boolean isLicense;
    private AllAppsSearchBarView searchBarView;

    public SortingSpinnerAdapter(AllAppsSearchBarView searchBarView, Context context, int layoutResourceId, List<String> objects) {
        super(context, layoutResourceId, objects);
        layoutViewResourceId = layoutResourceId;
        items = objects;
        // The context must be a Launcher instance, since the cast throws ClassCastException
        // otherwise; the device profile is fetched from it once, here.
        Launcher app = (Launcher) context;
        profile = app.getDeviceProfile();
        isLicense = SettingsActivity.isLicense;
        this.searchBarView = searchBarView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        // A new row records the parent given on the call that created it, so later calls that
        // reuse this convertView recolor that first parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            holder.parent = parent;
            holder.txtName = convertView.findViewById(R.id.txt_default_drop_spinner);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }
        // Background, typeface, color and size are set on every call, not only at creation, so a
        // reused row picks up the current profile values.
        holder.parent.setBackgroundColor(profile.allAppsSearchNormalBgColor);
        holder.txtName.setTypeface(profile.getSearchTypeFace());
        holder.txtName.setText(items.get(position));
        holder.txtName.setAllCaps(false);
        holder.txtName.setTextColor(profile.allAppsSearchTextColor);
        holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.allAppsSearchTextSizePx);

        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the parent does not apply the layout_ attributes of
            // the layout's root view.
            convertView = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.parent = parent;
            holder.txtName = convertView.findViewById(R.id.txt_default_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike the dropdown, the closed spinner's parent is made transparent.
        holder.parent.setBackgroundColor(Color.TRANSPARENT);
        holder.txtName.setTypeface(profile.getSearchTypeFace());
        holder.txtName.setText(items.get(position));
        holder.txtName.setAllCaps(false);
        holder.txtName.setTextColor(profile.allAppsSearchTextColor);
        holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.allAppsSearchTextSizePx);

        return convertView;
    }

    private class DropDownViewHolder {

        private TextView txtName;
        private View parent;
    }

    private class ViewHolder {

        private TextView txtName;
        private View parent;
    }
}
