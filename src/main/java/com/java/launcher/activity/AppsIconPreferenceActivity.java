/*
 * Shows the current user's apps as a list whose rows can be refreshed one at a time. Once its
 * activity exists, the fragment loads rows on a background task. An all-apps entry from the
 * favorites store comes first if one exists, then each valid activity stored for the user's
 * profile in the icon database, sorted by label. The finished rows are copied into the same list
 * the adapter was given, so the adapter sees them without being replaced. When the fragment
 * resumes with extras handed in through setExtras, it rebuilds the name and icon of the one row
 * they point at, then drops the extras.
 */
package com.java.launcher.activity;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.IconCache;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.adapter.AppsIconListAdapter;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.FavoriteApps;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;

public class AppsIconPreferenceActivity extends BaseActivity {

    /**
     * Adds the fragment only on a fresh start; after a restore the fragment manager brings back
     * the old fragment, and replacing it again would build a second list and start a second load.
     */
    @Override
    public void bindFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AppsIconFragment.newInstance()).commit();
        }
    }

    /**
     * Every menu item closes the screen; the item is still passed on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fields set in onCreate and onCreateView must be in place before the load task's
     * callbacks run, as those read the profile, the adapter and the progress view.
     */
    public static class AppsIconFragment extends Fragment {

        public static String TAG = AppsIconFragment.class.getSimpleName();
        private IconCache iconCache;
        private LauncherProvider provider;
        private DeviceProfile profile;
        private Launcher launcher;
        /**
         * Pending single-row update set through setExtras; onResume applies it and then clears it.
         */
        Bundle extras;
        private View progressBarContainer;
        private RecyclerView recyclerView;
        AppsIconListAdapter adapter;
        /**
         * Shared with the adapter by reference: the load task and onResume change its contents in
         * place rather than assigning a new list, which the adapter would not see.
         */
        ArrayList<AllApplicationModel> applicationModels = new ArrayList<AllApplicationModel>();
        /**
         * Kept so onDestroy can cancel it.
         */
        private LoadAllAppsPicker task;

        public static AppsIconFragment newInstance() {
            return new AppsIconFragment();
        }


        /**
         * Takes the device profile and icon cache from the hosting activity, which must be a
         * BaseActivity or the cast throws.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BaseActivity activity = (BaseActivity) getActivity();
            provider = LauncherAppState.getLauncherProvider();
            this.profile = activity.profile;
            this.iconCache = activity.iconCache;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_app_picker, container, false);
            progressBarContainer = rootView.findViewById(R.id.progress_container);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_xxxsmall);
            recyclerView.addItemDecoration(
                    new DefaultInsetDecoration(getActivity(), 0, padding, 0, padding));

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is built over the still-empty list; rows appear only when the load task
            // fills it.
            adapter = new AppsIconListAdapter(getActivity(), profile, applicationModels);
            adapter.setFragment(this);
            recyclerView.setAdapter(adapter);
            return rootView;
        }


        /**
         * The load starts here, after the view and adapter exist, because the task's callbacks use
         * the progress view and the adapter.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            task = new LoadAllAppsPicker();
            task.execute();
        }

        @Override
        public void onDestroy() {
            // The list is of no use once the fragment is gone, so its load is cancelled.
            task.cancel(false);
            super.onDestroy();
        }


        /**
         * The extras carry the row position and profile id, plus either the isAllApps flag or a
         * flattened component name. Missing keys read as false or zero, so a bundle without a
         * position targets row zero.
         */
        @Override
            public void onResume() {
            super.onResume();

            if (extras != null) {
                boolean isAllApps = extras.getBoolean("isAllApps");

                // Row zero is the all-apps button only when a favorite entry exists; position is
                // taken from the extras as given, and the row is updated only if the list is
                // loaded that far.
                if (isAllApps) {
                    int profileId = extras.getInt("profileId");
                    int position = extras.getInt("position");
                    // Reads the favorite entry again so a changed title or icon shows; with no
                    // stored title the default label is used, and with no stored icon the built-in
                    // all-apps images are used.
                    FavoriteApps favoriteApps = provider.getAllAppsFromFavorite(profileId);
                    if (favoriteApps != null && position < applicationModels.size()) {
                        // Only the name and icon of this temporary model reach the row at
                        // position; the row's other fields stay as loaded.
                        AllApplicationModel allAppsModel = new AllApplicationModel();
                        allAppsModel.setAppName(favoriteApps.getTitle() == null ? getResources().getString(R.string.all_apps_button_label) : favoriteApps.getTitle());
                        Bitmap bitmap;
                        Drawable icon;
                        if (favoriteApps.getIcon() != null) {
                            bitmap = favoriteApps.getIcon();
                            icon = new FastBitmapDrawable(
                                    favoriteApps.getIcon());

                        } else {
                            bitmap = Utilities.getBitmap(getResources(),
                                    R.drawable.ic_allapps);
                            icon = ContextCompat.getDrawable(getContext(), R.drawable.all_apps_button_icon);

                        }

                        // The all-apps entry is sized to the hotseat icon size, unlike app rows,
                        // which use the default icon size.
                        icon.setBounds(0, 0,
                                profile.hotseatIconSizePx,
                                profile.hotseatIconSizePx);

                        allAppsModel.setId(favoriteApps.getId());

                        allAppsModel.setAppBitmap(bitmap);
                        allAppsModel.setAppIcon(icon);
                        allAppsModel.setAllApps(true);
                        applicationModels.get(position).setAppName(allAppsModel.getAppName());
                        applicationModels.get(position).setAppIcon(allAppsModel.getAppIcon());
                        adapter.notifyItemChanged(position);

                    }

                } else {

                    int profileId = extras.getInt("profileId");
                    int position = extras.getInt("position");

                    String cm = extras.getString("componentName");
                    // Without a component name there is nothing to look up, and the extras are
                    // left in place.
                    if (cm == null) {
                        return;
                    }

                    ComponentName cn = ComponentName.unflattenFromString(cm);

                    // Label and icon come from the icon cache for this component and profile; if
                    // it has no bitmap, the row takes whatever icon the returned model already
                    // holds.
                    AllApplicationModel model = iconCache.getAppInfoModel(cn, profileId);
                    int listSize = applicationModels.size();
                    // A position at or past the end, such as row 5 while the list is still empty,
                    // is ignored.
                    if (position < listSize) {
                        Bitmap iconBitmap = model.getAppBitmap();
                        if (iconBitmap != null) {
                            Drawable icon = new FastBitmapDrawable(
                                    iconBitmap);

                            icon.setBounds(0, 0,
                                    profile.defaultIconSizePx,
                                    profile.defaultIconSizePx);
                            model.setAppIcon(icon);
                        }

                        applicationModels.get(position).setAppName(model.getAppName());
                        applicationModels.get(position).setAppIcon(model.getAppIcon());
                        adapter.notifyItemChanged(position);
                    }


                }

                // Cleared so the same update is not applied again on the next resume.
                setExtras(null);
            }

        }




        public View getProgressBarContainer() {
            return progressBarContainer;
        }


        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        /**
         * Builds the full row list off the main thread; onPreExecute and onPostExecute run on the
         * main thread, so only they touch views and the shared list.
         */
        class LoadAllAppsPicker extends AsyncTask<Void, Void, ArrayList<AllApplicationModel>> {
            @Override
            protected void onPreExecute() {
                // Brought to front so the progress view draws over the list.
                getProgressBarContainer().setVisibility(View.VISIBLE);
                getProgressBarContainer().bringToFront();

            }

            @Override
            protected ArrayList<AllApplicationModel> doInBackground(Void... params) {

                // A new local list rather than the field, so the adapter's list is never changed
                // from the background thread.
                ArrayList<AllApplicationModel> applicationModels = new ArrayList<AllApplicationModel>();
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                // The app's context, since the fragment's is gone once it is detached.
                Context context = LauncherAppState.getInstance().getContext();
                UserManagerCompat userManagerCompat = UserManagerCompat.getInstance(context);
                UserHandleCompat currentUser = UserHandleCompat.myUserHandle();
                // The current user's serial number is the profile id for the favorite lookup and
                // the table query; the handle read back from it is what the validity check takes.
                long profileId = userManagerCompat.getSerialNumberForUser(currentUser);
                UserHandleCompat userHandleCompat = userManagerCompat.getUserForSerialNumber(profileId);
                FavoriteApps favoriteApps = provider.getAllAppsFromFavorite(profileId);
                // When a favorite all-apps entry exists it is added before any app row.
                if (favoriteApps != null) {
                    AllApplicationModel allAppsModel = new AllApplicationModel();
                    allAppsModel.setAppName(favoriteApps.getTitle() == null ? context.getResources().getString(R.string.all_apps_button_label) : favoriteApps.getTitle());
                    Bitmap bitmap;
                    Drawable icon;
                    if (favoriteApps.getIcon() != null) {
                        bitmap = favoriteApps.getIcon();
                        icon = new FastBitmapDrawable(
                                favoriteApps.getIcon());

                    } else {
                        bitmap = Utilities.getBitmap(context.getResources(),
                                R.drawable.ic_allapps);
                        icon = ContextCompat.getDrawable(context, R.drawable.all_apps_button_icon);

                    }

                    icon.setBounds(0, 0,
                            profile.hotseatIconSizePx,
                            profile.hotseatIconSizePx);
                    allAppsModel.setAppBitmap(bitmap);
                    allAppsModel.setAppIcon(icon);
                    allAppsModel.setAllApps(true);
                    allAppsModel.setProfileId((int) profileId);
                    applicationModels.add(allAppsModel);
                }


                // The projection order fixes the indexes read below: 0 component name, 1 label, 2
                // icon, 3 tab, 4 visibility, 5 row id. Rows come sorted by label ignoring case, so
                // "apple" sorts before "Banana".
                final Cursor c = iconCache.mIconDb.getReadableDatabase().query(
                        "all_apps",
                        new String[]{"componentName", "label",
                                "icon", "fk_tab", "visibility", "_id"},
                        "profileId = ? ",
                        new String[]{Long.toString(profileId)}, null, null,
                        "label COLLATE NOCASE ");


                while (c.moveToNext()) {
                    String cn = c.getString(0);
                    String label = c.getString(1);
                    ComponentName cnObject = ComponentName.unflattenFromString(cn);
                    // Rows failing isValidPackageActivity for this user are skipped, so the list
                    // can be shorter than the table.
                    boolean validPackageComponent =
                            LauncherModel.isValidPackageActivity(context, cnObject, userHandleCompat);
                    if (validPackageComponent) {
                        AllApplicationModel applicationModel = new AllApplicationModel();
                        applicationModel.setPackageName(cnObject.getPackageName());
                        applicationModel.setClassName(cnObject.getClassName());
                        applicationModel.setAppName(label);
                        applicationModel.setName(cnObject);
                        applicationModel.setProfileId((int) profileId);
                        // Reads the icon from column 2; when no bitmap comes back, the row gets
                        // neither a bitmap nor an icon.
                        Bitmap b = IconCache.loadIconNoResize(c, 2, null);

                        if (b != null) {
                            applicationModel.setAppBitmap(b);
                            Drawable drawableIcon = new FastBitmapDrawable(b);

                            drawableIcon.setBounds(0, 0,
                                    profile.defaultIconSizePx,
                                            profile.defaultIconSizePx);
                            applicationModel.setAppIcon(drawableIcon);

                        }

                        int fkTab = c.getInt(3);
                        applicationModel.setTabId(fkTab);
                        int visibility = c.getInt(4);
                        applicationModel.setVisibility(visibility);
                        int id = c.getInt(5);
                        applicationModel.setId(id);
                        applicationModels.add(applicationModel);

                    }


                }

                c.close();


                return applicationModels;
            }

            /**
             * Refills the shared list in place and redraws it; with no favorite and no valid rows
             * the list ends up empty, and the progress view still hides.
             */
            @Override
            protected void onPostExecute(ArrayList<AllApplicationModel> list) {
                applicationModels.clear();
                applicationModels.addAll(list);
                adapter.notifyDataSetChanged();
                getProgressBarContainer().setVisibility(View.GONE);


            }
        }

    }

}
