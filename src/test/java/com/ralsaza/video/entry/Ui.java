package com.ralsaza.video.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Drives the screens as a user does: starts, types, taps, follows the screen a tap opens. */
final class Ui {

    private Ui() {
    }

    /** The app's start: the splash, then the screen it opens. */
    static Activity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /** Opens the screen an Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent next(Activity activity) throws Exception {
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The SMS code the server last sent to the phone, as the user reads it. */
    static String sms(String phone) throws Exception {
        TestServer.await(() -> TestServer.SERVER.store.memo.get("sms:" + phone) != null);
        return TestServer.SERVER.store.memo.get("sms:" + phone);
    }

    static void awaitToast(String text) throws Exception {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
