/*
 * Shows MaterialDialog prompts and gates dialog buttons on the static CoreActivity.isLicense flag.
 * initPremiumButton and enabledButton change nothing once the flag is set. Otherwise the premium
 * button, like showPurchase, casts the given Activity to CoreActivity and opens its purchase
 * screen, so a non-CoreActivity throws ClassCastException. showWarning and showFXCompanion build
 * and show one-off dialogs from a Context.
 */
package com.java.launcher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.java.launcher.R;
import com.java.launcher.activity.CoreActivity;

public class DialogUtils {

    /**
     * Adds a white neutral premium button with its own selector to the builder; the caller still
     * builds and shows the dialog.
     */
    public static void initPremiumButton(final Activity activity, final MaterialDialog.Builder builder) {
        if (!CoreActivity.isLicense) {
            builder.neutralText(R.string.premium);
            builder.btnSelector(R.drawable.button_dialog_selector, DialogAction.NEUTRAL);
            builder.neutralColor(Color.WHITE);
            builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    CoreActivity core = (CoreActivity) activity;
                    core.showPurchase();
                    return;
                }
            });
        }
    }

    /**
     * Touches the button only when unlicensed, setting it to the opposite of enabled, so passing
     * true disables it. When licensed, the button keeps its current state.
     */
    public static void enabledButton(View btn, boolean enabled) {
        if (!CoreActivity.isLicense) {
            btn.setEnabled(!enabled);
        }
    }

    /**
     * Casts straight to CoreActivity and opens the purchase screen without checking isLicense.
     */
    public static void showPurchase(Activity activity) {
        CoreActivity coreActivity = (CoreActivity) activity;
        coreActivity.showPurchase();
    }
    /**
     * Shows the given text under the error title with a single OK button. The built dialog is not
     * returned, so the caller cannot dismiss it.
     */
    public static void showWarning(Context context, String content) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context)
                .title(R.string.md_error_label)
                .content(content)
                .positiveText(android.R.string.ok);

        dialog.build().show();
    }
    /**
     * Each button opens a browser with ACTION_VIEW on a fixed download link: positive for the
     * direct link, negative for the mirror. The buttons are always stacked and aligned to the end.
     */
    public static void showFXCompanion(final Context context) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context)
                .content(R.string.download_install_companion)
                .positiveText(R.string.direct)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/wp-content/uploads/2016/08/FX-Google-Companion-v1.0.apk"));
                        context.startActivity(browserIntent);
                    }
                })
                .negativeText(R.string.mirror)
                .negativeColor(Color.BLACK)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/FILE_ID_PLACEHOLDER/view?usp=sharing"));
                        context.startActivity(browserIntent);
                    }
                })
                .btnStackedGravity(GravityEnum.END).stackingBehavior(StackingBehavior.ALWAYS);
        dialog.build().show();
    }


    /**
     * Declares one callback for a positive choice carrying an index and one for the neutral
     * button. Nothing in this class invokes them.
     */
    public interface DialogCallback {
        void onPositive(int which);

        void onNeutral();
    }
}
