package com.pelravo.skmine.topsfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Pstart; the default test run skips it): runs the app as the launcher does, MyApp, then
 * the launcher activity, lets looper time pass, follows each activity the app starts, and writes a PNG of each
 * screen it reaches to target/start-N-Name.png. It taps and types nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> previous = null;
        for (int n = 1; intent != null && n <= 8; n++) {
            ActivityInfo info = intent.resolveActivityInfo(pm, 0);
            if (info == null) break;
            if (previous != null) previous.pause().stop();
            previous = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            Activity screen = previous.get();
            intent = null;
            for (int s = 0; s < 10 && intent == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(screen).getNextStartedActivity();
            }
            // every window of the app, so dialogs over the screen show too
            Bitmap shot = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
            String file = "target/start-" + n + "-" + screen.getClass().getSimpleName() + ".png";
            try (OutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote " + file);
        }
    }
}
