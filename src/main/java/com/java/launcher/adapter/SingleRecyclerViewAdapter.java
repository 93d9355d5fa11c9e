/*
 * Lists app tabs under group headers, where each content row is a CheckedTextView that is checked
 * when its model id equals tabId. setApps seeds tabId, addData replaces the rows, and
 * getSelectedTabId reads back the choice after the user taps. Each content row's click listener
 * updates tabId, the models' checked flags and lastCheckPosition, then asks RecyclerView to rebind
 * the rows it touched.
 */
package com.java.launcher.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.util.TintColorUtils;

import java.util.ArrayList;

public class SingleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Define constant
    private static final int NORMAL_VIEW = 99;
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder sends everything that
     * is not GROUP_HEADER_VIEW to the content layout.
     */
    private static final int GROUP_HEADER_VIEW = 100;

    private ArrayList<AppsTabModel> list = new ArrayList<>();
    private int tintColor = Color.BLACK;
    private AllApplicationModel apps;
    /**
     * Position of the row last bound or tapped as checked; the click handler falls back to
     * position 1 whenever an already checked row is tapped.
     */
    private int lastCheckPosition = 1;
    /**
     * Until setApps runs, the all-apps tab counts as selected.
     */
    private int tabId = DeviceProfile.ALL_APP_TAB_ID;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case GROUP_HEADER_VIEW:
                viewHolder = new ViewHolder(inflater.inflate(R.layout.header_adapter_layout, parent, false));
                break;
            default: {
                viewHolder = new ViewContentHolder(inflater.inflate(R.layout.sort_single_list_choice_items, parent, false));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The list is indexed by the bound position, which stays valid while changes are pending;
        // the click below uses it too.
        int adapterPosition = pos;
        AppsTabModel appsTabModel = list.get(adapterPosition);
        switch (viewHolder.getItemViewType()) {
            case GROUP_HEADER_VIEW: {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.txtHeader.setText(appsTabModel.getTitle());
                break;
            }
            default: {
                ViewContentHolder holder = (ViewContentHolder) viewHolder;
                TintColorUtils.setTintCheckedView(holder.chkSelected, tintColor);
                holder.chkSelected.setText(appsTabModel.getTitle());
                // The check is cleared first because holders are recycled; a matching row then
                // records its position, so lastCheckPosition follows the most recently bound
                // matching row.
                holder.chkSelected.setChecked(false);
                if (tabId == appsTabModel.getId()) {
                    holder.chkSelected.setChecked(true);
                    lastCheckPosition = adapterPosition;
                }
                holder.chkSelected.setTag(appsTabModel);
                // A new listener is attached on every bind and captures adapterPosition from that
                // bind, which is the row whose model flag it updates.
                holder.chkSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppsTabModel model = (AppsTabModel) v.getTag();

                        CheckedTextView cb = (CheckedTextView) v;
                        // Tapping an already checked row: a non-all-apps row reverts the selection
                        // to the all-apps tab, marks the model at position 1 as checked and
                        // rebinds everything. For example, with row 4 checked, tapping it sets
                        // tabId to ALL_APP_TAB_ID and rebinds all rows, so the row whose id
                        // matches shows checked. A checked all-apps row just stays checked.
                        if (cb.isChecked()) {
                            lastCheckPosition = 1;
                            if (model.getId() != DeviceProfile.ALL_APP_TAB_ID) {
                                cb.setChecked(false);
                                list.get(adapterPosition).setChecked(false);
                                list.get(lastCheckPosition).setChecked(true);
                                tabId = DeviceProfile.ALL_APP_TAB_ID;
                                notifyDataSetChanged();
                            } else {
                                cb.setChecked(true);
                                tabId = model.getId();
                                list.get(lastCheckPosition).setChecked(true);
                                notifyItemChanged(lastCheckPosition);
                            }
                        } else {
                            // Tapping an unchecked row clears the old model's flag, rebinds the
                            // old row while lastCheckPosition still holds its position, and only
                            // then moves lastCheckPosition. With row 2 checked, tapping 5 clears
                            // list[2], sets list[5], rebinds row 2 and leaves lastCheckPosition at
                            // 5.
                            list.get(lastCheckPosition).setChecked(false);
                            list.get(adapterPosition).setChecked(true);
                            tabId = model.getId();
                            notifyItemChanged(lastCheckPosition);
                            lastCheckPosition = adapterPosition;
                            cb.setChecked(true);
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        AppsTabModel appsTabModel = list.get(position);
        return appsTabModel.isHeader() ? GROUP_HEADER_VIEW : NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addData(ArrayList<AppsTabModel> list) {
        // The caller's rows are copied into this adapter's own list after clearing it, and every
        // row is then rebound.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setApps(AllApplicationModel apps) {
        // Nothing is rebound here, so rows already on screen keep showing the old tab until their
        // next bind; calling this before addData makes the first bind use the new tabId.
        tabId = apps.getTabId();
        this.apps = apps;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public int getSelectedTabId() {
        return tabId;
    }

    private class ViewContentHolder extends RecyclerView.ViewHolder {

        private CheckedTextView chkSelected;

        private ViewContentHolder(View mItemLayoutView) {
            super(mItemLayoutView);
            // The content layout's root view is itself the CheckedTextView, hence the direct cast.
            this.chkSelected = (CheckedTextView) mItemLayoutView;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mContent;
        private TextView txtHeader;

        public ViewHolder(View v) {
            super(v);
            mContent = v;
            txtHeader = v.findViewById(R.id.txt_header);
        }
    }
}
