/*
 * Exercises MainActivity under Robolectric: a rate prompt fragment that shows once 40 seconds of
 * idle time have passed, the exit dialog opened by back, the favourites badge and the in-app
 * update check. Each test starts from AppDriver.reset, launches the main screen through AppDriver
 * and then moves simulated time forward with idle or idleFor. The helpers read the activity's
 * queue of started intents and its fragment manager. The app's SharedPreferences ("rate_check",
 * "count_favorites1122") carry state between the app and the assertions.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallException;
import com.pelravo.skmine.topsfm.eventbus.UpdateFavorites;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's rate prompt, exit dialog, favourites badge and in-app update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from AppDriver's reset state and not from
        // whatever the previous test left.
        AppDriver.reset();
    }

    /** The next started activity with this action, skipping others (the permission request). */
    private static Intent started(MainActivity main, String action) {
        // getNextStartedActivity removes each intent from the shadow's queue, so any intent
        // skipped here is gone for later calls; null means the queue ran out with no match.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) return next;
        }
        return null;
    }

    private static DialogFragment ratePrompt(MainActivity main) {
        // Null both before the prompt has ever shown and after it is dismissed, so the tests use
        // it to check timing and closing alike.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("rate_fragment");
    }

    @Test
    public void ratePromptComesAfterFortySecondsAndYesOpensTheStorePage() {
        MainActivity main = AppDriver.launchToMain().get();
        // 39 000 ms is one second short of the threshold; the further 1000 ms brings the total to
        // exactly 40 000 ms, when the prompt must appear.
        AppDriver.idleFor(39_000);
        assertNull(ratePrompt(main));
        AppDriver.idleFor(1000);
        DialogFragment prompt = ratePrompt(main);
        assertTrue(prompt.getDialog().isShowing());
        AppDriver.click(prompt.requireView(), R.id.rateyes);
        Intent store = started(main, Intent.ACTION_VIEW);
        // The store page is reached through an ACTION_VIEW intent, and its Uri is compared as
        // text.
        assertEquals("https://play.google.com/store/apps/details?id=com.pelravo.skmine.topsfm",
                String.valueOf(store.getData()));
        assertTrue(MyApp.getSharedPreferences().getBoolean("rate_check", false));
        assertNull(ratePrompt(main));
    }

    @Test
    public void ratePromptNoOnlyClosesAndARatedAppIsNotAskedAgain() {
        MainActivity main = AppDriver.launchToMain().get();
        // One 40 000 ms step reaches the threshold in a single go.
        AppDriver.idleFor(40_000);
        AppDriver.click(ratePrompt(main).requireView(), R.id.rateno);
        assertNull(ratePrompt(main));
        assertNull(started(main, Intent.ACTION_VIEW));
        // getBoolean falls back to false, so this holds whether No left the flag unset or wrote
        // false.
        assertFalse(MyApp.getSharedPreferences().getBoolean("rate_check", false));

        // commit writes synchronously, so the flag is stored before the second launch reads it.
        MyApp.getSharedPreferences().edit().putBoolean("rate_check", true).commit();
        MainActivity again = AppDriver.launchToMain().get();
        // 60 s is well past the 40 s mark, so a rated app must get no prompt at all, not just a
        // later one.
        AppDriver.idleFor(60_000);
        assertNull(ratePrompt(again));
    }

    @Test
    public void backOpensTheExitDialogAndItsBackButtonClosesIt() {
        MainActivity main = AppDriver.launchToMain().get();
        main.onBackPressed();
        AppDriver.idle();
        // getLatestDialog returns the most recently shown dialog, which must be the one back just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        // The positive button carries the "back" label and the negative one "exit", so back is the
        // button that dismisses the dialog.
        TextView back = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.back), back.getText().toString());
        TextView exit = ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.exit), exit.getText().toString());
        // both words stand apart from the dialog's background (issue 13: they were white on white)
        TypedValue background = new TypedValue();
        // With resolveRefs set to true, data holds the final colour value and not a reference to
        // it.
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        for (TextView button : new TextView[] {back, exit}) {
            // Color.luminance gives 0 for black and 1 for white: black text on white differs by
            // 1.0 and passes, while white on white differs by 0 and fails.
            assertTrue(Math.abs(Color.luminance(button.getCurrentTextColor()) - Color.luminance(background.data)) > 0.4);
        }
        back.performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void favouritesBadgeShowsTheCountAndNoneAtZero() {
        // The count is written before launch, because the badge takes its value from this key when
        // the screen is built.
        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", 3).commit();
        MainActivity main = AppDriver.launchToMain().get();
        TextView badge = AppDriver.badge(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        MyApp.getSharedPreferences().edit().putInt("count_favorites1122", 0).commit();
        EventBus.getDefault().postSticky(new UpdateFavorites(1)); // as the preview does after an unlike
        // The count was set to 0 before the event was posted, so the refresh the event triggers
        // finds zero.
        AppDriver.idle();
        // A count of zero hides the badge entirely rather than showing "0".
        assertEquals(View.GONE, AppDriver.badge(main).getVisibility());
    }

    @Test
    public void updateCheckWithoutAStoreOffersNothing() {
        MainActivity main = AppDriver.launchToMain().get();
        // Five seconds of idle time give the main screen room to start its update check.
        AppDriver.idleFor(5000);
        // The library keeps one manager per process: the one the main screen asked.
        Task<AppUpdateInfo> info = AppUpdateManagerFactory.create(main).getAppUpdateInfo();
        // Polls until the task finishes, whether it succeeds or fails.
        AppDriver.await("the update check", info::isComplete);
        // No store is present here, so the info request fails, and the screen must react with no
        // update flow, no store intent and no finish.
        assertTrue(info.getException() instanceof InstallException);
        assertNull("no update flow", shadowOf(main).getLastIntentSenderRequest());
        assertNull(started(main, Intent.ACTION_VIEW));
        assertFalse(main.isFinishing());
    }
}
