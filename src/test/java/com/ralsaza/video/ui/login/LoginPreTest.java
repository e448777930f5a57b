/*
 * Tests the LoginPre presenter directly, with a recording view in place of an activity. It covers
 * requesting an SMS code, logging in with it, a wrong code and logging in as user 2. Answers come
 * back later, so each step waits on a flag the view sets, then checks the login info UserDao
 * holds.
 */
package com.ralsaza.video.ui.login;

import android.app.Dialog;

import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.CheckCodeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginPreTest {

    /** Records what the presenter reports. */
    static class RecordingView implements LoginView {
        /**
         * Set even when the bean is null, so the wait ends and the null check below can fail
         * clearly.
         */
        boolean checkAnswered;
        CheckCodeBean check;
        boolean loggedIn;
        /**
         * Every failure callback writes here, with fixed markers for network and unknown errors,
         * so a wait on it ends for any failure.
         */
        String dataError;

        @Override public void loginOk() { loggedIn = true; }
        @Override public void getCheckOk(CheckCodeBean bean) { checkAnswered = true; check = bean; }
        @Override public void showLoadingComplete() { }
        @Override public void showDataException(String msg) { dataError = msg; }
        @Override public void showNetworkException() { dataError = "network"; }
        @Override public void showUnknownException() { dataError = "unknown"; }
        @Override public Dialog showLoadingDialog() { return null; }
        @Override public void dismissLoadingDialog() { }
    }

    private final RecordingView view = new RecordingView();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view and presenter.
     */
    private final LoginPre presenter = new LoginPre(view);

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void smsCodeLoginStoresLoginInfo() throws Exception {
        presenter.getCheckCode("13800000001");
        TestServer.await(() -> view.checkAnswered);
        assertNotNull(view.check);

        // Passes back the code the server returned for this phone.
        presenter.userLogin("13800000001", "1", view.check.getCode(), "");
        TestServer.await(() -> view.loggedIn);
        assertEquals("1", UserDao.getLoginInfo().getUser_id());
        assertEquals("1", UserDao.getLoginInfo().getCompany_id());
    }

    @Test
    public void wrongCodeReachesViewAsDataFailure() throws Exception {
        presenter.getCheckCode("13800000002");
        TestServer.await(() -> view.checkAnswered);

        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        presenter.userLogin("13800000002", "1", "000000".equals(view.check.getCode()) ? "111111" : "000000", "");
        TestServer.await(() -> view.dataError != null);
        assertEquals("验证码错误", view.dataError);
        assertFalse(view.loggedIn);
        // A failed login must leave no stored login info.
        assertNull(UserDao.getLoginInfo());
    }

    @Test
    public void passwordLogin() throws Exception {
        // No code was requested for this phone first; the login is still expected to succeed as
        // user 2.
        presenter.userLogin("13800000002", "2", "123456", "");
        TestServer.await(() -> view.loggedIn);
        assertEquals("2", UserDao.getLoginInfo().getUser_id());
    }
}
