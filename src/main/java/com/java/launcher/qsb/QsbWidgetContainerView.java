/*
 * Hosts the launcher search bar in two forms, a small pill with a connector strip and a full-width
 * wide bar, and styles them from DeviceProfile settings. The constructor requires the Context to
 * be a Launcher and caches dimensions and the wide bar's horizontal insets. onFinishInflate looks
 * up the children and registers this view as the click listener for the wide bar, the content pill
 * and the mic. initQsbView applies widths, backgrounds, logos and visibility in one pass, and the
 * update methods reapply parts after a setting changes. Clicks start voice search or the
 * launcher's search, with a toast when no activity can be started.
 */
package com.java.launcher.qsb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.util.ColorUtils;

public class QsbWidgetContainerView extends FrameLayout implements View.OnClickListener {

    private ImageView googleIcon;
    private ImageView qsbWideIcon;
    private ImageView qsbWideMic;
    /**
     * Container of the small pill; it is shown or hidden as a whole, opposite to qsbWideView.
     */
    private View qsbSmallContainer;
    private View qsbContentView;
    /**
     * Strip drawn in a color slightly shifted from the pill color; setQsbBackground sets it, and
     * the style methods show or hide it.
     */
    private View qsbConnectorView;
    private FrameLayout qsbWideView;
    private DeviceProfile profile;
    protected final Launcher mLauncher;
    private BackgroundUtils backgroundUtils;
    private int qsbContentWidth;
    private int qsbContentHeight;
    private int qsbContentWidthMic;
    private int qsbLogoWidth;
    private int qsbWidePadding;
    /**
     * Horizontal insets for the wide bar background: the workspace padding in landscape, otherwise
     * qsb_wide_workspace_padding on both sides. The top and bottom values are never used.
     */
    private Rect padding;
    /**
     * Passed to startQsbActivity for both the content-pill and wide-bar clicks.
     */
    private static final String TEXT_ASSIST = "com.google.android.googlequicksearchbox.TEXT_ASSIST";

    public QsbWidgetContainerView(Context context) {
        this(context, null);
    }

    public QsbWidgetContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QsbWidgetContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Throws ClassCastException if the view is inflated with any Context that is not a
        // Launcher.
        mLauncher = (Launcher) context;
        profile = mLauncher.getDeviceProfile();
        backgroundUtils = new BackgroundUtils(profile, getContext());
        qsbContentWidth = getResources().getDimensionPixelSize(R.dimen.qsb_min_width);
        qsbContentHeight = getResources().getDimensionPixelSize(R.dimen.qsb_button_height);
        qsbContentWidthMic = getResources().getDimensionPixelSize(R.dimen.qsb_min_width_with_mic);
        qsbLogoWidth = getResources().getDimensionPixelSize(R.dimen.qsb_logo_width);
        qsbWidePadding = getResources().getDimensionPixelSize(R.dimen.qsb_wide_workspace_padding);
        if (profile.isLandscape) {
            this.padding = profile.getWorkspacePadding(null);
        } else {
            this.padding = new Rect(qsbWidePadding, 0, qsbWidePadding, 0);
        }
        // Starts with a hardware layer; enabledLayerType and disabledLayerType switch it later.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        qsbSmallContainer = findViewById(R.id.qsb_small_container);

        qsbWideView = findViewById(R.id.qsb_wide_view);
        qsbWideView.setOnClickListener(this);
        qsbWideView.setAccessibilityDelegate(new AccessibilityHelper());

        qsbConnectorView = findViewById(R.id.qsbConnectorView);

        qsbContentView = findViewById(R.id.qsbContentView);
        qsbContentView.setOnClickListener(this);
        googleIcon = findViewById(R.id.googleIcon);
        qsbWideIcon = findViewById(R.id.qsbWideIcon);
        qsbWideMic = findViewById(R.id.qsbWideMic);
        qsbWideMic.setOnClickListener(this);
    }

    /**
     * Styles both the small and the wide bar, whichever is visible, so a later visibility switch
     * shows an already-styled bar without another call.
     */
    public void initQsbView() {
        int logo = profile.searchBarLogo;
        boolean showMic = profile.showVoiceSearchBar;

        initQsbContent(showMic);
        setQsbBackground(profile.qsbColor);
        setGoogleLogo(logo);

        initVisibility();
        setBackgroundQsbWide(profile.qsbColor);
        setQsbWideLogo(logo);
    }

    public void setGoogleLogo(int logo) {
        googleIcon.setImageDrawable(getQsbLogo(logo));
    }

    /**
     * The logo view's width depends on the logo kind: Google wordmarks get twice qsb_min_width,
     * the two G logos get qsb_logo_width, and any other value leaves width 0. For example, a
     * qsb_min_width of 48px gives a 96px wordmark.
     */
    public void initQsbContent(boolean showMic) {
        int logo = profile.searchBarLogo;

        int width = 0;

        if (isGoogleLogo(logo)) {
            width = qsbContentWidth * 2;
        } else if (isGLogo(logo)) {
            width = qsbLogoWidth;
        }
        // The cast requires googleIcon's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) googleIcon
                .getLayoutParams();
        params.width = width;
        params.height = LayoutParams.MATCH_PARENT;
        googleIcon.setLayoutParams(params);
    }

    public void initVisibility() {
        int style = profile.searchBarStyle;
        if (isQsbWide(style)) {
            showQsbWide();
        } else {
            showQsbSmall();
        }
    }

    /**
     * Reapplies the logo width, then shows the connector for QSB_DEFAULT or removes it with GONE
     * for QSB_WITHOUT_CONNECTOR. Any other style leaves the connector unchanged.
     */
    public void updateQsbStyle(int style) {
        initQsbContent(profile.showVoiceSearchBar);
        if (style == PrefUtils.QSB_DEFAULT) {
            qsbConnectorView.setVisibility(View.VISIBLE);
        } else if (style == PrefUtils.QSB_WITHOUT_CONNECTOR) {
            qsbConnectorView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates both bars' logos at once: the small pill's icon here and the wide bar's logo and mic
     * through setQsbWideLogo.
     */
    public void updateQsbLogo(int logo) {
        initQsbContent(profile.showVoiceSearchBar);
        googleIcon.setImageDrawable(getQsbLogo(logo));
        setQsbWideLogo(logo);
    }

    public void initQsbDefault() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) googleIcon
                .getLayoutParams();
        params.width = qsbLogoWidth;
        params.height = LayoutParams.MATCH_PARENT;
        googleIcon.setLayoutParams(params);
    }

    /**
     * Only the three wide styles change the background; for any other style the current background
     * stays.
     */
    public void setBackgroundQsbWide(int color) {
        int style = profile.searchBarStyle;
        if (style == PrefUtils.QSB_ROUNDED_DEFAULT) {
            setQsbRoundedBackground(color);
        } else if (style == PrefUtils.QSB_ROUNDED_FULL) {
            setQsbFullBackground(color);
        } else if (style == PrefUtils.QSB_RECTANGLE) {
            setQsbRectBackground(color);
        }
    }

    public void setQsbWideLogo(int logo) {
        Drawable logoWide = getQsbLogo(logo);
        qsbWideIcon.setImageDrawable(logoWide);
        Drawable drawableMic = ContextCompat.getDrawable(getContext(), R.drawable.ic_mic_color);
        // The three dark logo variants get the dark mic icon so the two icons match; every other
        // logo keeps the colored mic.
        if (logo == PrefUtils.LOGO_GOOGLE_2013_DARK || logo == PrefUtils.LOGO_GOOGLE_2015_DARK
                || logo == PrefUtils.LOGO_GOOGLE_G_DARK) {
            drawableMic = ContextCompat.getDrawable(getContext(), R.drawable.ic_mic_dark_color);
        }
        qsbWideMic.setImageDrawable(drawableMic);
    }

    /**
     * Falls back to the colored super G for LOGO_GOOGLE_G and for any value that matches none of
     * the branches, so it never returns the result of a failed match.
     */
    public Drawable getQsbLogo(int logo) {
        Drawable logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_super_g_color);
        if (logo == PrefUtils.LOGO_GOOGLE_G_DARK) {
            logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_super_g_dark_color);
        } else if (logo == PrefUtils.LOGO_GOOGLE_2015) {
            logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_google_2015_logo);
        } else if (logo == PrefUtils.LOGO_GOOGLE_2015_DARK) {
            logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_google_2015_dark_logo);
        } else if (logo == PrefUtils.LOGO_GOOGLE_2013) {
            logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_google_2013_logo);
        } else if (logo == PrefUtils.LOGO_GOOGLE_2013_DARK) {
            logoWide = ContextCompat.getDrawable(getContext(), R.drawable.ic_google_2013_dark_logo);
        }
        return logoWide;
    }

    /**
     * The connector color is lightened by 0.1f on a dark pill and darkened by 0.02f on a light
     * one, so the strip stays just distinguishable from the pill.
     */
    public void setQsbBackground(int color) {
        int connectorColor;

        boolean isDarkColor = ColorUtils.isColorDark(color);

        if (isDarkColor) {
            connectorColor = ColorUtils.lighten(color, 0.1f);
        } else {
            connectorColor = ColorUtils.darken(color, 0.02f);
        }

        float radius = getResources().getDimension(R.dimen.qsb_radius);
        Drawable drawable = backgroundUtils.getQsbWideBackground(color, radius);

        qsbContentView.setBackground(drawable);
        qsbConnectorView.setBackground(new ColorDrawable(connectorColor));
    }

    /**
     * Each wide-style setter wraps the same BackgroundUtils drawable in an InsetDrawable using
     * padding.left and padding.right. The background is therefore drawn narrower than the view,
     * with no vertical inset; the three setters differ only in radius.
     */
    public void setQsbRectBackground(int color) {
        float radius = 0;
        Drawable drawable = backgroundUtils.getQsbWideBackground(color, radius);
        final InsetDrawable inset = new InsetDrawable(drawable, padding.left, 0, padding.right, 0);
        qsbWideView.setBackground(inset);
    }

    public void setQsbFullBackground(int color) {
        float radius = getResources().getDimension(R.dimen.qsb_radius);
        Drawable drawable = backgroundUtils.getQsbWideBackground(color, radius);
        final InsetDrawable inset = new InsetDrawable(drawable, padding.left, 0, padding.right, 0);
        qsbWideView.setBackground(inset);
    }

    public void setQsbRoundedBackground(int color) {
        float radius = getResources().getDimension(R.dimen.qsb_rect_rounded_radius);
        Drawable drawable = backgroundUtils.getQsbWideBackground(color, radius);
        final InsetDrawable inset = new InsetDrawable(drawable, padding.left, 0, padding.right, 0);
        qsbWideView.setBackground(inset);
    }

    public void setConnectorVisibility(int visibility) {
        qsbConnectorView.setVisibility(visibility);
    }

    /**
     * Uses an inclusive range check, so every PrefUtils constant whose value lies between
     * LOGO_GOOGLE_2015 and LOGO_GOOGLE_2013_DARK counts as a wordmark.
     */
    public boolean isGoogleLogo(int logo) {
        return (logo >= PrefUtils.LOGO_GOOGLE_2015 && logo <= PrefUtils.LOGO_GOOGLE_2013_DARK);
    }

    public boolean isGLogo(int logo) {
        return (logo == PrefUtils.LOGO_GOOGLE_G || logo == PrefUtils.LOGO_GOOGLE_G_DARK);
    }

    /**
     * Inclusive range from QSB_ROUNDED_DEFAULT to QSB_RECTANGLE; initVisibility uses it to choose
     * between the wide and small bar.
     */
    public static boolean isQsbWide(int style) {
        return (style >= PrefUtils.QSB_ROUNDED_DEFAULT && style <= PrefUtils.QSB_RECTANGLE);
    }

    /**
     * bringToFront puts the shown bar above its sibling in this FrameLayout. For
     * QSB_WITHOUT_CONNECTOR the connector becomes INVISIBLE here, which keeps its layout space,
     * whereas updateQsbStyle uses GONE.
     */
    public void showQsbSmall() {
        qsbSmallContainer.setVisibility(View.VISIBLE);
        qsbSmallContainer.bringToFront();
        int style = profile.searchBarStyle;
        if (style == PrefUtils.QSB_DEFAULT) {
            qsbConnectorView.setVisibility(View.VISIBLE);
        } else if (style == PrefUtils.QSB_WITHOUT_CONNECTOR) {
            qsbConnectorView.setVisibility(View.INVISIBLE);
        }
        hideQsbWide();
    }

    /**
     * Mirror of showQsbSmall; the connector's visibility is left as it is.
     */
    public void showQsbWide() {
        qsbWideView.setVisibility(View.VISIBLE);
        qsbWideView.bringToFront();
        hideQsbSmall();
    }

    public void hideQsbSmall() {
        qsbSmallContainer.setVisibility(View.GONE);
    }

    public void hideQsbWide() {
        qsbWideView.setVisibility(View.GONE);
    }

    /**
     * Checks the current type first, so repeated calls do nothing when the layer type already
     * matches.
     */
    public void enabledLayerType() {
        int type = getLayerType();
        if (type != View.LAYER_TYPE_HARDWARE) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public void disabledLayerType() {
        int type = getLayerType();
        if (type != View.LAYER_TYPE_NONE) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onFinishInflate are handled; a click from any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.qsbWideMic:
                startVoiceActivity();
                break;
            case R.id.qsbContentView:
                startQsbActivity(TEXT_ASSIST);
                break;
            case R.id.qsb_wide_view:
                startQsbActivity(TEXT_ASSIST);
                break;
        }
    }

    /**
     * Targets an explicit component by package and class name; if that activity cannot be found,
     * startActivity throws ActivityNotFoundException, which becomes a short toast.
     */
    private void startVoiceActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(
                "com.google.android.googlequicksearchbox",
                "com.google.android.googlequicksearchbox.VoiceSearchActivity");
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to the launcher's startSearch with an empty query. An ActivityNotFoundException
     * from that call is reported with the same toast as voice search.
     */
    private void startQsbActivity(String action) {
        try {
            mLauncher.startSearch("", false, null, true);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
