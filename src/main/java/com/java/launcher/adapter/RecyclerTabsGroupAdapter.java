/*
 * Binds each tab group's title into a row that holds its name, edit and delete buttons. The three
 * buttons share the holder as their click listener. On a click, the holder looks up the group at
 * its current position and passes the view, the group and the position to the one listener set
 * through setOnItemClickListener.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.listener.IRecyclerViewListener;
import com.java.launcher.model.AppsTabModel;

import java.util.ArrayList;

/** The drawer tab groups: each row's name, edit and delete buttons report to one listener. */
public class RecyclerTabsGroupAdapter extends RecyclerView.Adapter<RecyclerTabsGroupAdapter.ViewHolder> {
    /**
     * Held by reference, so callers that change the list must notify the adapter themselves.
     */
    private final ArrayList<AppsTabModel> list;
    private final LayoutInflater inflater;
    private IRecyclerViewListener.OnItemClickListener listener;

    public RecyclerTabsGroupAdapter(ArrayList<AppsTabModel> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(IRecyclerViewListener.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.tabs_group_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Not static, so clicks can read the adapter's current listener and list.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.btn_item);
            title.setOnClickListener(this);
            // The clicked view is passed on unchanged, and it is the only value telling the
            // listener which of the three buttons was hit.
            itemView.findViewById(R.id.btn_edit).setOnClickListener(this);
            itemView.findViewById(R.id.btn_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time rather than stored at bind, so it stays right
            // after moves. It is NO_POSITION while the row is being removed or before layout
            // catches up, and such clicks are dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, list.get(position), position);
            }
        }
    }
}
