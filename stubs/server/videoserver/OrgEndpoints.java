/*
 * Replacement server: the paths of the app's org screens. Companies (with their invite codes),
 * creating, searching, joining and certifying them, industries, the department tree of a company
 * and its members with their admin role (role_type 1).
 * A member outside any department has an empty department_id; a top department has parent_id "0".
 * The app names the root in three forms (no id, "0", "1"), so real department ids start at 2.
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static videoserver.Store.str;

final class OrgEndpoints {

    /** The sample picture of a business licence that the certification screen downloads. */
    static final String AUTH_SAMPLE = "auth_sample.png";
    private static final int NEW_COMPANY_CAP = 20;
    private static final Random RANDOM = new Random();

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-org.json");
        server.page("img/" + AUTH_SAMPLE, samplePicture());

        server.route("index.php/company/company/industry", req -> Store.array(store.table("industries")));

        server.route("index.php/company/auth/role", req -> {
            company(store, req);
            return Store.array(store.table("roles"));
        });

        server.route("index.php/company/company/info", req -> {
            JsonObject company = company(store, req);
            JsonObject info = new JsonObject();
            info.addProperty("name", str(company, "name"));
            info.addProperty("company_token", str(company, "company_token"));
            long active = Long.parseLong("0" + str(company, "active_time"));
            String until = active == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(active * 1000));
            info.addProperty("active_time", until);
            info.addProperty("company_status", str(company, "company_status"));
            info.addProperty("user_number", str(company, "user_number"));
            String sample = str(company, "auth_img");
            info.addProperty("auth_img", sample.isEmpty() ? "" : imageUrl(server, sample));
            return info;
        });

        // By name or by invite code; status "1" marks a certified company.
        server.route("index.php/company/company/search", req -> {
            String key = req.require("keywords", "搜索内容不能为空！");
            JsonArray found = new JsonArray();
            for (JsonObject company : store.table("companies")) {
                if (str(company, "name").contains(key) || str(company, "company_token").equalsIgnoreCase(key)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(company, "id"));
                    row.addProperty("name", str(company, "name"));
                    row.addProperty("status", certified(company) ? "1" : "0");
                    found.add(row);
                }
            }
            return found;
        });

        // The applicant joins at once, outside any department, and the request is kept.
        server.route("index.php/index/index/application", req -> {
            JsonObject user = user(store, req.get("user_id"));
            JsonObject company = company(store, req);
            String name = req.require("user_name", "请输入真实姓名");
            if (str(user, "company_id").equals(str(company, "id"))) {
                throw new VideoServer.ApiError("您已在该企业中");
            }
            checkCap(store, company);
            JsonObject application = new JsonObject();
            application.addProperty("user_id", str(user, "user_id"));
            application.addProperty("company_id", str(company, "id"));
            application.addProperty("user_name", name);
            application.addProperty("created_at", Store.now());
            store.insert("applications", application);
            join(user, company, name, 2);
            return null;
        });

        // The creator becomes the manager of a new, uncertified company with its own invite code.
        server.route("index.php/company/company/add", req -> {
            JsonObject user = user(store, req.get("user_id"));
            String name = req.require("company_name", "请输入企业名称").trim();
            String userName = req.require("user_name", "请输入真实姓名");
            if (store.find("industries", "id", req.get("industry_id")) == null) {
                throw new VideoServer.ApiError("请选择行业");
            }
            if (store.find("companies", "name", name) != null) {
                throw new VideoServer.ApiError("企业名称已存在");
            }
            JsonObject company = new JsonObject();
            company.addProperty("name", name);
            company.addProperty("company_token", newToken(store));
            company.addProperty("company_status", 1);
            company.addProperty("thumb", "");
            company.addProperty("active_time", String.valueOf(Store.now() + 365L * 24 * 3600));
            company.addProperty("auth_img", AUTH_SAMPLE);
            company.addProperty("user_number", NEW_COMPANY_CAP);
            company.addProperty("industry_id", req.get("industry_id"));
            store.insert("companies", company);
            join(user, company, userName, 1);
            JsonObject result = new JsonObject();
            result.addProperty("company_id", str(company, "id"));
            result.addProperty("company_status", 1);
            result.addProperty("company_name", name);
            return result;
        });

        // Sent by the company's manager; the company waits for review (status 2).
        server.route("index.php/company/company/certification", req -> {
            JsonObject company = company(store, req);
            manager(store, req.get("user_id"), company);
            int status = company.get("company_status").getAsInt();
            if (status == 2 || status == 3) {
                throw new VideoServer.ApiError(status == 2 ? "您已提交企业认证,请等待审核结果！" : "您已经认证成功！");
            }
            if (store.find("industries", "id", req.get("industry_id")) == null) {
                throw new VideoServer.ApiError("请选择行业");
            }
            if (!req.get("contact_phone").matches("1\\d{10}")) {
                throw new VideoServer.ApiError("手机号格式不正确");
            }
            JsonObject form = new JsonObject();
            for (String field : Arrays.asList("company_id", "company_name", "contact_name", "contact_phone",
                    "industry_id", "file_url", "user_id")) {
                form.addProperty(field, req.require(field, "请填写完整的认证信息"));
            }
            form.addProperty("created_at", Store.now());
            store.insert("certifications", form);
            company.addProperty("company_status", 2);
            JsonObject result = new JsonObject();
            result.addProperty("company_status", 2);
            return result;
        });

        server.route("index.php/company/department/list", req -> {
            JsonObject company = company(store, req);
            JsonArray users = new JsonArray();
            for (JsonObject user : store.where("users", "company_id", str(company, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(user, "user_id"));
                row.addProperty("user_id", str(user, "user_id"));
                row.addProperty("truename", str(user, "truename"));
                String thumb = str(user, "user_thumb");
                row.addProperty("thumb_url", thumb.isEmpty() ? "" : imageUrl(server, thumb));
                row.addProperty("is_admin", isAdmin(user));
                String dept = str(user, "department_id");
                row.addProperty("department_id", isRoot(dept) ? null : dept);
                users.add(row);
            }
            JsonArray departments = new JsonArray();
            for (JsonObject dept : store.where("departments", "company_id", str(company, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(dept, "id"));
                row.addProperty("name", str(dept, "name"));
                row.addProperty("parent_id", str(dept, "parent_id"));
                departments.add(row);
            }
            JsonObject all = new JsonObject();
            all.add("users", users);
            all.add("department", departments);
            return all;
        });

        server.route("index.php/company/department/create", req -> {
            JsonObject company = company(store, req);
            JsonObject dept = new JsonObject();
            dept.addProperty("name", req.require("department_name", "请输入部门名称"));
            dept.addProperty("parent_id", parent(store, req.get("parent_id"), str(company, "id")));
            dept.addProperty("company_id", str(company, "id"));
            return store.insert("departments", dept);
        });

        server.route("index.php/company/department/update", req -> {
            JsonObject dept = department(store, req.get("department_id"));
            String name = req.require("department_name", "请输入部门名称");
            String parent = parent(store, req.get("parent_id"), str(dept, "company_id"));
            for (String id = parent; !isRoot(id); id = str(store.find("departments", "id", id), "parent_id")) {
                if (id.equals(str(dept, "id"))) {
                    throw new VideoServer.ApiError("上级部门不能是本部门或其下级部门");
                }
            }
            dept.addProperty("name", name);
            dept.addProperty("parent_id", parent);
            return dept;
        });

        // Its sub-departments and members move up to its parent.
        server.route("index.php/company/department/delete", req -> {
            JsonObject dept = department(store, req.get("department_id"));
            String id = str(dept, "id");
            String parent = str(dept, "parent_id");
            for (JsonObject child : store.where("departments", "parent_id", id)) {
                child.addProperty("parent_id", parent);
            }
            for (JsonObject user : store.where("users", "department_id", id)) {
                user.addProperty("department_id", "0".equals(parent) ? "" : parent);
            }
            store.delete("departments", "id", id);
            return null;
        });

        // A new phone becomes a member; a phone already in a company can't be added.
        server.route("index.php/company/department/add-user", req -> {
            JsonObject company = company(store, req);
            String name = req.require("user_name", "请输入姓名");
            String phone = UserEndpoints.phone(req);
            String dept = memberDepartment(store, req.get("department_id"), str(company, "id"));
            JsonObject user = store.find("users", "phone", phone);
            if (user != null && !str(user, "company_id").isEmpty()) {
                throw new VideoServer.ApiError("该手机号已是企业成员");
            }
            checkCap(store, company);
            if (user == null) {
                user = UserEndpoints.newUser(store, phone, str(company, "id"));
            }
            join(user, company, name, 2);
            user.addProperty("department_id", dept);
            return null;
        });

        server.route("index.php/company/department/get-update-form", req -> {
            JsonObject user = user(store, req.get("user_id"));
            if (str(user, "company_id").isEmpty()) {
                throw new VideoServer.ApiError("该用户不在企业中");
            }
            JsonObject form = new JsonObject();
            form.addProperty("user_id", str(user, "user_id"));
            for (String field : Arrays.asList("truename", "phone", "position", "id_card", "type_work", "gender",
                    "education", "email")) {
                form.addProperty(field, str(user, field));
            }
            String thumb = str(user, "user_thumb");
            form.addProperty("thumb", thumb);
            form.addProperty("thumb_url", thumb.isEmpty() ? "" : imageUrl(server, thumb));
            String dept = str(user, "department_id");
            form.addProperty("department_id", isRoot(dept) ? null : dept);
            form.addProperty("is_admin", isAdmin(user));
            return form;
        });

        // The members leave the company; only its manager may do this, and not to himself.
        server.route("index.php/company/department/delete-user", req -> {
            JsonObject company = company(store, req);
            JsonObject actor = manager(store, req.get("user_id"), company);
            for (JsonObject user : members(store, req, company)) {
                if (user == actor) {
                    throw new VideoServer.ApiError("不能删除自己");
                }
            }
            for (JsonObject user : members(store, req, company)) {
                user.addProperty("company_id", "");
                user.addProperty("department_id", "");
                user.addProperty("role_type", 2);
            }
            return null;
        });

        server.route("index.php/company/department/distribution", req -> {
            JsonObject company = company(store, req);
            manager(store, req.get("user_id"), company);
            String dept = memberDepartment(store, req.get("department_id"), str(company, "id"));
            for (JsonObject user : members(store, req, company)) {
                user.addProperty("department_id", dept);
            }
            return null;
        });
    }

    static boolean certified(JsonObject company) {
        return company.get("company_status").getAsInt() == 3;
    }

    static boolean isAdmin(JsonObject user) {
        return user.has("role_type") && user.get("role_type").getAsInt() == 1;
    }

    static String imageUrl(VideoServer server, String key) {
        return key.startsWith("http") ? key : server.baseUrl() + "img/" + key;
    }

    private static JsonObject company(Store store, VideoServer.Request req) throws VideoServer.ApiError {
        JsonObject company = store.find("companies", "id", req.get("company_id"));
        if (company == null) {
            throw new VideoServer.ApiError("企业不存在");
        }
        return company;
    }

    private static JsonObject user(Store store, String id) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "user_id", id);
        if (user == null) {
            throw new VideoServer.ApiError("用户不存在");
        }
        return user;
    }

    private static JsonObject manager(Store store, String id, JsonObject company) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "user_id", id);
        if (user == null || !str(user, "company_id").equals(str(company, "id")) || !isAdmin(user)) {
            throw new VideoServer.ApiError("只有企业管理员可以操作");
        }
        return user;
    }

    private static JsonObject department(Store store, String id) throws VideoServer.ApiError {
        JsonObject dept = store.find("departments", "id", id);
        if (dept == null) {
            throw new VideoServer.ApiError("部门不存在");
        }
        return dept;
    }

    private static boolean isRoot(String id) {
        String v = id.trim();
        return v.isEmpty() || "0".equals(v) || "1".equals(v);
    }

    /** A parent_id as stored: "0" for the root, else a department of the company. */
    private static String parent(Store store, String id, String companyId) throws VideoServer.ApiError {
        if (isRoot(id)) {
            return "0";
        }
        JsonObject dept = department(store, id.trim());
        if (!str(dept, "company_id").equals(companyId)) {
            throw new VideoServer.ApiError("部门不存在");
        }
        return str(dept, "id");
    }

    /** A member's department_id as stored: "" outside any department. */
    static String memberDepartment(Store store, String id, String companyId) throws VideoServer.ApiError {
        String parent = parent(store, id, companyId);
        return "0".equals(parent) ? "" : parent;
    }

    /** The members named in "users" ("3,7"), all of the company. */
    private static List<JsonObject> members(Store store, VideoServer.Request req, JsonObject company)
            throws VideoServer.ApiError {
        List<JsonObject> users = new ArrayList<>();
        for (String id : req.require("users", "请选择人员").split(",")) {
            JsonObject user = store.find("users", "user_id", id.trim());
            if (user == null || !str(user, "company_id").equals(str(company, "id"))) {
                throw new VideoServer.ApiError("人员不在本企业");
            }
            users.add(user);
        }
        return users;
    }

    /** An uncertified company takes no more members than its user_number. */
    private static void checkCap(Store store, JsonObject company) throws VideoServer.ApiError {
        int cap = company.get("user_number").getAsInt();
        if (!certified(company) && store.where("users", "company_id", str(company, "id")).size() >= cap) {
            throw new VideoServer.ApiError("企业未认证，人数上限为" + cap + "人");
        }
    }

    private static void join(JsonObject user, JsonObject company, String truename, int roleType) {
        user.addProperty("company_id", str(company, "id"));
        user.addProperty("department_id", "");
        user.addProperty("role_type", roleType);
        user.addProperty("truename", truename);
    }

    private static String newToken(Store store) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                token.append(chars.charAt(RANDOM.nextInt(chars.length())));
            }
            if (store.find("companies", "company_token", token.toString()) == null) {
                return token.toString();
            }
        }
    }

    private static byte[] samplePicture() {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF5F0E1));
        g.fillRect(0, 0, 120, 80);
        g.setColor(new Color(0xE04E4E));
        g.fillOval(80, 45, 28, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
