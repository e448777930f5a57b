/*
 * Covers the Me tab of MainActivity: the profile header, the learning-time text, the manager-only
 * section and the task badges. It also covers pull-to-refresh, the shortcut entries, the manager
 * entries that need a company, and the share failure path. Each test edits TestServer store rows
 * before opening the tab or before a refresh. It then waits on the screen or a toast for the app
 * to catch up.
 */
package com.ralsaza.video.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.company.CompanyManagerActivity;
import com.ralsaza.video.ui.company.SelectCompanyActivity;
import com.ralsaza.video.ui.edit.EditUserInfoActivity;
import com.ralsaza.video.ui.examine.ExamineCenterActivity;
import com.ralsaza.video.ui.feedback.FeedBackActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.manager.ManagerAAnalysisActivity;
import com.ralsaza.video.ui.manager.ManagerPAnalysisActivity;
import com.ralsaza.video.ui.manager.exam.ExamineResultActivity;
import com.ralsaza.video.ui.manager.exam.ManagerExamineActivity;
import com.ralsaza.video.ui.manager.train.ManagerTrainActivity;
import com.ralsaza.video.ui.manager.train.TrainResultActivity;
import com.ralsaza.video.ui.mine.MineCollectActivity;
import com.ralsaza.video.ui.mine.MineMedalActivity;
import com.ralsaza.video.ui.mine.MineMessageActivity;
import com.ralsaza.video.ui.mine.MineQuestionLogActivity;
import com.ralsaza.video.ui.mine.MineStudyActivity;
import com.ralsaza.video.ui.mine.MineTestShieldActivity;
import com.ralsaza.video.ui.mine.MineTrainActivity;
import com.ralsaza.video.ui.scan.ScanActivity;
import com.ralsaza.video.ui.setting.SettingActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    /**
     * Reads a TextView's text by id from the activity's views.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileBadgesRefreshAndShortcuts() throws Exception {
        // 5460 seconds is 91 minutes, which the header shows as 1 hour 31 minutes.
        TestServer.SERVER.store.find("users", "id", "1").addProperty("learn_time", "5460");
        MainActivity main = Screens.meTab("1");
        assertEquals("管理员", text(main, R.id.tv_user_nickname));
        assertEquals("累计学习时长：1小时31分钟", text(main, R.id.tv_learn_time));
        // User 1 is shown the manager section and the test-task badge, which user 2 does not see
        // below.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_manager_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_test_task).getVisibility());
        assertEquals("1", text(main, R.id.tv_train_task));

        TestServer.SERVER.store.find("users", "id", "1").addProperty("nickname", "王总");
        // The nickname changed on the server shows only after a pull-to-refresh reloads the
        // profile.
        Screens.pullDown(main.findViewById(R.id.refreshLayout));
        TestServer.await(() -> text(main, R.id.tv_user_nickname).equals("王总"));

        Object[][] shortcuts = {{R.id.rl_mine_setting, SettingActivity.class}, {R.id.sd_user_avatar, EditUserInfoActivity.class},
                {R.id.rl_mine_message, MineMessageActivity.class}, {R.id.ll_item_feedback, FeedBackActivity.class},
                {R.id.ll_mine_study, MineStudyActivity.class}, {R.id.ll_mine_medal, MineMedalActivity.class},
                {R.id.ll_mine_collect, MineCollectActivity.class}, {R.id.ll_item_train, MineTrainActivity.class},
                {R.id.ll_item_examine, ExamineCenterActivity.class}, {R.id.ll_item_help, SimpleWebViewActivity.class},
                {R.id.ll_item_error_question, MineQuestionLogActivity.class}};
        // Each shortcut tap must start its paired screen, checked one pair at a time in table
        // order.
        for (Object[] shortcut : shortcuts) {
            main.findViewById((Integer) shortcut[0]).performClick();
            Screens.next(main, (Class<? extends Activity>) shortcut[1]);
        }
        // Scanning needs the camera permission before the scan screen can start.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_item_scan).performClick();
        Screens.next(main, ScanActivity.class);
        main.findViewById(R.id.ll_item_test).performClick();
        // The test entry starts its screen only after an asynchronous step, so the started intent
        // is polled with peek, which leaves it in place for Screens.next.
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Screens.next(main, MineTestShieldActivity.class);
    }

    @Test
    public void memberSeesNoManagerSectionAndDataFailureToasts() throws Exception {
        JsonObject log = new JsonObject();
        log.addProperty("user_id", "2");
        log.addProperty("type", "2");
        log.addProperty("created_at", Store.now());
        // Seeds a question log for user 2 dated now, before the tab loads.
        TestServer.SERVER.store.insert("question_logs", log);
        MainActivity main = Screens.meTab("2");
        // User 2's nickname shows in this masked form.
        assertEquals("oe138****0002", text(main, R.id.tv_user_nickname));
        assertEquals(View.GONE, main.findViewById(R.id.ll_manager_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_test_task).getVisibility());
        assertEquals("2", text(main, R.id.tv_train_task));

        // With the user row deleted, the refresh must fail with the user-not-found toast.
        TestServer.SERVER.store.delete("users", "id", "2");
        Screens.pullDown(main.findViewById(R.id.refreshLayout));
        TestServer.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void managerEntriesNeedACompany() throws Exception {
        MainActivity main = Screens.meTab("1");
        Object[][] entries = {{R.id.ll_item_manager_examine, ManagerExamineActivity.class},
                {R.id.ll_item_examine_log, ExamineResultActivity.class}, {R.id.ll_item_manager_train, ManagerTrainActivity.class},
                {R.id.ll_item_train_log, TrainResultActivity.class}, {R.id.ll_item_person_analysis, ManagerPAnalysisActivity.class},
                {R.id.ll_item_all_analysis, ManagerAAnalysisActivity.class}, {R.id.ll_company_manager, CompanyManagerActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // Manager entries start their screens only after an asynchronous step, so each waits
            // for the intent before checking it.
            TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Screens.next(main, (Class<? extends Activity>) entry[1]);
        }

        // Without a company, the same manager entry sends the user to company selection instead.
        TestServer.SERVER.store.find("users", "id", "1").addProperty("company_id", "");
        main.findViewById(R.id.ll_item_manager_examine).performClick();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Screens.next(main, SelectCompanyActivity.class);
    }

    @Test
    public void shareAsksForALinkAndToastsTheOutcome() throws Exception {
        MainActivity main = Screens.meTab("2");
        main.findViewById(R.id.ll_item_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_share_wechat).performClick();
        TestServer.await(() -> "分享错误".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one memo entry in the store holds the value "2" after this share.
        assertEquals(1, TestServer.SERVER.store.memo.values().stream().filter("2"::equals).count());

        // Refused a link, the app shares its own share page.
        TestServer.SERVER.store.delete("users", "id", "2");
        // Clearing old toasts means showedToast below sees only the toasts of this second share.
        ShadowToast.reset();
        main.findViewById(R.id.ll_item_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend).performClick();
        TestServer.await(() -> "分享错误".equals(ShadowToast.getTextOfLatestToast()));
        // The user-not-found toast must also have been shown on the way to the share error.
        assertTrue(ShadowToast.showedToast("用户不存在"));
    }
}
