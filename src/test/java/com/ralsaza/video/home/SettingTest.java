/*
 * Tests the settings area against the test server, with the store reset and user 2 logged in
 * before each test. The first test covers switches kept in UserDao, cache size and clearing, the
 * agreement link, the version check with and without a newer release, and logout. The second
 * covers the call and copy rows on the about and customer-service screens; the third covers
 * account settings. The open helper taps a row, checks that the expected screen was started and
 * builds that screen from the same intent, so each step follows the app's own navigation.
 */
package com.ralsaza.video.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.about.AboutActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.about.KeFuActivity;
import com.ralsaza.video.ui.bind.AccountSettingActivity;
import com.ralsaza.video.ui.company.CompanyManagerActivity;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.reset.ResetPsdOneActivity;
import com.ralsaza.video.ui.setting.SettingActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
    }

    /**
     * Fails with an AssertionError from Screens.next when the tap starts a different screen or
     * none at all.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(screen, Screens.next(from, screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Switch states differ only in the image set, so they are compared by the resource id the
     * drawable was created from.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchesCacheAgreementVersionAndLogout() throws Exception {
        // 3 * 1024 * 1024 bytes is 3 MiB, which the cache row shows as 3.00M.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.tmp").toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3.00M", text(setting, R.id.tv_cache));
        // For a fresh user the network switch starts off.
        assertEquals(R.drawable.icon_off, icon(setting, R.id.iv_setting_network));

        setting.findViewById(R.id.iv_setting_network).performClick();
        setting.findViewById(R.id.iv_setting_course_upadte).performClick();
        // Each tap flips a switch and stores it in UserDao, so a second SettingActivity built
        // afterwards shows both switches as on.
        assertTrue(UserDao.getUserNetwork());
        assertTrue(UserDao.getCourseNotifyStatus());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.icon_open, icon(again, R.id.iv_setting_network));
        assertEquals(R.drawable.icon_open, icon(again, R.id.iv_setting_course_upadte));

        setting.findViewById(R.id.rl_setting_clear_cache).performClick();
        // Clearing happens only after the dialog's confirm button; then the size reads 0M and the
        // file is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_commit).performClick();
        assertEquals("0M", text(setting, R.id.tv_cache));
        assertFalse(new File(setting.getCacheDir(), "video.tmp").exists());

        setting.findViewById(R.id.rl_setting_argement).performClick();
        // The agreement link is the server's base URL followed by user.html.
        assertEquals(TestServer.SERVER.baseUrl() + "user.html",
                Screens.next(setting, SimpleWebViewActivity.class).getStringExtra("url"));
        setting.findViewById(R.id.rl_setting_check_version).performClick();
        // With no newer release in the store, the check only shows a toast.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());

        // A newer release, seen by the home tab at the start, is offered here too.
        JsonObject release = new JsonObject();
        release.addProperty("platform", "android");
        release.addProperty("version_code", "3.1.0");
        release.addProperty("downloadUrl", "http://127.0.0.1/video-3.1.0.apk");
        // The settings screen reads the release through UserDao. The main screen is therefore
        // opened and the test waits until UserDao holds version 3.1.0 before settings is rebuilt.
        TestServer.SERVER.store.insert("app_versions", release);
        Screens.main("2");
        TestServer.await(() -> UserDao.getVersionName() != null && "3.1.0".equals(UserDao.getVersionName().getVersion_code()));
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("发现新版本", text(setting, R.id.tv_update));
        setting.findViewById(R.id.rl_setting_check_version).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the update dialog starts an intent whose data is the release's download link.
        assertEquals("http://127.0.0.1/video-3.1.0.apk", shadowOf(setting).getNextStartedActivity().getDataString());

        setting.findViewById(R.id.bt_setting_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_commit).performClick();
        // Logout clears the stored login and finishes both settings screens, including the one not
        // in front, then opens the code-login screen.
        assertNull(UserDao.getLoginInfo());
        assertTrue(setting.isFinishing() && again.isFinishing());
        Screens.next(setting, LoginByCodeActivity.class);
    }

    @Test
    public void aboutAndCustomerServiceCallAndCopy() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AboutActivity about = open(setting, R.id.rl_setting_about, AboutActivity.class);
        assertEquals("v3.0.0", text(about, R.id.tv_show_version));
        about.findViewById(R.id.rl_about_server).performClick();
        Screens.next(about, SimpleWebViewActivity.class);
        about.findViewById(R.id.rl_call_phone).performClick();
        // Without the CALL_PHONE permission the call row only shows a toast and starts nothing.
        // Once the permission is granted through the shadow application, the same tap starts an
        // ACTION_CALL intent for the shown number.
        assertEquals("您还没有拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.rl_call_phone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + text(about, R.id.tv_call_phone), call.getDataString());
        about.findViewById(R.id.rl_clipboard).performClick();
        assertEquals("已经复制到剪切板上", ShadowToast.getTextOfLatestToast());
        // The copy row places the shown text in the clipboard's primary clip.
        assertEquals(text(about, R.id.tv_clipboard), clipboard(about));

        // The customer-service screen is reached through user 1's Me tab and the company manager;
        // the test waits until the tap has queued an intent before checking which screen it
        // starts.
        MainActivity main = Screens.meTab("1");
        main.findViewById(R.id.ll_company_manager).performClick();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        CompanyManagerActivity company = Robolectric.buildActivity(CompanyManagerActivity.class,
                Screens.next(main, CompanyManagerActivity.class)).setup().get();
        company.findViewById(R.id.tv_title_right).performClick();
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class, Screens.next(company, KeFuActivity.class)).setup().get();
        kefu.findViewById(R.id.rl_phone).performClick();
        // Each call row dials its own shown number.
        assertEquals("tel:" + text(kefu, R.id.tv_phone), shadowOf(kefu).getNextStartedActivity().getDataString());
        kefu.findViewById(R.id.rl_call_phone).performClick();
        assertEquals("tel:" + text(kefu, R.id.tv_call_phone), shadowOf(kefu).getNextStartedActivity().getDataString());
        kefu.findViewById(R.id.rl_clipboard).performClick();
        assertEquals(text(kefu, R.id.tv_clipboard), clipboard(kefu));
    }

    /**
     * Reads the text of the first item in the primary clip; it throws if nothing was copied.
     */
    private static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void accountSettingsOpenPasswordReset() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AccountSettingActivity account = open(setting, R.id.rl_setting_account, AccountSettingActivity.class);
        // The account row shows the phone with all but its first three and last four digits
        // masked.
        assertEquals("138****0002", text(account, R.id.tv_account));
        account.findViewById(R.id.rl_reset_phone).performClick();
        account.findViewById(R.id.rl_bind_wechat).performClick();
        // The phone-change and WeChat rows start no screen here; only the password row opens
        // ResetPsdOneActivity.
        assertFalse(shadowOf(account).peekNextStartedActivity() != null);
        account.findViewById(R.id.rl_reset_psd).performClick();
        Screens.next(account, ResetPsdOneActivity.class);
    }
}
