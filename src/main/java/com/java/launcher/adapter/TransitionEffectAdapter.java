/*
 * Shows a list of strings in the platform's single-choice rows and checks the one at the selected
 * index.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Single-choice list of transition effect names; setSelected does not refresh, so callers call
 * notifyDataSetChanged.
 */
public class TransitionEffectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> items;
    private int selected;

    public TransitionEffectAdapter(Context context, List<String> items, int selected) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a reused row gets its text and
        // check state set again.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(items.get(position));
        // Only an exact match checks a row, so an index outside the list, such as -1, checks none.
        row.setChecked(position == selected);
        return row;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
