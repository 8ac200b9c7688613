package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user would: launches from the splash, lets time pass, waits on background work. */
final class AppDriver {

    private AppDriver() {}

    private static final List<Activity> screens = new ArrayList<>();

    /**
     * Each test starts clean of what earlier tests in this JVM left: their screens' lifecycles end (so they drop
     * their observers of static LiveData), the EventBus is a new one (no stale subscriber or sticky event), and
     * FileProvider forgets the earlier data folders.
     */
    static void reset() {
        for (Activity screen : screens) {
            ((LifecycleRegistry) ((ComponentActivity) screen).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        }
        screens.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { screens.add(activity); }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) { screens.remove(activity); }
        });
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (database threads, server calls, Picasso). */
    static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The activity the given one started last, built and shown. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", next);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * A launch with the age step already answered (age 20, consent given): the splash fills the skin table
     * from names.txt, and 3 s later the main screen opens.
     */
    static ActivityController<MainActivity> launchToMain() {
        MyApp.getSharedPreferences().edit().putBoolean("private_check1122", true)
                .putInt("user_age1122", 20).putBoolean("consent1122", true).commit();
        Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        await("the skin table", () -> MyApp.getDaoSession().getSkinDataDao().count() == 40);
        idleFor(3000);
        ActivityController<MainActivity> main = follow(splash, MainActivity.class);
        await("the grid", () -> ((RecyclerView) main.get().findViewById(R.id.gv))
                .getChildCount() > 0);
        return main;
    }

    /** A finger tap on the row at the given adapter position. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }
}
