/*
 * Lists the apps held in one folder, each row with its name, its icon and a delete button, and
 * removes an app from both the shown list and the folder on request. A tap on delete drops the row
 * from the shared list through remove. It then posts a folder-change event on the default EventBus
 * carrying the activity's folderId, the app's component and its favorite id, for subscribers to
 * update the stored folder. Rows whose model has no app name get an invisible delete button and
 * are not clickable.
 */
package com.java.launcher.adapter;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.java.launcher.R;
import com.java.launcher.activity.FolderAppsPickActivity;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.FolderEventModel;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FolderAppsPickAdapter extends RecyclerView.Adapter<FolderAppsPickAdapter.ViewHolder> {

    private FolderAppsPickActivity activity;
    private ArrayList<AllApplicationModel> list;

    public FolderAppsPickAdapter(FolderAppsPickActivity activity, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txtApp;
        public AppCompatImageButton btnRemove;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // Both views are found by id, so folder_apps_adapter_layout must contain btn_item and
            // btn_delete.
            txtApp = itemLayoutView.findViewById(R.id.btn_item);
            btnRemove = itemLayoutView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public FolderAppsPickAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_apps_adapter_layout, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(FolderAppsPickAdapter.ViewHolder viewHolder, final int position) {

        // The row is read at the bound position; the delete button reads the holder's adapter
        // position when tapped, so a row already removed is not removed again.
        final AllApplicationModel model = list.get(position);

        // INVISIBLE, not GONE, keeps the button's space in the layout, so named and unnamed rows
        // keep the same width for their text.
        viewHolder.btnRemove.setVisibility(model.getAppName() != null ? View.VISIBLE : View.INVISIBLE);
        viewHolder.txtApp.setText(model.getAppName() != null ? model.getAppName() : null);
        viewHolder.txtApp.setCompoundDrawablePadding(activity.drawablePadding);
        Drawable d = model.getAppIcon();
        // A null icon is allowed; passing null to setCompoundDrawables leaves the row with no left
        // drawable.
        if (d != null) {
            d.setBounds(0, 0, activity.iconSizePx, activity.iconSizePx);
        }
        viewHolder.txtApp.setCompoundDrawables(d, null, null, null);
        viewHolder.txtApp.setTag(model);


        if (model.getAppName() != null) {

            viewHolder.txtApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewHolder.txtApp.setClickable(true);

            viewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int indexPosition = viewHolder.getAdapterPosition();
                    if (indexPosition != RecyclerView.NO_POSITION) {
                        // The entry leaves the list and the view before the event is posted, so
                        // the row is gone whether or not any subscriber handles the event.
                        remove(indexPosition);
                        // The model captured at bind time is sent, which is the object at
                        // indexPosition as long as the list changed only through rebinding calls.
                        removeFolderItem(model);
                    }
                }
            });
        } else {
            // The holder may be recycled from a named row, so its old listener is dropped here.
            // setClickable(false) is still needed, since an earlier setOnClickListener made the
            // view clickable and clearing the listener does not undo that.
            viewHolder.txtApp.setOnClickListener(null);
            viewHolder.txtApp.setClickable(false);
        }

    }

    private void removeFolderItem(AllApplicationModel favoriteModel) {
        // The event carries the folder-change key and the remove-item action from PrefUtils; the
        // folder details travel separately in the FolderEventModel set below.
        SubscribeEventMain event = new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_REMOVE_ITEM);
        // The component is parsed from the model's flattened name and is null if that string
        // cannot be parsed.
        FolderEventModel model = new FolderEventModel(true, activity.folderId, ComponentName.unflattenFromString(favoriteModel.getComponentName()));
        model.setFavoriteId(favoriteModel.getFavoriteId());
        event.setFolderEventModel(model);
        EventBus.getDefault().post(event);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes the row and rebinds every later row; an out-of-range position throws.
     */
    public void remove(int position) {
        // ArrayList.remove(int) shifts later entries down: removing index 1 from [A, B, C] leaves
        // [A, C] with C now at 1. That is why the notify calls must follow, so the views match the
        // list.
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }
}
