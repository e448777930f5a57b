/*
 * Drives the login screens the way a user does, through the static Ui helpers. Each test starts
 * the app at the splash, types into fields, taps buttons and reads the SMS code the server stored
 * for the phone. assertMainOpened then checks three things against the server's users table:
 * MainActivity was started, the login screen is finishing, and UserDao holds that user. TestServer
 * is shared across tests, so it is reset before each one.
 */
package com.ralsaza.video.entry;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.CompanyCodeDialog;
import com.ralsaza.video.ui.login.LoginActivity;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.login.LoginByPsdActivity;
import com.ralsaza.video.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ralsaza.video.entry.Ui.awaitToast;
import static com.ralsaza.video.entry.Ui.next;
import static com.ralsaza.video.entry.Ui.sms;
import static com.ralsaza.video.entry.Ui.tap;
import static com.ralsaza.video.entry.Ui.text;
import static com.ralsaza.video.entry.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by SMS code, by password, and on the two-tab login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Puts the shared server back before each test, so users, company links and SMS codes from an
     * earlier test cannot change this one's result.
     */
    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Main opens, the login screen closes, and the phone's account is the stored login. */
    private static void assertMainOpened(Activity login, String phone) throws Exception {
        // next waits until the login screen has started another screen, so it also covers a login
        // reply that arrives asynchronously.
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The phone must already be in the server's users table, or user is null and the next line
        // throws. For a new phone the row exists only after the login has created it.
        JsonObject user = TestServer.SERVER.store.find("users", "phone", phone);
        assertEquals(user.get("user_id").getAsString(), UserDao.getLoginInfo().getUser_id());
    }

    @Test
    public void codeLoginFromTheStart() throws Exception {
        // With nobody logged in, the splash is expected to open the code login, and the cast fails
        // if it opens anything else.
        LoginByCodeActivity login = (LoginByCodeActivity) Ui.start();
        type(login, R.id.et_input_phone, "13800000002");
        tap(login, R.id.bt_get_check_code);
        String code = sms("13800000002");
        // The button counts down after a code is sent. Waiting for the 58s label shows the
        // countdown has started, and the button must be disabled during it.
        TestServer.await(() -> text(login, R.id.bt_get_check_code).equals("58s"));
        assertFalse(login.findViewById(R.id.bt_get_check_code).isEnabled());
        // 13800000002 is a known phone, so the company-code row stays hidden. The next test shows
        // it appearing for an unknown number.
        assertEquals(View.GONE, login.findViewById(R.id.ll_company_code).getVisibility());

        type(login, R.id.et_input_code, code);
        tap(login, R.id.bt_login_by_code);
        assertMainOpened(login, "13800000002");
    }

    @Test
    public void newPhoneJoinsWithTheCompanyCode() throws Exception {
        LoginByCodeActivity login = (LoginByCodeActivity) Ui.start();
        type(login, R.id.et_input_phone, "13912345678");
        tap(login, R.id.bt_get_check_code);
        // Asking for a code for an unregistered phone makes the company-code row appear instead of
        // sending an SMS.
        TestServer.await(() -> login.findViewById(R.id.ll_company_code).getVisibility() == View.VISIBLE);

        tap(login, R.id.tv_get_company_code);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CompanyCodeDialog && tip.isShowing());
        tip.findViewById(R.id.bt_tip_ok).performClick();
        assertFalse(tip.isShowing());

        // An unknown company code is refused with a toast, and no SMS is awaited for it.
        type(login, R.id.et_input_company_code, "ZZZZZZ");
        tap(login, R.id.bt_get_check_code);
        awaitToast("企业码不存在");

        type(login, R.id.et_input_company_code, "A1B2C3");
        tap(login, R.id.bt_get_check_code);
        type(login, R.id.et_input_code, sms("13912345678"));
        tap(login, R.id.bt_login_by_code);
        assertMainOpened(login, "13912345678");
        JsonObject user = TestServer.SERVER.store.find("users", "phone", "13912345678");
        assertEquals("1", user.get("company_id").getAsString());
        assertEquals("1", UserDao.getLoginInfo().getCompany_id());
    }

    @Test
    public void codeLoginRefusesBadPhoneAndWrongCode() throws Exception {
        LoginByCodeActivity login = (LoginByCodeActivity) Ui.start();
        // With the phone left empty, the warning line shows and nothing is sent.
        tap(login, R.id.bt_get_check_code);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_worn_info).getVisibility());
        // The number has 11 digits but is still warned, so the screen's check looks at more than
        // the length.
        type(login, R.id.et_input_phone, "16812345678");
        tap(login, R.id.bt_get_check_code);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_worn_info).getVisibility());
        // The empty memo shows that neither refused request reached the server, since sms() reads
        // codes from that same memo.
        assertTrue(TestServer.SERVER.store.memo.isEmpty());

        type(login, R.id.et_input_phone, "13800000001");
        tap(login, R.id.bt_get_check_code);
        String code = sms("13800000001");
        // This picks a six-digit code that differs from the real one whatever the server sent. For
        // example, a real code of 000000 gives 111111.
        type(login, R.id.et_input_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.bt_login_by_code);
        awaitToast("验证码错误");
        // A refused code must leave no stored login behind.
        assertNull(UserDao.getLoginInfo());
    }

    @Test
    public void passwordLoginWithTheEye() throws Exception {
        LoginByCodeActivity code = (LoginByCodeActivity) Ui.start();
        tap(code, R.id.tv_login_by_psd);
        LoginByPsdActivity login = Ui.open(next(code));
        // This is a 10-digit phone, one digit short, so the phone warning shows before any request
        // is made.
        type(login, R.id.et_input_phone, "1380000000");
        type(login, R.id.et_input_psd, "123456");
        tap(login, R.id.bt_login_psd);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_worn_phone).getVisibility());

        EditText psd = login.findViewById(R.id.et_input_psd);
        // The eye toggles the password field between shown text and masked text, and two taps
        // return it to masked.
        tap(login, R.id.iv_is_show_psd);
        assertTrue(psd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, R.id.iv_is_show_psd);
        assertTrue(psd.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.et_input_phone, "13800000001");
        type(login, R.id.et_input_psd, "654321");
        Thread.sleep(150); // the login button drops taps within 100 ms of the last
        tap(login, R.id.bt_login_psd);
        awaitToast("账号或密码错误");

        type(login, R.id.et_input_psd, "123456");
        Thread.sleep(150); // past the throttle again
        tap(login, R.id.bt_login_psd);
        assertMainOpened(login, "13800000001");
        // A password login also finishes the code login screen that opened it.
        assertTrue(code.isFinishing());
    }

    @Test
    public void twoTabLoginScreen() throws Exception {
        // The two-tab screen is opened with these three permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LoginActivity login = Ui.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_input_left_phone, "13800000002");
        tap(login, R.id.bt_get_check_code);
        type(login, R.id.et_input_left_code, sms("13800000002"));
        tap(login, R.id.bt_login_left);
        // The left tab is the SMS login, using the same code flow as LoginByCodeActivity but with
        // its own field ids.
        assertMainOpened(login, "13800000002");

        // Clearing the first login means the second assertMainOpened can only pass on the user
        // that the password login stores itself.
        UserDao.clearUser();
        login = Ui.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // This switches to the password tab, whose phone and password fields and right-hand button
        // are used below.
        tap(login, R.id.ll_login_by_psd);
        type(login, R.id.et_psd_input_phone, "13800000001");
        type(login, R.id.et_psd_input_psd, "123456");
        tap(login, R.id.bt_login_right);
        assertMainOpened(login, "13800000001");
    }
}
