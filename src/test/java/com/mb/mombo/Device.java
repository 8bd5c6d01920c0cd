package com.mb.mombo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Plays the device for tests and the start: runs the main looper while the network answers, starts what the app starts. */
public final class Device {
    private Device() {
    }

    /** Runs the main looper until nothing is left for it and the network calls have answered. */
    public static void settle() {
        // Fifteen rounds of 40 ms, about 600 ms in all, let calls on other threads answer and post
        // back; the last idle runs what the final answer posted.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the launcher intent and answers SplashActivity's permission request, granted or denied. */
    public static Activity launch(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granted on the application too, so later permission checks pass as well as the
            // callback.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            // -1 is PackageManager.PERMISSION_DENIED; a new int array already holds 0,
            // PERMISSION_GRANTED.
            java.util.Arrays.fill(results, -1);
        }
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        Activity main = next(splash.get());
        // When the splash started nothing, the splash itself is returned.
        return main == null ? splash.get() : main;
    }

    /** Builds and shows the activity that {@code from} last started, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The system's permission dialog is started too; it is no screen of the app.
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The activity is built with the started intent itself, so it receives the intent's
            // extras.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's tap: a new tap for the click filter, then the looper runs while the network answers. */
    public static void click(Activity activity, int id) {
        // Zeroing the filter's last view makes each call a fresh tap, even on the view tapped just
        // before.
        ReflectionHelpers.setStaticField(BaseActivity.ClickFilter.class, "lastViewId", 0);
        activity.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view's children are skipped with it, so texts inside a gone banner are not
        // listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
