/*
 * Covers password recovery and change through the Ui helpers, and checks each result against the
 * server's users row. The forgotten-password flow goes from the code login to the password login
 * to ForgetActivity, then logs in with the new password. A change starts at ResetPsdOneActivity,
 * using either the old password or an SMS code, and both routes end on ResetTwiceActivity. That
 * screen must finish on success and also close the screens that led to it. A wrong code is always
 * chosen so that it differs from the real one.
 */
package com.ralsaza.video.entry;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.bind.AccountSettingActivity;
import com.ralsaza.video.ui.forget.ForgetActivity;
import com.ralsaza.video.ui.login.LoginByCodeActivity;
import com.ralsaza.video.ui.login.LoginByPsdActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.reset.ResetByCheckActivity;
import com.ralsaza.video.ui.reset.ResetPsdOneActivity;
import com.ralsaza.video.ui.reset.ResetTwiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import videoserver.Store;

import static com.ralsaza.video.entry.Ui.awaitToast;
import static com.ralsaza.video.entry.Ui.next;
import static com.ralsaza.video.entry.Ui.sms;
import static com.ralsaza.video.entry.Ui.tap;
import static com.ralsaza.video.entry.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password, and changing it with the old password or an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Resets the shared server before each test, so passwords changed in one test start from the
     * seeded values in the next.
     */
    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Reads the password stored in the server's users row for the id. The tests compare it as
     * plain text, for example 123456 before a change.
     */
    private static String password(String userId) {
        return Store.str(TestServer.SERVER.store.find("users", "user_id", userId), "password");
    }

    /** The code screen's answer has come back (the screen keeps it for its own check). */
    private static void awaitAnswer(ForgetActivity forget) throws Exception {
        // mCheckData is private, so it is read through reflection. Once it is non-null, the screen
        // has the server's answer to check the typed code against.
        Field data = ForgetActivity.class.getDeclaredField("mCheckData");
        data.setAccessible(true);
        TestServer.await(() -> data.get(forget) != null);
    }

    /** Clears the code boxes and types the code into them. */
    private static void typeCode(ResetByCheckActivity check, String code) {
        // Every EditText child of the code view is emptied and then given the whole code.
        ViewGroup box = check.findViewById(R.id.icv_check);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText("");
                ((EditText) box.getChildAt(i)).setText(code);
            }
        }
    }

    /** Opens the new-password screen and saves the password there. */
    private static ResetTwiceActivity saveNewPassword(Intent twice, String psd) throws Exception {
        // The same Intent can be opened again, and changeWithTheOldPassword does this after its
        // refused attempts.
        ResetTwiceActivity reset = Ui.open(twice);
        assertFalse(reset.isFinishing());
        type(reset, R.id.et_input_psd_one, psd);
        type(reset, R.id.et_input_psd_twice, psd);
        tap(reset, R.id.bt_commit_reset);
        awaitToast("修改密码成功");
        assertTrue(reset.isFinishing());
        return reset;
    }

    @Test
    public void forgottenPasswordThenLogin() throws Exception {
        LoginByCodeActivity code = (LoginByCodeActivity) Ui.start();
        tap(code, R.id.tv_login_by_psd);
        LoginByPsdActivity login = Ui.open(next(code));
        tap(login, R.id.tv_login_forget_psd);
        ForgetActivity forget = Ui.open(next(login));
        type(forget, R.id.et_psd_input_phone, "13800000002");
        tap(forget, R.id.bt_get_check_code);
        String sms = sms("13800000002");
        // The wrong code is only typed after the screen holds the server's answer, so the refusal
        // comes from the check and not from a reply still on its way.
        awaitAnswer(forget);
        type(forget, R.id.et_input_left_code, sms.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_psd_input_psd, "654321");
        tap(forget, R.id.bt_forget_login);
        awaitToast("验证码错误");

        type(forget, R.id.et_input_left_code, sms);
        tap(forget, R.id.bt_forget_login);
        // A correct code together with the new password saves it and closes the screen, and the
        // server then holds 654321.
        TestServer.await(forget::isFinishing);
        assertEquals("654321", password("2"));

        // The password login opened earlier is still open, so the same screen is used to sign in
        // with the new password.
        type(login, R.id.et_input_phone, "13800000002");
        type(login, R.id.et_input_psd, "654321");
        tap(login, R.id.bt_login_psd);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("2", UserDao.getLoginInfo().getUser_id());
    }

    @Test
    public void forgetRefusesAnUnknownPhone() throws Exception {
        ForgetActivity forget = Ui.open(new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class));
        type(forget, R.id.et_psd_input_phone, "13912345678");
        tap(forget, R.id.bt_get_check_code);
        // An unregistered phone is refused with a toast when the code is requested.
        awaitToast("该手机号未注册");
    }

    @Test
    public void changeWithTheOldPassword() throws Exception {
        TestServer.loggedInAs("2");
        // This wrong old password is tried on a screen opened directly, before the flow reached
        // through account settings.
        ResetPsdOneActivity wrong = Ui.open(new Intent(RuntimeEnvironment.getApplication(), ResetPsdOneActivity.class));
        type(wrong, R.id.et_input_old_psd, "000000");
        tap(wrong, R.id.bt_reset_next_step);
        awaitToast("原始密码错误");

        AccountSettingActivity account = Ui.open(new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class));
        tap(account, R.id.rl_reset_psd);
        ResetPsdOneActivity one = Ui.open(next(account));
        type(one, R.id.et_input_old_psd, "123456");
        tap(one, R.id.bt_reset_next_step);
        Intent twice = next(one);
        ResetTwiceActivity reset = Ui.open(twice);
        // abc is shorter than the 6 to 16 characters that the toast states. Then abcdef and abcdeg
        // differ in the last letter.
        type(reset, R.id.et_input_psd_one, "abc");
        type(reset, R.id.et_input_psd_twice, "abc");
        tap(reset, R.id.bt_commit_reset);
        awaitToast("密码长度保持在6～16位");
        type(reset, R.id.et_input_psd_one, "abcdef");
        type(reset, R.id.et_input_psd_twice, "abcdeg");
        tap(reset, R.id.bt_commit_reset);
        awaitToast("两次密码不一致");
        // Neither refused attempt may reach the server, so the password is still the seeded
        // 123456.
        assertEquals("123456", password("2"));

        saveNewPassword(twice, "abcdef");
        assertEquals("abcdef", password("2"));
        // Saving also finishes the old-password screen that led to this step.
        assertTrue(one.isFinishing());
    }

    @Test
    public void changeWithAnSmsCode() throws Exception {
        TestServer.loggedInAs("1");
        ResetPsdOneActivity one = Ui.open(new Intent(RuntimeEnvironment.getApplication(), ResetPsdOneActivity.class));
        // The code route sends the SMS without a tap, since sms() is awaited right after the
        // screen opens.
        tap(one, R.id.tv_reset_by_checkcode);
        ResetByCheckActivity check = Ui.open(next(one));
        // The login user 1 is tied to the phone 13800000001, which is where the code goes.
        String sms = sms("13800000001");
        // Codes are only typed once ll_get_check_ok is visible, which means the send has finished.
        TestServer.await(() -> check.findViewById(R.id.ll_get_check_ok).getVisibility() == View.VISIBLE);
        typeCode(check, sms.equals("000000") ? "111111" : "000000");
        awaitToast("验证码错误");

        typeCode(check, sms);
        // The right code opens the next step as soon as it is typed.
        Intent twice = next(check);
        // The right arrow opens the same step again, and both Intents must carry the same
        // psd_token.
        tap(check, R.id.iv_check_right);
        assertEquals(twice.getStringExtra("psd_token"), next(check).getStringExtra("psd_token"));

        saveNewPassword(twice, "newpass1");
        assertEquals("newpass1", password("1"));
        // Both the code screen and the first reset screen close after the save.
        assertTrue(check.isFinishing() && one.isFinishing());
    }
}
