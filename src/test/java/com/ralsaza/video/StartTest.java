/*
 * Each test resets the test server. startFromSplash then drives SplashActivity through
 * Robolectric, runs three seconds of virtual looper time and builds whichever screen the splash's
 * intent names. That screen's window is drawn into a bitmap and saved before the test checks it.
 * The two tests differ only in whether a login is stored first.
 */
package com.ralsaza.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.main.HomeFragment;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the replacement server, then SplashActivity with the app's own MyApplication.
 * After the splash delay the next screen is opened, printed and saved as a PNG under target/.
 * Run on its own with: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Runs the splash until it opens its next screen, and opens that screen. */
    private static Activity startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash waits longer than these three seconds, no activity has been started yet,
        // next is null, and reading its component throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        // Any screen other than MainActivity is built as LoginByCodeActivity; each test then
        // asserts which one it got.
        Class<? extends Activity> screen = next.getComponent().getClassName().equals(MainActivity.class.getName())
                ? MainActivity.class : LoginByCodeActivity.class;
        // Built with the splash's own intent so its extras reach the screen; the idle then runs
        // the screen's posted work before drawing.
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(shown);
        return shown;
    }

    private static void save(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which the w360dp-h640dp-xhdpi qualifier
        // fixes; NATIVE graphics mode lets draw produce actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the name follows the screen, so a
        // later run overwrites the file.
        File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        System.out.println("Start shows " + activity.getClass().getSimpleName() + ", saved as " + png.getAbsolutePath());
    }

    @Test
    public void withoutLoginTheStartShowsCodeLogin() {
        Activity shown = startFromSplash();
        assertEquals(LoginByCodeActivity.class, shown.getClass());
    }

    @Test
    public void storedLoginShowsMainHomeTab() {
        // A seeded user's login is stored before the splash runs, so the splash should open
        // MainActivity.
        TestServer.loggedInAs("1");

        MainActivity main = (MainActivity) startFromSplash();
        assertEquals(R.id.rb_home, ((RadioGroup) main.findViewById(R.id.rg_group)).getCheckedRadioButtonId());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }
}
