/*
 * Robolectric tests for adding, editing, deleting and moving members, plus the org chat screen,
 * run as user 1 against a reset test server. Members are reached through the department tree from
 * DeptTreeTest, and departments are chosen through DeptEditTest.pick. Each change is checked in
 * the server store once the screen's toast shows. Image steps answer the screens' pick, crop and
 * camera requests by hand with temporary files. Org.forgetFileRoots is called both before and
 * after each test.
 */
package com.ralsaza.video.org;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.org.AddPersonActivity;
import com.ralsaza.video.ui.org.BatchPersonActivity;
import com.ralsaza.video.ui.org.DeptActivity;
import com.ralsaza.video.ui.org.EditPersonActivity;
import com.ralsaza.video.ui.org.MovePersonByDeptActivity;
import com.ralsaza.video.ui.org.OrgChatActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding, editing, deleting and moving members; the org chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Before
    public void setUp() {
        TestServer.reset();
        Org.login("1");
        Org.forgetFileRoots();
    }

    @After
    public void tearDown() throws InterruptedException {
        Org.settle();
        Org.forgetFileRoots();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The tree opened at 生产部 / 一车间. */
    private static DeptActivity workshop() throws Exception {
        // Department 4, reached from the top through department 2; its members are users 14 and
        // 15.
        DeptActivity tree = DeptTreeTest.openTree();
        Org.tap(DeptTreeTest.list(tree, R.id.rv_dept), R.id.tv_dept_name, "生产部");
        Org.tap(DeptTreeTest.list(tree, R.id.rv_dept), R.id.tv_dept_name, "一车间");
        return tree;
    }

    /** The batch screen as the tree's batch dialog opens it (R.id.tv_move_user or tv_delete_user). */
    private static BatchPersonActivity batch(DeptActivity tree, int choice) {
        // The title button opens the batch dialog, and the choice id decides between delete and
        // move.
        Org.click(tree, R.id.tv_title_right);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Org.idle();
        return Org.next(tree, BatchPersonActivity.class);
    }

    @Test
    public void addAPersonCheckingNameAndPhone() throws Exception {
        DeptActivity tree = DeptTreeTest.openTree();
        DeptTreeTest.level(tree).getView().findViewById(R.id.bt_add_person).performClick();
        AddPersonActivity add = Org.next(tree, AddPersonActivity.class);
        assertEquals("安全培训示范企业", text(add, R.id.tv_select_depart));
        type(add, R.id.et_input_person_phone, "13555000099");
        // A phone number with no name keeps the save button off.
        assertFalse(add.findViewById(R.id.bt_save_person).isEnabled());

        type(add, R.id.et_input_person_name, "周明");
        // Ten digits fail the phone check on the device, without any request being made.
        type(add, R.id.et_input_person_phone, "1355500009");
        Org.click(add, R.id.bt_save_person);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_input_person_phone, "13555000016");
        Org.click(add, R.id.bt_save_person);
        // A valid number that already belongs to a member is refused by the server.
        Org.awaitToast("该手机号已是企业成员");

        type(add, R.id.et_input_person_phone, "13555000099");
        DeptEditTest.pick(add, "安全环保部");
        Org.click(add, R.id.bt_save_person);
        Org.awaitToast("添加成功");
        JsonObject user = TestServer.SERVER.store.find("users", "phone", "13555000099");
        assertEquals("周明", Store.str(user, "truename"));
        assertEquals("1", Store.str(user, "company_id"));
        // The new member joins company 1 in department 3, the one picked above.
        assertEquals("3", Store.str(user, "department_id"));
        Org.next(add, DeptActivity.class);
    }

    @Test
    public void editAMemberThenDeleteHim() throws Exception {
        DeptActivity tree = DeptTreeTest.openTree();
        Org.tap(DeptTreeTest.list(tree, R.id.rv_dept_user), R.id.tv_user_name, "李员工");
        EditPersonActivity edit = Org.next(tree, EditPersonActivity.class);
        // The details come from the server, so the test waits for the name before it reads
        // anything else.
        Org.await(edit, R.id.tv_true_name, "李员工");
        assertEquals("13800000002", text(edit, R.id.tv_phone));

        Org.click(edit, R.id.tv_zhiwu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reset_input)).setText("安全员");
        dialog.findViewById(R.id.bt_reset_commit).performClick();
        assertEquals("安全员", text(edit, R.id.tv_zhiwu));
        DeptEditTest.pick(edit, "生产部", "一车间");
        assertEquals("一车间", text(edit, R.id.tv_select_depart));
        // The admin toggle makes saving set role type 1.
        Org.click(edit, R.id.iv_setting_admin);
        Org.click(edit, R.id.bt_save_info);
        Org.awaitToast("保存人员成功");
        assertEquals("安全员", Org.field("users", "2", "position"));
        assertEquals("4", Org.field("users", "2", "department_id"));
        assertEquals("1", Org.field("users", "2", "role_type"));
        Org.next(edit, DeptActivity.class);

        // A new avatar: picked, cropped, uploaded and saved.
        EditPersonActivity again = Org.open(EditPersonActivity.class, new Intent().putExtra("user_id", "2"));
        Org.await(again, R.id.tv_true_name, "李员工");
        Org.click(again, R.id.tv_reset_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_popu_photo).performClick();
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        // -1 is Activity.RESULT_OK; the picked file then goes on to the crop screen.
        shadowOf(again).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        // The crop result carries the output URI, which the screen uploads and saves as the
        // member's avatar.
        shadowOf(again).receiveResult(crop, -1, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        Org.awaitToast("修改头像成功");
        assertTrue(Org.field("users", "2", "user_thumb").contains("IMG_"));
        // A photo taken with the camera goes to the crop as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Org.click(again, R.id.tv_reset_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.profile_popu_camera).performClick();
        Intent camera = shadowOf(again).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is written to the external cache under the output URI's last path segment. The
        // screen reads it from there once the camera returns with no data.
        Files.write(new File(again.getExternalCacheDir(), shot.getLastPathSegment()).toPath(), new byte[]{4, 5});
        shadowOf(again).receiveResult(camera, -1, null);
        assertEquals(UCropActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        Org.click(again, R.id.tv_title_right);
        Org.awaitToast("删除人员成功");
        // Deleting clears the member's company, and the user row stays in the store.
        assertEquals("", Org.field("users", "2", "company_id"));
        Org.next(again, DeptActivity.class);
    }

    @Test
    public void batchDeleteTicksMembersOfTheLevelShown() throws Exception {
        BatchPersonActivity batch = batch(workshop(), R.id.tv_delete_user);
        // The batch screen gets the id of the level shown, here department 4.
        assertEquals("4", batch.getIntent().getStringExtra("depart_id"));
        RecyclerView members = (RecyclerView) batch.findViewById(R.id.rv_dept_user);
        // Confirming with nobody ticked is refused on the device.
        Org.click(batch, R.id.bt_comfirm);
        assertEquals("请选择人员！", ShadowToast.getTextOfLatestToast());

        // A fresh batch screen opened with the same intent, so no tick is carried over.
        BatchPersonActivity ticked = Org.open(BatchPersonActivity.class, batch.getIntent());
        members = (RecyclerView) ticked.findViewById(R.id.rv_dept_user);
        Org.tap(members, R.id.tv_user_name, "郑工");
        Org.texts(members, R.id.tv_user_name);
        // Tapping a name ticks only that member's row.
        assertTrue(((CheckBox) members.getChildAt(0).findViewById(R.id.cb_is_select)).isChecked());
        assertFalse(((CheckBox) members.getChildAt(1).findViewById(R.id.cb_is_select)).isChecked());
        Org.click(ticked, R.id.bt_comfirm);
        Org.awaitToast("批量删除人员成功");
        assertEquals("", Org.field("users", "14", "company_id"));
        // Only the ticked member leaves; user 15 stays in company 1.
        assertEquals("1", Org.field("users", "15", "company_id"));
        Org.next(ticked, DeptActivity.class);
    }

    @Test
    public void batchMoveToAPickedDepartmentOrToTheTop() throws Exception {
        BatchPersonActivity batch = batch(workshop(), R.id.tv_move_user);
        // After the title button, confirming requests a move for both members, with their ids
        // joined by commas in list order.
        Org.click(batch, R.id.tv_title_right);
        Org.click(batch, R.id.bt_comfirm);
        Intent request = shadowOf(batch).getNextStartedActivityForResult().intent;
        assertEquals("14,15", request.getStringExtra("person_list"));

        // The move screen is opened with the same request intent that the batch screen started.
        MovePersonByDeptActivity move = Org.open(MovePersonByDeptActivity.class, request);
        Org.tap((RecyclerView) move.findViewById(R.id.rv_dept), R.id.tv_dept_name, "安全环保部");
        Org.click(move, R.id.bt_save_depart);
        Org.awaitToast("批量移动人员成功");
        assertEquals("3", Org.field("users", "14", "department_id"));
        assertEquals("3", Org.field("users", "15", "department_id"));
        Org.next(move, DeptActivity.class);

        // No department chosen: saved at the top, the members leave their departments.
        MovePersonByDeptActivity top = Org.open(MovePersonByDeptActivity.class, request);
        Org.click(top, R.id.bt_save_depart);
        Org.awaitToast("批量移动人员成功");
        assertEquals("", Org.field("users", "14", "department_id"));
        assertEquals("", Org.field("users", "15", "department_id"));
    }

    @Test
    public void orgChatShowsItsPage() {
        OrgChatActivity chat = Org.open(OrgChatActivity.class);
        // The page stays open and has its back button.
        assertFalse(chat.isFinishing());
        assertTrue(chat.findViewById(R.id.bt_title_left) != null);
    }
}
