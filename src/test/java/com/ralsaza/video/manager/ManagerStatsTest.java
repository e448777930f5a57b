/*
 * Checks the manager's result screens against figures the test server derives from stored exam
 * logs and training video logs. Each test resets the server and logs in as user 1. It may then
 * insert extra logs or published rows through the Screens helpers, open an activity and poll with
 * TestServer.await until the asynchronous load has filled the views. Exam pass rates show whole
 * percents, while training pass rates show one decimal place. One test wraps the server's handler
 * for the exam log route to record the requested pages and to make one refresh fail.
 */
package com.ralsaza.video.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.manager.UserGradeListActivity;
import com.ralsaza.video.ui.manager.UserRankListActivity;
import com.ralsaza.video.ui.manager.exam.ExaminePreActivity;
import com.ralsaza.video.ui.manager.exam.ExamineResultActivity;
import com.ralsaza.video.ui.manager.exam.ManagerExamineLogActivity;
import com.ralsaza.video.ui.manager.train.ManagerTrainLogActivity;
import com.ralsaza.video.ui.manager.train.TrainResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import videoserver.Store;
import videoserver.VideoServer;

import static com.ralsaza.video.manager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exam and training results, rankings and logs, computed by the server from
 * the members' exam and video logs (seeded: exam 101 and training 101 taken by members 21-23).
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerStatsTest {

    /**
     * Runs before each test so rows inserted by one test never reach the next; the login has to
     * follow the reset.
     */
    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("1");
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names another kind of view.
     */
    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ExamineResultActivity examResult(String id) throws Exception {
        ExamineResultActivity result = open(ExamineResultActivity.class,
                ExamineResultActivity.caeateIntent(RuntimeEnvironment.getApplication(), id));
        // Once loaded, the total-score field reads like "/100分", so waiting for its leading slash
        // keeps the assertions off an empty layout.
        TestServer.await(() -> shown(result, R.id.tv_total_score).startsWith("/"));
        return result;
    }

    @Test
    public void examResultStatistics() throws Exception {
        ExamineResultActivity result = examResult("101");
        assertEquals("消防安全月考", title(result));
        assertEquals("2人", shown(result, R.id.tv_pass_person));
        assertEquals("1人", shown(result, R.id.tv_no_pass_person));
        // Two of three members pass, shown as 2/3 = 67%; the seeded scores 100, 75 and 25 average
        // 200/3 ≈ 66.7, shown as 67.
        assertEquals("67%", shown(result, R.id.tv_pass_bit));
        assertEquals("67", shown(result, R.id.tv_avg_score));
        assertEquals("/100分", shown(result, R.id.tv_total_score));
        assertTrue(texts(result.findViewById(R.id.ugv_user_1)).containsAll(Arrays.asList("陈晓", "100分")));
        assertTrue(texts(result.findViewById(R.id.ugv_user_2)).containsAll(Arrays.asList("吴婷", "75分")));
        assertFalse(result.findViewById(R.id.ugv_user_3).isShown());

        // The pie chart splits the wrong answers into two categories whose whole-number shares add
        // up to 100.
        PieDataSet wrong = ((PieChart) result.findViewById(R.id.chart1)).getData().getDataSet();
        assertEquals(2, wrong.getEntryCount());
        assertEquals("灭火器", wrong.getEntryForIndex(0).getLabel());
        assertEquals(25f, wrong.getEntryForIndex(0).getY(), 0);
        assertEquals(75f, wrong.getEntryForIndex(1).getY(), 0);
        View perQuestion = result.findViewById(R.id.rcv_error_question_list);
        // Rows are found by their numbered question text; each row's percentage is the share of
        // counted members who got that question wrong.
        assertTrue(texts(row(perQuestion, "1.使用干粉灭火器时应对准火焰的哪里？")).contains("100%"));
        assertTrue(texts(row(perQuestion, "4.哪一幅图是安全出口标志？")).contains("33%"));

        // The view-questions link must start the question preview for this exam, passing
        // enter_type 2.
        click(result.findViewById(R.id.tv_look_question));
        Intent questions = started(result, ExaminePreActivity.class);
        assertEquals("101", questions.getStringExtra("examine_id"));
        assertEquals(2, questions.getIntExtra("enter_type", 0));
    }

    /** Best attempt per member, a score equal to the pass line passes, a missing answer is wrong. */
    @Test
    public void examStatisticsCountEachMemberOnceFromTheirAnswers() throws Exception {
        // Member 22 retakes at 75, with four answers given as id/select pairs; only the best
        // attempt counts, so this member's failing 25 is replaced.
        examLog("101", "22", 75, 1780002000, "4", "2", "5", "1", "6", "2", "7", "2");
        // Member 2 scores exactly the pass line and sends no answers, so every question counts as
        // wrong for this member.
        examLog("101", "2", 60, 1780002100);
        ExamineResultActivity result = examResult("101");
        // Four members are counted and none fail: the seeded 100 and 75, the retake's 75 and the
        // 60.
        assertEquals("4人", shown(result, R.id.tv_pass_person));
        assertEquals("0人", shown(result, R.id.tv_no_pass_person));
        assertEquals("100%", shown(result, R.id.tv_pass_bit));
        // The mean of the best scores is (100 + 75 + 75 + 60) / 4 = 77.5, which is shown as 78.
        assertEquals("78", shown(result, R.id.tv_avg_score));
        View perQuestion = result.findViewById(R.id.rcv_error_question_list);
        // With four members counted, 75% means three of four missed question 1, and 25% means one
        // of four missed question 4.
        assertTrue(texts(row(perQuestion, "1.使用干粉灭火器时应对准火焰的哪里？")).contains("75%"));
        assertTrue(texts(row(perQuestion, "4.哪一幅图是安全出口标志？")).contains("25%"));
        PieDataSet wrong = ((PieChart) result.findViewById(R.id.chart1)).getData().getDataSet();
        // Counting the new answers moves the category shares from 25/75 to 33/67, which are still
        // whole numbers summing to 100.
        assertEquals(33f, wrong.getEntryForIndex(0).getY(), 0);
        assertEquals(67f, wrong.getEntryForIndex(1).getY(), 0);
    }

    /** "-1" (the Me tab's exam log entry) opens the exam that ended last. */
    @Test
    public void latestExamResultWithNobodyTaking() throws Exception {
        // Assigned only to member 21 and open from two hours ago until a minute ago, this exam
        // ended last and has no logs.
        published("exams", "灭火器抽考", "21", -7200, -60, "21");
        ExamineResultActivity result = examResult("-1");
        assertEquals("灭火器抽考", title(result));
        assertEquals("0人", shown(result, R.id.tv_pass_person));
        // An exam with no takers still loads, showing zero counts and a toast.
        assertEquals("没有人参加该考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examRankingAndFailedList() throws Exception {
        // Scores of 80 for member 2 and 65 for member 1 fall between the seeded 100, 75 and 25.
        examLog("101", "2", 80, 1780002000);
        examLog("101", "1", 65, 1780002100);
        ExamineResultActivity result = examResult("101");
        click(result.findViewById(R.id.tv_look_grade));
        UserGradeListActivity ranking = next(result, UserGradeListActivity.class);
        awaitText(ranking, "王经理");
        assertEquals("成绩排名", title(ranking));
        List<String> header = texts(ranking.findViewById(R.id.ugv_user_2));
        assertTrue(header.containsAll(Arrays.asList("李员工", "80分")));
        // The full order 100, 80, 75, 65, 25 puts user 1's 65 fourth, and ugv_user_2 above holds
        // the second place, 80.
        assertTrue(texts(row(ranking, "王经理")).containsAll(Arrays.asList("4", "65分")));

        // The title bar's right button opens a popup menu; its failed-list entry reloads the same
        // screen with only the members below the pass line.
        click(ranking.findViewById(R.id.bt_title_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_bad_type));
        awaitText(ranking, "周强");
        assertEquals("不合格人员名单", title(ranking));
        // Only the 25 fails, so it is first in the failed list and the 100 is absent.
        assertTrue(texts(row(ranking, "周强")).containsAll(Arrays.asList("1", "25分")));
        assertFalse(texts(ranking.getWindow().getDecorView()).contains("陈晓"));
    }

    @Test
    public void endedExamLogOpensItsResult() throws Exception {
        ManagerExamineLogActivity log = open(ManagerExamineLogActivity.class, new Intent());
        awaitText(log, "消防安全月考");
        assertTrue(texts(row(log, "消防安全月考")).contains("已结束"));
        // Opening an ended exam's result also finishes the log screen.
        click(row(log, "消防安全月考"));
        assertEquals("101", started(log, ExamineResultActivity.class).getStringExtra("examine_id"));
        assertTrue(log.isFinishing());
    }

    /** A finger's pull down from the top of the list, far enough to refresh it. */
    private static void pullDown(View layout) {
        // Every event reuses one timestamp: the finger lands at y 10, moves in twenty 50-pixel
        // steps to 1010, and lifts there after a 1000-pixel drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1010; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1010, 0));
    }

    @Test
    public void examLogRefreshThatFailsLetsLoadMoreGoOnToTheNextPage() throws Exception {
        // Twenty extra ended exams, each begun a day and i seconds ago and ended an hour ago, mean
        // that reaching the end of the list needs a second page.
        for (int i = 1; i <= 20; i++) {
            published("exams", "安全周考" + i, "21", -86400 - i, -3600);
        }
        String path = "index.php/exam/exam/get-company-exam";
        // The server's registered handler for this route is read from its private routes map by
        // reflection, so that each wrapper below can record the request's p parameter and then
        // delegate or fail.
        VideoServer.Handler served = ReflectionHelpers.<Map<String, VideoServer.Handler>>getField(TestServer.SERVER, "routes").get(path);
        List<String> pages = new ArrayList<>();
        TestServer.SERVER.route(path, req -> {
            pages.add(req.get("p"));
            return served.handle(req);
        });
        ManagerExamineLogActivity log = open(ManagerExamineLogActivity.class, new Intent());
        RecyclerView list = log.findViewById(R.id.rcv_examine_list);
        // Scrolling to the end on each poll triggers load-more until pages 1 and 2 have been
        // requested and more than 20 rows are listed.
        TestServer.await(() -> {
            TestServer.scrollToEnd(list);
            return pages.size() == 2 && list.getAdapter().getItemCount() > 20;
        });

        // The refresh fails: the two pages stay, and the next page after them is still page 3.
        TestServer.SERVER.route(path, req -> {
            pages.add(req.get("p"));
            throw new VideoServer.ApiError("服务器繁忙");
        });
        // Scrolls back to the top first, because the pull-down refresh starts from the top of the
        // list.
        list.scrollBy(0, -100000);
        pullDown(log.findViewById(R.id.refresh_contain));
        awaitToast("服务器繁忙");
        // The real handler is restored before loading on, so the next request succeeds.
        TestServer.SERVER.route(path, req -> {
            pages.add(req.get("p"));
            return served.handle(req);
        });
        TestServer.await(() -> {
            TestServer.scrollToEnd(list);
            return pages.size() == 4;
        });
        // The failed refresh of page 1 leaves the loaded rows and the page count alone, so
        // load-more asks for page 3 rather than page 2.
        assertEquals(Arrays.asList("1", "2", "1", "3"), pages);
    }

    private static TrainResultActivity trainResult(String id) throws Exception {
        TrainResultActivity result = open(TrainResultActivity.class,
                TrainResultActivity.createIntent(RuntimeEnvironment.getApplication(), id));
        // A pass-rate field ending in "%" marks that the training result has reached the views.
        TestServer.await(() -> shown(result, R.id.tv_pass_bit).endsWith("%"));
        return result;
    }

    @Test
    public void trainResultStatistics() throws Exception {
        TrainResultActivity result = trainResult("101");
        assertEquals("标题: 高处作业专项培训", shown(result, R.id.tv_train_title));
        assertEquals("课程: 高处作业", shown(result, R.id.tv_train_course));
        assertEquals("1人", shown(result, R.id.tv_pass_person));
        assertEquals("2人", shown(result, R.id.tv_no_pass_person));
        // One of three members passed, shown with one decimal as 33.0%; the course rows use whole
        // percents such as 67% and 33%.
        assertEquals("33.0%", shown(result, R.id.tv_pass_bit));
        assertTrue(texts(result.findViewById(R.id.ugv_user_1)).contains("陈晓"));
        View courses = result.findViewById(R.id.rcv_train_list);
        assertTrue(texts(row(courses, "1.安全带挂点选择")).contains("67%"));
        assertTrue(texts(row(courses, "2.脚手架上的作业")).contains("33%"));
    }

    /** "" (the Me tab's training log entry) opens the training that ended last. */
    @Test
    public void latestTrainResultCountsOnlyWholeCoursesOfThatTraining() throws Exception {
        // A training assigned to members 21 and 22 and open until a minute ago, so the empty id
        // picks it as the latest ended training.
        JsonObject train = published("trains", "劳保用品培训", "11", -7200, -60, "21", "22");
        String id = train.get("id").getAsString();
        videoLog("21", "1", 30, id, 0);
        videoLog("22", "1", 29, id, 0);
        // Only member 21 passes: member 22's 29 seconds in this training fall short, and the 30
        // seconds under training 101 are not added in, so 1 of 2 gives 50.0%.
        videoLog("22", "1", 30, "101", 0);
        TrainResultActivity result = trainResult("");
        assertEquals("标题: 劳保用品培训", shown(result, R.id.tv_train_title));
        assertEquals("1人", shown(result, R.id.tv_pass_person));
        assertEquals("50.0%", shown(result, R.id.tv_pass_bit));
        assertTrue(texts(row(result.findViewById(R.id.rcv_train_list), "1.安全帽的正确佩戴")).contains("50%"));
    }

    /**
     * Stores one watch log of type "2" for the given training; ago counts seconds back from the
     * server's current time, so larger values make older logs.
     */
    private static void videoLog(String user, String video, int seconds, String trainId, long ago) {
        JsonObject log = new JsonObject();
        log.addProperty("user_id", user);
        log.addProperty("video_id", video);
        log.addProperty("duration", seconds);
        log.addProperty("type", "2");
        log.addProperty("train_id", trainId);
        log.addProperty("created_at", Store.now() - ago);
        TestServer.SERVER.store.insert("video_logs", log);
    }

    @Test
    public void trainRankingAndUnfinishedList() throws Exception {
        JsonObject train = published("trains", "劳保用品培训", "11", -7200, -60, "1", "2", "21", "22", "23");
        String id = train.get("id").getAsString();
        // The logs are stamped 100, 99, 98 and 97 seconds ago, so member 2 finishes first and
        // member 1 last.
        List<String> finishers = Arrays.asList("2", "21", "22", "1");
        for (int i = 0; i < finishers.size(); i++) {
            videoLog(finishers.get(i), "1", 30, id, 100 - i);
        }
        UserRankListActivity ranking = open(UserRankListActivity.class,
                UserRankListActivity.createIntent(RuntimeEnvironment.getApplication(), 10, id));
        awaitText(ranking, "王经理");
        assertEquals("人员完成名单", title(ranking));
        assertTrue(texts(ranking.findViewById(R.id.ugv_user_1)).contains("李员工"));
        // Member 2, the earliest finisher, heads the list; member 1, the last of the four, is
        // fourth at 100.0%.
        assertTrue(texts(row(ranking, "王经理")).containsAll(Arrays.asList("4", "100.0%")));

        click(ranking.findViewById(R.id.bt_title_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.tv_bad_type));
        awaitText(ranking, "吴婷");
        assertEquals("未完成人员名单", title(ranking));
        // Member 23, the only assigned member without a log, is first in the unfinished list at
        // 0.0%, and no finisher appears there.
        assertTrue(texts(row(ranking, "吴婷")).containsAll(Arrays.asList("1", "0.0%")));
        assertFalse(texts(ranking.getWindow().getDecorView()).contains("王经理"));
    }

    @Test
    public void endedTrainLogOpensItsResult() throws Exception {
        ManagerTrainLogActivity log = open(ManagerTrainLogActivity.class, new Intent());
        awaitText(log, "高处作业专项培训");
        click(row(log, "高处作业专项培训"));
        // An ended training row opens its result with train_id 101 and finishes the log screen.
        assertEquals("101", started(log, TrainResultActivity.class).getStringExtra("train_id"));
        assertTrue(log.isFinishing());
    }
}
