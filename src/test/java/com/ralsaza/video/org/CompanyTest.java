/*
 * Robolectric tests that drive the company screens against the test server, which is reset before
 * each test and settled with Org.settle after it. Each test logs in a seeded user, then opens a
 * screen or reaches it through the app. It types and clicks, and waits for the server's answer,
 * shown as a toast or as a newly started screen. It then checks the server's store rows and the
 * login data that UserDao keeps on the device. The private helpers type into fields, pick an
 * industry, search for a company and follow the Me tab's company entry. Gallery answers the media
 * query behind the certification upload.
 */
package com.ralsaza.video.org;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.PrePicDialog;
import com.ralsaza.video.ui.about.KeFuActivity;
import com.ralsaza.video.ui.company.AuthCompanyActivity;
import com.ralsaza.video.ui.company.CompanyManagerActivity;
import com.ralsaza.video.ui.company.CreateCompanyActivity;
import com.ralsaza.video.ui.company.CreateCompanyFailActivity;
import com.ralsaza.video.ui.company.CreateCompanyOkActivity;
import com.ralsaza.video.ui.company.JoinCompanyActivity;
import com.ralsaza.video.ui.company.JoinCompanyFailActivity;
import com.ralsaza.video.ui.company.JoinCompanyOkActivity;
import com.ralsaza.video.ui.company.JoinDetailActvitiy;
import com.ralsaza.video.ui.company.SelectCompanyActivity;
import com.ralsaza.video.ui.main.MainActivity;
import com.ralsaza.video.ui.org.AddPersonActivity;
import com.ralsaza.video.ui.org.DeptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import videoserver.Store;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing, creating and joining a company, its dashboard, invites and certification. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /** The device's gallery: one picture, found by its file path as the DATA column gives it. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query answers with this one
         * path, whatever it asks for.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored. The cursor has only the DATA column
         * and one row, so the app's lookup of a picked image's file path resolves to the file the
         * test wrote. If path is null, the row holds null.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Each test starts from the same seeded store, so rows that one test creates or changes do
        // not reach the next.
        TestServer.reset();
    }

    @After
    public void tearDown() throws InterruptedException {
        Org.settle();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the screen has no such view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks the industry from the screen's industry dialog once the list has come. */
    private static void industry(Activity screen, String name) throws Exception {
        // The screen's private industry list is filled by a server reply. Clicking before it
        // arrives would open an empty dialog, and the tap below would find no row, so the helper
        // first polls the field by reflection.
        TestServer.await(() -> !((List<?>) ReflectionHelpers.getField(screen, "mIndustryList")).isEmpty());
        Org.click(screen, R.id.tv_select_trade);
        // The dialog is found as the latest one shown, so any dialog left open by an earlier step
        // must be dismissed before this helper runs.
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_select_industry);
        Org.tap(list, R.id.tv_industry_type, name);
        // The pick is confirmed by the trade label now showing the chosen name.
        assertEquals(name, text(screen, R.id.tv_select_trade));
    }

    /**
     * Searches for the key and waits until the result list holds exactly one row with the given
     * status label; a key that matches two companies never meets that condition. It then applies
     * to that first row and returns the join detail screen it starts.
     */
    private static JoinDetailActvitiy search(JoinCompanyActivity join, String key, String status) throws Exception {
        type(join, R.id.et_input_keyword, key);
        Org.click(join, R.id.tv_serach_company);
        RecyclerView list = (RecyclerView) join.findViewById(R.id.rcv_company_list);
        TestServer.await(() -> Org.texts(list, R.id.tv_status).equals(asList(status)));
        list.getChildAt(0).findViewById(R.id.bt_apply_join).performClick();
        return Org.next(join, JoinDetailActvitiy.class);
    }

    /** The screen the Me tab's company entry opens, as the server's check answers. */
    private static <T extends Activity> T fromMeTab(String userId, Class<T> screen) throws Exception {
        // The company entry asks the server before it decides where to go. The helper therefore
        // waits until some screen has started before it checks that screen's class. In these
        // tests, user 18 gets the select screen and user 1 gets the dashboard.
        Org.login(userId);
        MainActivity main = Org.open(MainActivity.class);
        Org.click(main, R.id.rb_me);
        Org.click(main, R.id.ll_company_manager);
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Org.next(main, screen);
    }

    @Test
    public void chooseToCreateOrToJoin() throws Exception {
        SelectCompanyActivity select = fromMeTab("18", SelectCompanyActivity.class);
        Org.click(select, R.id.rl_top_join);
        Org.started(select, CreateCompanyActivity.class);
        Org.click(select, R.id.rl_bottom_join);
        Org.started(select, JoinCompanyActivity.class);
    }

    @Test
    public void createACompanyThenFailOnATakenName() throws Exception {
        Org.login("18");
        CreateCompanyActivity create = Org.open(CreateCompanyActivity.class);
        industry(create, "化工");
        type(create, R.id.et_input_true_name, "周晓");
        // A name of a single space keeps the create button off, so a blank name is refused before
        // any request is made.
        type(create, R.id.et_input_company_name, " ");
        assertFalse(create.findViewById(R.id.bt_create_company).isEnabled());
        type(create, R.id.et_input_company_name, "宏达化工有限公司");
        Org.click(create, R.id.bt_create_company);
        // The success toast marks the end of the server round trip, and the store checks below
        // depend on it.
        Org.awaitToast("创建成功");
        JsonObject company = TestServer.SERVER.store.find("companies", "name", "宏达化工有限公司");
        String id = Store.str(company, "id");
        assertEquals("1", Store.str(company, "company_status"));
        // The new company gets status 1 and a six-character company token.
        assertEquals(6, Store.str(company, "company_token").length());
        assertEquals(id, Org.field("users", "18", "company_id"));
        assertEquals("1", Org.field("users", "18", "role_type"));
        // The login and user info stored on the device are updated as well as the server rows.
        assertEquals(id, UserDao.getLoginInfo().getCompany_id());
        assertEquals("宏达化工有限公司", UserDao.getUserInfo().getCompany());
        CreateCompanyOkActivity ok = Org.next(create, CreateCompanyOkActivity.class);
        Org.click(ok, R.id.bt_start_use);
        Org.started(ok, CompanyManagerActivity.class);

        // The same user tries a second create, using the name the seeded company already has.
        CreateCompanyActivity again = Org.open(CreateCompanyActivity.class);
        industry(again, "电力");
        type(again, R.id.et_input_true_name, "周晓");
        type(again, R.id.et_input_company_name, "安全培训示范企业");
        Org.click(again, R.id.bt_create_company);
        // The failure screen and its toast both come with the server's reply, so the test waits
        // for the screen to start before it reads the toast.
        TestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("企业名称已存在", ShadowToast.getTextOfLatestToast());
        Org.next(again, CreateCompanyFailActivity.class);
    }

    @Test
    public void joinByInviteCodeAndFailOnAFullCompany() throws Exception {
        Org.login("18");
        SelectCompanyActivity select = Org.open(SelectCompanyActivity.class);
        Org.click(select, R.id.rl_bottom_join);
        JoinCompanyActivity join = Org.next(select, JoinCompanyActivity.class);
        // An empty keyword is refused on the device with a toast, without waiting for the server.
        Org.click(join, R.id.tv_serach_company);
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());

        // This key finds an uncertified company that has no room left, so the join is refused.
        JoinDetailActvitiy full = search(join, "华东", "未认证");
        assertEquals("华东建材有限公司", text(full, R.id.tv_company_name));
        type(full, R.id.et_input_true_name, "周晓");
        Org.click(full, R.id.bt_join_company);
        TestServer.await(() -> shadowOf(full).peekNextStartedActivity() != null);
        Org.next(full, JoinCompanyFailActivity.class);
        // The failed join leaves the user without a company.
        assertEquals("", Org.field("users", "18", "company_id"));

        // The key is the lowercase form of the code that the dashboard shows for company 1, and it
        // finds that certified company.
        JoinDetailActvitiy detail = search(join, "a1b2c3", "已认证");
        // The join button stays off until a real name is typed.
        assertFalse(detail.findViewById(R.id.bt_join_company).isEnabled());
        type(detail, R.id.et_input_true_name, "周晓");
        Org.click(detail, R.id.bt_join_company);
        TestServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Org.next(detail, JoinCompanyOkActivity.class);
        assertEquals("1", Org.field("users", "18", "company_id"));
        assertEquals("周晓", Org.field("users", "18", "truename"));
        // A successful join stores exactly one application row for the user.
        assertEquals(1, TestServer.SERVER.store.where("applications", "user_id", "18").size());
        assertEquals("1", UserDao.getLoginInfo().getCompany_id());
        // After the join, the company status stored on the device becomes 3.
        assertEquals(3, UserDao.getUserInfo().getCompany_status());
        // The search screen finishes together with the detail screen.
        assertTrue(join.isFinishing());
    }

    /**
     * Returns the drawable resource that the status icon's background was created from, so it can
     * be compared with R.drawable ids.
     */
    private static int badge(Activity dashboard) {
        return shadowOf(dashboard.findViewById(R.id.iv_company_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void dashboardShowsTheCompanyAndOpensItsEntries() throws Exception {
        CompanyManagerActivity dash = fromMeTab("1", CompanyManagerActivity.class);
        Org.await(dash, R.id.tv_company_name, "安全培训示范企业");
        assertEquals("企业号 A1B2C3", text(dash, R.id.tv_company_group_id));
        // The effective date is shown as a four-digit year, month and day, joined by dashes.
        assertTrue(text(dash, R.id.tv_effect_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(R.drawable.company_check, badge(dash));
        assertEquals(View.GONE, dash.findViewById(R.id.ll_hint_view).getVisibility());
        // For a certified company, the certify entry only shows a toast.
        Org.click(dash, R.id.ll_auth_company);
        assertEquals("您已经认证成功！", ShadowToast.getTextOfLatestToast());
        Org.click(dash, R.id.ll_group_info);
        Org.started(dash, DeptActivity.class);
        Org.click(dash, R.id.ll_add_person);
        // Fresh login, tree never opened: the picker loads the company's departments itself.
        AddPersonActivity add = Org.next(dash, AddPersonActivity.class);
        DeptEditTest.pick(add, "生产部", "一车间");
        assertEquals("一车间", text(add, R.id.tv_select_depart));
        Org.click(dash, R.id.ll_change_group);
        Org.started(dash, JoinCompanyActivity.class);
        Org.click(dash, R.id.tv_title_right);
        Org.started(dash, KeFuActivity.class);

        // User 16 belongs to an uncertified company, whose dashboard shows a member-limit hint and
        // the unchecked badge.
        Org.login("16");
        CompanyManagerActivity other = Org.open(CompanyManagerActivity.class);
        Org.await(other, R.id.tv_hint, "企业未认证，人数上限为2人");
        assertEquals(R.drawable.company_uncheck, badge(other));
    }

    @Test
    public void inviteByShareReachesTheShareService() throws Exception {
        Org.login("1");
        CompanyManagerActivity dash = Org.open(CompanyManagerActivity.class);
        Org.click(dash, R.id.ll_wechat_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat).performClick();
        // The error toast shows that the tap got as far as the share call.
        Org.awaitToast("分享错误");
    }

    /** Native graphics: the sample is decoded and saved as a real JPEG, which the media store reads back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certifyTheCompany() throws Exception {
        Org.login("16");
        CompanyManagerActivity dash = Org.open(CompanyManagerActivity.class);
        Org.await(dash, R.id.tv_company_name, "华东建材有限公司");
        Org.click(dash, R.id.ll_auth_company);
        AuthCompanyActivity auth = Org.next(dash, AuthCompanyActivity.class);
        // The sample image URL passed to the certify screen is built on the test server's base
        // URL.
        assertEquals(TestServer.SERVER.baseUrl() + "img/auth_sample.png", auth.getIntent().getStringExtra("auth_img"));

        // The saved sample is checked for in this directory, so the directory is created first.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        Org.click(auth, R.id.bt_down_img);
        Org.awaitToast("图片保存成功,请在相册查看！");
        // The preview link appears only after a successful save.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tv_pre_view).getVisibility());
        assertTrue(new File(dcim, "认证图片.jpg").length() > 0);
        Org.click(auth, R.id.tv_pre_view);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PrePicDialog && preview.isShowing());
        // Dismissed so that the industry helper below gets its own dialog as the latest one.
        preview.dismiss();

        type(auth, R.id.et_input_company_name, "华东建材有限公司");
        type(auth, R.id.et_input_true_name, "陈总");
        // Ten digits on purpose: this number gets through the upload step and is refused only when
        // the form is sent.
        type(auth, R.id.et_input_phone_number, "1355500001");
        industry(auth, "机械制造");
        File licence = File.createTempFile("licence", ".png");
        Files.write(licence.toPath(), new byte[]{7, 7, 7});
        // The path must be set before registering, because each query reads it.
        Gallery.path = licence.getPath();
        // Registered under the media authority so that the content URI returned below resolves
        // through Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Org.click(auth, R.id.bt_upload_img);
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // The URI goes back as the picker's result; the screen looks up its file path and uploads
        // the file, as the toast below confirms.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Org.awaitToast("图片上传成功！");
        assertTrue(auth.findViewById(R.id.bt_auth_company).isEnabled());

        Org.click(auth, R.id.bt_auth_company);
        // The phone check runs on the device, so the toast is already there.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_input_phone_number, "13555000016");
        Thread.sleep(150);
        Org.click(auth, R.id.bt_auth_company);
        Org.awaitToast("认证信息提交成功！");
        // Company 12 moves to status 2. Its form is stored with the industry picked above as id 3
        // and with the uploaded file's name.
        assertEquals("2", Org.field("companies", "12", "company_status"));
        JsonObject form = TestServer.SERVER.store.find("certifications", "company_id", "12");
        assertEquals("13555000016", Store.str(form, "contact_phone"));
        assertEquals("3", Store.str(form, "industry_id"));
        assertTrue(Store.str(form, "file_url").startsWith("IMG_"));
        assertEquals(2, UserDao.getUserInfo().getCompany_status());
        assertTrue(auth.isFinishing());
    }
}
