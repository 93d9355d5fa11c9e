package com.java.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README, start.sh): installs the apps given, starts one activity of the
 * manifest on the Robolectric device, carries out the given taps, then prints the window's view
 * tree (or the result, when the activity finishes at once) and writes a PNG of the window.
 * Settings are read from system properties: start.activity, start.action, start.apps
 * ("package/activity/label[/app-shortcuts xml];..."), start.steps ("click:id-or-text;longclick:...;swipe:...;scroll:...;drag:id-or-text:x,y-or-id-or-text;back"), start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.DeviceLauncherApps.class)
public class Start {

    /** The device's side of app shortcuts: Robolectric's can't start one, so this prints what was asked. */
    @Implements(LauncherApps.class)
    public static class DeviceLauncherApps extends ShadowLauncherApps {
        @Implementation
        protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds,
                                     Bundle startActivityOptions, UserHandle user) {
            System.out.println("started shortcut: " + packageName + "/" + shortcutId);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String spec : split(System.getProperty("start.apps", ""))) {
            String[] part = spec.split("/", 4);
            installApp(app, part[0], part[1], part.length > 2 ? part[2] : part[1], part.length > 3 ? part[3] : null);
        }
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
            ResolveInfo home = app.getPackageManager().resolveActivity(intent, 0);
            if (home == null) throw new IllegalStateException("no HOME activity in the manifest: give an activity");
            name = home.activityInfo.name;
        } else if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        } else if (!name.startsWith(app.getPackageName())) {
            name = app.getPackageName() + "." + name;
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        intent.setComponent(new ComponentName(app, name));

        if (!name.equals(Launcher.class.getName())) {
            // As on a device, the launcher runs as the home screen behind its other screens.
            Robolectric.buildActivity(Launcher.class).setup();
            settle();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        settle();
        for (String step : split(System.getProperty("start.steps", ""))) {
            if (activity.isFinishing()) break;
            step(activity, step);
            settle();
        }
        printStarted(app);
        if (activity.isFinishing()) {
            System.out.println("finished: result " + shadowOf(activity).getResultCode());
            printIntent("result", shadowOf(activity).getResultIntent());
            return;
        }
        View root = activity.getWindow().getDecorView();
        printTree(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTree(dialog.getWindow().getDecorView(), "");
        }
        writePng(root, System.getProperty("start.png", "target/start.png"));
    }

    /** Lets posted work and animations run to their end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(";")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static void installApp(Application app, String pkg, String activityName, String label, String shortcuts) {
        if (activityName.startsWith(".")) activityName = pkg + activityName;
        TestApps.install(app, pkg, activityName, label,
                shortcuts == null ? 0 : app.getResources().getIdentifier(shortcuts, "xml", app.getPackageName()));
        System.out.println("installed: " + pkg + "/" + activityName + " \"" + label + "\"");
    }

    private static void step(Activity activity, String step) {
        if (step.equals("back")) {
            activity.onBackPressed();
            System.out.println("step: back");
            return;
        }
        String[] part = step.split(":", part0(step).equals("drag") ? 3 : 2);
        View view = find(activity.getWindow().getDecorView(), activity, part[1]);
        if (view == null) throw new IllegalStateException("step " + step + ": no such view");
        if (part[0].equals("drag")) {
            float[] to = dropPoint(activity, part[2]);
            if (to == null) throw new IllegalStateException("step " + step + ": no such place");
            TestApps.drag(view, to[0], to[1]);
            System.out.println("step: " + step);
            return;
        }
        if (part[0].equals("swipe") || part[0].equals("scroll")) {
            if (part[0].equals("swipe")) TestApps.swipeLeft(view);
            else view.scrollBy(0, view.getHeight());
            System.out.println("step: " + step);
            return;
        }
        if (part[0].equals("longclick")) TestApps.touchMode(view);
        boolean handled = part[0].equals("longclick") ? view.performLongClick() : view.performClick();
        System.out.println("step: " + step + " -> " + (handled ? "handled" : "not handled"));
    }

    private static String part0(String step) {
        return step.substring(0, Math.max(0, step.indexOf(':')));
    }

    /** A window point given as "x,y", or the centre of the view with that id or text. */
    private static float[] dropPoint(Activity activity, String place) {
        String[] xy = place.split(",");
        if (xy.length == 2 && xy[0].matches("\\d+") && xy[1].matches("\\d+")) {
            return new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
        }
        View target = find(activity.getWindow().getDecorView(), activity, place);
        if (target == null) return null;
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        return new float[]{loc[0] + target.getWidth() / 2f, loc[1] + target.getHeight() / 2f};
    }

    private static View find(View view, Activity activity, String key) {
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        if (id != 0 && view.findViewById(id) != null) return view.findViewById(id);
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), activity, key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printStarted(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) printIntent("started", started);
    }

    private static void printIntent(String what, Intent intent) {
        if (intent == null) {
            System.out.println(what + ": none");
            return;
        }
        System.out.println(what + ": " + intent);
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        for (String key : extras.keySet()) System.out.println("  extra " + key + " = " + extras.get(key));
    }

    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if ((view.getId() >>> 24) != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
        }
    }

    private static void writePng(View root, String path) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF37474F); // stands for the wallpaper, which this device does not draw
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + path);
    }
}
