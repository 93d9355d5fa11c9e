/*
 * Lists apps as tappable rows that open the icon editor for the tapped app. Each bind fills a row
 * from the model at that position. A tap packs the app's name, profile, position, tab, bitmap,
 * visibility and component into one Bundle. The fragment receives it through setExtras, and
 * AppsIconEditActivity is started with it. setFragment must be called before any row is tapped.
 */
package com.java.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppsIconEditActivity;
import com.java.launcher.activity.AppsIconPreferenceActivity;
import com.java.launcher.model.AllApplicationModel;

import java.util.ArrayList;

/**
 * Adapter to bind the list of apps whose icons can be edited.
 */
public class AppsIconListAdapter extends RecyclerView.Adapter<AppsIconListAdapter.ViewHolder> {

    /**
     * Held by reference; rows and count follow the list's current contents.
     */
    private ArrayList<AllApplicationModel> list;
    private AppsIconPreferenceActivity.AppsIconFragment fragment;
    private DeviceProfile profile;
    private Context context;
    private Drawable drawableEdit;

    public AppsIconListAdapter(Activity context, DeviceProfile profile, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.profile = profile;
        this.context = context;
        drawableEdit = ContextCompat.getDrawable(context, R.drawable.ic_edit_black);
    }

    /**
     * The ViewHolder just provides a pattern for direct access to views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView btnIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            btnIcon = itemLayoutView.findViewById(R.id.btn_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apps_icon_adapter_layout, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The position is captured at bind time. If the list changes and the row is not rebound,
        // the position sent to the editor no longer matches the list.
        final int pos = position;
        final AllApplicationModel model = list.get(pos);
        viewHolder.btnIcon.setText(model.getAppName());
        viewHolder.btnIcon.setCompoundDrawablePadding(profile.iconDrawablePaddingOriginalPx);
        // The icon shows only if its bounds were set earlier, because setCompoundDrawables keeps
        // the drawable's own bounds.
        viewHolder.btnIcon.setCompoundDrawables(model.getAppIcon(), null, null, null);
        viewHolder.btnIcon.setTag(model);
        viewHolder.btnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppsIconEditActivity.class);
                Bundle extras = new Bundle();
                extras.putString("title", model.getAppName());
                extras.putInt("profileId", model.getProfileId());
                extras.putInt("position", pos);
                extras.putInt("tabId", model.getTabId());
                extras.putBoolean("isAllApps", model.isAllApps());
                // The app's bitmap travels inside the extras, so the editor can show the current
                // icon without looking it up again.
                extras.putParcelable("icon", model.getAppBitmap());
                extras.putInt("visibility", model.getVisibility());
                // The all-apps button row has no component: the editor then edits the button.
                extras.putString("componentName", model.getName() == null ? null
                        : model.getName().flattenToString());
                // The fragment receives the Bundle before the activity starts, so it holds the
                // same values the editor is launched with.
                fragment.setExtras(extras);
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setFragment(AppsIconPreferenceActivity.AppsIconFragment fragment) {
        this.fragment = fragment;
    }
}
