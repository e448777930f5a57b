/*
 * Robolectric tests for the screens that create, rename, move and delete departments, run as user
 * 1 against a freshly reset test server. They reach these screens through the department tree from
 * DeptTreeTest. Results are checked in the server store, and in one case in the local department
 * table that the picker reads. The pick and picker helpers are shared with the other test classes
 * for choosing a department through the picker.
 */
package com.ralsaza.video.org;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.org.AddDepartActivity;
import com.ralsaza.video.ui.org.DeptActivity;
import com.ralsaza.video.ui.org.EditDepartActivity;
import com.ralsaza.video.ui.org.SelectDeptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Adding a department, renaming, moving and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class DeptEditTest {

    @Before
    public void setUp() {
        TestServer.reset();
        // User 1 belongs to the seeded company whose departments these tests edit.
        Org.login("1");
    }

    @After
    public void tearDown() throws InterruptedException {
        Org.settle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The department picker once its first level shows (after it loaded the company's departments). */
    static SelectDeptActivity picker() throws Exception {
        // Opens the picker directly and waits until its department list exists, which happens only
        // after the company's departments have been loaded.
        SelectDeptActivity picker = Org.open(SelectDeptActivity.class);
        TestServer.await(() -> picker.findViewById(R.id.rv_dept) != null);
        return picker;
    }

    /** Opens the picker from the screen's department label and picks the department by its path. */
    static void pick(android.app.Activity screen, String... path) throws Exception {
        // The path runs from the top level down, and an empty path saves the root. The picker's
        // result is then handed back to the calling screen through Org.answer.
        Org.click(screen, R.id.tv_select_depart);
        SelectDeptActivity picker = picker();
        for (String name : path) {
            // The list is looked up again on each step, because each tap shows the next level in
            // its place.
            Org.tap((RecyclerView) picker.findViewById(R.id.rv_dept), R.id.tv_dept_name, name);
        }
        Org.click(picker, R.id.bt_save_depart);
        Org.answer(screen, picker);
    }

    @Test
    public void addADepartmentUnderAPickedParentOrAtTheTop() throws Exception {
        DeptActivity tree = DeptTreeTest.openTree();
        DeptTreeTest.level(tree).getView().findViewById(R.id.bt_add_department).performClick();
        AddDepartActivity add = Org.next(tree, AddDepartActivity.class);
        // With nothing picked, the parent label shows the company name, which stands for the top
        // level.
        assertEquals("安全培训示范企业", text(add, R.id.tv_select_depart));
        assertFalse(add.findViewById(R.id.bt_save_person).isEnabled());

        pick(add, "生产部", "二车间");
        assertEquals("二车间", text(add, R.id.tv_select_depart));
        ((EditText) add.findViewById(R.id.et_input_depart_name)).setText("  ");
        // A name made only of spaces keeps the save button off.
        assertFalse(add.findViewById(R.id.bt_save_person).isEnabled());
        ((EditText) add.findViewById(R.id.et_input_depart_name)).setText("质检组");
        Org.click(add, R.id.bt_save_person);
        Org.awaitToast("创建部门成功");
        JsonObject created = TestServer.SERVER.store.find("departments", "name", "质检组");
        // The picked sub-department has id 5 and becomes the new department's parent.
        assertEquals("5", Store.str(created, "parent_id"));
        assertEquals("1", Store.str(created, "company_id"));
        DeptActivity again = Org.next(add, DeptActivity.class);

        // The reopened tree has to load its root level before its add button can be clicked.
        TestServer.await(() -> DeptTreeTest.level(again) != null);
        DeptTreeTest.level(again).getView().findViewById(R.id.bt_add_department).performClick();
        AddDepartActivity top = Org.next(again, AddDepartActivity.class);
        ((EditText) top.findViewById(R.id.et_input_depart_name)).setText("后勤部");
        Org.click(top, R.id.bt_save_person);
        Org.awaitToast("创建部门成功");
        // With no parent picked, the department is saved at the top level with parent id 0.
        assertEquals("0", Store.str(TestServer.SERVER.store.find("departments", "name", "后勤部"), "parent_id"));
    }

    @Test
    public void renameMoveAndDeleteADepartment() throws Exception {
        DeptActivity tree = DeptTreeTest.openTree();
        // Entering the department shows the settings button, which is hidden at the root.
        Org.tap(DeptTreeTest.list(tree, R.id.rv_dept), R.id.tv_dept_name, "生产部");
        DeptTreeTest.level(tree).getView().findViewById(R.id.bt_department_setting).performClick();
        EditDepartActivity edit = Org.next(tree, EditDepartActivity.class);
        assertEquals("生产部", text(edit, R.id.et_input_depart_name));
        assertEquals("安全培训示范企业", text(edit, R.id.tv_select_depart));

        ((EditText) edit.findViewById(R.id.et_input_depart_name)).setText("生产中心");
        Org.click(edit, R.id.bt_save_person);
        Org.awaitToast("编辑部门成功");
        assertEquals("生产中心", Org.field("departments", "2", "name"));
        // Renaming leaves the department at the top level.
        assertEquals("0", Org.field("departments", "2", "parent_id"));
        Org.next(edit, DeptActivity.class);
        // The reopened tree refreshes the local copy that the department picker reads.
        TestServer.await(() -> "生产中心".equals(com.ralsaza.video.base.MyApplication.getInstance().getDaoSession()
                .getDepartmentDao().load("2").getName()));

        // Under its own sub-department: refused, nothing changes.
        EditDepartActivity loop = Org.open(EditDepartActivity.class, new Intent().putExtra("depart_id", "2"));
        // The path starts with the new name, which only works once the local copy has been
        // refreshed above.
        pick(loop, "生产中心", "一车间");
        Org.click(loop, R.id.bt_save_person);
        Org.awaitToast("编辑部门失败");
        assertEquals("0", Org.field("departments", "2", "parent_id"));

        EditDepartActivity move = Org.open(EditDepartActivity.class, new Intent().putExtra("depart_id", "5"));
        pick(move, "安全环保部");
        Org.click(move, R.id.bt_save_person);
        Org.awaitToast("编辑部门成功");
        // Department 5 now sits under department 3.
        assertEquals("3", Org.field("departments", "5", "parent_id"));

        // Deleting 一车间 hands its members to its parent.
        EditDepartActivity delete = Org.open(EditDepartActivity.class, new Intent().putExtra("depart_id", "4"));
        Org.click(delete, R.id.tv_title_right);
        Org.awaitToast("删除部门成功");
        assertNull(Org.row("departments", "4"));
        assertEquals("2", Org.field("users", "14", "department_id"));
    }
}
