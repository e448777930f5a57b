/*
 * Drives company binding for user 2 after its company_id is blanked in the TestServer store. The
 * test opens the bind screen from the Me tab nickname and steps through each validation toast in
 * turn. After a successful bind it checks both the client's saved login and the server's user and
 * company rows. setUp resets the server before each test, so store edits made here never reach
 * another test.
 */
package com.ralsaza.video.home;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.bind.BindCompanyActivity;
import com.ralsaza.video.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /** Taps the save button, past its 100 ms throttle. */
    private static void save(BindCompanyActivity bind) throws InterruptedException {
        // Sleeping 150 ms keeps back-to-back saves in one test further apart than the 100 ms
        // throttle, so each tap is handled instead of dropped.
        Thread.sleep(150);
        bind.findViewById(R.id.bt_sava_company).performClick();
        // Runs queued main-looper work, so the click's toast or request exists before the caller
        // asserts on it.
        Screens.idle();
    }

    @Test
    public void userWithoutCompanyBindsByInviteCode() throws Exception {
        JsonObject user = TestServer.SERVER.store.find("users", "id", "2");
        // A blank company_id makes user 2 count as unbound, which is what lets the nickname tap
        // open the bind screen; once bound, the same tap only toasts, as checked at the end.
        user.addProperty("company_id", "");
        MainActivity main = Screens.meTab("2");
        main.findViewById(R.id.tv_user_nickname).performClick();
        BindCompanyActivity bind = Robolectric.buildActivity(BindCompanyActivity.class,
                Screens.next(main, BindCompanyActivity.class)).setup().get();

        // Saving before any invite code has been looked up must stop at the first check, the
        // no-company toast.
        save(bind);
        assertEquals("还未获取企业", ShadowToast.getTextOfLatestToast());
        EditText code = bind.findViewById(R.id.et_input_invite_code);
        code.setText("ZZZZZZ");
        // Typing a code starts a lookup, and await polls until the server's not-found answer shows
        // as a toast.
        TestServer.await(() -> "企业码不存在".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("A1B2C34");
        // The field keeps 6 characters, so the 7-character entry "A1B2C34" is cut to "A1B2C3", the
        // code whose lookup fills in company 1's name.
        assertEquals("A1B2C3", code.getText().toString());
        TestServer.await(() -> "安全培训示范企业".equals(((TextView) bind.findViewById(R.id.tv_company_name)).getText().toString()));

        ((EditText) bind.findViewById(R.id.et_input_name)).setText("李员工");
        save(bind);
        // With a name set but no position, the save stops at the position check.
        assertEquals("职位不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_input_professional)).setText("电工");
        save(bind);
        TestServer.await(() -> "绑定企业成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isFinishing());
        // The bind must land on both sides: the locally stored login and the server's row for user
        // 2.
        assertEquals("1", UserDao.getLoginInfo().getCompany_id());
        assertEquals("1", Store.str(user, "company_id"));
        assertEquals("电工", Store.str(user, "position"));
        // user_number is the cap, not a count: a bind leaves it as it was.
        assertEquals("3", Store.str(TestServer.SERVER.store.find("companies", "id", "1"), "user_number"));

        // Bound once, the name no longer opens the screen.
        main.findViewById(R.id.tv_user_nickname).performClick();
        assertEquals("您已经绑定过了企业", ShadowToast.getTextOfLatestToast());
        // The second tap must start nothing, so no intent is queued on main.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
