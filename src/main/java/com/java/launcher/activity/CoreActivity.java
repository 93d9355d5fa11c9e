package com.java.launcher.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DialogUtils;
import com.java.launcher.util.IabHelper;
import com.java.launcher.util.IabResult;

/**
 * Base of the launcher and every settings screen: holds the licence state and the purchase
 * entry point, both through the billing helper. Without a purchase found, isLicense stays false.
 */
public class CoreActivity extends AppCompatActivity {
    private static final String SKU_PREMIUM = "premium";
    public static boolean isLicense;
    private IabHelper mHelper;
    private IabResult mSetupResult;

    /** Connects the billing helper; a licence would come only from a purchase it finds. */
    public void initLicenceService() {
        mHelper = new IabHelper(this, PrefUtils.base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabFinishedListener() {
            @Override
            public void onIabFinished(IabResult result) {
                mSetupResult = result;
            }
        });
    }

    /** Starts the premium purchase; a failed setup or purchase is reported to the user. */
    public void showPurchase() {
        if (mHelper == null) {
            initLicenceService();
        }
        if (mSetupResult != null && mSetupResult.isFailure()) {
            DialogUtils.showWarning(this, mSetupResult.getMessage());
            return;
        }
        mHelper.launchPurchaseFlow(this, SKU_PREMIUM, PrefUtils.RC_REQUEST, new IabHelper.OnIabFinishedListener() {
            @Override
            public void onIabFinished(IabResult result) {
                if (result.isFailure()) {
                    DialogUtils.showWarning(CoreActivity.this, result.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
