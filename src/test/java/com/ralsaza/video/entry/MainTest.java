/*
 * Exercises MainActivity and the screens around it. It covers the web pages reached from links,
 * switching tabs and pressing back twice, the scan result routing, the home header data and the
 * new-version dialog. Tests either start from the splash with TestServer.loggedInAs, or open a
 * screen directly from an Intent. Web pages are checked twice: the WebView must be given the URL,
 * and the same URL is fetched over HTTP to check the page the server returns.
 */
package com.ralsaza.video.entry;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.examine.EntranceActivity;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.main.FoundFragment;
import com.ralsaza.video.ui.main.HomeFragment;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.main.MeFragment;
import com.ralsaza.video.ui.main.RecordFragment;
import com.ralsaza.video.ui.scan.ScanActivity;
import com.ralsaza.video.ui.setting.SettingActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.ralsaza.video.entry.Ui.awaitToast;
import static com.ralsaza.video.entry.Ui.next;
import static com.ralsaza.video.entry.Ui.tap;
import static com.ralsaza.video.entry.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages, the main tabs, scanning, the home header and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Resets the shared server so that store edits made by one test, such as company thumbs or
     * inserted app versions, do not leak into the next.
     */
    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * With a login already stored, the splash is expected to open MainActivity, and the cast
     * depends on that.
     */
    private static MainActivity startLoggedIn(String userId) throws Exception {
        TestServer.loggedInAs(userId);
        return (MainActivity) Ui.start();
    }

    /**
     * Returns the first fragment of the given type that the main screen's fragment manager holds,
     * or null if there is none.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Opens the web screen the Intent names; it loads the URL, which the server serves as a page. */
    private static void assertPageShown(Intent intent, String url, String title) throws Exception {
        // The screen that opens the page passes the address in the url extra.
        assertEquals(url, intent.getStringExtra("url"));
        SimpleWebViewActivity web = Ui.open(intent);
        // Robolectric's WebView does not fetch anything, so the shadow only records the URL it was
        // asked to load.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // This is a real HTTP request to the same address, which checks that the server actually
        // serves a page there with the expected title.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = page.getInputStream()) {
            // Reads one byte at a time until read() returns -1 at the end of the stream.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        // The body is decoded as UTF-8 before searching, so that non-ASCII titles match.
        assertTrue(new String(body.toByteArray(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
    }

    @Test
    public void agreementAndHelpPages() throws Exception {
        // The agreement link on the login screen is checked before any login, and then the help
        // link from the me tab.
        LoginByCodeActivity login = (LoginByCodeActivity) Ui.start();
        tap(login, R.id.tv_user_argreement);
        assertPageShown(next(login), Constant.BASE_URL + "secret.html", "隐私政策");

        MainActivity main = startLoggedIn("1");
        tap(main, R.id.rb_me);
        tap(main, R.id.ll_item_help);
        assertPageShown(next(main), Constant.BASE_URL + "index.php/site/help", "帮助");

        // The settings screen is opened directly rather than through the main screen's menu.
        SettingActivity setting = Ui.open(new Intent(main, SettingActivity.class));
        tap(setting, R.id.rl_setting_argement);
        assertPageShown(next(setting), Constant.BASE_URL + "user.html", "用户协议");
    }

    @Test
    public void tabsAndDoubleBack() throws Exception {
        MainActivity main = startLoggedIn("2");
        Fragment home = tab(main, HomeFragment.class);
        // The two arrays run in parallel: tapping tabs[i] must show shown[i] and nothing else.
        int[] tabs = {R.id.rb_found, R.id.rb_me, R.id.rb_record};
        Class<?>[] shown = {FoundFragment.class, MeFragment.class, RecordFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(main, tabs[i]);
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // For every fragment, being visible must match being the expected type, so exactly
                // the chosen tab is visible.
                assertEquals(shown[i].isInstance(fragment), !fragment.isHidden());
            }
        }
        tap(main, R.id.rb_home);
        // home was captured before the switching, so this passes only if tabs are hidden and shown
        // rather than replaced by new fragments.
        assertFalse(home.isHidden());
        assertTrue(tab(main, FoundFragment.class).isHidden());

        // The first back press only shows a toast and keeps the screen open; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanOpensPageOrExam() throws Exception {
        MainActivity main = startLoggedIn("2");
        tap(main, R.id.iv_home_scan);
        // Without the camera permission, tapping scan shows a toast and the loop below gets a
        // permission first.
        assertEquals("您还没有开启摄像头权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // There are four scan results: a page URL, an exam code of the form examine:ID, plain
        // text, and no result at all.
        String[] codes = {Constant.BASE_URL + "user.html", "examine:12", "no code", null};
        Intent[] opened = new Intent[codes.length];
        for (int i = 0; i < codes.length; i++) {
            tap(main, R.id.iv_home_scan);
            // The scanner must be started for a result using zxing's IntentIntegrator request
            // code, which is what routes the reply back.
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
            assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
            assertEquals(scan.intent, shadowOf(main).getNextStartedActivity());
            // The reply is shaped like a zxing scan: the text under Intents.Scan.RESULT and the
            // format under RESULT_FORMAT.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                    .putExtra(Intents.Scan.RESULT, codes[i]).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        // A URL opens a screen that carries it as url, and examine:12 opens the exam entrance with
        // examine_id 12.
        assertEquals(Constant.BASE_URL + "user.html", opened[0].getStringExtra("url"));
        assertEquals(EntranceActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals("12", opened[1].getStringExtra("examine_id"));
        // Plain text and a missing result open nothing, and the latest toast, which follows the
        // null result, is the unreadable-code message.
        assertNull(opened[2]);
        assertNull(opened[3]);
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeHeaderShowsCompanyIconAndKeepsShareData() throws Exception {
        // The logo is served by the test server itself, so the header's image request has a
        // reachable address.
        String logo = TestServer.SERVER.baseUrl() + "img/logo-1.png";
        // Company 1 gets a thumb, which the header shown for user 2 is expected to display.
        TestServer.SERVER.store.find("companies", "id", "1").addProperty("thumb", logo);
        // shareDataBean is a static field, so it is cleared here to make the wait below pass only
        // on data loaded by this start.
        MyApplication.shareDataBean = null;
        MainActivity main = startLoggedIn("2");
        SimpleDraweeView icon = main.findViewById(R.id.sd_home_icon);
        // The wait checks both the share data and that the icon's Fresco controller refers to the
        // logo URL, found through its toString.
        TestServer.await(() -> MyApplication.shareDataBean != null
                && icon.getController() != null && icon.getController().toString().contains(logo));
        assertEquals(TestServer.SERVER.baseUrl() + "share.html", MyApplication.shareDataBean.getShareUrl());
    }

    @Test
    public void newerVersionShowsTheDialogOnHomeAndInSetting() throws Exception {
        // A release row for android with version 3.1.0 and a download URL is what the version
        // check reads from the server.
        JsonObject release = new JsonObject();
        release.addProperty("platform", "android");
        release.addProperty("version_code", "3.1.0");
        release.addProperty("describe", "新增离线缓存");
        release.addProperty("downloadUrl", TestServer.SERVER.baseUrl() + "download/video-3.1.0.apk");
        TestServer.SERVER.store.insert("app_versions", release);
        MainActivity main = startLoggedIn("2");
        // The home screen shows an AlertDialog on its own once the check finds this release.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog home = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(home.isShowing());
        // The positive button opens the download URL with ACTION_VIEW.
        home.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(TestServer.SERVER.baseUrl() + "download/video-3.1.0.apk", download.getDataString());

        SettingActivity setting = Ui.open(new Intent(main, SettingActivity.class));
        // Settings reads the same result: the label shows the new-version text, and tapping opens
        // a dialog that is not the one from home.
        assertEquals("发现新版本", text(setting, R.id.tv_update));
        tap(setting, R.id.rl_setting_check_version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != home && dialog.isShowing());
    }

    @Test
    public void sameVersionIsAlreadyLatest() throws Exception {
        MainActivity main = startLoggedIn("2");
        // Waiting until UserDao has a version name means the check has run, so the missing dialog
        // is a real result and not just an unfinished check.
        TestServer.await(() -> UserDao.getVersionName() != null);
        assertNull(ShadowDialog.getLatestDialog());
        SettingActivity setting = Ui.open(new Intent(main, SettingActivity.class));
        // With no newer release stored, the label and the tap's toast both give the same
        // up-to-date text.
        assertEquals("已经是最新版本了", text(setting, R.id.tv_update));
        tap(setting, R.id.rl_setting_check_version);
        awaitToast("已经是最新版本了");
    }
}
