/*
 * Lets the user pick which apps belong to one app-drawer tab. The activity reads the tab from its
 * intent, titles the action bar, and adds a fragment. Once its activity exists, the fragment loads
 * the app list for the tab's id on a background task and hands it to a new adapter. update takes
 * an app and its check state, moves that app's row to this tab or back to tab 2 in the provider,
 * and sets a reload flag on the tab preference screen.
 */
package com.java.launcher.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.java.launcher.DeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.adapter.AppPickerSingleListAdapter;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

public class AppsPickerActivity extends BaseLayoutActivity {

    public static final int GET_APP = 200;

    private AppsTabModel model;

    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_picker);
    }

    /**
     * On a fresh start the tab must come from the intent's serializable extra "data"; with no tab,
     * no fragment is added and the screen stays empty. After a restore the saved fragment is
     * reused and the model field here stays null.
     */
    @Override
    public void bindFragment(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            Intent i = getIntent();
            model = (AppsTabModel) i.getExtras().getSerializable("data");
            if (model != null) {
                if (actionBar != null) {
                    actionBar.setTitle(model.getTitle());
                    actionBar.setSubtitle(getResources().getString(R.string.apps_select));
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.container, AppsPickerFragment.newInstance(model)).commit();
            }
        }
    }

    /**
     * Every menu item, including the home-as-up button enabled above, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    public static class AppsPickerFragment extends Fragment {

        public static String TAG = AppsPickerFragment.class.getSimpleName();
        private LauncherProvider provider;
        private AppsTabModel model;
        private DeviceProfile profile;
        private View progressBarContainer;
        private RecyclerView recyclerView;

        public static AppsPickerFragment newInstance(AppsTabModel model) {
            AppsPickerFragment appPickerFragment = new AppsPickerFragment();
            // The model is also kept in the arguments, so a fragment that the system recreates
            // reads it back in onActivityCreated.
            appPickerFragment.setModel(model);
            Bundle args = new Bundle();
            args.putSerializable("data", model);
            appPickerFragment.setArguments(args);

            return appPickerFragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_app_picker, container, false);
            // The provider is fetched here, so update works only after the view has been created.
            provider = LauncherAppState.getLauncherProvider();
            progressBarContainer = rootView.findViewById(R.id.progress_container);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_xsmall);
            recyclerView.addItemDecoration(
                    new DefaultInsetDecoration(getActivity(), padding));

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            return rootView;
        }


        /**
         * The profile comes from the host, which must be a BaseLayoutActivity. The tab id goes to
         * the load task as a string, so for tab 5 the provider is asked with the clause "5".
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            BaseLayoutActivity layoutActivity = (BaseLayoutActivity) getActivity();
            this.profile = layoutActivity.profile;
            if (model == null) model = (AppsTabModel) getArguments().getSerializable("data");
            LoadAllAppsPicker task = new LoadAllAppsPicker();
            String selectClause = Integer.toString(model.getId());
            task.execute(selectClause);


        }


        /**
         * The model parameter is the app, while this.model is the tab. For tab 5 and an app with
         * id 17, checking stores fk_tab 5 in the all-apps row keyed by 17, and unchecking stores
         * 2. Synchronized on the fragment, so two calls never write at once.
         */
        public synchronized void update(AllApplicationModel model, boolean isCheck) {
            int id;
            if (isCheck) {
                id = this.model.getId();
            } else {
                // unchecked apps go back to the general tab
                id = 2;
            }

            ContentValues values = new ContentValues();
            values.put("fk_tab",
                    id);

            provider.updateAllAppTable(String.valueOf(model.getId()), values);
            // Set after each change, whether the app was checked or unchecked.
            AppsDrawerTabsPreferenceActivity.RELOAD_ALL_APPS = true;

        }

        public View getProgressBarContainer() {
            return progressBarContainer;
        }


        public void setModel(AppsTabModel model) {
            this.model = model;
        }

        public AppsTabModel getModel() {
            return model;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * Each finished load gets a fresh adapter rather than refilling an old one.
         */
        class LoadAllAppsPicker extends AsyncTask<String, Void, ArrayList<AllApplicationModel>> {
            @Override
            protected void onPreExecute() {
                getProgressBarContainer().setVisibility(View.VISIBLE);
                getProgressBarContainer().bringToFront();

            }

            @Override
            protected ArrayList<AllApplicationModel> doInBackground(String... params) {
                // Takes the provider from LauncherAppState directly instead of reading the
                // fragment's field.
                LauncherProvider provider = LauncherAppState.getLauncherProvider();
                String clause = params[0];
                return provider.loadAllAppsWithClause(clause);
            }

            @Override
            protected void onPostExecute(ArrayList<AllApplicationModel> list) {
                AppPickerSingleListAdapter adapter = new AppPickerSingleListAdapter(profile, list);
                adapter.setFragment(AppsPickerFragment.this);
                getRecyclerView().setAdapter(adapter);
                getProgressBarContainer().setVisibility(View.GONE);


            }
        }

    }
}
