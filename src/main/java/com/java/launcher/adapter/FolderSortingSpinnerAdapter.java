/*
 * Shows the folder sorting options in a spinner. The caller's layout is used for the closed
 * spinner, and folder_dropdown_spinner_adapter for each row of the open list. Both paths recycle
 * views through holders stored as the view's tag and set the text from items at the given
 * position.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.java.launcher.R;

import java.util.List;

public class FolderSortingSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The same list is handed to the superclass, whose count decides which positions are requested
     * here.
     */
    private List<String> items;

    private int layoutViewResourceId;

    public FolderSortingSpinnerAdapter(Context context, int layoutViewResourceId, List<String> items) {
        super(context, layoutViewResourceId, items);
        this.layoutViewResourceId = layoutViewResourceId;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating against the parent with attachToRoot false gives the row layout params
            // from the drop-down list without adding it twice.
            convertView = inflater.inflate(R.layout.folder_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            holder.txtName = convertView.findViewById(R.id.txt_default_drop_spinner);
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        holder.txtName.setText(items.get(position));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return getCustomView(position, convertView, viewGroup);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no parent given, the root's layout_width and layout_height attributes are not
            // applied as layout params.
            convertView = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            // The caller's layout must contain txt_default_spinner; otherwise txtName is null and
            // the next setText throws.
            holder.txtName = convertView.findViewById(R.id.txt_default_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(items.get(position));
        return convertView;
    }

    private class ViewHolder {

        TextView txtName;

    }

    private class DropDownViewHolder {

        TextView txtName;

    }

}
