/*
 * Lets the user pick apps to add to a folder. onCreate reads the folder, icon and profile extras,
 * binds the views, and starts an AsyncTask. The task fetches candidates through
 * LauncherProvider.loadFolderAddApps and shows them with FolderAddAppsPickAdapter. removeAdd keeps
 * the list of chosen components. On save, a non-empty list is posted on EventBus as a folder
 * add-item event. The activity then returns RESULT_OK with a "refresh" flag and finishes.
 */
package com.java.launcher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.adapter.FolderAddAppsPickAdapter;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.FolderEventModel;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FolderAddPickerActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_container)
    View progressBarContainer;
    @BindView(R.id.footer)
    View mFooter;

    public long folderId;
    public int iconSizePx;
    public int drawablePadding;
    public int profileId;

    private ArrayList<ComponentName> names = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_add_layout);

        Intent intent = getIntent();
        // A value of -1 is the fallback when the caller sends no folder id; the same fallback is
        // used for profileId below.
        folderId = intent.getLongExtra("folderId", -1);
        iconSizePx = intent.getIntExtra("iconSizePx", 100);
        drawablePadding = intent.getIntExtra("drawablePadding", 25);
        profileId = intent.getIntExtra("profileId", -1);

        // Binding happens after setContentView so the views exist; the @BindView fields are used
        // right after this.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_black);
        }

        int sideMargin = getResources().getDimensionPixelSize(R.dimen.padding_xxsmall);
        // Adds the same small inset on the left and right of each item, with none on top or
        // bottom.
        recyclerView.addItemDecoration(new DefaultInsetDecoration(this, 0, sideMargin, 0, sideMargin));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadAllApps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnSave)
    public void add(){

        boolean refresh = false;

        // If nothing is selected, no event is posted and "refresh" stays false, so the calling
        // screen has no reason to reload.
        if(!names.isEmpty()){
            SubscribeEventMain executeOption = new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_ADD_ITEM);
            // The FolderEventModel carries the folder id, the chosen components and the profile id
            // to event subscribers.
            FolderEventModel eventModel = new FolderEventModel(folderId, true);
            eventModel.setList(names);
            eventModel.setProfileId(profileId);
            executeOption.setFolderEventModel(eventModel);
            EventBus.getDefault().post(executeOption);
            refresh = true;
        }

        Intent resultIntent = new Intent();
        resultIntent.putExtra("refresh", refresh);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();

    }

    /**
     * Adding appends the component even if it is already in the list. Removing deletes only the
     * first equal entry.
     */
    public void removeAdd(boolean add, ComponentName componentName){
        if(add)
            names.add(componentName);
        else
            names.remove(componentName);
    }

    public void loadAllApps() {
        LoadAllAppsPicker loadAllApps = new LoadAllAppsPicker();
        loadAllApps.execute();
    }

    private class LoadAllAppsPicker extends AsyncTask<Void, Void, ArrayList<AllApplicationModel>> {

        @Override
        protected void onPreExecute() {
            // The progress overlay is shown and brought in front of the list while loading runs.
            progressBarContainer.setVisibility(View.VISIBLE);
            progressBarContainer.bringToFront();
        }

        @Override
        protected ArrayList<AllApplicationModel> doInBackground(Void... voids) {
            LauncherProvider provider = LauncherAppState.getLauncherProvider();
            // Runs on a background thread. The long folder id is narrowed to int for the provider
            // query.
            return provider.loadFolderAddApps((int) folderId);
        }

        @Override
        protected void onPostExecute(final ArrayList<AllApplicationModel> list) {
            // Back on the main thread, the loaded list is given to a new adapter and the overlay
            // is hidden.
            FolderAddAppsPickAdapter mAdapter = new FolderAddAppsPickAdapter(FolderAddPickerActivity.this, list);
            recyclerView.setAdapter(mAdapter);
            progressBarContainer.setVisibility(View.GONE);
        }
    }

}
