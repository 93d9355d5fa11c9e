package com.java.launcher.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.adapter.PageIndicatorListAdapter;
import com.java.launcher.adapter.TransitionEffectAdapter;
import com.java.launcher.fragment.DesktopFragment;
import com.java.launcher.model.DrawableIconPreview;
import com.java.launcher.preference.ImageViewPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;
import com.java.launcher.view.DividerDecorationPreference;
import com.java.launcher.view.TransitionImageView;

import java.util.ArrayList;
import java.util.List;

public class DesktopService {

    private DesktopFragment fragment;
    private Activity activity;
    private InvariantDeviceProfile invariant;
    private PreferenceUtils utils;
    private DeviceProfile profile;
    private int selectedTransIndex;
    private int pageIndicatorIndex;

    public DesktopService(DesktopFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.profile = fragment.profile;
        this.utils = fragment.utils;
        this.invariant = fragment.invariant;
    }

    /**
     * The returned list is always empty.
     */
    public static ArrayList<DrawableIconPreview> getListIndicatorView() {
        Context launcher = LauncherAppState.getInstance().getContext();
        launcher.getResources();
        ArrayList<DrawableIconPreview> indicators = new ArrayList<DrawableIconPreview>();

        return indicators;
    }

    public static ArrayList<DrawableIconPreview> getPageIndicator(Context context) {
        Resources res = context.getResources();
        ArrayList<DrawableIconPreview> modes = new ArrayList<DrawableIconPreview>();

        // Index 0 means no indicator and has no drawable. showPageIndicatorDialog depends on index
        // 0 to disable the color preference.
        DrawableIconPreview item0 = new DrawableIconPreview();
        item0.setName(res.getString(R.string.none_));
        item0.setDrawable(null);
        modes.add(item0);

        DrawableIconPreview item1 = new DrawableIconPreview();
        item1.setName(null);
        item1.setDrawable(FolderService.getDrawable(context, R.drawable.line_indicator));
        modes.add(item1);

        DrawableIconPreview item2 = new DrawableIconPreview();
        item2.setName(null);
        item2.setDrawable(FolderService.getDrawable(context, R.drawable.circle_indicator));
        modes.add(item2);

        DrawableIconPreview item3 = new DrawableIconPreview();
        item3.setName(null);
        item3.setDrawable(FolderService.getDrawable(context, R.drawable.circle_indicator_one));
        modes.add(item3);

        return modes;
    }

    public static ArrayList<DrawableIconPreview> getScrollType(Context context) {
        Resources res = context.getResources();

        ArrayList<DrawableIconPreview> modes = new ArrayList<DrawableIconPreview>();

        DrawableIconPreview item1 = new DrawableIconPreview();
        item1.setName(res.getString(R.string.scroll_type_curved));
        item1.setDrawable(FolderService.getDrawable(context, R.drawable.scroll_bar_preview));
        modes.add(item1);

        DrawableIconPreview item2 = new DrawableIconPreview();
        item2.setName(res.getString(R.string.indicator_circle));
        item2.setDrawable(FolderService.getDrawable(context, R.drawable.scroll_bar_circle_preview));
        modes.add(item2);

        DrawableIconPreview item3 = new DrawableIconPreview();
        item3.setName(res.getString(R.string.scroll_type_rect_rounded));
        item3.setDrawable(FolderService.getDrawable(context, R.drawable.scroll_bar_rounded_preview));
        modes.add(item3);

        DrawableIconPreview item4 = new DrawableIconPreview();
        item4.setName(res.getString(R.string.line));
        item4.setDrawable(FolderService.getDrawable(context, R.drawable.scroll_bar_line_preview));
        modes.add(item4);

        return modes;
    }

    public static DividerDecorationPreference getPreferenceDecoration(Context context, RecyclerView recyclerView, boolean inCard) {
        DividerDecorationPreference dividerItemDecoration = new DividerDecorationPreference(recyclerView, inCard);
        final Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.preference_divider_bg);
        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.padding_xxxsmall);
        dividerItemDecoration.setDivider(dividerDrawable);
        dividerItemDecoration.setDividerHeight(dividerHeight);
        return dividerItemDecoration;
    }

    @SuppressWarnings("unchecked")
    public void showTransitionEffectDialog(final List<String> items, final String[] itemResources, int selectedIndex) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.scroll_effect);

        builder.customView(R.layout.transition_dialog_layout, false);
        builder.positiveText(android.R.string.ok);
        builder.neutralText(R.string.premium);
        builder.btnSelector(R.drawable.button_dialog_selector, DialogAction.NEUTRAL);
        builder.neutralColor(Color.WHITE);
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                CoreActivity coreActivity = (CoreActivity) activity;
                coreActivity.showPurchase();
            }
        });
        final MaterialDialog dialog = builder.build();
        final View btnPositive = dialog.getActionButton(DialogAction.POSITIVE);
        // Replacing the positive button's click listener means the builder's default auto-dismiss
        // no longer runs, so dismiss is called here by hand.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the field rather than a local value, so it sees the last row tapped,
                // or the initial selectedIndex if nothing was tapped.
                String transEffect = itemResources[selectedTransIndex];
                invariant.setDeskTransitionEffect(transEffect);
                utils.setString(PrefUtils.DESKTOP_TRANSITION_EFFECT, transEffect);
                fragment.executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_TRANS_EFFECT_CHANGED);
                dialog.dismiss();
            }
        });
        final View btnNectral = dialog.getActionButton(DialogAction.NEUTRAL);
        // The premium button is shown only to unlicensed users.
        if(CoreActivity.isLicense)
            btnNectral.setVisibility(View.GONE);
        else btnNectral.setVisibility(View.VISIBLE);
        selectedTransIndex = selectedIndex;
        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();

            final TransitionImageView imageView = view.findViewById(R.id.img_preview);
            imageView.setImageDrawable(getTransEffectDrawable(selectedIndex));
            ListView mList = view.findViewById(R.id.single_choice_list_view);
            final TransitionEffectAdapter adapter = new TransitionEffectAdapter(activity, items, selectedIndex);
            mList.setAdapter(adapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(final AdapterView<?> myAdapter, View myView, int position, long mylng) {
                    TransitionEffectAdapter listAdapter = (TransitionEffectAdapter) myAdapter.getAdapter() ;
                    listAdapter.setSelected(position);
                    listAdapter.notifyDataSetChanged();
                    selectedTransIndex = position;
                    // Unlicensed users can confirm only the first three effects, positions 0 to 2.
                    // Choosing any later effect disables OK, but the preview still updates.
                    if(!CoreActivity.isLicense) {
                        if(position > 2)
                            btnPositive.setEnabled(false);
                        else btnPositive.setEnabled(true);
                    }
                    setImageViewAnimatedChange(activity, imageView, getTransEffectDrawable(position));
                }
            });
        }
        dialog.show();
    }

    /**
     * The old image slides out over 100 ms. The new drawable is set only when that finishes, and
     * then it slides in over 200 ms.
     */
    public static void setImageViewAnimatedChange(Context c, final ImageView v, final Drawable new_image) {
        Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.slide_out_right);
        anim_out.setDuration(100);
        final Animation anim_in  = AnimationUtils.loadAnimation(c, android.R.anim.slide_in_left);
        anim_in.setDuration(200);
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                v.setImageDrawable(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    /**
     * Positions 1 to 17 map to their preview images. Position 0 and any unknown position fall back
     * to the normal transition preview.
     */
    public Drawable getTransEffectDrawable(int position) {
        Drawable drawable = getDrawable(R.drawable.normal_transition);
        if(position == 1)
            drawable = getDrawable(R.drawable.zoom_in_transition);
        else if(position == 2)
            drawable = getDrawable(R.drawable.zoom_out_transition);
        else if(position == 3)
            drawable = getDrawable(R.drawable.cube_in_transition);
        else if(position == 4)
            drawable = getDrawable(R.drawable.cube_out_transition);
        else if(position == 5)
            drawable = getDrawable(R.drawable.rotate_up_transition);
        else if(position == 6)
            drawable = getDrawable(R.drawable.rotate_down_transition);
        else if(position == 7)
            drawable = getDrawable(R.drawable.stack_transition);
        else if(position == 8)
            drawable = getDrawable(R.drawable.stack_from_top_transition);
        else if(position == 9)
            drawable = getDrawable(R.drawable.stack_from_bottom_transition);
        else if(position == 10)
            drawable = getDrawable(R.drawable.accordion_transition);
        else if(position == 11)
            drawable = getDrawable(R.drawable.flip_in_transition);
        else if(position == 12)
            drawable = getDrawable(R.drawable.carousel_transition);
        else if(position == 13)
            drawable = getDrawable(R.drawable.overview_transition);
        else if(position == 14)
            drawable = getDrawable(R.drawable.cross_transition);
        else if(position == 15)
            drawable = getDrawable(R.drawable.spin_bottom_transition);
        else if(position == 16)
            drawable = getDrawable(R.drawable.spin_center_transition);
        else if(position == 17)
            drawable = getDrawable(R.drawable.fade_transition);
        return drawable;
    }

    @SuppressWarnings("unchecked")
    public void showPageIndicatorDialog(final DesktopFragment fragment, final Preference preference) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.page_indicator);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.indicator_list_dialog_layout, false);
        builder.positiveText(android.R.string.ok);

        // The working index starts from the current profile value each time the dialog opens. It
        // is committed only when OK is pressed.
        pageIndicatorIndex = profile.desktopPageIndicatorIndex;

        final MaterialDialog dialog = builder.build();
        View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        ArrayList<DrawableIconPreview> drawables = getPageIndicator(activity);
        if (dialog.getCustomView() != null) {
            View view = dialog.getCustomView();
            ListView mList = view.findViewById(R.id.single_choice_list_view);

            PageIndicatorListAdapter adapter = new PageIndicatorListAdapter(activity, profile, drawables, pageIndicatorIndex);
            adapter.setTextColor(Color.BLACK);
            adapter.setIconSize(activity.getResources().getDimensionPixelSize(R.dimen.preference_image_size));
            mList.setAdapter(adapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(final AdapterView<?> myAdapter, View myView, int position, long mylng) {
                    PageIndicatorListAdapter listAdapter = (PageIndicatorListAdapter) myAdapter.getAdapter() ;

                    listAdapter.setSelected(position);
                    listAdapter.notifyDataSetChanged();
                    pageIndicatorIndex = position;
                }
            });
        }

        positiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invariant.setPageIndicatorIndex(pageIndicatorIndex);
                utils.setInt(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX, pageIndicatorIndex);
                final ImageViewPreference imageViewPref = (ImageViewPreference) preference;
                final Preference colorPreference = fragment.findPreference(PrefUtils.DESKTOP_INDICATOR_COLOR);
                // With no indicator, the indicator color setting is disabled because there is
                // nothing to color.
                if(pageIndicatorIndex == PrefUtils.PAGE_INDICATOR_NONE) {
                    imageViewPref.setSummary(activity.getResources().getString(R.string.none_));
                    colorPreference.setEnabled(false);
                } else  {
                    imageViewPref.setSummary(null);
                    colorPreference.setEnabled(true);
                }
                imageViewPref.setImageDrawable();
                // Event 108 here and event 107 in the transition dialog tell the fragment which
                // setting changed.
                fragment.executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_INDICATOR_CHANGED);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(activity, id);
    }
}
