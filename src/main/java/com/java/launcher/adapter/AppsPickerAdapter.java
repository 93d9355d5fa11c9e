/*
 * Lists apps in a picker activity; tapping a row returns that app to the caller. Each row is
 * tagged with its model, and the click listener reads the model back from the tag. It puts the
 * app's title, class name, package name and bitmap into a result Intent, sets RESULT_OK and
 * finishes the activity, so one tap ends the pick.
 */
package com.java.launcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.model.AllApplicationModel;

import java.util.ArrayList;

/**
 * Adapter to bind an AppPicker List View.
 */
public class AppsPickerAdapter extends RecyclerView.Adapter<AppsPickerAdapter.ViewHolder> {

    private ArrayList<AllApplicationModel> list;
    /**
     * This is the activity that gets the result and is finished on a tap.
     */
    private Activity context;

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

    public AppsPickerAdapter(Activity context, ArrayList<AllApplicationModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.apps_icon_adapter_layout, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final AllApplicationModel model = list.get(position);
        viewHolder.btnIcon.setText(model.getAppName());
        // No drawable padding is set here, unlike the other app lists. As there, the icon shows
        // only if its bounds were set beforehand.
        viewHolder.btnIcon.setCompoundDrawables(model.getAppIcon(), null, null, null);
        viewHolder.btnIcon.setTag(model);
        viewHolder.btnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every bound row has a tag, so this check only stops a row that was never bound
                // from ending the picker.
                if (v.getTag() != null) {
                    AllApplicationModel model = (AllApplicationModel) v.getTag();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("title", model.getAppName());
                    returnIntent.putExtra("className", model.getClassName());
                    returnIntent.putExtra("packageName", model.getPackageName());
                    returnIntent.putExtra("icon", model.getAppBitmap());
                    // The caller receives the extras only with RESULT_OK; backing out of the
                    // picker sends no Intent.
                    context.setResult(Activity.RESULT_OK, returnIntent);
                    context.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
