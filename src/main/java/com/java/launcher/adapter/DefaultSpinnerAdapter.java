/*
 * Binds strings into a spinner. The closed view comes from a layout the caller supplies, and
 * drop-down rows come from a fixed layout. Both paths reuse a recycled view when one is passed in
 * and keep its TextView in a holder stored as the view's tag. A view is therefore inflated only
 * once, and rebinding only sets the text.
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

/**
 * Spinner adapter with separate layouts for the closed view and the drop-down rows; items come
 * from the given list, held by reference.
 */
public class DefaultSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * This layout must contain a TextView with id txt_default_spinner, since getCustomView looks
     * it up there.
     */
    private int layoutViewResourceId;
    /**
     * This is the same list the superclass was given, so rows are read from it by position.
     */
    private List<String> items;

    public DefaultSpinnerAdapter(Context context, int layoutViewResourceId, List<String> items) {
        super(context, layoutViewResourceId, items);
        this.layoutViewResourceId = layoutViewResourceId;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = null;
        DropDownViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching it applies the layout's own layout_*
            // attributes to the row.
            view = LayoutInflater.from(getContext()).inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            holder.txtName = view.findViewById(R.id.txt_default_drop_spinner);
            view.setTag(holder);
        } else {
            view = convertView;
            // The cast needs convertView to have been made by this method, which stores a
            // DropDownViewHolder as its tag.
            holder = (DropDownViewHolder) view.getTag();
        }
        holder.txtName.setText(items.get(position));
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The closed view is built by getCustomView, using the caller's layout.
        return getCustomView(i, view, viewgroup);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout_* attributes from XML are ignored
            // and the spinner supplies default layout params.
            view = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtName = view.findViewById(R.id.txt_default_spinner);

            view.setTag(holder);
        } else {
            view = convertView;
            // The cast needs convertView to have come from this method, whose tag is a ViewHolder
            // and not a DropDownViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        holder.txtName.setText(items.get(position));
        return view;
    }

    /**
     * The two holder types are kept separate so each recycled view is cast back to the kind its
     * own method stored.
     */
    private class ViewHolder {
        TextView txtName;
    }

    private class DropDownViewHolder {
        TextView txtName;
    }
}
