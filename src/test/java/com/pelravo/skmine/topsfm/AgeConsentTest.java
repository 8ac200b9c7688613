/*
 * Robolectric tests that drive LoadActivity and MainActivity through the age dialog (fragment tag
 * "age_change") and check what the step stores in shared preferences and which analytics, ads and
 * AppMetrica flags it sets. Each test starts from AppDriver.reset() and ends by waiting for the
 * splash work. Because those flags are static, each case first sets them opposite to what it
 * expects, so an assertion passes only if the app changed them.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.common.MobileAds;

import io.appmetrica.analytics.AppMetrica;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The age and consent step, on the splash and from the main menu, and the flags of each age band. */
@RunWith(RobolectricTestRunner.class)
public class AgeConsentTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppDriver.reset();
        prefs = MyApp.getSharedPreferences();
    }

    private static View ageDialog(AppCompatActivity activity) {
        DialogFragment age = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("age_change");
        // Fails unless the fragment exists and its dialog is on screen; returns the dialog's
        // content view for finding controls.
        assertTrue("the age dialog shows", age != null && age.getDialog() != null && age.getDialog().isShowing());
        return age.requireView();
    }

    /** The flags are static: each case first sets the values its band must change. */
    private static void setFlags(boolean analytics, boolean consent, boolean restricted, boolean metrica) {
        FirebaseAnalytics.getInstance(MyApp.getAppContext()).setAnalyticsCollectionEnabled(analytics);
        MobileAds.setUserConsent(consent);
        MobileAds.setAgeRestrictedUser(restricted);
        AppMetrica.setLocationTracking(metrica);
        AppMetrica.setDataSendingEnabled(metrica);
    }

    private static void assertFlags(String band, boolean analytics, boolean consent, boolean restricted, boolean metrica) {
        // band labels each assertion so a failure names the age that broke it; metrica covers both
        // location tracking and data sending.
        assertEquals(band, analytics, FirebaseAnalytics.getInstance(MyApp.getAppContext()).isAnalyticsCollectionEnabled());
        assertEquals(band, consent, MobileAds.getUserConsent());
        assertEquals(band, restricted, MobileAds.isAgeRestrictedUser());
        assertEquals(band, metrica, AppMetrica.isLocationTracking());
        assertEquals(band, metrica, AppMetrica.isDataSendingEnabled());
    }

    @After
    public void tearDown() {
        // Waits for work the splash started, so it does not spill into the next test.
        AppDriver.awaitSplashWork();
    }

    @Test
    public void firstLaunchAsksAgeAndConsentThenGoesOn() {
        // Every flag starts false because an accepted consent at age 14 must turn all of them on.
        setFlags(false, false, false, false);
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        View dialog = ageDialog(splash);
        View consentBlock = dialog.findViewById(R.id.consent_layout);
        assertEquals(View.GONE, consentBlock.getVisibility());

        AppDriver.click(dialog, R.id.nextbutton); // policy box unticked
        // Only a toast appears and the dialog stays open.
        assertEquals(splash.getString(R.string.ppageenotif), ShadowToast.getTextOfLatestToast());
        ageDialog(splash);

        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        ((SeekBar) dialog.findViewById(R.id.age_seekbar)).setProgress(14);
        assertEquals("14", ((TextView) dialog.findViewById(R.id.textView6)).getText().toString());
        // Picking age 14 reveals the consent block, which was hidden before any age was chosen.
        assertEquals(View.VISIBLE, consentBlock.getVisibility());
        AppDriver.click(dialog, R.id.nextbutton); // no consent radio picked
        ageDialog(splash);
        // Without a consent choice, Next keeps the dialog and saves nothing, so private_check1122
        // is still absent.
        assertFalse(prefs.contains("private_check1122"));

        AppDriver.click(dialog, R.id.radioButton);
        AppDriver.click(dialog, R.id.nextbutton);
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("age_change"));
        assertEquals(14, prefs.getInt("user_age1122", 0));
        assertTrue(prefs.getBoolean("private_check1122", false));
        assertTrue(prefs.getBoolean("consent1122", false));
        // At 14 with radioButton picked, consent is stored as true and all four flags turn on, the
        // ads age restriction included.
        assertFlags("age 14", true, true, true, true);
        // Lets the splash delay elapse so the move to MainActivity can be checked.
        AppDriver.idleFor(3000);
        AppDriver.follow(splash, MainActivity.class);
    }

    @Test
    public void underThirteenSavesNoConsentWithoutAskingIt() {
        // A stale adult answer with consent is stored first, so the test shows that picking 12
        // overwrites it with consent false.
        prefs.edit().putInt("user_age1122", 20).putBoolean("consent1122", true).commit();
        setFlags(true, true, false, true);
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        View dialog = ageDialog(splash);
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        ((SeekBar) dialog.findViewById(R.id.age_seekbar)).setProgress(12);
        assertEquals(View.GONE, dialog.findViewById(R.id.consent_layout).getVisibility());
        AppDriver.click(dialog, R.id.nextbutton);
        assertEquals(12, prefs.getInt("user_age1122", 0));
        assertTrue(prefs.getBoolean("private_check1122", false));
        assertFalse(prefs.getBoolean("consent1122", true));
        assertFlags("age 12", false, false, true, false);
    }

    @Test
    public void laterLaunchesSetTheFlagsOfEachAgeBand() {
        int[] ages = {0, 6, 7, 12, 13, 15, 16, 40};
        for (int age : ages) {
            // adult splits at 13; consent follows parity, so 7, 13 and 15 store true while 0, 6,
            // 12, 16 and 40 store false.
            boolean adult = age >= 13, consent = age % 2 == 1;
            prefs.edit().putBoolean("private_check1122", true).putInt("user_age1122", age)
                    .putBoolean("consent1122", consent).commit();
            // Each starting flag is the opposite of its expected value; restricted starts false
            // because every band expects it true.
            setFlags(!adult, !(adult && consent), false, !adult);
            LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
            assertNull(splash.getSupportFragmentManager().findFragmentByTag("age_change"));
            // Example: age 15 with consent expects analytics, consent and AppMetrica on; age 7
            // expects all of them off except the age restriction, even though consent is stored.
            assertFlags("age " + age, adult, adult && consent, true, adult);
        }
    }

    @Test
    public void secondLaunchSkipsTheStepAndTheMenuReopensItWithTheStoredAnswers() {
        prefs.edit().putBoolean("private_check1122", true).putInt("user_age1122", 15)
                .putBoolean("consent1122", false).commit();
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("age_change"));
        AppDriver.idleFor(3000);
        MainActivity main = AppDriver.follow(splash, MainActivity.class).get();
        AppDriver.idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.age, 0);
        AppDriver.idle();
        View dialog = ageDialog(main);
        // The dialog is filled from the stored answers: age 15, ticked policy box, consent block
        // shown, and radioButton2 for the stored false.
        assertEquals(15, ((SeekBar) dialog.findViewById(R.id.age_seekbar)).getProgress());
        assertEquals("15", ((TextView) dialog.findViewById(R.id.textView6)).getText().toString());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox)).isChecked());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.consent_layout).getVisibility());
        assertEquals(R.id.radioButton2, ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }
}
