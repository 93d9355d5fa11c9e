/*
 * Builds the fixed option lists behind the folder appearance pickers. It makes one list of
 * background shapes and images, and two lists of folder layout styles, each with its own set of
 * preview images. Every entry is a new DrawableIconPreview filled from the string and drawable
 * resources of the context held by LauncherAppState. Entries are appended in a fixed order, so any
 * lookup by position depends on that order. The methods share no state, and each call rebuilds its
 * list and reloads its drawables.
 */
package com.java.launcher.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.model.DrawableIconPreview;

import java.util.ArrayList;

/**
 * Builds the option lists shown when choosing folder appearance, from the application's resources.
 */
public class FolderService {
  /**
   * Returns 18 entries: seven geometric shapes that have a name, id and vertex count but no
   * drawable, then eleven image backgrounds that have a name, id and drawable but no vertex count.
   * Every id in the list is distinct, so an id can identify an entry regardless of its position.
   */
  public static ArrayList<DrawableIconPreview> getListFolderBackground() {
    final ArrayList<DrawableIconPreview> arr = new ArrayList<>();
    // The context comes from the LauncherAppState singleton rather than from a parameter, so this
    // only works once that state holds a context; its resources supply every label below.
    final Context launcher = LauncherAppState.getInstance().getContext();
    final Resources res = launcher.getResources();
    // Each entry gets a fresh object because the same local variable is reused and the list keeps
    // references, not copies.
    DrawableIconPreview folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.circle_folder_n_preview));
    folderPreview.setId(111);
    // This entry's vertex count is 0, unlike the shape entries that follow, which use 3, 5, 6, 8,
    // 4 and 2.
    folderPreview.setVertex(0);
    arr.add(folderPreview);
    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.triangle_30_folder_n_preview));
    folderPreview.setId(121);
    folderPreview.setVertex(3);
    arr.add(folderPreview);

    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.polygon_folder_n_preview));
    folderPreview.setId(132);
    folderPreview.setVertex(5);
    // Only the 5-vertex and 6-vertex entries set an angle (54 and 90); the other shapes keep
    // whatever default DrawableIconPreview gives.
    folderPreview.setAngle(54f);
    arr.add(folderPreview);
    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.polygon_folder_6n_preview));
    folderPreview.setId(135);
    folderPreview.setVertex(6);
    folderPreview.setAngle(90f);
    arr.add(folderPreview);

    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.polygon_8_folder_n_preview));
    folderPreview.setId(145);
    folderPreview.setVertex(8);
    arr.add(folderPreview);
    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.rect_folder_n_preview));
    folderPreview.setId(156);
    folderPreview.setVertex(4);
    arr.add(folderPreview);

    folderPreview = new DrawableIconPreview();
    folderPreview.setName(res.getString(R.string.rectangular_folder_n_preview));
    folderPreview.setId(169);
    folderPreview.setVertex(2);
    arr.add(folderPreview);

    // From here the ids run 1 to 11 in list order, and each entry carries a loaded drawable
    // instead of vertex or angle values.
    DrawableIconPreview preview = new DrawableIconPreview();
    preview.setId(1);
    preview.setName(res.getString(R.string.folder_bg_default));
    // The first image entry uses portal_ring_inner, while the rest use the folder_bg_ drawables.
    Drawable drawable1 = ContextCompat.getDrawable(launcher, R.drawable.portal_ring_inner);
    preview.setDrawable(drawable1);
    arr.add(preview);

    DrawableIconPreview preview1 = new DrawableIconPreview();
    preview1.setName(res.getString(R.string.folder_bg_1));
    preview1.setId(2);
    Drawable drawable2 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_1);
    preview1.setDrawable(drawable2);
    arr.add(preview1);

    DrawableIconPreview preview3 = new DrawableIconPreview();
    preview3.setId(3);
    preview3.setName(res.getString(R.string.folder_bg_3));
    Drawable drawable3 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_3);
    preview3.setDrawable(drawable3);
    arr.add(preview3);

    DrawableIconPreview preview4 = new DrawableIconPreview();
    preview4.setId(4);
    preview4.setName(res.getString(R.string.folder_bg_4));
    Drawable drawable4 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_4);
    preview4.setDrawable(drawable4);
    arr.add(preview4);

    DrawableIconPreview preview11 = new DrawableIconPreview();
    preview11.setId(5);
    preview11.setName(res.getString(R.string.folder_bg_11));
    Drawable drawable11 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_11);
    preview11.setDrawable(drawable11);
    arr.add(preview11);

    DrawableIconPreview preview12 = new DrawableIconPreview();
    preview12.setId(6);
    preview12.setName(res.getString(R.string.folder_bg_12));
    Drawable drawable12 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_12);
    preview12.setDrawable(drawable12);
    arr.add(preview12);

    // This entry takes its label from the folder_icon string, while its image comes from
    // folder_bg_5.
    DrawableIconPreview preview5 = new DrawableIconPreview();
    preview5.setId(7);
    preview5.setName(res.getString(R.string.folder_icon));
    Drawable drawable5 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_5);
    preview5.setDrawable(drawable5);
    arr.add(preview5);

    DrawableIconPreview preview6 = new DrawableIconPreview();
    preview6.setId(8);
    preview6.setName(res.getString(R.string.folder_bg_6));
    Drawable drawable6 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_6);
    preview6.setDrawable(drawable6);
    arr.add(preview6);

    DrawableIconPreview preview7 = new DrawableIconPreview();
    preview7.setId(9);
    preview7.setName(res.getString(R.string.folder_bg_7));
    Drawable drawable7 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_7);
    preview7.setDrawable(drawable7);
    arr.add(preview7);

    DrawableIconPreview preview8 = new DrawableIconPreview();
    preview8.setId(10);
    preview8.setName(res.getString(R.string.folder_bg_8));
    Drawable drawable8 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_8);
    preview8.setDrawable(drawable8);
    arr.add(preview8);

    DrawableIconPreview preview9 = new DrawableIconPreview();
    preview9.setId(11);
    preview9.setName(res.getString(R.string.folder_bg_9));
    Drawable drawable9 = ContextCompat.getDrawable(launcher, R.drawable.folder_bg_9);
    preview9.setDrawable(drawable9);
    arr.add(preview9);

    // Final order: shapes at indices 0 to 6 and images at 7 to 17; for example, the entry with id
    // 1 sits at index 7.
    return arr;
  }

  /**
   * Returns nine layout-style entries that have only a name and a preview drawable; no id is ever
   * set, so entries can be told apart only by position or label.
   */
  public static ArrayList<DrawableIconPreview> getListFolderView() {
    final ArrayList<DrawableIconPreview> arr = new ArrayList<>();
    final Context launcher = LauncherAppState.getInstance().getContext();
    final Resources res = launcher.getResources();

    DrawableIconPreview folderStack = new DrawableIconPreview();
    folderStack.setName(res.getString(R.string.folder_stack_view));
    // Drawables here go through the local getDrawable wrapper, which gives the same result as
    // calling ContextCompat directly as the background list does.
    Drawable drawable1 = getDrawable(launcher, R.drawable.folder_view_stack);
    folderStack.setDrawable(drawable1);
    arr.add(folderStack);

    DrawableIconPreview line = new DrawableIconPreview();
    line.setName(res.getString(R.string.line));
    Drawable drawable2 = getDrawable(launcher, R.drawable.folder_line_view);
    line.setDrawable(drawable2);
    arr.add(line);

    DrawableIconPreview folderCarousel = new DrawableIconPreview();
    folderCarousel.setName(res.getString(R.string.folder_carousel_view));
    Drawable drawable3 = getDrawable(launcher, R.drawable.folder_grid_view);
    folderCarousel.setDrawable(drawable3);
    arr.add(folderCarousel);

    DrawableIconPreview grid = new DrawableIconPreview();
    grid.setName(res.getString(R.string.folder_grid_view));
    Drawable drawable4 = getDrawable(launcher, R.drawable.folder_view_4_grid);
    grid.setDrawable(drawable4);
    arr.add(grid);

    DrawableIconPreview gridCircle = new DrawableIconPreview();
    gridCircle.setName(res.getString(R.string.folder_grid_circle_view));
    Drawable drawable6 = getDrawable(launcher, R.drawable.folder_view_grid_circle);
    gridCircle.setDrawable(drawable6);
    arr.add(gridCircle);

    DrawableIconPreview folderLineUp = new DrawableIconPreview();
    folderLineUp.setName(res.getString(R.string.folder_line_up_view));
    Drawable drawable5 = getDrawable(launcher, R.drawable.folder_line_up_view);
    folderLineUp.setDrawable(drawable5);
    arr.add(folderLineUp);

    DrawableIconPreview folderRotate = new DrawableIconPreview();
    folderRotate.setName(res.getString(R.string.folder_rotate_view));
    Drawable drawable7 = getDrawable(launcher, R.drawable.folder_rotate_view);
    folderRotate.setDrawable(drawable7);
    arr.add(folderRotate);

    DrawableIconPreview folderJoin = new DrawableIconPreview();
    folderJoin.setName(res.getString(R.string.folder_join_view));
    Drawable drawable8 = getDrawable(launcher, R.drawable.folder_view_join);
    folderJoin.setDrawable(drawable8);
    arr.add(folderJoin);

    DrawableIconPreview core = new DrawableIconPreview();
    core.setName(res.getString(R.string.folder_core_view));
    Drawable drawable9 = getDrawable(launcher, R.drawable.folder_view_core);
    core.setDrawable(drawable9);
    arr.add(core);

    return arr;
  }

  /**
   * Returns nine layout-style entries whose drawables differ from getListFolderView and whose
   * order differs too. For example, the stack entry is at index 0 there but at index 3 here.
   * Stack-up appears only in this list and line-up appears only in the other.
   */
  public static ArrayList<DrawableIconPreview> getListFolderNPreview() {
    final ArrayList<DrawableIconPreview> arr = new ArrayList<>();
    final Context launcher = LauncherAppState.getInstance().getContext();
    final Resources res = launcher.getResources();

    DrawableIconPreview clipped = new DrawableIconPreview();
    // The first entry takes its label from the folder_grid_view string and pairs it with the
    // folder_clipped drawable.
    clipped.setName(res.getString(R.string.folder_grid_view));
    Drawable drawable0 = getDrawable(launcher, R.drawable.folder_clipped);
    clipped.setDrawable(drawable0);
    arr.add(clipped);

    DrawableIconPreview folderCarousel = new DrawableIconPreview();
    folderCarousel.setName(res.getString(R.string.folder_carousel_view));
    Drawable drawable3 = getDrawable(launcher, R.drawable.folder_carousel);
    folderCarousel.setDrawable(drawable3);
    arr.add(folderCarousel);

    DrawableIconPreview gridCircle = new DrawableIconPreview();
    gridCircle.setName(res.getString(R.string.folder_grid_circle_view));
    Drawable drawable6 = getDrawable(launcher, R.drawable.folder_grid_circle);
    gridCircle.setDrawable(drawable6);
    arr.add(gridCircle);

    DrawableIconPreview folderStack = new DrawableIconPreview();
    folderStack.setName(res.getString(R.string.folder_stack_view));
    Drawable drawable1 = getDrawable(launcher, R.drawable.folder_stack);
    folderStack.setDrawable(drawable1);
    arr.add(folderStack);

    DrawableIconPreview folderStackUp = new DrawableIconPreview();
    folderStackUp.setName(res.getString(R.string.folder_stack_up_view));
    Drawable drawable10 = getDrawable(launcher, R.drawable.folder_stack_up);
    folderStackUp.setDrawable(drawable10);
    arr.add(folderStackUp);

    DrawableIconPreview line = new DrawableIconPreview();
    line.setName(res.getString(R.string.line));
    Drawable drawable2 = getDrawable(launcher, R.drawable.folder_line);
    line.setDrawable(drawable2);
    arr.add(line);

    DrawableIconPreview folderRotate = new DrawableIconPreview();
    folderRotate.setName(res.getString(R.string.folder_rotate_view));
    Drawable drawable7 = getDrawable(launcher, R.drawable.folder_rotate);
    folderRotate.setDrawable(drawable7);
    arr.add(folderRotate);

    DrawableIconPreview folderJoin = new DrawableIconPreview();
    folderJoin.setName(res.getString(R.string.folder_join_view));
    Drawable drawable8 = getDrawable(launcher, R.drawable.folder_join);
    folderJoin.setDrawable(drawable8);
    arr.add(folderJoin);

    DrawableIconPreview core = new DrawableIconPreview();
    core.setName(res.getString(R.string.folder_core_view));
    Drawable drawable9 = getDrawable(launcher, R.drawable.folder_core);
    core.setDrawable(drawable9);
    arr.add(core);

    return arr;
  }

  /**
   * Thin wrapper over ContextCompat.getDrawable, which picks the right platform call for the
   * running API level when loading the resource.
   */
  public static Drawable getDrawable(Context context, int drawId) {
    return ContextCompat.getDrawable(context, drawId);
  }
}
