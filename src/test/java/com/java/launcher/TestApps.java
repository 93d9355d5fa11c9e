package com.java.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.LauncherSettings.Favorites;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Installs launchable apps on the Robolectric device, and swipes, as the start command does. */
public final class TestApps {

    private TestApps() {
    }

    public static void install(Context context, String pkg, String activity, String label) {
        install(context, pkg, activity, label, 0);
    }

    /** A favorites row, one cell large, for the app com.example.name/.NameActivity in the container. */
    public static ContentValues favorite(String name, long container) {
        String pkg = "com.example." + name.toLowerCase();
        ContentValues v = new ContentValues();
        v.put(Favorites.TITLE, name);
        v.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, pkg + "." + name + "Activity").toUri(0));
        v.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        v.put(Favorites.CONTAINER, container);
        v.put(Favorites.SPANX, 1);
        v.put(Favorites.SPANY, 1);
        return v;
    }

    /**
     * With shortcutsXml (an xml resource of the start command, 0 for none) the activity declares
     * those app shortcuts in its meta-data, and the app's resources are the launcher's own.
     */
    public static void install(Context context, String pkg, String activity, String label, int shortcutsXml) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        appInfo.enabled = true;
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = activity;
        info.nonLocalizedLabel = label;
        info.applicationInfo = appInfo;
        info.exported = true;
        info.enabled = true;
        if (shortcutsXml != 0) {
            info.metaData = new Bundle();
            info.metaData.putInt("android.app.shortcuts", shortcutsXml);
            ShadowPackageManager.resources.put(pkg, context.getResources());
        }
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = appInfo;
        packageInfo.activities = new ActivityInfo[]{info};
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = info;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(launch, resolveInfo);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(launch).setPackage(pkg), resolveInfo);
    }

    /** A finger dragged from right to left across the view, as to turn to the next page. */
    public static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * 0.8f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 8, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, x / 4, y, 0));
    }

    /**
     * A long-press on the view with the finger kept down, then the finger moved to (x, y) of the
     * window and lifted, as to drag an icon there.
     */
    public static void drag(View view, float x, float y) {
        View root = view.getRootView();
        float[] from = holdDown(view);
        float fromX = from[0];
        float fromY = from[1];
        long t = SystemClock.uptimeMillis();
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (x - fromX) * i / 8, fromY + (y - fromY) * i / 8, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger put down on the view's centre and held until its long-press; returns that point of
     * the window.
     */
    public static float[] holdDown(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        float[] at = {loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        touchMode(view);
        view.performLongClick();
        return at;
    }

    /** Puts the view's window in touch mode, as a finger on the screen does. */
    public static void touchMode(View view) {
        ReflectionHelpers.callInstanceMethod(view.getRootView().getParent(), "ensureTouchMode",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    /** The clickable view that shows the text, or that holds the view showing it. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs both loopers, and waits for background threads, until the condition holds. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (i > 1 && done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
