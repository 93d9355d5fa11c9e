/*
 * Shows apps in a picker as checkable rows and passes each tap to the picker fragment.
 * onBindViewHolder fills a row from the model at that position. It also sets a click listener that
 * flips the row's check state, writes it into the model and calls fragment.update. setFragment
 * must be called before any row is tapped, since the listener uses the fragment directly.
 */
package com.java.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppsPickerActivity;
import com.java.launcher.model.AllApplicationModel;

import java.util.ArrayList;

/**
 * Adapter to bind an AppPicker List View.
 */
public class AppPickerSingleListAdapter extends RecyclerView.Adapter<AppPickerSingleListAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reads its size live, so it changes when the list does.
     */
    private ArrayList<AllApplicationModel> list;
    private AppsPickerActivity.AppsPickerFragment fragment;
    private DeviceProfile profile;

    /**
     * The ViewHolder just provides a pattern for direct access to views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView chkSelected;
        public ImageView appIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            chkSelected = itemLayoutView.findViewById(R.id.chkSelected);
        }
    }

    /**
     * Constructor to pass the list of apps into the adapter.
     */
    public AppPickerSingleListAdapter(DeviceProfile profile, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.profile = profile;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflates the cells layout from xml when needed
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sort_single_list_choice_items, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The model captured below is fixed at bind time.
        final AllApplicationModel model = list.get(position);
        viewHolder.chkSelected.setText(model.getAppName());
        // setCompoundDrawables uses the drawable's existing bounds, so the icon shows only if its
        // bounds were already set.
        viewHolder.chkSelected.setCompoundDrawablePadding(profile.iconDrawablePaddingOriginalPx);
        viewHolder.chkSelected.setCompoundDrawables(model.getAppIcon(), null, null, null);
        // Check state is restored from the model on every bind, so a recycled row never keeps the
        // previous app's state.
        viewHolder.chkSelected.setChecked(model.isChecked());
        viewHolder.chkSelected.setTag(model);
        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView cb = (CheckedTextView) v;
                // CheckedTextView does not flip its own state on click, so the listener toggles it
                // by hand.
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                // The model is updated before the fragment is told. The fragment then sees the new
                // state both in the argument and in the model.
                model.setChecked(cb.isChecked());
                fragment.update(model, cb.isChecked());

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setFragment(AppsPickerActivity.AppsPickerFragment fragment) {
        this.fragment = fragment;
    }
}
