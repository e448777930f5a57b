package com.ralsaza.video;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.LoginInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import videoserver.Store;
import videoserver.VideoServer;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server for tests: started once on a free loopback port, with the app's server
 * settings pointed at it. Tests reset it to its seeded state. Each Robolectric sandbox loads this
 * class, and so starts a server, of its own: reset() points the JVM-wide settings back at it.
 */
public final class TestServer {

    public static final VideoServer SERVER;

    static {
        try {
            SERVER = new VideoServer().start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pointAppHere();
    }

    private TestServer() {
    }

    private static void pointAppHere() {
        System.setProperty("video.base_url", SERVER.baseUrl());
        System.setProperty("video.img_url", SERVER.baseUrl() + "img/");
        System.setProperty("video.upload_url", SERVER.baseUrl() + "upload");
        // The app may have started before this: point it at the server as its start would.
        Constant.BASE_URL = System.getProperty("video.base_url");
        Constant.IMG_PATH_PRE = System.getProperty("video.img_url");
    }

    public static VideoServer reset() {
        SERVER.reset();
        pointAppHere();
        return SERVER;
    }

    /** Stores the login of a seeded user, as the app does after logging in. */
    public static LoginInfo loggedInAs(String userId) {
        JsonObject user = SERVER.store.find("users", "user_id", userId);
        LoginInfo login = new LoginInfo();
        login.setUser_id(userId);
        login.setCompany_id(Store.str(user, "company_id"));
        login.setPhone(Store.str(user, "phone"));
        login.setRole_type(user.get("role_type").getAsInt());
        UserDao.saveLoginInfo(login);
        return login;
    }

    /**
     * A finger's scroll to the end of the list, laid out first at the size its screen gives it:
     * how the user brings a paged list's footer into sight.
     */
    public static void scrollToEnd(RecyclerView list) {
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.scrollBy(0, 100000);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
