package com.ralsaza.video.org;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.UserInfoBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Driving the org screens in tests: logins, screens opened as the app opens them, list rows. */
final class Org {

    private Org() {
    }

    /** A seeded user logged in, with the user info the Me tab stores (company name and status). */
    static void login(String userId) {
        TestServer.loggedInAs(userId);
        JsonObject user = TestServer.SERVER.store.find("users", "user_id", userId);
        JsonObject company = TestServer.SERVER.store.find("companies", "id", Store.str(user, "company_id"));
        UserInfoBean info = new UserInfoBean();
        info.setUser_id(userId);
        info.setTruename(Store.str(user, "truename"));
        if (company != null) {
            info.setCompany(Store.str(company, "name"));
            info.setCompany_status(company.get("company_status").getAsInt());
        }
        UserDao.saveUserInfo(info);
    }

    /**
     * FileProvider keeps the folders of the first app it served, while each Robolectric test has
     * folders of its own: forgotten before and after a test that takes a photo.
     */
    static void forgetFileRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    static JsonObject row(String table, String id) {
        return TestServer.SERVER.store.find(table, "id", id);
    }

    static String field(String table, String id, String field) {
        return Store.str(row(table, id), field);
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity started last, which must be the given one. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** Forwards the picker's answer to the screen that asked for it. */
    static void answer(Activity caller, Activity picker) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(picker.getClass().getName(), request.getComponent().getClassName());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Lets answers still on their way reach their screens before the test ends. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view; toasts shown before are forgotten. */
    static void click(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle();
    }

    static void await(Activity activity, int id, String text) throws Exception {
        TestServer.await(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    static void awaitToast(String text) throws Exception {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the view id in the list's rows. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the row whose view id shows the text (that view where it takes the taps itself). */
    static void tap(RecyclerView list, int id, String text) {
        int i = texts(list, id).indexOf(text);
        if (i < 0) {
            throw new AssertionError(text + " not in " + texts(list, id));
        }
        View view = list.getChildAt(i).findViewById(id);
        (view.hasOnClickListeners() ? view : list.getChildAt(i)).performClick();
        idle();
    }
}
