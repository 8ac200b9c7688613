package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.api.Api;
import com.pelravo.skmine.topsfm.api.ApiClient;
import com.pelravo.skmine.topsfm.api.SkinsInfoData;

import java.io.IOException;
import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;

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

    /** The next activity the given one started is a preview; returns the skin id it was started for. */
    static int previewStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("pos", -1);
    }

    /** The age step already answered: age 20, consent given. */
    static void answerAgeStep() {
        MyApp.getSharedPreferences().edit().putBoolean("private_check1122", true)
                .putInt("user_age1122", 20).putBoolean("consent1122", true).commit();
    }

    /**
     * A launch with the age step already answered (age 20, consent given): the splash fills the skin table
     * from names.txt, and 3 s later the main screen opens.
     */
    static ActivityController<MainActivity> launchToMain() {
        answerAgeStep();
        Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        await("the skin table", () -> MyApp.getDaoSession().getSkinDataDao().count() == 40);
        return mainAfter(splash);
    }

    /** The main screen the splash opens 3 s on, once its grid shows rows. */
    static ActivityController<MainActivity> mainAfter(Activity splash) {
        idleFor(3000);
        ActivityController<MainActivity> main = follow(splash, MainActivity.class);
        await("the grid", () -> ((RecyclerView) main.get().findViewById(R.id.gv))
                .getChildCount() > 0);
        return main;
    }

    /** The splash fills the table on a pool thread: lets it end before the next test's app starts. */
    static void awaitSplashWork() {
        await("the skin table", () -> MyApp.getDaoSession().getSkinDataDao().count() == 40
                && !MyApp.getSharedPreferences().getBoolean("first_launch1122", true));
    }

    /** The row at the given adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    /** The text of the given view in each row, in order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger tap on the row at the given adapter position. */
    static void tap(RecyclerView list, int position) {
        press(list, row(list, position));
        idle();
    }

    /** A finger tap on a row as it is shown now, with no time passing after it. */
    static void press(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A click on the view with this id inside the given one (a dialog's). */
    static void click(View in, int id) {
        click(in.findViewById(id));
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The favourites item of the main screen's toolbar menu. */
    static MenuItem favourites(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favorite_activity);
    }

    /** The count on the favourites icon (ActionItemBadge puts a new action view in on each update). */
    static TextView badge(MainActivity main) {
        return favourites(main).getActionView().findViewById(com.mikepenz.actionitembadge.library.R.id.menu_badge);
    }

    /** A skin's counts in the given server database, read through the app's Api once every call it made is answered. */
    static SkinsInfoData serverCounts(String db, int id) {
        Dispatcher calls = ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher();
        await("the server calls", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        try {
            return ApiClient.getApiClient().create(Api.class).getData("get", String.valueOf(id), db).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts another Retrofit in ApiClient's singleton (null: the app builds its own again); returns the one it held. */
    static Retrofit swapRetrofit(Retrofit other) {
        try {
            Field field = ApiClient.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            Retrofit old = (Retrofit) field.get(null);
            field.set(null, other);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
