/*
 * Lists font choices for a spinner, drawing each name in the font at the same position so that the
 * list previews the fonts. Both the closed view and the drop-down rows recycle through holders
 * stored as the view's tag, and they reset the typeface and text on every call. The closed view is
 * enabled only if SettingsActivity.isLicense was true when the adapter was built; the flag is read
 * once and not refreshed.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.util.FontTypefaceUtils;

import java.util.List;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    private List<String> items;
    private boolean isLicense;

    private int layoutViewResourceId;

    public FontSpinnerAdapter(Context context, int layoutViewResourceId, List<String> items) {
        super(context, layoutViewResourceId, items);
        this.layoutViewResourceId = layoutViewResourceId;
        this.items = items;
        this.isLicense = SettingsActivity.isLicense;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        DropDownViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.default_dropdown_spinner_adapter, parent, false);
            holder = new DropDownViewHolder();
            // The drop-down layout's root is cast directly, so default_dropdown_spinner_adapter
            // must have an AppCompatCheckedTextView as its root.
            holder.txtName = (AppCompatCheckedTextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        // The position is passed as a font index, so items must follow the order in which
        // FontTypefaceUtils numbers its fonts; row 2, for instance, is drawn with getFont(context,
        // 2).
        holder.txtName.setTypeface(FontTypefaceUtils.getFont(getContext(), position));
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
            // This is inflated with no parent, so the root's layout size attributes are ignored,
            // and the root must itself be a TextView for the cast below.
            convertView = vi.inflate(layoutViewResourceId, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView;
            holder.txtName.setTypeface(FontTypefaceUtils.getRobotoCondensedRegular(getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(FontTypefaceUtils.getFont(getContext(), position));
        holder.txtName.setText(items.get(position));
        // The flag is applied on every bind, so a recycled view always matches it.
        holder.txtName.setEnabled(isLicense);
        return convertView;
    }

    private class ViewHolder {

        TextView txtName;

    }

    private class DropDownViewHolder {

        AppCompatCheckedTextView txtName;

    }

}
