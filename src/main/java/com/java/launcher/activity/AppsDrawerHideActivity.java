/*
 * Lets the user choose which apps to hide from the app drawer. The activity hosts a fragment that
 * loads rows from the launcher provider on a background task, shows a progress view meanwhile,
 * then binds them to a list adapter. Each change made through hideApp writes a visibility value to
 * the provider and raises a shared static flag. When the activity stops, that flag makes it post
 * one reload event on the default EventBus.
 */
package com.java.launcher.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.java.launcher.DeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.adapter.AppsDrawerHideListAdapter;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AppsDrawerHideActivity extends BaseActivity {

    /**
     * Shared by the fragment and the activity: hideApp sets it and onStop reads and clears it, so
     * any number of changes yields one reload event per stop.
     */
    public static boolean RELOAD_ALL_APPS = false;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // only added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    AppsDrawerHideFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home/up button, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // A visit with no changes posts nothing; clearing the flag after posting keeps a later
        // stop from posting the same change again.
        if (RELOAD_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS));
            RELOAD_ALL_APPS = false;
        }

        super.onStop();
    }

    /**
     * Show list of applications, the user can hide any of the applications.
     */
    public static class AppsDrawerHideFragment extends Fragment {

        public static String TAG = AppsDrawerHideFragment.class.getSimpleName();

        private DeviceProfile profile;
        private View progressBarContainer;
        private RecyclerView recyclerView;
        private LauncherProvider provider;

        public static AppsDrawerHideFragment newInstance() {
            return new AppsDrawerHideFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_app_picker, container, false);

            // Assumes the host is a BaseActivity, whose device profile is handed to the adapter
            // later.
            BaseActivity activity = (BaseActivity) getActivity();
            this.provider = LauncherAppState.getLauncherProvider();
            this.profile = activity.profile;
            this.progressBarContainer = rootView.findViewById(R.id.progress_container);

            this.recyclerView = rootView.findViewById(R.id.recycler_view);
            int halfMargin = getResources().getDimensionPixelSize(R.dimen.padding_xxsmall);
            this.recyclerView.addItemDecoration(new DefaultInsetDecoration(getActivity(),
                    0, halfMargin, 0, halfMargin));
            // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
            // skip a full layout pass.
            this.recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            this.recyclerView.setLayoutManager(layoutManager);

            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Started after the view exists, because onPreExecute and onPostExecute use the
            // progress container and the RecyclerView set up in onCreateView.
            LoadAllAppsPicker task = new LoadAllAppsPicker();
            task.execute();
        }

        class LoadAllAppsPicker extends AsyncTask<Void, Void, ArrayList<AllApplicationModel>> {

            @Override
            protected void onPreExecute() {
                getProgressBarContainer().setVisibility(View.VISIBLE);
                getProgressBarContainer().bringToFront();
            }

            @Override
            protected ArrayList<AllApplicationModel> doInBackground(Void... p) {
                // Runs off the main thread, so it only queries the provider and touches no views.
                return provider.loadHideApps();
            }

            @Override
            protected void onPostExecute(ArrayList<AllApplicationModel> result) {
                AppsDrawerHideListAdapter adapter = new AppsDrawerHideListAdapter(profile, result);
                // Gives the adapter a reference back to this fragment.
                adapter.setFragment(AppsDrawerHideFragment.this);
                getRecyclerView().setAdapter(adapter);
                // The progress view is hidden only once the adapter is attached.
                getProgressBarContainer().setVisibility(View.GONE);
            }
        }

        /**
         * Synchronized on the fragment instance. Status true stores visibility 1 and false stores
         * 0 in the row whose id is passed as a string; for example, id 42 with status false
         * updates row "42" to 0.
         */
        public synchronized void hideApp(AllApplicationModel appsModel, boolean status) {
            int appsId = appsModel.getId();
            int visibility = status ? 1 : 0;

            ContentValues values = new ContentValues();
            values.put("visibility", visibility);
            provider.updateAllAppTable(String.valueOf(appsId), values);

            AppsDrawerHideActivity.RELOAD_ALL_APPS = true;
        }

        public View getProgressBarContainer() {
            return progressBarContainer;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }
}
