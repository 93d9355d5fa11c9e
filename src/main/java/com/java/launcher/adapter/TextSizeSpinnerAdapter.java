/*
 * Spinner adapter for text size labels that draws each label at the pixel size it stands for, in
 * both the closed view and the dropdown. Both paths compute the size from the position using the
 * profile's icon text sizes: position 1 uses iconDefaultTextSizePx, position 0 is 10% smaller, and
 * positions 2 and 3 are 15% and 20% larger. Any other position falls back to iconTextSizePx. The
 * DeviceProfile is taken from the LauncherAppState singleton's launcher when the adapter is
 * constructed.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;

import java.util.List;

public class TextSizeSpinnerAdapter extends ArrayAdapter<String> {

    private int layoutViewResourceId;
    private List<String> sizes;
    private DeviceProfile grid;

    public TextSizeSpinnerAdapter(Context context, int layoutResourceId, List<String> objects) {
        super(context, layoutResourceId, objects);
        layoutViewResourceId = layoutResourceId;
        sizes = objects;
        // A launcher must already be registered with LauncherAppState when this adapter is built;
        // the profile object is read once here.
        Launcher app = LauncherAppState.getInstance().getLauncher();
        grid = app.getDeviceProfile();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            holder.txtName = convertView.findViewById(R.id.txt_default_drop_spinner);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        // The offsets are percentages of iconTextSizePx but are applied to iconDefaultTextSizePx,
        // and intValue truncates them. With iconTextSizePx 35 and a default of 36, position 0
        // gives 36 - 3 = 33, position 2 gives 36 + 5 = 41 (from 5.25), and position 3 gives 36 + 7
        // = 43.
        int textSize = grid.iconTextSizePx;
        if (position == 1) {
            textSize = grid.iconDefaultTextSizePx;
        } else if (position == 0) {
            Double sizeOffset = 0.10 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx - sizeOffset.intValue();
        } else if (position == 2) {
            Double sizeOffset = 0.15 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx + sizeOffset.intValue();
        } else if (position == 3) {
            Double sizeOffset = 0.20 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx + sizeOffset.intValue();
        }
        // The size is given in raw pixels (COMPLEX_UNIT_PX), so the profile values are used
        // without any density scaling.
        holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.txtName.setText(sizes.get(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return getCustomView(position, convertView, viewGroup);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The closed view inflates the constructor's layout with a null root, so the parent
            // does not apply its root layout_ attributes.
            convertView = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.txt_default_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the same size table as in getDropDownView; the two must change together or the
        // closed spinner and the dropdown will show different sizes for one entry.
        int textSize = grid.iconTextSizePx;
        if (position == 1) {
            textSize = grid.iconDefaultTextSizePx;
        } else if (position == 0) {
            Double sizeOffset = 0.10 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx - sizeOffset.intValue();
        } else if (position == 2) {
            Double sizeOffset = 0.15 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx + sizeOffset.intValue();
        } else if (position == 3) {
            Double sizeOffset = 0.20 * grid.iconTextSizePx;
            textSize = grid.iconDefaultTextSizePx + sizeOffset.intValue();
        }
        holder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.txtName.setText(sizes.get(position));

        return convertView;
    }

    private class DropDownViewHolder {

        private TextView txtName;
    }

    private class ViewHolder {

        private TextView txtName;
    }
}
