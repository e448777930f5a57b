/*
 * Robolectric tests for the department tree, the member search and the department picker, run as
 * user 1 against a reset test server. The tree shows one level at a time, as a DeptFragment in the
 * dept_content container, with a row of crumbs naming the path from the company down. The helpers
 * here find that fragment, its lists and the crumb names, and the member and department tests
 * reuse them. Expected names come from the seeded store. Selections are checked through the
 * intents that the screens start or return.
 */
package com.ralsaza.video.org;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.entity.Department;
import com.ralsaza.video.greendao.gen.DaoSession;
import com.ralsaza.video.ui.company.CompanyManagerActivity;
import com.ralsaza.video.ui.org.DeptActivity;
import com.ralsaza.video.ui.org.DeptFragment;
import com.ralsaza.video.ui.org.EditPersonActivity;
import com.ralsaza.video.ui.org.SelectDeptActivity;
import com.ralsaza.video.ui.org.SerachPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import videoserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tree of departments and members, the member search, the department picker. */
@RunWith(RobolectricTestRunner.class)
public class DeptTreeTest {

    @Before
    public void setUp() {
        TestServer.reset();
        Org.login("1");
    }

    @After
    public void tearDown() throws InterruptedException {
        Org.settle();
    }

    /** DeptActivity as the dashboard opens it, once its root level shows. */
    static DeptActivity openTree() throws Exception {
        // Reached from the dashboard as a user would reach it, and returned only once the root
        // level's fragment is attached.
        CompanyManagerActivity manager = Org.open(CompanyManagerActivity.class);
        Org.click(manager, R.id.ll_group_info);
        DeptActivity tree = Org.next(manager, DeptActivity.class);
        TestServer.await(() -> level(tree) != null);
        return tree;
    }

    /**
     * Looked up fresh each time, because tapping a department replaces the fragment shown; returns
     * null until the first level is attached.
     */
    static DeptFragment level(DeptActivity tree) {
        return (DeptFragment) tree.getSupportFragmentManager().findFragmentById(R.id.dept_content);
    }

    /**
     * Throws NullPointerException if no level is attached yet.
     */
    static RecyclerView list(DeptActivity tree, int id) {
        return (RecyclerView) level(tree).getView().findViewById(id);
    }

    /**
     * Returns one name per crumb in display order, company first; a screen two levels down gives
     * three names.
     */
    static List<String> crumbs(android.app.Activity screen) {
        LinearLayout nav = (LinearLayout) screen.findViewById(R.id.ll_dept_nav);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            names.add(((TextView) nav.getChildAt(i).findViewById(R.id.tv_nav_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void browseTheTreeLevelByLevel() throws Exception {
        DeptActivity tree = openTree();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Opening the tree fills the local tables: four departments, and one company user for each
        // member on the server.
        assertEquals(4, dao.getDepartmentDao().count());
        List<JsonObject> staff = TestServer.SERVER.store.where("users", "company_id", "1");
        assertEquals(staff.size(), dao.getCompanyUserDao().count());
        // Roles arrive separately, so the test waits for their count.
        TestServer.await(() -> dao.getRoleDao().count() == 2);

        assertEquals(asList("生产部", "安全环保部"), Org.texts(list(tree, R.id.rv_dept), R.id.tv_dept_name));
        RecyclerView members = list(tree, R.id.rv_dept_user);
        List<String> top = new ArrayList<>();
        // Top-level members are the users with an empty department id, taken in store order, so
        // the expected list is built from the store rather than written out.
        for (JsonObject user : staff) {
            if (Store.str(user, "department_id").isEmpty()) {
                top.add(Store.str(user, "truename"));
            }
        }
        assertEquals(top, Org.texts(members, R.id.tv_user_name));
        assertEquals(asList("王经理", "李员工"), top.subList(0, 2));
        // Only the first row, the admin's, shows a role label.
        assertEquals("管理员", Org.texts(members, R.id.tv_user_role).get(0));
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.tv_user_role).getVisibility());
        assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.tv_user_role).getVisibility());
        // The settings button is hidden at the root and appears once a department is entered.
        assertEquals(View.GONE, level(tree).getView().findViewById(R.id.bt_department_setting).getVisibility());
        assertEquals(asList("安全培训示范企业"), crumbs(tree));

        Org.tap(list(tree, R.id.rv_dept), R.id.tv_dept_name, "生产部");
        assertEquals("2", level(tree).depart_id);
        assertEquals(asList("一车间", "二车间"), Org.texts(list(tree, R.id.rv_dept), R.id.tv_dept_name));
        assertEquals(asList("安全培训示范企业", "生产部"), crumbs(tree));
        assertEquals(View.VISIBLE, level(tree).getView().findViewById(R.id.bt_department_setting).getVisibility());

        Org.tap(list(tree, R.id.rv_dept), R.id.tv_dept_name, "一车间");
        assertEquals(asList("郑工", "钱工"), Org.texts(list(tree, R.id.rv_dept_user), R.id.tv_user_name));
        assertEquals(asList("安全培训示范企业", "生产部", "一车间"), crumbs(tree));

        ((LinearLayout) tree.findViewById(R.id.ll_dept_nav)).getChildAt(0).performClick();
        Org.idle();
        // Clicking the first crumb pops every level that was pushed, leaving the back stack empty
        // and the root list showing again.
        assertEquals(0, tree.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(asList("生产部", "安全环保部"), Org.texts(list(tree, R.id.rv_dept), R.id.tv_dept_name));

        Org.tap(list(tree, R.id.rv_dept_user), R.id.tv_user_name, "李员工");
        assertEquals("2", Org.started(tree, EditPersonActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void searchMembersByName() throws Exception {
        DeptActivity tree = openTree();
        Org.click(tree, R.id.ll_serach_person);
        SerachPersonActivity search = Org.next(tree, SerachPersonActivity.class);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rcv_search_list);

        ((EditText) search.findViewById(R.id.et_input_keyword)).setText("工");
        // The results are read after Org.idle, once the typed text has been handled.
        Org.idle();
        // A one-character key matches three members by part of their name.
        assertEquals(asList("李员工", "郑工", "钱工"), Org.texts(results, R.id.tv_user_name));
        ((EditText) search.findViewById(R.id.et_input_keyword)).setText("  ");
        Org.idle();
        // A blank key clears the results instead of matching everyone.
        assertEquals(0, Org.texts(results, R.id.tv_user_name).size());

        ((EditText) search.findViewById(R.id.et_input_keyword)).setText("钱");
        Org.idle();
        Org.tap(results, R.id.tv_user_name, "钱工");
        assertEquals("15", Org.started(search, EditPersonActivity.class).getStringExtra("user_id"));
    }

    /**
     * The picker returns the chosen department as JSON in the data extra.
     */
    private static Department picked(SelectDeptActivity picker) {
        return new Gson().fromJson(shadowOf(picker).getResultIntent().getStringExtra("data"), Department.class);
    }

    @Test
    public void pickADepartmentOrTheRoot() throws Exception {
        openTree();
        SelectDeptActivity picker = DeptEditTest.picker();
        RecyclerView depts = (RecyclerView) picker.findViewById(R.id.rv_dept);
        assertEquals(asList("生产部", "安全环保部"), Org.texts(depts, R.id.tv_dept_name));

        Org.tap(depts, R.id.tv_dept_name, "生产部");
        assertEquals(asList("安全培训示范企业", "生产部"), crumbs(picker));
        Org.tap((RecyclerView) picker.findViewById(R.id.rv_dept), R.id.tv_dept_name, "二车间");
        ((LinearLayout) picker.findViewById(R.id.ll_dept_nav)).getChildAt(1).performClick();
        Org.idle();
        // The second crumb goes back from the sub-department to its parent level, so saving picks
        // department 2, not the sub-department that was tapped.
        assertEquals(asList("安全培训示范企业", "生产部"), crumbs(picker));
        Org.click(picker, R.id.bt_save_depart);
        // The picker answers with result code 100.
        assertEquals(100, shadowOf(picker).getResultCode());
        Department picked = picked(picker);
        assertEquals("2", picked.getId());
        assertTrue(picker.isFinishing());

        SelectDeptActivity again = DeptEditTest.picker();
        Org.click(again, R.id.bt_save_depart);
        Department root = picked(again);
        // Saving with nothing tapped returns the root: a department with no id, named after the
        // company.
        assertNull(root.getId());
        assertEquals("安全培训示范企业", root.getName());
    }
}
