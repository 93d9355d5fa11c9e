/*
 * Lists the apps in one folder and lets the user add more. onCreate reads the folder extras,
 * builds the action bar title, and loads the folder's apps on a background thread through
 * LauncherProvider.loadFolderApps, filtered by folder, profile and sorting index. The floating
 * button opens FolderAddPickerActivity with request code 1000. When that screen returns with
 * "refresh" set to true, the list is loaded again. getIconSizePx exposes the icon size read from
 * the intent.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.java.launcher.Utilities;
import com.java.launcher.adapter.FolderAppsPickAdapter;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

public class FolderAppsPickActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_container)
    View progressBarContainer;
    @BindView(R.id.fabAdd)
    FloatingActionButton fabAdd;

    public long folderId;
    public String title;

    public int iconSizePx;
    public int drawablePadding;
    public int profileId;
    public int folderSortingIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_apps_pick);

        Intent intent = getIntent();
        folderId = intent.getLongExtra("folderId", -1);
        iconSizePx = intent.getIntExtra("iconSizePx", 100);
        drawablePadding = intent.getIntExtra("drawablePadding", 25);
        profileId = intent.getIntExtra("profileId", -1);
        // A sorting index of -1 is used when the caller sends none. It is passed unchanged to the
        // provider query.
        folderSortingIndex = intent.getIntExtra("folderSortingIndex", -1);

        String defaultName = getResources().getString(R.string.apps_select);
        title = intent.getStringExtra("folderName");
        // The apps_select string is used as the title when no "folderName" extra is supplied.
        if (title == null)
            title = defaultName;

        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String folderTitle = getResources().getString(R.string.folder_icon);
            // The title is the folder label and the folder name joined by " - ".
            actionBar.setTitle(folderTitle + " - " + title);
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_xxsmall);
        recyclerView.addItemDecoration(new DefaultInsetDecoration(this, 0, padding, 0, padding));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The add icon is tinted white before it is set on the button.
        fabAdd.setImageDrawable(Utilities.getDrawableTintColor(this, R.drawable.ic_add_white, Color.WHITE));

        loadAllApps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from request 1000, which add() starts, are handled. The result code is not
        // checked, and a reload happens only when the extras hold "refresh" set to true.
        if(requestCode == 1000){
            if(data != null){
                if(data.getExtras() != null){
                    boolean refresh = data.getBooleanExtra("refresh", false);
                    if(refresh)
                        loadAllApps();
                }
            }
        }
    }

    @OnClick(R.id.fabAdd)
    public void add(){
        Intent intent = new Intent(FolderAppsPickActivity.this, FolderAddPickerActivity.class);
        intent.putExtra("folderId", folderId);
        intent.putExtra("iconSizePx", iconSizePx);
        intent.putExtra("drawablePadding", drawablePadding);
        intent.putExtra("profileId", profileId);
        // Forwards the folder, icon and profile extras but not the title or sorting index. Code
        // 1000 links the result back to onActivityResult.
        startActivityForResult(intent, 1000);

    }

    public void loadAllApps() {
        LoadAllAppsPicker loadAllApps = new LoadAllAppsPicker();
        loadAllApps.execute();
    }


    private class LoadAllAppsPicker extends AsyncTask<Void, Void, ArrayList<AllApplicationModel>> {

        @Override
        protected void onPreExecute() {
            progressBarContainer.setVisibility(View.VISIBLE);
            progressBarContainer.bringToFront();
        }

        @Override
        protected ArrayList<AllApplicationModel> doInBackground(Void... voids) {
            LauncherProvider provider = LauncherAppState.getLauncherProvider();
            // Runs off the main thread. The long folder id is narrowed to int along with the
            // profile and sorting values.
            return provider.loadFolderApps((int) folderId, profileId, folderSortingIndex);
        }

        @Override
        protected void onPostExecute(final ArrayList<AllApplicationModel> list) {

            // trailing empty entry for the list footer
            list.add(new AllApplicationModel());

            // The adapter receives the list including the empty footer entry. Each reload creates
            // a new adapter rather than updating the old one.
            FolderAppsPickAdapter mAdapter = new FolderAppsPickAdapter(FolderAppsPickActivity.this, list);
            recyclerView.setAdapter(mAdapter);
            progressBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the icon size from the "iconSizePx" extra, or 100 if it is missing.
     */
    public int getIconSizePx(){
        return iconSizePx;
    }


}
