/*
 * Shows a grid of app icons from one icon pack and lets the user switch packs or open the pack's
 * own app. onCreate reads the launch intent's extras, builds the RecyclerView in initViews and
 * then starts a LoadAllIconPackList task with the pack's package name. The task receives this
 * activity and can reach the list, adapter, progress views and settings through public fields and
 * getters. The public list is shared by the adapter and GridSpanSizer, so its contents decide both
 * which cells are drawn and how wide each one is. Picking another pack in the dialog starts a new
 * load.
 */
package com.java.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.java.launcher.R;
import com.java.launcher.adapter.AppsIconEditListAdapter;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.IconPackHelper;
import com.java.launcher.icon.IconPack;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.model.AppsIcon;
import com.java.launcher.task.LoadAllIconPackList;
import com.java.launcher.view.DefaultInsetDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IconPackPickerActivity extends AppCompatActivity {

    /**
     * The one list instance backing both the adapter and GridSpanSizer; entries whose isCategory()
     * is true take a whole row.
     */
    public ArrayList<AppsIcon> list = new ArrayList<>();
    @BindView(R.id.recycler_view_pack)
    RecyclerView recyclerViewPack;
    @BindView(R.id.progress_container)
    View progressContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private ActionBar actionBar;
    private Rect padding;

    public AppsIconEditListAdapter adapter;
    /**
     * The grid uses cols + 1 spans, so with the default 4 a row holds 5 icons and a category spans
     * all 5.
     */
    private int cols = 4;

    /**
     * These defaults hold only when the matching int extra is absent.
     */
    public int iconSize = 120;
    public int iconDpi = 0;
    public String appsName = "APPS";
    public int profileId;

    public int vibrant;

    public ComponentName componentName;
    public IconPack iconPack;
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_picker_layout);
        ButterKnife.bind(this, this);
        this.actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // Views are set up and loading starts only inside this branch.
        if (intent != null) {
            cols = intent.getIntExtra("cols", cols);
            iconSize = intent.getIntExtra("iconSize", iconSize);
            iconDpi = intent.getIntExtra("iconDpi", iconDpi);
            // Unlike the int extras, this has no fallback, so a missing extra leaves appsName
            // null.
            appsName = intent.getStringExtra("appsName");
            vibrant = intent.getIntExtra("vibrant", ContextCompat.getColor(this, R.color.colorAccent));
            // Defaults to the serial of the current user when the caller passes no profile.
            profileId = intent.getIntExtra("profileId", UserHandleCompat.getUserSerial(this));
            packageName = intent.getStringExtra("packageName");
            String appPackageName = intent.getStringExtra("appPackageName");
            String appClassName = intent.getStringExtra("appClassName");
            String iconPackName = intent.getStringExtra("iconPackName");

            this.padding = intent.getParcelableExtra("padding");
            if (actionBar != null) {
                actionBar.setTitle(iconPackName);
            }
            // componentName stays null unless both parts of the target component were supplied.
            if (appClassName != null && appPackageName != null) {
                componentName = new ComponentName(appPackageName, appClassName);
            }
            // initViews runs first so that the RecyclerView and adapter exist before the load task
            // starts.
            initViews();
            loadIconPack(packageName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.icon_packs_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.mn_launch) {
            // The item still counts as handled when there is no package to launch.
            if (packageName != null) {
                launchApp(packageName);
            }
            handled = true;
        } else if (item.getItemId() == R.id.mn_browse) {
            showIconPackList();
            handled = true;
        } else {
            // Any other item, including the home/up button, closes the activity.
            finish();
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initViews() {
        int innerPadding = getResources().getDimensionPixelSize(R.dimen.padding_xsmall);
        recyclerViewPack.addItemDecoration(
                new DefaultInsetDecoration(this, innerPadding));
        recyclerViewPack.setHasFixedSize(true);

        // use a grid layout manager
        GridSpanSizer gridSizer = new GridSpanSizer();
        // The span count of 1 here is replaced below by cols + 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(gridSizer);
        layoutManager.setSpanCount(cols + 1);
        recyclerViewPack.setLayoutManager(layoutManager);

        /* Set additional padding */
        if (padding != null) {
            recyclerViewPack.setPadding(
                    padding.left,
                    0,
                    padding.right,
                    0);
        }
        // The adapter gets this.list itself, so filling or clearing list changes what it shows.
        adapter = new AppsIconEditListAdapter(this, this.list);
        recyclerViewPack.setAdapter(adapter);
    }

    /**
     * A new task is built on every call; packageName is null when the "none" entry is chosen.
     */
    public void loadIconPack(String packageName) {
        LoadAllIconPackList task = new LoadAllIconPackList(this);
        task.execute(packageName);
    }

    public void showIconPackList() {
        // Every supported pack from IconPackHelper becomes one dialog row, in the map's iteration
        // order.
        final Map<String, IconPackInfo> supportedPackages = IconPackHelper.getSupportedPackages(this);
        List<IconPackInfo> listIconPack = new ArrayList<>();
        listIconPack.addAll(supportedPackages.values());
        int size = listIconPack.size();
        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                // The "none" entry reloads with a null package and, unlike picking a pack, does
                // not clear list first.
                if (item.getId() == IconPackInfo.NONE_ID) {
                    loadIconPack(null);
                } else if (item.getId() == IconPackInfo.GET_MORE_ICON) {
                    // Tries the store's market: scheme first and falls back to the web store
                    // search when no activity handles it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=icon packs&c=apps")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/search?q=icon packs&c=apps")));
                    }
                } else if (item.getTag() != null && item.getTag() instanceof IconPackInfo) {
                    list.clear();
                    IconPackInfo info = (IconPackInfo) item.getTag();
                    if (actionBar != null)
                        actionBar.setTitle(info.label);
                    loadIconPack(info.packageName);
                }
                // The dialog closes after any selection, including one that matches no branch.
                dialog.dismiss();
            }
        });
        for (int i = 0; i < size; i++) {
            IconPackInfo packInfo = listIconPack.get(i);
            // The id is what the NONE_ID and GET_MORE_ICON checks compare, and the tag lets the
            // callback recover the IconPackInfo.
            adapter.add(new MaterialSimpleListItem.Builder(this)
                    .id(packInfo.id)
                    .content(packInfo.label)
                    .icon(packInfo.icon)
                    .tag(packInfo)
                    .backgroundColor(Color.WHITE)
                    .build());
        }

        new MaterialDialog.Builder(this)
                .title(R.string.select_icon_pack)
                .adapter(adapter, null)
                .show();
    }

    protected void launchApp(String packageName) {
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and
        // then nothing happens.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException err) {
                // If the launch fails, a short toast replaces the crash that the exception would
                // otherwise cause.
                Toast t = Toast.makeText(getApplicationContext(),
                        R.string.abandoned_promises_title, Toast.LENGTH_SHORT);
                t.show();
            }
        }
    }

    public IconPack getIconPack() {
        return iconPack;
    }


    /**
     * Tells the grid how many of the cols + 1 spans each item takes, reading item kinds from the
     * shared list.
     */
    public class GridSpanSizer extends GridLayoutManager.SpanSizeLookup {
        private GridSpanSizer() {
            // Span indexes are cached, so they are not recomputed on every layout pass.
            setSpanIndexCacheEnabled(true);
        }

        @Override
        public int getSpanSize(int position) {
            // position indexes list directly, so the adapter's item count must never exceed list's
            // size.
            return list.get(position).isCategory() ? cols + 1 : 1;
        }
    }


    public View getProgressContainer() {
        return progressContainer;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public RecyclerView getRecyclerViewPack() {
        return recyclerViewPack;
    }

}
