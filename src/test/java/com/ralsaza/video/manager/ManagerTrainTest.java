/*
 * Drives the manager's training screens: the status tabs, creating a training through the category
 * and time pickers, editing one that has not started, and opening the two analysis screens. Each
 * test resets the test server, logs in as user 1 and clears the static selection lists in Constant
 * that the add and edit screens fill. It then checks both what the screens show and the rows the
 * server stores.
 */
package com.ralsaza.video.manager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.adapter.TrainTypeAdapter;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.ui.manager.ManagerAAnalysisActivity;
import com.ralsaza.video.ui.manager.ManagerPAnalysisActivity;
import com.ralsaza.video.ui.manager.SelectCateActivity;
import com.ralsaza.video.ui.manager.train.AddTrainActivity;
import com.ralsaza.video.ui.manager.train.EditTrainActivity;
import com.ralsaza.video.ui.manager.train.ManagerTrainActivity;
import com.ralsaza.video.ui.manager.train.TrainResultActivity;
import com.ralsaza.video.ui.mine.TrainDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralsaza.video.manager.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Organising, creating and editing trainings; the analysis screens. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTrainTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("1");
        // These lists are static, so without clearing them, selections left by an earlier test
        // could carry into this one.
        Constant.saveCateList.clear();
        Constant.saveUserList.clear();
    }

    /**
     * Returns the RecyclerView in the fragment that the pager's TrainTypeAdapter holds at index;
     * that fragment's view must already have been created.
     */
    private static RecyclerView tab(ManagerTrainActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        return ((TrainTypeAdapter) pager.getAdapter()).fragments[index].getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void organiseTrainingsByStatus() throws Exception {
        UserDao.saveFirstAddExamine(true);
        // Open from an hour ago until an hour from now, so it belongs in the in-progress tab.
        published("trains", "用电安全培训", "31", -3600, 3600, "21");
        ManagerTrainActivity screen = open(ManagerTrainActivity.class, new Intent());
        // The training screen keeps its own first-visit hint, apart from the exam screen's.
        assertTrue(screen.findViewById(R.id.tv_add_examine_first).isShown());
        RecyclerView notStarted = tab(screen, 0);
        RecyclerView inProgress = tab(screen, 1);
        RecyclerView ended = tab(screen, 2);
        // The three tabs load separately, so the test waits until each one shows its expected
        // training.
        TestServer.await(() -> text(notStarted, "消防器材培训") != null && text(inProgress, "用电安全培训") != null
                && text(ended, "高处作业专项培训") != null);

        click(row(inProgress, "用电安全培训"));
        Intent detail = started(screen, TrainDetailActivity.class);
        assertEquals(3, detail.getIntExtra("train_type", 0));
        click(row(ended, "高处作业专项培训"));
        assertEquals("101", started(screen, TrainResultActivity.class).getStringExtra("train_id"));
        // A not-started training opens the edit screen, here for the seeded training 102.
        click(row(notStarted, "消防器材培训"));
        assertEquals("102", started(screen, EditTrainActivity.class).getStringExtra("train_id"));

        // The row's cancel icon asks for confirmation; once confirmed, the row leaves the tab and
        // the server no longer holds training 102.
        click(row(notStarted, "消防器材培训").findViewById(R.id.iv_cancel));
        confirm();
        TestServer.await(() -> text(notStarted, "消防器材培训") == null);
        assertNull(stored("trains", "102"));
        // A fresh visit no longer shows the hint, so it appears only on the first visit.
        assertFalse(open(ManagerTrainActivity.class, new Intent()).findViewById(R.id.tv_add_examine_first).isShown());
    }

    @Test
    public void trainingTabsKeepTheirTypeAfterARotation() throws Exception {
        ManagerTrainActivity screen = rotated(ManagerTrainActivity.class);
        assertEquals("未开始", tabStatus(screen, 0, "消防器材培训"));
    }

    @Test
    public void createTrainingOverCategoriesAndPeople() throws Exception {
        AddTrainActivity add = open(AddTrainActivity.class, new Intent());
        // The people list arrives asynchronously into Constant.saveUserList, so the form is filled
        // only once it is there.
        TestServer.await(() -> !Constant.saveUserList.isEmpty());
        ((EditText) add.findViewById(R.id.et_input_train_name)).setText("安全生产入门培训");
        // The category picker is started for result; the test opens it from that same intent and
        // hands its result back with the same request.
        click(add.findViewById(R.id.iv_add_train_cate));
        Intent request = started(add, SelectCateActivity.class);
        SelectCateActivity cates = open(SelectCateActivity.class, request);
        awaitText(cates, "安全生产");
        // Selecting everything under the top category picks its children, which are stored as
        // cate_ids "11,12".
        click(row(cates, "安全生产").findViewById(R.id.iv_all_select));
        click(cates.findViewById(R.id.tv_comfirm_cate));
        result(add, request, cates);
        assertNotNull(text(add.findViewById(R.id.rcv_cata_class), "劳保用品"));

        // Both picked times fall at 10:00 with no seconds, so the stored begin and end times equal
        // the picked milliseconds divided by 1000.
        pick(add.findViewById(R.id.tv_start_time), day(1));
        pick(add.findViewById(R.id.tv_end_time), day(8));
        // Ticking the all-people box stores all_user as 1, with every company user id in users.
        click(add.findViewById(R.id.cb_is_select));
        click(add.findViewById(R.id.bt_create_examine));
        awaitToast("新增培训成功");

        JsonObject train = TestServer.SERVER.store.find("trains", "name", "安全生产入门培训");
        assertEquals("11,12", train.get("cate_ids").getAsString());
        assertEquals(day(1).getTimeInMillis() / 1000, train.get("begin_time").getAsLong());
        assertEquals(day(8).getTimeInMillis() / 1000, train.get("end_time").getAsLong());
        assertEquals(1, train.get("all_user").getAsInt());
        assertEquals(companyUsers(), users(train));
        assertTrue(add.isFinishing());
    }

    @Test
    public void editNotStartedTraining() throws Exception {
        EditTrainActivity edit = open(EditTrainActivity.class,
                EditTrainActivity.createIntent(RuntimeEnvironment.getApplication(), "102"));
        // Waiting for an assigned member's name shows that the stored training, its categories and
        // its two people have loaded.
        awaitText(edit, "周强");
        EditText name = edit.findViewById(R.id.et_input_train_name);
        assertEquals("消防器材培训", name.getText().toString());
        assertNotNull(text(edit.findViewById(R.id.rcv_cata_class), "火场逃生"));
        assertEquals("指派人员（2）", ((TextView) edit.findViewById(R.id.tv_count_people)).getText().toString());

        name.setText("消防器材实操培训");
        // Removing member 22 leaves only member 21, stored as ["21"], while the untouched
        // categories keep "21,22".
        click(row(edit, "周强").findViewById(R.id.iv_del_user));
        click(edit.findViewById(R.id.bt_create_examine));
        awaitToast("修改培训成功");

        JsonObject train = stored("trains", "102");
        assertEquals("消防器材实操培训", train.get("name").getAsString());
        assertEquals("[\"21\"]", train.get("users").toString());
        assertEquals("21,22", train.get("cate_ids").getAsString());
        assertEquals(1900000000L, train.get("begin_time").getAsLong());
    }

    @Test
    public void analysisScreensOpenFromTheirEntries() {
        // Each analysis screen opens with a plain intent and shows its own title.
        assertEquals("群体统计分析", title(open(ManagerAAnalysisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerAAnalysisActivity.class))));
        assertEquals("个人统计中心", title(open(ManagerPAnalysisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagerPAnalysisActivity.class))));
    }
}
