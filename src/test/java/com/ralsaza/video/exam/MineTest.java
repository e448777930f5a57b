/*
 * Robolectric tests for the screens behind the Me tab, run against an in-process test server.
 * Before each test the server is reset and its store is kept. A test seeds rows with insert, opens
 * a screen (mostly from the Me tab) and polls with TestServer.await until the asynchronous answer
 * is on screen. It then asserts on texts, visibility, store contents and the intents the screen
 * started. Some tests swap a server route to record requests, add delay or return an empty paper,
 * and tearDown closes every screen afterwards.
 */
package com.ralsaza.video.exam;

import java.time.Duration;

import android.os.Looper;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.adapter.MineTrainTypeAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.GetMedalDialog;
import com.ralsaza.video.dialog.TestPicDialog;
import com.ralsaza.video.dialog.TestTextDialog;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.mine.MineCollectActivity;
import com.ralsaza.video.ui.mine.MineMedalActivity;
import com.ralsaza.video.ui.mine.MineMessageActivity;
import com.ralsaza.video.ui.mine.MineQuestionLogActivity;
import com.ralsaza.video.ui.mine.MineStudyActivity;
import com.ralsaza.video.ui.mine.MineTestShieldActivity;
import com.ralsaza.video.ui.mine.MineTrainActivity;
import com.ralsaza.video.ui.mine.ShowQuestionLogActivity;
import com.ralsaza.video.ui.mine.TrainDetailActivity;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.weeksafety.WeekPlayActivity;
import com.ralsaza.video.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import videoserver.Store;
import videoserver.VideoServer;

import static com.ralsaza.video.exam.Screens.row;
import static com.ralsaza.video.exam.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medals, study log, favourites, wrong questions, trainings, self-test, messages. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The store behind the server returned by TestServer.reset(), replaced before each test; every
     * insert and store check in a test goes through it.
     */
    private Store store;

    @Before
    public void setUp() {
        // Runs before each test, so each test's inserts land in the store returned by this reset
        // rather than in the previous test's store.
        store = TestServer.reset().store;
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened, so the next test starts from its own Me tab.
        Screens.closeAll();
    }

    /**
     * Builds a row from name/value pairs, so fields must have an even length; an odd count throws
     * at fields[i + 1]. For example insert("user_medals", "user_id", "2", "medal_id", "t1") stores
     * {"user_id":"2","medal_id":"t1"}. Every value is added as a string, numbers included.
     */
    private JsonObject insert(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return store.insert(table, row);
    }

    /**
     * Checks the target screen and both extras of a started intent. A missing video_type reads as
     * the default 0, so only a non-zero type proves the extra was set.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String id, int type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("video_id"));
        assertEquals(type, intent.getIntExtra("video_type", 0));
    }

    @Test
    public void medalsShowTheMedalsHeldInTheirTwoGrids() throws Exception {
        // Three medals across two types. User 2 holds t1 (time) and t2 (question), and t3 belongs
        // to user 1, so user 2 should see a count of 2 and exactly one medal in each grid.
        insert("medals", "id", "t1", "medal_type", "time", "medal_name", "学习新人", "medal_description", "累计学习10分钟", "thumb_url", "");
        insert("medals", "id", "t2", "medal_type", "question", "medal_name", "答题新秀", "medal_description", "累计答对1道题", "thumb_url", "");
        insert("medals", "id", "t3", "medal_type", "question", "medal_name", "答题能手", "medal_description", "累计答对5道题", "thumb_url", "");
        insert("user_medals", "user_id", "2", "medal_id", "t1");
        insert("user_medals", "user_id", "2", "medal_id", "t2");
        insert("user_medals", "user_id", "1", "medal_id", "t3");

        // The profile as the server keeps it: the avatar is text, empty while none was uploaded.
        UserDao.saveUserInfo(new Gson().fromJson(store.find("users", "user_id", "2"), UserInfoBean.class));
        // Saves user 2's stored profile first, so the medal screen asks the server on behalf of
        // user 2.
        MineMedalActivity medals = Screens.open(Screens.meTab(), R.id.ll_mine_medal);
        // Waiting on the count text means the server's answer has been bound; the grids are read
        // only after that.
        TestServer.await(() -> text(medals, R.id.tv_medal_count).equals("累计勋章 2枚"));
        RecyclerView time = medals.findViewById(R.id.rcv_medal_time);
        RecyclerView question = medals.findViewById(R.id.rcv_medal_grade);
        assertEquals(1, time.getAdapter().getItemCount());
        assertEquals("学习新人", text(row(time, 0), R.id.tv_medal_title));
        assertEquals("累计学习10分钟", text(row(time, 0), R.id.tv_medal_time));
        assertEquals(1, question.getAdapter().getItemCount());
        assertEquals("答题新秀", text(row(question, 0), R.id.tv_medal_title));
    }

    @Test
    public void studyLogListsVideosLatestFirstAndOpensTheirPlayer() throws Exception {
        // w1 is a type-2 video logged now with 30 of its 60 seconds watched, so it is the newest
        // entry, at 50%. Its type is why its row opens WeekPlayActivity further down.
        insert("videos", "id", "w1", "title", "节后复工安全提醒", "duration", "60", "video_type", "2", "thumb", "");
        insert("video_logs", "user_id", "2", "video_id", "w1", "duration", "30", "type", "1", "train_id", "",
                "created_at", String.valueOf(Store.now()));
        // Eight older logs, each 6 of 60 seconds, so each shows 10%. All share one fixed
        // created_at, which sorts them below the entry logged now.
        for (int i = 0; i < 8; i++) {
            insert("videos", "id", "x" + i, "title", "旧课" + i, "duration", "60", "video_type", "1", "thumb", "");
            insert("video_logs", "user_id", "2", "video_id", "x" + i, "duration", "6", "type", "1", "train_id", "",
                    "created_at", "1700000000");
        }

        MineStudyActivity study = Screens.open(Screens.meTab(), R.id.ll_mine_study);
        RecyclerView list = study.findViewById(R.id.rv_common_list);
        // At least five rows means the first page has arrived. Rows 1 and 2 are not inserted in
        // this test, so they come from the store as it stands after reset.
        TestServer.await(() -> list.getAdapter().getItemCount() >= 5);
        assertEquals("节后复工安全提醒", text(row(list, 0), R.id.tv_study_desc));
        assertEquals("已完成50%", text(row(list, 0), R.id.tv_study_status));
        assertEquals("已完成学习", text(row(list, 1), R.id.tv_study_status));
        assertEquals("复习一下", text(row(list, 1), R.id.bt_study_status));
        assertEquals("安全带挂点选择", text(row(list, 2), R.id.tv_study_desc));
        assertEquals("已完成40%", text(row(list, 2), R.id.tv_study_status));

        // The second page comes when the user scrolls to the end of the first.
        TestServer.await(() -> {
            // The scroll sits inside the polled lambda, so it is repeated on each poll until the
            // second page arrives. Thirteen rows is the nine inserted logs plus the existing ones
            // across both pages.
            TestServer.scrollToEnd(list);
            return list.getAdapter().getItemCount() >= 13;
        });
        // Row 12 is one of the eight old logs: 6 / 60 = 10%.
        assertEquals("已完成10%", text(row(list, 12), R.id.tv_study_status));

        // Clicking a whole row opens WeekPlayActivity for the type-2 video. Row 2's button instead
        // opens the player for video "2" by id.
        row(list, 0).performClick();
        Intent week = shadowOf(study).getNextStartedActivity();
        assertEquals(WeekPlayActivity.class.getName(), week.getComponent().getClassName());
        row(list, 2).findViewById(R.id.bt_study_status).performClick();
        assertOpens(shadowOf(study).getNextStartedActivity(), PlayerActivity.class, "2", PlayerActivity.VIDEO_BY_ID);
    }

    @Test
    public void favouritesDeleteTheTickedOnesAndThenAll() throws Exception {
        // The favourites come at a real network's pace: the first page is asked for once, shown once.
        String path = "index.php/user/collection/get-collection";
        // Reads the server's private route map to keep the current handler for the favourites
        // path, so the wrapper below can still delegate to it.
        VideoServer.Handler served = ReflectionHelpers.<Map<String, VideoServer.Handler>>getField(TestServer.SERVER, "routes").get(path);
        List<String> pages = new ArrayList<>();
        // The wrapper records each requested page number p and sleeps 300 ms before answering,
        // which slows every favourites request.
        TestServer.SERVER.route(path, req -> {
            pages.add(req.get("p"));
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return served.handle(req);
        });
        MineCollectActivity collect = Screens.open(Screens.meTab(), R.id.ll_mine_collect);
        RecyclerView list = collect.findViewById(R.id.rv_common_list);
        TestServer.await(() -> list.getAdapter().getItemCount() >= 3);
        // 700 ms is longer than two 300 ms delays, so a repeated or second-page request would have
        // reached the wrapper by now. pages == ["1"] shows page 1 was asked for only once.
        Thread.sleep(700);
        Screens.idle();
        assertEquals(Arrays.asList("1"), pages);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("浓烟中的逃生", text(row(list, 0), R.id.tv_study_desc));
        assertEquals("已完成0%", text(row(list, 0), R.id.tv_study_status));
        assertEquals("已完成学习", text(row(list, 2), R.id.tv_study_status));

        // The title's right button turns on delete mode, which shows the delete bar checked next.
        collect.findViewById(R.id.tv_title_right).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_del_view).getVisibility());
        // Ticks rows 0 and 1 and deletes them. User 2 should keep one favourite, video "1", which
        // the reloaded list must show as its only row.
        row(list, 0).findViewById(R.id.cb_select_del).performClick();
        row(list, 1).findViewById(R.id.cb_select_del).performClick();
        collect.findViewById(R.id.tv_start_del).performClick();
        TestServer.await(() -> store.where("collections", "user_id", "2").size() == 1);
        assertEquals("1", Store.str(store.where("collections", "user_id", "2").get(0), "video_id"));
        TestServer.await(() -> {
            // lets the list lay out its reloaded rows: the one left, once the reload has come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_study_desc).equals("安全帽的正确佩戴");
        });
        // Deleting user 2's favourites must leave user 1's single favourite in place.
        assertEquals(1, store.where("collections", "user_id", "1").size());

        collect.findViewById(R.id.tv_title_right).performClick();
        // Enters delete mode again and uses select-all, so every remaining favourite of user 2
        // goes. Afterwards row 0 no longer has a title view, meaning no favourite row is shown.
        collect.findViewById(R.id.tv_del_all).performClick();
        collect.findViewById(R.id.tv_start_del).performClick();
        TestServer.await(() -> store.where("collections", "user_id", "2").isEmpty());
        TestServer.await(() -> row(list, 0).findViewById(R.id.tv_study_desc) == null);
    }

    @Test
    public void wrongQuestionLogFiltersByTypeAndReviewsOneQuestion() throws Exception {
        // The wrong-question log comes from the store as reset; no rows are inserted here.
        MineQuestionLogActivity log = Screens.open(Screens.meTab(), R.id.ll_item_error_question);
        RecyclerView list = log.findViewById(R.id.rv_common_list);
        TestServer.await(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("哪一幅图是安全出口标志？", text(row(list, 0), R.id.tv_question_title));
        assertEquals("火场逃生", text(row(list, 0), R.id.tv_question_cate));

        log.findViewById(R.id.bt_title_right).performClick();
        // The filter menu is a popup window, found through the application's latest popup. Picking
        // log_examine reloads the list with a different first question and category.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.log_examine).performClick();
        TestServer.await(() -> text(row(list, 0), R.id.tv_question_title).equals("进入施工现场必须佩戴什么？"));
        assertEquals("劳保用品", text(row(list, 0), R.id.tv_question_cate));

        row(list, 0).performClick();
        // Opens the review of the filtered first question. B was chosen and A is right, so the
        // third child of both answer rows is shown, and option D is hidden for this question.
        ShowQuestionLogActivity review = Screens.next(log);
        TestServer.await(() -> text(review, R.id.tv_question_title).equals("进入施工现场必须佩戴什么？"));
        LinearLayout chosen = review.findViewById(R.id.ll_answer_b);
        LinearLayout right = review.findViewById(R.id.ll_answer_a);
        assertEquals("耳机", text(chosen, R.id.tv_question_content_b));
        assertEquals(View.VISIBLE, chosen.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, right.getChildAt(2).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.ll_answer_d).getVisibility());

        review.findViewById(R.id.iv_jump_to_study).performClick();
        // The study button opens the player for category "11", the category of the reviewed
        // question.
        assertOpens(shadowOf(review).getNextStartedActivity(), PlayerActivity.class, "11", PlayerActivity.VIDEO_BY_CATE_ID);
    }

    /**
     * Reaches into the pager adapter's fragments array. It throws if the fragment at that position
     * or its view does not exist yet, which is why tabsLoaded checks both first.
     */
    private static RecyclerView tab(MineTrainActivity trains, int position) {
        ViewPager pager = trains.findViewById(R.id.view_pager);
        return ((MineTrainTypeAdapter) pager.getAdapter()).fragments[position].getView().findViewById(R.id.rv_common_list);
    }

    /** Whether every tab shows at least one training (not the empty view it shows before its answer). */
    private static boolean tabsLoaded(MineTrainActivity trains) {
        MineTrainTypeAdapter adapter = (MineTrainTypeAdapter) ((ViewPager) trains.findViewById(R.id.view_pager)).getAdapter();
        // Three tabs, positions 0 to 2. The checks short-circuit in order, so tab() is called only
        // once the fragment and its view exist. A missing tv_train_name means row 0 is still the
        // empty view.
        for (int i = 0; i < 3; i++) {
            if (adapter.fragments[i] == null || adapter.fragments[i].getView() == null
                    || tab(trains, i).getAdapter().getItemCount() < 1
                    || row(tab(trains, i), 0).findViewById(R.id.tv_train_name) == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void trainingTabsListTheirTrainingsAndTheDetailOpensItsVideos() throws Exception {
        MineTrainActivity trains = Screens.open(Screens.meTab(), R.id.ll_item_train);
        TestServer.await(() -> tabsLoaded(trains));
        // Tab 1 lists running trainings. Its first training shows 33% and two videos.
        View running = row(tab(trains, 1), 0);
        assertEquals("新员工入职安全培训", text(running, R.id.tv_train_name));
        assertEquals("进行中", text(running, R.id.tv_train_status));
        assertEquals("33%", text(running, R.id.tv_train_precent));
        assertEquals("2个", text(running, R.id.tv_train_video_count));
        ((SlidingTabLayout) trains.findViewById(R.id.sliding_tabs)).getTitleView(0).performClick();
        // Clicking tab 0's title and idling lets that tab's page be shown before tabs 0 and 2 are
        // read.
        Screens.idle();
        assertEquals("消防演练前培训", text(row(tab(trains, 0), 0), R.id.tv_train_name));
        assertEquals("未开始", text(row(tab(trains, 0), 0), R.id.tv_train_status));
        assertEquals("冬季用电培训", text(row(tab(trains, 2), 0), R.id.tv_train_name));
        assertEquals("已结束", text(row(tab(trains, 2), 0), R.id.tv_train_status));

        running.performClick();
        TrainDetailActivity detail = Screens.next(trains);
        // The detail has loaded once the completion count reads 1 of 3.
        TestServer.await(() -> text(detail, R.id.tv_complete_count).equals("已完成：1/3"));
        assertEquals("劳保用品、高处作业", text(detail, R.id.tv_train_desc));
        // The expected period is formatted with TimeUtils from the same start and end timestamps,
        // so the assertion matches however getAllTime formats them.
        assertEquals("进行中 " + TimeUtils.getAllTime("1767225600") + "~" + TimeUtils.getAllTime("2082758400"),
                text(detail, R.id.tv_train_status));
        RecyclerView videos = detail.findViewById(R.id.rcv_train_video_log);
        // The first video is complete and shows the complete icon. The second shows 40%, and the
        // button offering to study opens the player for training "1".
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.iv_video_complete).getVisibility());
        assertEquals("40%", text(row(videos, 1), R.id.tv_video_complete_precent));
        assertEquals("去学习", text(detail, R.id.tv_train_line_type));
        detail.findViewById(R.id.tv_train_line_type).performClick();
        assertOpens(shadowOf(detail).getNextStartedActivity(), PlayerActivity.class, "1", PlayerActivity.VIDEO_BY_TRAIN_ID);
    }

    @Test
    public void trainingTabsKeepTheirTypeAfterARotation() throws Exception {
        // The trainings screen is shown directly, without the Me tab, so the user is logged in
        // here first.
        TestServer.loggedInAs("2");
        // Screens.restore is given the shown screen; after it, tab 0 must still list a not-started
        // training rather than the other tabs' trainings.
        MineTrainActivity trains = Screens.restore(Screens.show(MineTrainActivity.class, new Intent()));
        ((SlidingTabLayout) trains.findViewById(R.id.sliding_tabs)).getTitleView(0).performClick();
        TestServer.await(() -> tabsLoaded(trains));
        assertEquals("未开始", text(row(tab(trains, 0), 0), R.id.tv_train_status));
    }

    @Test
    public void managersTrainingDetailShowsTheShareOfTraineesPerVideo() throws Exception {
        // User "1" opens training "1" with the value 3 through createIntent. The per-video figure
        // is then 50% and the study button is hidden.
        TestServer.loggedInAs("1");
        TrainDetailActivity detail = Screens.show(TrainDetailActivity.class,
                TrainDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "1", 3));
        TestServer.await(() -> text(detail, R.id.tv_complete_count).equals("已完成：0/3"));
        assertEquals("50%", text(row(detail.findViewById(R.id.rcv_train_video_log), 0), R.id.tv_video_complete_precent));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_train_line_type).getVisibility());
    }

    @Test
    public void trainingDetailWithoutATrainIdClosesAtOnce() {
        TestServer.loggedInAs("2");
        // Built by hand with only an "id" extra instead of createIntent, and the screen must
        // already be finishing once shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class).putExtra("id", "1");
        assertTrue(Screens.show(TrainDetailActivity.class, intent).isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static List<QuestionBean> paper() throws Exception {
        // mQuestionList is read with a null target, so it has to be a static field of
        // MineTestShieldActivity; the paper therefore outlives the screen instance.
        Field list = MineTestShieldActivity.class.getDeclaredField("mQuestionList");
        list.setAccessible(true);
        return (List<QuestionBean>) list.get(null);
    }

    /** The Me tab's self-test entry, once its paper has come. */
    private static MineTestShieldActivity openSelfTest() throws Exception {
        // The entry starts the self-test only once its request returns, so the test polls for a
        // queued start before taking that screen.
        MainActivity main = Screens.meTab();
        main.findViewById(R.id.ll_item_test).performClick();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Screens.next(main);
    }

    @Test
    public void selfTestAsksTheNextQuestionAfterAWrongAnswerAndPostsEach() throws Exception {
        // Questions 2, 3 and 4 get answer logs with a fixed created_at rather than Store.now().
        // The not-done panel must show, and the first question posted is 5, not one of these
        // three.
        for (String q : new String[]{"2", "3", "4"}) {
            insert("question_logs", "user_id", "2", "question_id", q, "status", "1", "type", "1", "created_at", "1797000000");
        }
        // The answers go to the video area's post-question; here it is recorded, and a right one earns a medal.
        List<Map<String, String>> posted = new ArrayList<>();
        // Records a copy of each posted field map. The route answers with a medal only when status
        // is "1", otherwise with null.
        TestServer.SERVER.route("index.php/video/question/post-question", req -> {
            posted.add(new HashMap<>(req.fields));
            JsonObject medal = new JsonObject();
            medal.addProperty("medal_name", "答题新秀");
            medal.addProperty("thumb_url", "");
            return "1".equals(req.get("status")) ? medal : null;
        });
        MineTestShieldActivity test = openSelfTest();
        assertEquals(View.VISIBLE, test.findViewById(R.id.rl_test_no).getVisibility());

        test.findViewById(R.id.bt_get_question).performClick();
        Dialog pictures = ShadowDialog.getLatestDialog();
        assertTrue(pictures instanceof TestPicDialog);
        // Picking picture C is answered as wrong. The post then carries question 5, status "2",
        // choose_answer "2", correct_answer "1" and type "2".
        pictures.findViewById(R.id.sd_question_c).performClick();
        Screens.idle();
        assertEquals("答错了。", text(pictures.getWindow().getDecorView(), R.id.tv_result_status));
        assertEquals("img/seed/gauge_green.png", paper().get(0).getCorrectAnswer());
        TestServer.await(() -> posted.size() == 1);
        assertEquals("5", posted.get(0).get("question_id"));
        assertEquals("2", posted.get(0).get("status"));
        assertEquals("2", posted.get(0).get("choose_answer"));
        assertEquals("1", posted.get(0).get("correct_answer"));
        assertEquals("2", posted.get(0).get("type"));

        // Moving to the next question opens the text dialog. Answer B is right there, so the
        // button turns into the study prompt and the medal from the route shows as a dialog.
        pictures.findViewById(R.id.bt_watch_next).performClick();
        Dialog words = ShadowDialog.getLatestDialog();
        assertTrue(words instanceof TestTextDialog);
        words.findViewById(R.id.ll_answer_b).performClick();
        Screens.idle();
        assertEquals("去学习", text(words.getWindow().getDecorView(), R.id.bt_watch_next));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof GetMedalDialog);
        assertEquals("1", posted.get(1).get("status"));
        // The study button opens the player for user "2" and closes the self-test screen.
        words.findViewById(R.id.bt_watch_next).performClick();
        assertOpens(shadowOf(test).getNextStartedActivity(), PlayerActivity.class, "2", PlayerActivity.VIDEO_BY_UID);
        assertTrue(test.isFinishing());
    }

    @Test
    public void selfTestDoneTodayOrWithAnEmptyPaperShowsTheDonePanel() throws Exception {
        // A type-2 log created now marks today's self-test as done, so the done panel replaces the
        // start panel.
        insert("question_logs", "user_id", "2", "question_id", "3", "status", "1", "type", "2",
                "created_at", String.valueOf(Store.now()));
        MineTestShieldActivity test = openSelfTest();
        assertEquals(View.VISIBLE, test.findViewById(R.id.rl_test_ok).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.rl_test_no).getVisibility());

        // A paper with no questions has nothing to start either.
        TestServer.SERVER.route("index.php/video/question/get-questions", req -> new JsonArray());
        MineTestShieldActivity empty = openSelfTest();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_test_ok).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_test_no).getVisibility());
    }

    @Test
    public void messageCentreShowsItsPageAndGoesBack() {
        // The message centre shows its title, and its left title button finishes the screen.
        MineMessageActivity messages = Screens.open(Screens.meTab(), R.id.rl_mine_message);
        assertEquals("消息中心", text(messages, R.id.tv_title_name));
        messages.findViewById(R.id.bt_title_left).performClick();
        assertTrue(messages.isFinishing());
    }
}
