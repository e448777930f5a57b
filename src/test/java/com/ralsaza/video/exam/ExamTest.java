/*
 * Covers the exam flow against the test server's Store: the centre list, a finished exam's score,
 * the countdown, the entrance briefing and a full sitting. A sitting follows sit, then answer,
 * then submit, and the result is checked both on screen and in the store's exam_logs and
 * question_logs rows for member 2. Tests reach the store directly to move exam times or change
 * statuses before the screens read them. Screens.closeAll runs after each test so that open
 * screens and their timers do not carry over into the next test.
 */
package com.ralsaza.video.exam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.examine.AnswerFragment;
import com.ralsaza.video.ui.examine.CommitFragment;
import com.ralsaza.video.ui.examine.EntranceActivity;
import com.ralsaza.video.ui.examine.ExaminOverActivity;
import com.ralsaza.video.ui.examine.ExamineActivity;
import com.ralsaza.video.ui.examine.ExamineCenterActivity;
import com.ralsaza.video.ui.examine.ExamineTimeActivity;
import com.ralsaza.video.ui.examine.ResultFragment;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import videoserver.Store;

import static com.ralsaza.video.exam.Screens.row;
import static com.ralsaza.video.exam.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam centre, a finished exam's score, the countdown, the entrance and a sitting. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Taken from reset in setUp, so every test edits a fresh store.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.reset().store;
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Opens the centre from the me tab and waits until the server's three exams are listed, so the
     * row lookups that follow find their rows.
     */
    private ExamineCenterActivity centre(MainActivity main) throws Exception {
        ExamineCenterActivity centre = Screens.open(main, R.id.ll_item_examine);
        RecyclerView list = centre.findViewById(R.id.rcv_examine_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        return centre;
    }

    /**
     * Returns the first exam log for the exam that belongs to user 2, or null while nothing has
     * been posted.
     */
    private JsonObject examLog(String examId) {
        for (JsonObject log : store.where("exam_logs", "exam_id", examId)) {
            if ("2".equals(Store.str(log, "user_id"))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void centreShowsTheMembersExamsAndOpensEachByItsState() throws Exception {
        ExamineCenterActivity centre = centre(Screens.meTab());
        RecyclerView list = centre.findViewById(R.id.rcv_examine_list);
        assertEquals("消防安全月考", text(row(list, 0), R.id.tv_examine_title));
        assertEquals("进行中", text(row(list, 0), R.id.tv_examine_status));
        // Row 1 is an exam that has not started, and it shows its start time formatted by
        // TimeUtils instead of a status word.
        assertEquals(TimeUtils.getStrTime("2051222400"), text(row(list, 1), R.id.tv_examine_status));
        assertEquals("已结束", text(row(list, 2), R.id.tv_examine_status));

        row(list, 2).performClick();
        ExaminOverActivity over = Screens.next(centre);
        // The ended exam opens the score screen with 75 out of 100, taken from the stored log.
        assertEquals("75", text(over, R.id.examine_score));
        assertEquals("/100分", text(over, R.id.examine_total_score));

        row(list, 1).performClick();
        Intent countdown = shadowOf(centre).getNextStartedActivity();
        assertEquals(ExamineTimeActivity.class.getName(), countdown.getComponent().getClassName());
        // The countdown gets the seconds left until the start, within 2 seconds of drift. For
        // example, if now is 2051222000, toStart is 400 and any value from 398 to 402 passes.
        long toStart = 2051222400 - Store.now();
        assertTrue(Math.abs(countdown.getIntExtra("examine_have_time", 0) - toStart) <= 2);

        row(list, 0).performClick();
        Intent entrance = shadowOf(centre).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), entrance.getComponent().getClassName());
        assertEquals("1", entrance.getStringExtra("examine_id"));
    }

    @Test
    public void centreWithoutExamsShowsItsEmptyView() throws Exception {
        // No exam is left in a listed state once every status is draft, so the centre shows its
        // empty view.
        for (JsonObject exam : store.table("exams")) {
            exam.addProperty("status", "draft");
        }
        ExamineCenterActivity centre = Screens.open(Screens.meTab(), R.id.ll_item_examine);
        TestServer.await(() -> centre.findViewById(R.id.ll_no_examine_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, centre.findViewById(R.id.ll_examine_data_view).getVisibility());
    }

    @Test
    public void countdownOpensTheEntranceAtTheStartButNotOnceLeft() throws Exception {
        MainActivity main = Screens.meTab();
        store.find("exams", "id", "2").addProperty("begin_time", Store.now() + 3);
        store.find("exams", "id", "2").addProperty("end_time", Store.now() + 3 + 7200);
        ExamineCenterActivity centre = centre(main);
        row(centre.findViewById(R.id.rcv_examine_list), 1).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();

        ExamineTimeActivity left = Screens.show(ExamineTimeActivity.class, intent);
        left.findViewById(R.id.bt_title_left).performClick();
        assertTrue("left", left.isFinishing());
        ExamineTimeActivity time = Screens.show(ExamineTimeActivity.class, intent);
        // The regex accepts 00:00:01 to 00:00:03, since a second may pass between the start and
        // this check.
        TestServer.await(() -> text(time, R.id.tv_hava_time).matches("00:00:0[123]"));
        assertTrue(text(time, R.id.tv_examine_desc).contains("时限为120分钟"));
        TestServer.await(time::isFinishing);
        EntranceActivity entrance = Screens.next(time);
        // When the countdown reaches zero, the entrance opens on its own, and its briefing states
        // 20 minutes although the countdown screen stated 120.
        TestServer.await(() -> text(entrance, R.id.tv_examine_info).contains("时限为20分钟"));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void scannedExamCodeOpensTheBriefingWhoseStartOpensThePaper() throws Exception {
        MainActivity main = Screens.meTab();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.ll_item_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The reply carries the text under SCAN_RESULT, and examine:1 routes it to exam 1's
        // briefing.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "examine:1"));
        EntranceActivity entrance = Screens.next(main);
        TestServer.await(() -> text(entrance, R.id.tv_examine_info).contains("时限为30分钟"));
        assertEquals("欢迎您，参加本次消防安全月考", text(entrance, R.id.tv_examine_name));
        assertTrue(text(entrance, R.id.tv_examine_info).contains("总分为100分"));

        // Starting the exam closes the briefing and opens the paper with the exam's questions
        // passed as text in examine_info.
        entrance.findViewById(R.id.bt_start_entrance).performClick();
        TestServer.await(entrance::isFinishing);
        Intent paper = shadowOf(entrance).getNextStartedActivity();
        assertEquals(ExamineActivity.class.getName(), paper.getComponent().getClassName());
        assertTrue(paper.getStringExtra("examine_info").contains("哪一幅图是安全出口标志？"));
    }

    @Test
    public void entranceClosesOnAnExamNotOpen() throws Exception {
        TestServer.loggedInAs("2");
        // Each pair is an exam id and the toast that its entrance shows before it closes: one for
        // exam 2, which has not started, and one for exam 3, which has ended.
        for (String[] exam : new String[][]{{"2", "考试还未开始"}, {"3", "考试已结束"}}) {
            EntranceActivity entrance = Screens.show(EntranceActivity.class,
                    EntranceActivity.createIntent(RuntimeEnvironment.getApplication(), "", exam[0]));
            TestServer.await(entrance::isFinishing);
            assertEquals(exam[1], ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- Taking exam 1: q4 text (right B), q5 two pictures (right A), q6 text (right B), q7 four pictures (right A).

    private ExamineActivity sit() throws Exception {
        // An endsIn of zero leaves the exam's stored end time unchanged.
        return sit(0);
    }

    /** Enters exam 1 from its briefing; with endsIn, the exam closes that many seconds after the start. */
    private ExamineActivity sit(int endsIn) throws Exception {
        MainActivity main = Screens.meTab();
        EntranceActivity entrance = Screens.show(EntranceActivity.class, EntranceActivity.createIntent(main, "", "1"));
        // end_time is changed only after the briefing has loaded, so the briefing opens normally
        // and the short end applies from the start tap onwards.
        TestServer.await(() -> !text(entrance, R.id.tv_examine_info).isEmpty());
        if (endsIn > 0) {
            store.find("exams", "id", "1").addProperty("end_time", Store.now() + endsIn);
        }
        entrance.findViewById(R.id.bt_start_entrance).performClick();
        TestServer.await(entrance::isFinishing);
        ExamineActivity exam = Screens.next(entrance);
        // The first exam's tip, closed by its own button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_tip_ok).performClick();
        Screens.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return exam;
    }

    private static AnswerFragment answers(ExamineActivity exam) {
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnswerFragment) {
                return (AnswerFragment) f;
            }
        }
        throw new AssertionError("no answer page");
    }

    private static View page(ExamineActivity exam, int index) {
        // The pages are looked up by the android:switcher:pagerId:index tag that a
        // FragmentPagerAdapter gives its pages.
        return answers(exam).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_examine + ":" + index).getView();
    }

    /** Taps one option of each question in turn; 0 leaves a question unanswered. */
    private static void answer(ExamineActivity exam, int... options) {
        // Questions alternate between text and pictures, so i % 2 picks the row of ids, and an
        // option value of 1 to 4 picks A to D. For example, answer(exam, 2, 1, 2, 1) taps B,
        // picture A, B and picture A, which are all right.
        int[][] ids = {{R.id.ll_answer_a, R.id.ll_answer_b, R.id.ll_answer_c, R.id.ll_answer_d},
                {R.id.rl_pic_bg_a, R.id.rl_pic_bg_b, R.id.rl_pic_bg_c, R.id.rl_pic_bg_d}};
        for (int i = 0; i < options.length; i++) {
            if (options[i] > 0) {
                page(exam, i).findViewById(ids[i % 2][options[i] - 1]).performClick();
                Screens.idle();
            }
        }
    }

    private static void submit(ExamineActivity exam) {
        exam.findViewById(R.id.bt_commit_examine).performClick();
        Screens.idle();
    }

    @Test
    public void allRightScoresFullMarksAndTheReviewMarksEachQuestion() throws Exception {
        ExamineActivity exam = sit();
        answer(exam, 2, 1, 2, 1);
        RecyclerView sheet = exam.findViewById(R.id.rcv_examine_commit);
        // The answer sheet numbers the answered questions, so row 3 shows 4.
        assertEquals("4", text(row(sheet, 3), R.id.tv_question_position));
        submit(exam);

        assertEquals("100", text(exam, R.id.tv_get_score));
        assertEquals("/100分", text(exam, R.id.tv_total_score));
        assertEquals("共4道   您答对了4道（点击查看题目）", text(exam, R.id.tv_get_true_count));
        TestServer.await(() -> examLog("1") != null);
        // Full marks are stored as score 100 and pass true.
        assertEquals("100", Store.str(examLog("1"), "score"));
        assertEquals("true", Store.str(examLog("1"), "pass"));

        // Review of question 2: the chosen picture is marked; back returns to the result.
        row(exam.findViewById(R.id.rcv_examine_result), 1).performClick();
        Screens.idle();
        RelativeLayout chosen = page(exam, 1).findViewById(R.id.rl_pic_bg_a);
        // The second child of the chosen picture's layout is the mark shown on the chosen answer.
        assertEquals(View.VISIBLE, chosen.getChildAt(1).getVisibility());
        assertTrue(answers(exam).isVisible());
        // Back first leaves the review and returns to the result, and only then does the
        // leave-the-exam toast appear.
        exam.onBackPressed();
        Screens.idle();
        assertFalse(answers(exam).isVisible());
        exam.onBackPressed();
        assertEquals("再按一次退出考试", ShadowToast.getTextOfLatestToast());
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void wrongAnswersLowerTheScoreAndGoToTheWrongQuestionLog() throws Exception {
        ExamineActivity exam = sit();
        // Question 4 gets A, which is wrong, and question 5 gets C, which is wrong, while
        // questions 6 and 7 are right. That is 2 of 4, so the score is 50.
        answer(exam, 1, 3, 2, 1);
        submit(exam);

        assertEquals("50", text(exam, R.id.tv_get_score));
        TestServer.await(() -> examLog("1") != null);
        assertEquals("50", Store.str(examLog("1"), "score"));
        assertEquals("false", Store.str(examLog("1"), "pass"));
        int wrong = 0;
        // The wrong answers are logged as type 3 rows with status 2 for member 2, and this loop
        // counts those for questions 4 and 5.
        for (JsonObject log : store.where("question_logs", "type", "3")) {
            if ("2".equals(Store.str(log, "user_id")) && "2".equals(Store.str(log, "status"))) {
                wrong += Store.str(log, "question_id").equals("4") || Store.str(log, "question_id").equals("5") ? 1 : 0;
            }
        }
        assertEquals(2, wrong);
        // The exam is now ended for this member, with the score kept.
        Screens.closeAll();
        ExamineCenterActivity centre = centre(Screens.meTab());
        // After the sitting, the exam is expected at row 1 of the centre, marked as ended.
        assertEquals("已结束", text(row(centre.findViewById(R.id.rcv_examine_list), 1), R.id.tv_examine_status));
    }

    @Test
    public void unansweredQuestionsShowOnTheSheetAndScoreNothing() throws Exception {
        ExamineActivity exam = sit();
        answer(exam, 2);
        // The title's right button opens the answer sheet.
        exam.findViewById(R.id.tv_title_right).performClick();
        Screens.idle();
        RecyclerView sheet = exam.findViewById(R.id.rcv_examine_commit);
        assertEquals("1", text(row(sheet, 0), R.id.tv_question_position));
        // An unanswered question shows a placeholder on the sheet instead of its number.
        assertEquals("空", text(row(sheet, 1), R.id.tv_question_position));
        submit(exam);

        // Only one of the four questions is answered, and it is answered right, so the score is
        // 25.
        assertEquals("25", text(exam, R.id.tv_get_score));
        assertEquals("共4道   您答对了1道（点击查看题目）", text(exam, R.id.tv_get_true_count));
        TestServer.await(() -> examLog("1") != null);
        List<JsonObject> logs = store.where("question_logs", "question_id", "6");
        // The last log for question 6, which was left unanswered, records 0 as the chosen answer.
        assertEquals("0", Store.str(logs.get(logs.size() - 1), "choose_answer"));
    }

    @Test
    public void aResultRestoredAfterTheProcessWasKilledStartsThePaperOverAndSendsNothing() throws Exception {
        ExamineActivity exam = sit();
        answer(exam, 2, 1, 2, 1);
        submit(exam);
        TestServer.await(() -> examLog("1") != null);
        // The log count is taken after the first submit, so any second post would raise it.
        int logs = store.table("exam_logs").size();
        // A new process holds none of the lists that the pages keep in static fields.
        ReflectionHelpers.setStaticField(AnswerFragment.class, "mDataList", null);
        ReflectionHelpers.setStaticField(CommitFragment.class, "mQuestionData", null);
        ReflectionHelpers.setStaticField(ResultFragment.class, "mDataList", null);
        ExamineActivity restored = Screens.restore(exam);
        // The restored screen shows its title's right button again.
        assertEquals(View.VISIBLE, restored.findViewById(R.id.tv_title_right).getVisibility());
        // The sleep and idle give any request started by the restore time to reach the store
        // before the count is compared.
        Thread.sleep(300);
        Screens.idle();
        assertEquals(logs, store.table("exam_logs").size());
    }

    @Test
    public void theClockRunningOutSubmitsTheAnswersGiven() throws Exception {
        // The exam closes 3 seconds after the start, and only two questions are answered before
        // then.
        ExamineActivity exam = sit(3);
        answer(exam, 2, 1);
        TestServer.await(() -> "考试时间已到".equals(ShadowToast.getTextOfLatestToast()));
        // When time runs out, the two right answers given so far are submitted, which gives 50.
        assertEquals("50", text(exam, R.id.tv_get_score));
        TestServer.await(() -> examLog("1") != null);
        assertEquals("50", Store.str(examLog("1"), "score"));
    }

    @Test
    public void leavingBeforeSubmittingPostsNothing() throws Exception {
        ExamineActivity exam = sit();
        answer(exam, 2);
        // The first back only warns, and the second one leaves without submitting.
        exam.onBackPressed();
        assertFalse(exam.isFinishing());
        exam.onBackPressed();
        assertTrue(exam.isFinishing());
        Thread.sleep(300);
        Screens.idle();
        // No exam log may exist after leaving, even after waiting 300 ms and idling.
        assertNull(examLog("1"));
        // A clock tick still queued when the screen is destroyed is dropped with it.
        Thread.sleep(1100);
        Screens.closeAll();
        Screens.idle();
    }
}
