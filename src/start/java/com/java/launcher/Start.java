package com.java.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.java.launcher.config.ProviderConfig;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start command (see README, start.sh): installs the apps given, starts one activity of the
 * manifest on the Robolectric device, with the launcher behind it as the home screen, carries out
 * the given steps as a user would, then prints the top activity's window and the dialogs and popups
 * open over it, and writes a PNG of the window. Activities of the app that a step starts come to
 * the front; one that finishes hands its result back and the one behind it resumes.
 * Settings are read from system properties: start.activity, start.action, start.apps
 * ("package/activity/label[/app-shortcuts xml];..."), start.steps ("click:id-or-text-or-x,y;
 * longclick:...;type:id-or-text:text;swipe:...;scroll:...;drag:id-or-text:x,y-or-id-or-text;back;restart"), start.png.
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

    /** An activity of the back stack, and the request code that it was started for (-1: none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (String spec : split(System.getProperty("start.apps", ""))) {
            String[] part = spec.split("/", 4);
            installApp(app, part[0], part[1], part.length > 2 ? part[2] : part[1], part.length > 3 ? part[3] : null);
        }
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            name = Launcher.class.getName();
        } else if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        } else if (!name.startsWith(app.getPackageName())) {
            name = app.getPackageName() + "." + name;
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        intent.setComponent(new ComponentName(app, name));
        if (!name.equals(Launcher.class.getName())) startLauncher();
        else if (action.isEmpty()) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        open(intent, name, -1);
        follow();
        for (String step : split(System.getProperty("start.steps", ""))) {
            if (stack.isEmpty()) break;
            step(step);
            settle();
            follow();
        }
        if (stack.isEmpty()) return;
        View root = top().getWindow().getDecorView();
        printTree(root, "");
        List<View> windows = windows();
        for (int i = windows.size() - 2; i >= 0; i--) {
            View window = windows.get(i);
            System.out.println(window.getClass().getSimpleName().equals("DecorView") ? "dialog:" : "popup:");
            printTree(window, "");
        }
        writePng(windows, System.getProperty("start.png", "target/start.png"));
    }

    /** As on a device, the launcher runs as the home screen behind the app's other screens. */
    private void startLauncher() throws Exception {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, Launcher.class),
                Launcher.class.getName(), -1);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Starts the activity of the app in front of the current one, which pauses and stops behind it. */
    private void open(Intent intent, String name, int requestCode) throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
        for (int i = 0; i < stack.size(); i++) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).controller.get().getClass().getName().equals(name)) {
                // A single-task activity already running comes back to the front with the intent.
                while (stack.size() > i + 1) {
                    top().finish();
                    finishTop();
                }
                stack.get(i).controller.newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller;
        if (below != null) below.pause();
        stack.add(new Screen(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup(), requestCode));
        if (below != null) below.stop();
        settle();
    }

    /**
     * After a step: answers the permission requests, brings the app's activities that were started
     * to the front (others are printed only), and ends the activities that finished.
     */
    private void follow() throws Exception {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            answerPermissions();
            List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
            ShadowActivity.IntentForResult request;
            while ((request = shadowOf(top()).getNextStartedActivityForResult()) != null) forResult.add(request);
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                // The system's permission dialog: the request was answered above.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) continue;
                printIntent("started", started);
                String name = ownActivity(started);
                if (name == null) continue;
                int requestCode = -1;
                for (ShadowActivity.IntentForResult r : forResult) if (r.intent.filterEquals(started)) requestCode = r.requestCode;
                open(started, name, requestCode);
                changed = true;
            }
            if (top().isFinishing()) {
                finishTop();
                changed = true;
            }
        }
    }

    /** The class of the app's own activity that the intent starts, or null. */
    private String ownActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        // A home intent names no screen: the system answers it with its choice of home app.
        if (component == null && intent.hasCategory(Intent.CATEGORY_HOME)) return null;
        if (component == null) {
            ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
            if (resolved == null || resolved.activityInfo == null) return null;
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        if (!component.getPackageName().equals(app.getPackageName())) return null;
        try {
            app.getPackageManager().getActivityInfo(component, 0);
            return component.getClassName();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The top activity finished: its result goes to the one behind it, which resumes. */
    private void finishTop() throws InterruptedException {
        Screen done = stack.remove(stack.size() - 1);
        Activity activity = done.controller.get();
        int resultCode = shadowOf(activity).getResultCode();
        Intent result = shadowOf(activity).getResultIntent();
        System.out.println("finished: " + activity.getClass().getSimpleName() + " result " + resultCode);
        printIntent("result", result);
        done.controller.pause();
        if (!stack.isEmpty()) {
            Screen back = stack.get(stack.size() - 1);
            if (done.requestCode >= 0) shadowOf(back.controller.get()).callOnActivityResult(done.requestCode, resultCode, result);
            back.controller.restart().resume();
        }
        done.controller.stop().destroy();
        settle();
    }

    /**
     * A permission request is answered as by a user who taps Allow: the permissions that the
     * manifest declares are granted, any other is refused, as the system does.
     */
    private void answerPermissions() throws Exception {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) return;
        answered.add(request);
        String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> manifest = declared == null ? new ArrayList<>() : Arrays.asList(declared);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            boolean granted = manifest.contains(permission);
            if (granted) shadowOf(app).grantPermissions(permission);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            System.out.println("permission " + (granted ? "granted: " : "refused: ") + permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Reboots: every activity ends, the launcher's state in memory (model, icon cache, profiles,
     * database connection) is dropped, and the launcher starts again from its database and settings.
     */
    private void restart() throws Exception {
        stack.get(stack.size() - 1).controller.pause().stop();
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).controller.destroy();
        stack.clear();
        app.unregisterReceiver(LauncherAppState.getInstance().getModel());
        ReflectionHelpers.setStaticField(LauncherAppState.class, "sInstance", null);
        Class<?> helper = Class.forName(LauncherProvider.class.getName() + "$DatabaseHelper");
        ((SQLiteOpenHelper) ReflectionHelpers.getStaticField(helper, "sInstance")).close();
        ReflectionHelpers.setStaticField(helper, "sInstance", null);
        Robolectric.setupContentProvider(LauncherProvider.class, ProviderConfig.AUTHORITY);
        settle();
        startLauncher();
    }

    /**
     * Lets posted work, the app's background tasks, the model's loader and animations run to their
     * end, the windows drawn as the frames go by (a scroller moves as its view draws).
     */
    private void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60_000;
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; ) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            frame(100);
            if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
                quiet = 0;
                Thread.sleep(10);
            } else {
                quiet++;
            }
        }
    }

    /** The device's time goes on by the milliseconds, and its windows are drawn. */
    private void frame(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (View window : stack.isEmpty() ? new ArrayList<View>() : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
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

    /**
     * The top activity's windows, the top one first: the dialogs and popups open over the
     * activity, then its own window.
     */
    private List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> behind = new ArrayList<>();
        for (Screen screen : stack) behind.add(screen.controller.get().getWindow().getDecorView());
        List<View> out = new ArrayList<>();
        for (int i = all.size() - 1; i > all.indexOf(decor) && all.contains(decor); i--) {
            // A screen behind (as the launcher, recreated while stopped) is not over the top one.
            if (all.get(i).isShown() && !behind.contains(all.get(i))) out.add(all.get(i));
        }
        out.add(decor);
        return out;
    }

    private void step(String step) throws Exception {
        if (step.equals("restart")) {
            System.out.println("step: restart");
            restart();
            return;
        }
        if (step.equals("back")) {
            List<View> windows = windows();
            if (windows.size() > 1) {
                // Back closes the dialog or popup on top first.
                windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                top().onBackPressed();
            }
            System.out.println("step: back");
            return;
        }
        String verb = step.substring(0, Math.max(0, step.indexOf(':')));
        String[] part = step.split(":", verb.equals("drag") || verb.equals("type") ? 3 : 2);
        float[] point = point(part[1]);
        if (point != null && (verb.equals("click") || verb.equals("longclick"))) {
            System.out.println("step: " + step + " -> " + (touch(windows().get(0), point, verb.equals("longclick")) ? "handled" : "not handled"));
            return;
        }
        View view = find(part[1]);
        if (view == null) throw new IllegalStateException("step " + step + ": no such view");
        if (verb.equals("longclick")) {
            // A finger held on the view's centre and lifted, as on a point.
            System.out.println("step: " + step + " -> " + (touch(view.getRootView(), centre(view), true) ? "handled" : "not handled"));
            return;
        }
        if (verb.equals("drag")) {
            drag(view, step, part[2]);
            System.out.println("step: " + step);
            return;
        }
        if (verb.equals("swipe") || verb.equals("scroll")) {
            if (verb.equals("swipe")) TestApps.swipeLeft(view);
            else if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight());
            else view.scrollBy(0, view.getHeight());
            System.out.println("step: " + step);
            return;
        }
        boolean handled = enabled(view);
        if (!handled) {
            // A touch on a disabled view, or on one under a disabled parent, does nothing.
        } else if (verb.equals("type")) {
            View field = view instanceof EditText ? view : descendant(view, EditText.class);
            handled = field != null && enabled(field);
            if (handled) {
                // Typing goes to the field with the focus, as the keyboard's does.
                field.requestFocus();
                ((EditText) field).setText(part[2]);
            }
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            handled = verb.equals("click") && (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(position))
                    && list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            // A switch or check box toggles with no click listener: the tap still took.
            handled = view.performClick() || view.isClickable();
        }
        System.out.println("step: " + step + " -> " + (handled ? "handled" : "not handled"));
    }

    /**
     * A long-press on the view with the finger kept down and moved a little, so the drag starts;
     * the place (a point, or a view that may show only once a drag has started, as the drop
     * targets) is then looked up, the finger moved there with frames going by, and lifted.
     */
    private void drag(View view, String step, String place) throws InterruptedException {
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        float[] at = TestApps.holdDown(view);
        float x = at[0];
        float y = at[1];
        float[] ahead = dropPoint(place);
        double way = ahead == null ? 0 : Math.hypot(ahead[0] - x, ahead[1] - y);
        float dx = way < 1 ? 0 : (float) ((ahead[0] - x) / way);
        float dy = way < 1 ? -1 : (float) ((ahead[1] - y) / way);
        // Four touch slops: a drag begun under a popup starts past two.
        float slop = ViewConfiguration.get(app).getScaledTouchSlop() / 2f;
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * slop * i, y + dy * slop * i, 0));
            frame(16);
        }
        x += dx * slop * 8;
        y += dy * slop * 8;
        frame(300);
        float[] to = dropPoint(place);
        if (to == null) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new IllegalStateException("step " + step + ": no such place");
        }
        for (int i = 1; i <= 8; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (to[0] - x) * i / 8, y + (to[1] - y) * i / 8, 0));
            frame(16);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /** "x,y" as a point of the window, or null. */
    private static float[] point(String place) {
        String[] xy = place.split(",");
        if (xy.length == 2 && xy[0].matches("\\d+") && xy[1].matches("\\d+")) {
            return new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
        }
        return null;
    }

    /**
     * A finger put down on the point of the window and lifted, at once or after a long press. The
     * view that takes the touch must be enabled, and all its parents, or nothing happens.
     */
    private static boolean touch(View window, float[] point, boolean longPress) {
        View hit = viewAt(window, point[0], point[1]);
        View taker = hit;
        while (taker != null && !taker.isClickable() && !taker.isLongClickable()) {
            taker = taker.getParent() instanceof View ? (View) taker.getParent() : null;
        }
        if (hit == null || !enabled(taker != null ? taker : hit)) return false;
        TestApps.touchMode(window);
        long down = SystemClock.uptimeMillis();
        boolean handled = window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], point[1], 0));
        return handled;
    }

    /** The deepest shown view at the point of the window, the one drawn last first. */
    private static View viewAt(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        if (x < loc[0] || y < loc[1] || x >= loc[0] + view.getWidth() || y >= loc[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = viewAt(group.getChildAt(i), x, y);
                if (hit != null) return hit;
            }
        }
        return view;
    }

    /** Whether the view and all its parents are enabled. */
    private static boolean enabled(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (!v.isEnabled()) return false;
        }
        return true;
    }

    private static View descendant(View view, Class<? extends View> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = descendant(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A window point given as "x,y", or the centre of the view with that id or text. */
    private float[] dropPoint(String place) {
        float[] point = point(place);
        if (point != null) return point;
        View target = find(place);
        return target == null ? null : centre(target);
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new float[]{loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
    }

    /** The shown view with the id or text, in the top window first (dialog, popup, activity). */
    private View find(String key) {
        for (View window : windows()) {
            View found = find(window, key);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String key) {
        if (!view.isShown()) return null;
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(key, "id", "android"); // e.g. a preference dialog's #edit
        if (id != 0 && view.findViewById(id) != null && view.findViewById(id).isShown()) return view.findViewById(id);
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            // The tap lands on the clickable view that holds the text, or on its row in a list.
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View
                    && !(clickable.getParent() instanceof AdapterView)) clickable = (View) clickable.getParent();
            return clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printIntent(String what, Intent intent) {
        if (intent == null) {
            System.out.println(what + ": none");
            return;
        }
        System.out.println(what + ": " + intent);
        printExtras(intent, "  ");
    }

    /** An intent's extras, and those of an intent inside it (a chooser's). */
    private static void printExtras(Intent intent, String indent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            System.out.println(indent + "extra " + key + " = " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
            if (value instanceof Intent) printExtras((Intent) value, indent + "  ");
        }
    }

    /** One line a view: class, id name, text, visibility and its bounds in the window (x,y width x height). */
    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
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
        if (!view.isEnabled()) line.append(" DISABLED");
        if (view instanceof Checkable && ((Checkable) view).isChecked()) line.append(" CHECKED");
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        line.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTree(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * The screen: the device's wallpaper, the activity's window, then each dialog (centred over a
     * dim) and popup (at its place) open over it.
     */
    private static void writePng(List<View> windows, String path) throws Exception {
        View root = windows.get(windows.size() - 1);
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(DeviceWallpaperManager.COLOR);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if (i < windows.size() - 1 && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            boolean placed = i == windows.size() - 1 || (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            int save = canvas.save();
            canvas.translate(placed ? lp.x : (root.getWidth() - window.getWidth()) / 2f,
                    placed ? lp.y : (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + path);
    }
}
