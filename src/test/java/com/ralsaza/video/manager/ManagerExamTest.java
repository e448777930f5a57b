/*
 * Tests the manager's exam workflow against the test server, logged in as user 1. It covers the
 * status tabs of ManagerExamineActivity with paging and cancel, and creating a paper from picked
 * categories along with its input checks. It also covers previewing and swapping questions,
 * publishing to people in a time window, editing a not-started exam, picking people with search,
 * and the drafts box. Each test resets the store and empties the static lists
 * Constant.saveCateList and Constant.saveUserList, which selection screens fill and later screens
 * read, so one test's picks cannot reach the next. Screens opened by a tap are built from the
 * started intent, and their results are handed back by hand.
 */
package com.ralsaza.video.manager;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.adapter.ExamineTypeAdapter;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.ui.manager.SearchPresonActivity;
import com.ralsaza.video.ui.manager.SelectCateActivity;
import com.ralsaza.video.ui.manager.SelectPresonActivity;
import com.ralsaza.video.ui.manager.exam.AddExamPresonActivity;
import com.ralsaza.video.ui.manager.exam.AddExamineActivity;
import com.ralsaza.video.ui.manager.exam.EditExamPresonActivity;
import com.ralsaza.video.ui.manager.exam.ExamineCheckActivity;
import com.ralsaza.video.ui.manager.exam.ExamineDraftActivity;
import com.ralsaza.video.ui.manager.exam.ExaminePreActivity;
import com.ralsaza.video.ui.manager.exam.ManagerExamineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static com.ralsaza.video.manager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Organising exams, papers, categories, preview, publishing, editing, people, drafts. */
@RunWith(RobolectricTestRunner.class)
public class ManagerExamTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("1");
        Constant.saveCateList.clear();
        Constant.saveUserList.clear();
    }

    /**
     * Returns the RecyclerView of the fragment at index in the pager's ExamineTypeAdapter; index 0
     * is the not-started tab and 2 the ended tab. It throws if that fragment has no view yet.
     */
    private static RecyclerView tab(ManagerExamineActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        return ((ExamineTypeAdapter) pager.getAdapter()).fragments[index].getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void organiseExamsByStatus() throws Exception {
        // Eleven ended exams are stored on top of the seeded ones. The ended tab first shows only
        // ten rows, so the rest must come from a second page.
        for (int i = 1; i <= 11; i++) {
            published("exams", "安全周考" + i, "21", -86400 - i, -3600);
        }
        ManagerExamineActivity screen = open(ManagerExamineActivity.class, new Intent());
        // The first-exam hint is shown on this first visit; the last line checks that a later
        // visit hides it.
        assertTrue(screen.findViewById(R.id.tv_add_examine_first).isShown());
        RecyclerView notStarted = tab(screen, 0);
        RecyclerView ended = tab(screen, 2);
        TestServer.await(() -> text(notStarted, "劳保用品考核") != null && ended.getAdapter().getItemCount() == 10);

        // A not-started row opens the preview with the exam's id and enter_type 3; the drafts box
        // uses 1.
        click(row(notStarted, "劳保用品考核"));
        Intent preview = started(screen, ExaminePreActivity.class);
        assertEquals("103", preview.getStringExtra("examine_id"));
        assertEquals(3, preview.getIntExtra("enter_type", 0));

        // The cancel icon asks for confirmation. Once confirmed, the row leaves the list and the
        // exam leaves the store.
        click(row(notStarted, "劳保用品考核").findViewById(R.id.iv_cancel));
        confirm();
        TestServer.await(() -> text(notStarted, "劳保用品考核") == null);
        assertNull(stored("exams", "103"));

        // The ended tab loads its second page at the end of the list.
        ended.scrollBy(0, 100000);
        // The scroll goes far past the end of the list. The wait ends when the list holds as many
        // rows as the store has ended exams.
        TestServer.await(() -> ended.getAdapter().getItemCount() == ended("exams"));

        assertFalse(open(ManagerExamineActivity.class, new Intent()).findViewById(R.id.tv_add_examine_first).isShown());
    }

    /** Picks child categories in SelectCateActivity and hands them back to the caller. */
    private static void pickCates(android.app.Activity caller, View button, String... names) {
        // The picker is opened by the caller's own button, so the request intent it receives is
        // the one the caller started.
        click(button);
        Intent request = started(caller, SelectCateActivity.class);
        SelectCateActivity cates = open(SelectCateActivity.class, request);
        try {
            // awaitText declares a checked exception, so it is rethrown as AssertionError; the
            // helper needs no throws clause and still fails the test.
            awaitText(cates, names[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (String name : names) {
            click(row(cates, name));
        }
        click(cates.findViewById(R.id.tv_comfirm_cate));
        // Robolectric does not deliver results between separately built activities, so the
        // picker's result goes back with the request it answers.
        result(caller, request, cates);
    }

    @Test
    public void examTabsKeepTheirTypeAfterARotation() throws Exception {
        ManagerExamineActivity screen = rotated(ManagerExamineActivity.class);
        // After the screen is recreated, the first tab must still show the not-started status for
        // its exam.
        assertEquals("未开始", tabStatus(screen, 0, "劳保用品考核"));
    }

    @Test
    public void createExamPaper() throws Exception {
        AddExamineActivity add = open(AddExamineActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_input_exmaine_title)).setText("劳保与高处作业测验");
        ((EditText) add.findViewById(R.id.et_input_total_account)).setText("2");
        ((EditText) add.findViewById(R.id.et_input_single_score)).setText("50");
        // The total updates while the fields are typed: 2 questions at 50 points each gives 100.
        assertEquals("当前试卷总分：100分", ((TextView) add.findViewById(R.id.tv_set_total_score)).getText().toString());
        ((EditText) add.findViewById(R.id.et_input_pass_score)).setText("60");
        pickCates(add, add.findViewById(R.id.iv_add_exmaine_cate), "劳保用品", "高处作业");
        // Both picked categories must appear in the paper's category list before it is saved.
        assertNotNull(text(add.findViewById(R.id.rcv_cata_class), "高处作业"));

        click(add.findViewById(R.id.bt_add_examine));
        // Saving may start a screen or finish, and the wait accepts either; the last line then
        // requires finishing.
        TestServer.await(() -> shadowOf(add).getNextStartedActivity() != null || add.isFinishing());
        JsonObject exam = TestServer.SERVER.store.find("exams", "name", "劳保与高处作业测验");
        assertEquals("draft", exam.get("status").getAsString());
        // The picked categories are stored as the comma-joined ids 11,12.
        assertEquals("11,12", exam.get("cate_ids").getAsString());
        assertEquals(100, exam.get("total_score").getAsInt());
        assertEquals(60, exam.get("pass_score").getAsInt());
        // Two questions are drawn, and each must belong to one of the two picked categories.
        assertEquals(2, exam.getAsJsonArray("question_ids").size());
        for (com.google.gson.JsonElement id : exam.getAsJsonArray("question_ids")) {
            assertTrue(Arrays.asList("11", "12").contains(stored("questions", id.getAsString()).get("cate_id").getAsString()));
        }
        assertTrue(add.isFinishing());
    }

    @Test
    public void examPaperChecks() throws Exception {
        AddExamineActivity add = open(AddExamineActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_input_exmaine_title)).setText("劳保用品测验");
        pickCates(add, add.findViewById(R.id.iv_add_exmaine_cate), "劳保用品");
        ((EditText) add.findViewById(R.id.et_input_total_account)).setText("2");
        ((EditText) add.findViewById(R.id.et_input_single_score)).setText("50");
        ((EditText) add.findViewById(R.id.et_input_pass_score)).setText("120");
        click(add.findViewById(R.id.bt_add_examine));
        // A pass score of 120 is above the 2 × 50 = 100 total, so the screen refuses with a toast.
        assertEquals("及格分数线不能超过总分数", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_input_total_account)).setText("51");
        click(add.findViewById(R.id.bt_add_examine));
        // 51 questions is outside the allowed range of 1 to 50.
        assertEquals("题目个数应为1~50个", ShadowToast.getTextOfLatestToast());

        // The category holds two questions; the server refuses a paper of three.
        ((EditText) add.findViewById(R.id.et_input_total_account)).setText("3");
        ((EditText) add.findViewById(R.id.et_input_pass_score)).setText("60");
        click(add.findViewById(R.id.bt_add_examine));
        // Three questions pass the screen's own checks, since 3 × 50 = 150 is above the pass score
        // of 60. The server still refuses them: a toast reports it, nothing is stored and the
        // screen stays open.
        awaitToast("所选分类只有2道题，请减少题目个数或增加分类");
        assertNull(TestServer.SERVER.store.find("exams", "name", "劳保用品测验"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void chooseCategoriesAllPerGroup() throws Exception {
        SelectCateActivity cates = open(SelectCateActivity.class, new Intent());
        awaitText(cates, "消防安全");
        // The group's select-all icon ticks every child of 消防安全, and 临时用电 is then ticked alone in
        // another group.
        click(row(cates, "消防安全").findViewById(R.id.iv_all_select));
        click(row(cates, "临时用电"));
        click(cates.findViewById(R.id.tv_comfirm_cate));

        // Confirming sets result code 100 and leaves the ticks in Constant.saveCateList. The test
        // reads the ticks back from there; expecting 21, 22 and 31 shows that both children of the
        // first group were ticked.
        assertEquals(100, shadowOf(cates).getResultCode());
        HashSet<String> checked = new HashSet<>();
        for (com.ralsaza.video.model.ProjectBean group : Constant.saveCateList) {
            for (com.ralsaza.video.model.ProjectBean.ChildCateBean child : group.getChildCate()) {
                if (child.isIscheck()) {
                    checked.add(child.getId());
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("21", "22", "31")), checked);
    }

    @Test
    public void previewSwapQuestionsAndPageThroughAnswers() throws Exception {
        // The stored exam is set up as a two-question draft holding questions 1 and 10 before the
        // preview opens.
        JsonObject exam = published("exams", "劳保与高处作业测验", "11,12", 0, 0);
        exam.addProperty("status", "draft");
        exam.add("question_ids", com.google.gson.JsonParser.parseString("[\"1\",\"10\"]"));
        exam.addProperty("question_number", 2);
        String id = exam.get("id").getAsString();
        ExaminePreActivity pre = open(ExaminePreActivity.class,
                ExaminePreActivity.createIntent(RuntimeEnvironment.getApplication(), id, 1));
        View list = pre.findViewById(R.id.rcv_question_list);
        // Questions are numbered by their position in the list, so the first one carries the
        // prefix 1.
        TestServer.await(() -> texts(list).contains("1. 安全帽下颏带应当怎样？"));

        // Refreshing swaps the questions once confirmed. Brackets are stripped from the stored
        // JSON array before splitting, so ["2","3"] becomes the quoted strings "2" and "3",
        // compared as a set so that order does not matter.
        click(pre.findViewById(R.id.iv_examine_refresh));
        confirm();
        TestServer.await(() -> texts(list).stream().anyMatch(t -> t.endsWith(". 安全带应当怎样挂？")));
        assertEquals(new HashSet<>(Arrays.asList("\"2\"", "\"3\"")),
                new HashSet<>(Arrays.asList(stored("exams", id).get("question_ids").toString().replaceAll("[\\[\\]]", "").split(","))));

        click(pre.findViewById(R.id.iv_examine_publish));
        // Publishing from the preview opens AddExamPresonActivity with the exam's id and title.
        Intent publish = started(pre, AddExamPresonActivity.class);
        assertEquals(id, publish.getStringExtra("exam_id"));
        assertEquals("劳保与高处作业测验", publish.getStringExtra("exam_title"));

        click(pre.findViewById(R.id.iv_examine_check));
        ExamineCheckActivity check = next(pre, ExamineCheckActivity.class);
        TextView count = check.findViewById(R.id.tv_question_count);
        // The check screen counts questions from 1.
        assertEquals("第1/2题", count.getText().toString());
        ((ViewPager) check.findViewById(R.id.vp_examine)).setCurrentItem(1);
        // Advancing the main looper by a second lets the page change reach the counter label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("第2/2题", count.getText().toString());
    }

    @Test
    public void publishExamToEveryoneInAWindow() throws Exception {
        ExaminePreActivity pre = open(ExaminePreActivity.class,
                ExaminePreActivity.createIntent(RuntimeEnvironment.getApplication(), "102", 1));
        awaitText(pre, "用电安全测验");
        click(pre.findViewById(R.id.iv_examine_publish));
        AddExamPresonActivity publish = next(pre, AddExamPresonActivity.class);
        // The company's people arrive in Constant.saveUserList; the select-all below needs that
        // list filled.
        TestServer.await(() -> !Constant.saveUserList.isEmpty());

        // A start of day(1) and an end of day(2) pass the time checks that publishChecks
        // exercises.
        pick(publish.findViewById(R.id.tv_start_time), day(1));
        pick(publish.findViewById(R.id.tv_end_time), day(2));
        click(publish.findViewById(R.id.cb_is_select));
        // Select-all counts every company user in the label.
        assertEquals("指派人员（" + companyUsers().size() + "）", ((TextView) publish.findViewById(R.id.tv_count_people)).getText().toString());
        click(publish.findViewById(R.id.bt_create_examine));
        awaitToast("考试发布成功");

        JsonObject exam = stored("exams", "102");
        assertEquals("published", exam.get("status").getAsString());
        // Times are stored in seconds, so the picked calendars' milliseconds are divided by 1000
        // for the comparison.
        assertEquals(day(1).getTimeInMillis() / 1000, exam.get("begin_time").getAsLong());
        assertEquals(day(2).getTimeInMillis() / 1000, exam.get("end_time").getAsLong());
        // With select-all, all_user is stored as 1 and the stored users match the company's users.
        assertEquals(1, exam.get("all_user").getAsInt());
        assertEquals(companyUsers(), users(exam));
        assertTrue(publish.isFinishing());
        // Publishing finishes both the publish screen and the preview that opened it.
        assertTrue(pre.isFinishing());
    }

    @Test
    public void publishChecks() throws Exception {
        AddExamPresonActivity publish = open(AddExamPresonActivity.class,
                AddExamPresonActivity.createIntent(RuntimeEnvironment.getApplication(), "102", "用电安全测验"));
        click(publish.findViewById(R.id.bt_create_examine));
        // Each time check fires as the times are picked: missing times, a start before now, then
        // an end before the start.
        assertEquals("开始时间和结束时间不能为空", ShadowToast.getTextOfLatestToast());

        pick(publish.findViewById(R.id.tv_start_time), day(-1));
        assertEquals("开始时间和结束时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        pick(publish.findViewById(R.id.tv_start_time), day(2));
        pick(publish.findViewById(R.id.tv_end_time), day(1));
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pick(publish.findViewById(R.id.tv_end_time), day(3));

        // With valid times but nobody picked, publishing is refused and the exam stays a draft.
        Thread.sleep(150);
        click(publish.findViewById(R.id.bt_create_examine));
        assertEquals("指派的人员不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("draft", stored("exams", "102").get("status").getAsString());
    }

    @Test
    public void editNotStartedExam() throws Exception {
        ExaminePreActivity pre = open(ExaminePreActivity.class,
                ExaminePreActivity.createIntent(RuntimeEnvironment.getApplication(), "103", 3));
        awaitText(pre, "劳保用品考核");
        click(pre.findViewById(R.id.iv_examine_publish));
        EditExamPresonActivity edit = next(pre, EditExamPresonActivity.class);
        awaitText(edit, "吴婷");
        // The edit screen loads the exam's three assignees; removing 吴婷 leaves two.
        assertEquals("指派人员（3）", ((TextView) edit.findViewById(R.id.tv_count_people)).getText().toString());

        ((EditText) edit.findViewById(R.id.et_input_exmaine_title)).setText("劳保用品考核（补考）");
        click(row(edit, "吴婷").findViewById(R.id.iv_del_user));
        click(edit.findViewById(R.id.bt_create_examine));
        awaitToast("更改考试信息成功");

        JsonObject exam = stored("exams", "103");
        assertEquals("劳保用品考核（补考）", exam.get("name").getAsString());
        // After the edit the users are ids 21 and 22, and begin_time reads back as 1900000000.
        assertEquals("[\"21\",\"22\"]", exam.get("users").toString());
        assertEquals(1900000000L, exam.get("begin_time").getAsLong());
        assertTrue(pre.isFinishing());
    }

    @Test
    public void pickPeopleAndSearchByName() throws Exception {
        AddExamPresonActivity publish = open(AddExamPresonActivity.class,
                AddExamPresonActivity.createIntent(RuntimeEnvironment.getApplication(), "102", "用电安全测验"));
        TestServer.await(() -> !Constant.saveUserList.isEmpty());
        click(publish.findViewById(R.id.tv_add_person));
        Intent pickPeople = started(publish, SelectPresonActivity.class);
        SelectPresonActivity people = open(SelectPresonActivity.class, pickPeople);
        TextView count = people.findViewById(R.id.tv_select_count);
        // The count starts at zero; tapping the header and then one person's checkbox brings it to
        // one.
        assertEquals("已选择：0人", count.getText().toString());

        click(people.findViewById(R.id.ll_header_view));
        click(row(people, "陈晓").findViewById(R.id.cb_is_select));
        assertEquals("已选择：1人", count.getText().toString());

        click(people.findViewById(R.id.tv_search_keyword));
        Intent searchRequest = started(people, SearchPresonActivity.class);
        SearchPresonActivity search = open(SearchPresonActivity.class, searchRequest);
        ((EditText) search.findViewById(R.id.et_input_keyword)).setText("赵");
        click(search.findViewById(R.id.tv_start_search));
        // A name with no match only shows a toast.
        assertEquals("没有与赵匹配的结果", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_input_keyword)).setText("周");
        click(search.findViewById(R.id.tv_start_search));
        click(row(search, "周强").findViewById(R.id.cb_is_select));
        // The test finishes the search screen and hands its result to the picker, whose count then
        // includes the person picked there, reaching two.
        search.finish();
        result(people, searchRequest, search);
        assertEquals("已选择：2人", count.getText().toString());

        click(people.findViewById(R.id.bt_comfirm_users));
        // Confirming returns both people to the publish screen, which lists them and counts two.
        result(publish, pickPeople, people);
        assertEquals("指派人员（2）", ((TextView) publish.findViewById(R.id.tv_count_people)).getText().toString());
        assertNotNull(text(publish, "陈晓"));
        assertNotNull(text(publish, "周强"));
    }

    @Test
    public void draftsBoxListsDeletesAndOpens() throws Exception {
        // A second draft is stored beside the seeded 用电安全测验.
        JsonObject draft = published("exams", "高处作业测验", "12", 0, 0);
        draft.addProperty("status", "draft");
        ExamineDraftActivity drafts = open(ExamineDraftActivity.class, new Intent());
        awaitText(drafts, "用电安全测验");

        click(row(drafts, "用电安全测验"));
        Intent preview = started(drafts, ExaminePreActivity.class);
        assertEquals("102", preview.getStringExtra("examine_id"));
        // The drafts box opens the preview with enter_type 1.
        assertEquals(1, preview.getIntExtra("enter_type", 0));

        // Two deletes in one visit: the first row, then the one that moved up.
        click(row(drafts, "高处作业测验").findViewById(R.id.iv_cancel));
        confirm();
        // Each delete is awaited before the next tap, so the second row is read from the refreshed
        // list.
        TestServer.await(() -> text(drafts, "高处作业测验") == null);
        click(row(drafts, "用电安全测验").findViewById(R.id.iv_cancel));
        confirm();
        TestServer.await(() -> text(drafts, "用电安全测验") == null);
        // Both deletes reach the store, for the seeded draft and the added one.
        assertNull(stored("exams", "102"));
        assertNull(stored("exams", draft.get("id").getAsString()));
    }
}
