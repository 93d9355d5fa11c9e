/*
 * Lists apps as checkable rows that mark them hidden or shown in the app drawer. Each bind fills a
 * row from its model and sets a listener. The listener flips the row, stores the result in the
 * model and passes the row's tagged model, with the new state, to fragment.hideApp. setFragment
 * must be called before rows are tapped.
 */
package com.java.launcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppsDrawerHideActivity;
import com.java.launcher.model.AllApplicationModel;

import java.util.ArrayList;

/**
 * Adapter to bind the list of apps that can be hidden from the drawer.
 */
public class AppsDrawerHideListAdapter extends RecyclerView.Adapter<AppsDrawerHideListAdapter.ViewHolder> {

    /**
     * Held by reference; the row count follows the list's current size.
     */
    private ArrayList<AllApplicationModel> list;
    private AppsDrawerHideActivity.AppsDrawerHideFragment fragment;
    private DeviceProfile profile;

    public AppsDrawerHideListAdapter(DeviceProfile profile, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.profile = profile;
    }

    /**
     * The ViewHolder just provides a pattern for direct access to views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView chkSelected;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            chkSelected = itemLayoutView.findViewById(R.id.chkSelected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sort_single_list_choice_items, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final AllApplicationModel model = list.get(position);
        viewHolder.chkSelected.setText(model.getAppName());
        viewHolder.chkSelected.setCompoundDrawablePadding(profile.iconDrawablePaddingOriginalPx);
        // The icon appears only if its bounds were set beforehand, since setCompoundDrawables does
        // not size the drawable.
        viewHolder.chkSelected.setCompoundDrawables(model.getAppIcon(), null, null, null);
        // State comes from the model each bind, so recycled rows show the right check.
        viewHolder.chkSelected.setChecked(model.isChecked());
        // The tag set here is the same model object captured by the listener below, so the
        // listener can read either one.
        viewHolder.chkSelected.setTag(model);
        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView cb = (CheckedTextView) v;
                // CheckedTextView does not toggle itself on click; the listener does it.
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
                model.setChecked(cb.isChecked());
                // The tag was set at bind time, so this is the model just updated above. hideApp
                // sees the new checked value in it.
                AllApplicationModel taggedModel = (AllApplicationModel) v.getTag();
                fragment.hideApp(taggedModel, cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setFragment(AppsDrawerHideActivity.AppsDrawerHideFragment fragment) {
        this.fragment = fragment;
    }
}
