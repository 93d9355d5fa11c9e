/*
 * Lists the current user's launchable apps from the icon cache database. The activity shows
 * AppsPickerFragment, titled from an int extra. The fragment sets up a recycler view whose adapter
 * shares the fragment's list, then runs LoadAllAppsPicker. That task shows a progress overlay and
 * reads the rows off the main thread. When it finishes, it swaps the rows into that shared list
 * and hides the overlay.
 */
package com.java.launcher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.IconCache;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.adapter.AppsPickerAdapter;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

public class AppPickerActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the existing fragment, and replacing it here would create a fresh one and reload. The
        // title extra is read as a string resource id.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                int title = bundle.getInt("title");
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) actionBar.setTitle(title);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    AppsPickerFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    public static class AppsPickerFragment extends Fragment {
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindDimen(R.dimen.padding_xxxsmall)
        int padding;
        @BindView(R.id.progress_container)
        View progressBarContainer;
        private AppsPickerAdapter adapter;
        /**
         * Handed by reference to the adapter in onCreateView, so onPostExecute refills this same
         * list and only needs notifyDataSetChanged.
         */
        ArrayList<AllApplicationModel> list = new ArrayList<>();
        private LauncherProvider provider;
        private DeviceProfile profile;
        private IconCache iconCache;

        public static AppsPickerFragment newInstance() {
            return new AppsPickerFragment();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Expects a BaseActivity host and keeps its profile and icon cache. Any other host
            // makes this cast throw ClassCastException.
            BaseActivity activity = (BaseActivity) getActivity();
            provider = LauncherAppState.getLauncherProvider();
            profile = activity.profile;
            iconCache = activity.iconCache;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_app_picker, container, false);
            ButterKnife.bind(this, rootView);
            // Adds the bound padding as an item inset and lays the items out as a vertical linear
            // list. setHasFixedSize tells the RecyclerView that its own size does not depend on
            // the adapter's contents.
            recyclerView.addItemDecoration(new DefaultInsetDecoration(getActivity(), 0, padding, 0, padding));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new AppsPickerAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
            // Starts a new load each time the view is created, so a recreated view repopulates the
            // list from the database.
            LoadAllAppsPicker task = new LoadAllAppsPicker();
            task.execute();
            return rootView;
        }

        class LoadAllAppsPicker extends AsyncTask<Void, Void, ArrayList<AllApplicationModel>> {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground; bringToFront keeps the overlay
                // above the list while rows load.
                progressBarContainer.setVisibility(View.VISIBLE);
                progressBarContainer.bringToFront();
            }

            @Override
            protected ArrayList<AllApplicationModel> doInBackground(Void... params) {
                ArrayList<AllApplicationModel> applicationModels = new ArrayList<>();
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                // The app's context, since the fragment's is gone once it is detached.
                Context context = LauncherAppState.getInstance().getContext();
                UserManagerCompat userManager = UserManagerCompat.getInstance(context);
                // The current user's serial number selects rows through the profileId filter, and
                // the user handle resolved from it is used to validate each component below.
                long userSerialNumber = userManager.getSerialNumberForUser(UserHandleCompat.myUserHandle());
                UserHandleCompat user = userManager.getUserForSerialNumber(userSerialNumber);
                // The column indices read below follow this projection: 0 is the component name, 1
                // the label, 2 the icon, 3 the tab, 4 the visibility and 5 the row id. Rows arrive
                // sorted by label, ignoring case.
                final Cursor c = iconCache.mIconDb.getReadableDatabase().query(
                        "all_apps",
                        new String[]{
                                "componentName", "label",
                                "icon", "fk_tab",
                                "visibility", "_id"},
                        "profileId = ? ",
                        new String[]{Long.toString(userSerialNumber)},
                        null, null, "label COLLATE NOCASE ");
                while (c.moveToNext()) {
                    String cn = c.getString(0);
                    String title = c.getString(1);
                    ComponentName component = ComponentName.unflattenFromString(cn);
                    // Rows whose component is not a valid activity for this user are skipped, and
                    // the remaining rows keep the label order.
                    boolean isValid = LauncherModel.isValidPackageActivity(context, component, user);
                    if (isValid) {
                        AllApplicationModel model = new AllApplicationModel();
                        model.setPackageName(component.getPackageName());
                        model.setClassName(component.getClassName());
                        model.setAppName(title);
                        model.setProfileId((int) userSerialNumber);
                        // The icon column is decoded without resizing. A null bitmap leaves the
                        // model without a bitmap or icon; otherwise the drawable is bounded to a
                        // square of defaultIconSizePx.
                        Bitmap bitmap = IconCache.loadIconNoResize(c, 2, null);
                        if (bitmap != null) {
                            model.setAppBitmap(bitmap);
                            FastBitmapDrawable drawable = new FastBitmapDrawable(bitmap);
                            drawable.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
                            model.setAppIcon(drawable);
                        }
                        int tabId = c.getInt(3);
                        model.setTabId(tabId);
                        int visibility = c.getInt(4);
                        model.setVisibility(visibility);
                        int id = c.getInt(5);
                        model.setId(id);
                        applicationModels.add(model);
                    }
                }
                c.close();
                return applicationModels;
            }

            @Override
            protected void onPostExecute(ArrayList<AllApplicationModel> arrayList) {
                // Back on the main thread, the list's old contents are replaced rather than
                // appended to, so repeated loads do not duplicate entries.
                list.clear();
                list.addAll(arrayList);
                adapter.notifyDataSetChanged();
                progressBarContainer.setVisibility(View.GONE);
            }
        }
    }
}
