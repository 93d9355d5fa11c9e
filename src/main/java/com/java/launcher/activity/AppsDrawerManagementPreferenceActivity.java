/*
 * Shows the app drawer management settings screen and opens its sub-screens. The activity puts a
 * ManagementFragment into R.id.container only on a fresh start. The fragment loads its entries
 * from an XML resource, uses the device preference file, hides list dividers and adds an item
 * decoration. It also listens for clicks on three entries. Tab grouping and hiding apps open their
 * activities only when the license flag copied from CoreActivity is set, otherwise a purchase
 * dialog appears. Icon editing always opens.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;
import com.java.launcher.util.DialogUtils;

public class AppsDrawerManagementPreferenceActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ManagementFragment()).commit();
    }

    /**
     * Any options item, including the home button, closes the screen.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item){
        finish();
        return super.onOptionsItemSelected(item);
    }

    public static class ManagementFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{

        /**
         * A snapshot taken in onCreate, so a license change while the fragment lives is not seen
         * until it is created again.
         */
        boolean isLicense = false;
        @Override
        public  void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            isLicense = CoreActivity.isLicense;

            // Each key must exist in the XML resource, because bindPreferenceListener dereferences
            // the result without a null check.
            Preference tabGroup = findPreference("tab_group");
            bindPreferenceListener(tabGroup);
            Preference hideApp = findPreference("hide_app");
            bindPreferenceListener(hideApp);
            Preference editIcon= findPreference("editIconPref");
            bindPreferenceListener(editIcon);

        }

        @Override public void onCreatePreferences(Bundle bundle, String rootKey){
            addPreferencesFromResource(R.xml.apps_drawer_management_preference_layout);
        }

        /**
         * This listener does nothing with changes.
         */
        @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }

        @Override public void onActivityCreated(Bundle savedInstanceState){
            super.onActivityCreated(savedInstanceState);
            RecyclerView listView = getListView();
            if(listView != null)
                listView.addItemDecoration(DesktopService.getPreferenceDecoration(getContext(), listView, false));
        }

        private void bindPreferenceListener(Preference preference){
            preference.setOnPreferenceClickListener(this);
        }

        // Dividers are always hidden, whatever is requested
        @Override public void setDivider(Drawable divider){
            super.setDivider(new ColorDrawable(Color.TRANSPARENT));
        }

        /**
         * The height is forced to 0 so that, together with the transparent divider, no gap
         * separates entries.
         */
        @Override public void setDividerHeight(int height){
            super.setDividerHeight(0);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The key is compared with equals, so a preference without a key would throw here.
            // Only the three bound keys reach this method.
            if(preference.getKey().equals("tab_group")){
                if (isLicense) {
                    Intent i = new Intent(getActivity(), AppsDrawerTabsPreferenceActivity.class);
                    getActivity().startActivity(i);
                }else{
                    showDialogPremium();
                }
            }else if(preference.getKey().equals("hide_app")) {
                if (isLicense) {
                    Intent i = new Intent(getActivity(), AppsDrawerHideActivity.class);
                    getActivity().startActivity(i);
                }else{
                    showDialogPremium();
                }
            }else if(preference.getKey().equals("editIconPref")) {
                    Intent i = new Intent(getActivity(), AppsIconPreferenceActivity.class);
                    getActivity().startActivity(i);

            }
            // Returning false leaves the click unconsumed, so the preference's default handling,
            // such as any intent set in the XML, still runs.
            return false;
        }
        /**
         * Called for gated entries when isLicense is false, and shows the purchase dialog over the
         * host activity.
         */
        void showDialogPremium() {
                DialogUtils.showPurchase(getActivity());
        }
    }
}
