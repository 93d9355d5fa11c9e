/*
 * Shows each app of a list as a checkable row with its icon and name, and keeps each model's
 * checked flag in step with taps. The list and the picker activity are held by reference. The
 * activity supplies the icon size and text padding. Each tap reports the new checked state and the
 * app's component to the activity through removeAdd. Rows are bound from the model's flag, so that
 * flag, not the view, carries the state across recycling.
 */
package com.java.launcher.adapter;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.java.launcher.R;
import com.java.launcher.activity.FolderAddPickerActivity;
import com.java.launcher.model.AllApplicationModel;

import java.util.ArrayList;

public class FolderAddAppsPickAdapter extends RecyclerView.Adapter<FolderAddAppsPickAdapter.ViewHolder> {

    private FolderAddPickerActivity activity;
    private ArrayList<AllApplicationModel> list;

    public FolderAddAppsPickAdapter(FolderAddPickerActivity activity, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView chkSelected;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The inflated layout's root view is cast directly, so the root of
            // sort_single_list_choice_items must itself be a CheckedTextView or this cast throws.
            chkSelected = (CheckedTextView) itemLayoutView;
        }
    }

    @Override
    public FolderAddAppsPickAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sort_single_list_choice_items, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(FolderAddAppsPickAdapter.ViewHolder viewHolder, final int position) {

        // The click listener captures this position, so it is only valid until the list is
        // reordered or changed without a rebind.
        final int index = position;
        final AllApplicationModel model = list.get(index);
        viewHolder.chkSelected.setChecked(model.isChecked());
        viewHolder.chkSelected.setText(model.getAppName());
        viewHolder.chkSelected.setCompoundDrawablePadding(activity.drawablePadding);
        Drawable d = model.getAppIcon();
        // setCompoundDrawables draws the drawable at the bounds it already has, so the bounds are
        // set here to a square iconSizePx on each side. The model's own Drawable object is resized
        // on each bind.
        d.setBounds(0, 0, activity.iconSizePx, activity.iconSizePx);
        viewHolder.chkSelected.setCompoundDrawables(d, null, null, null);
        viewHolder.chkSelected.setTag(model);
        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This queues a rebind of the row; the toggle below runs first in the same click,
                // so the rebind reads the model's updated flag.
                notifyItemChanged(index);
                CheckedTextView cb = (CheckedTextView) v;
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                // The model is written from the view so that a recycled or rebound row shows the
                // new state.
                model.setChecked(cb.isChecked());
                // unflattenFromString returns null for a string it cannot parse, and that null is
                // passed on to the activity as is.
                activity.removeAdd(cb.isChecked(), ComponentName.unflattenFromString(model.getComponentName()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
