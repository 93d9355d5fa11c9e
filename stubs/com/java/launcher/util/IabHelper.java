/*
 * Stand-in for the in-app billing helper that talks to the Play billing service (outside code,
 * not part of this project). There is no billing service here: setup reports billing
 * unavailable, so no purchase is ever found, and every purchase flow fails.
 */
package com.java.launcher.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String[] DESC = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error",
            "Item already owned", "Item not owned"};

    public interface OnIabFinishedListener {
        void onIabFinished(IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Setup never succeeds: the caller is told billing is unavailable. */
    public void startSetup(OnIabFinishedListener listener) {
        listener.onIabFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null));
    }

    /** Every purchase flow fails at once with billing unavailable. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabFinishedListener listener) {
        listener.onIabFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null));
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < DESC.length ? DESC[code] : code + ":Unknown";
    }
}
