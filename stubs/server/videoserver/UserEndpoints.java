/*
 * Replacement server: accounts and logging in (index.php/user/user/*), passwords
 * (user-info/get-pwd-code, check-password, reset-password), and what the app reads at its start:
 * the company icon, the share data, the app's latest version and the agreement and help pages.
 * SMS is a device this server doesn't have: each code it "sends" is printed on its console and
 * returned in the answer.
 */
package videoserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

import static videoserver.Store.str;

final class UserEndpoints {

    private static final Random RANDOM = new Random();

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-user.json");

        // A known phone gets a code; an unknown one gets no data, so the app asks for a company code.
        server.route("index.php/user/user/get-code", req -> {
            String phone = phone(req);
            if (store.find("users", "phone", phone) == null) {
                return null;
            }
            return sendCode(store, phone, "");
        });

        // A new phone with its company's invite code.
        server.route("index.php/user/user/check-token", req -> {
            String phone = phone(req);
            String token = req.require("token", "请输入企业码");
            if (store.find("companies", "company_token", token) == null) {
                throw new VideoServer.ApiError("企业码不存在");
            }
            return sendCode(store, phone, token);
        });

        // type 1: the SMS code in password; type 2: the account's password.
        server.route("index.php/user/user/login", req -> {
            String phone = phone(req);
            JsonObject user = store.find("users", "phone", phone);
            if ("2".equals(req.get("type"))) {
                if (user == null || !str(user, "password").equals(req.get("password"))) {
                    throw new VideoServer.ApiError("账号或密码错误");
                }
            } else {
                String code = store.memo.get("sms:" + phone);
                if (code == null || !code.equals(req.get("password"))) {
                    throw new VideoServer.ApiError("验证码错误");
                }
                store.memo.remove("sms:" + phone);
                if (user == null) {
                    JsonObject company = store.find("companies", "company_token", req.get("token"));
                    if (company == null) {
                        throw new VideoServer.ApiError("请输入企业码");
                    }
                    user = newUser(store, phone, str(company, "id"));
                }
            }
            JsonObject login = new JsonObject();
            login.addProperty("user_id", str(user, "user_id"));
            login.addProperty("company_id", str(user, "company_id"));
            login.addProperty("phone", phone);
            login.addProperty("role_type", user.get("role_type").getAsInt());
            return login;
        });

        // A code to change a password: id is the logged-in user's, or "" from "forgot password".
        // The token that comes with it lets reset-password change this phone's password once.
        server.route("index.php/user/user-info/get-pwd-code", req -> {
            String phone = phone(req);
            JsonObject user = store.find("users", "phone", phone);
            if (user == null) {
                throw new VideoServer.ApiError("该手机号未注册");
            }
            if (!req.get("id").isEmpty() && !req.get("id").equals(str(user, "user_id"))) {
                throw new VideoServer.ApiError("手机号与账号不符");
            }
            return sendCode(store, phone, passwordToken(store, phone));
        });

        server.route("index.php/user/user-info/check-password", req -> {
            JsonObject user = store.find("users", "user_id", req.get("id"));
            if (user == null || !str(user, "password").equals(req.require("password", "原始密码不能为空"))) {
                throw new VideoServer.ApiError("原始密码错误");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("token", passwordToken(store, str(user, "phone")));
            return bean;
        });

        server.route("index.php/user/user-info/reset-password", req -> {
            String phone = phone(req);
            String token = store.memo.get("pwd:" + phone);
            JsonObject user = store.find("users", "phone", phone);
            if (token == null || !token.equals(req.get("token")) || user == null) {
                throw new VideoServer.ApiError("验证已失效，请重新获取验证码");
            }
            user.addProperty("password", req.require("new_password", "密码不能为空"));
            store.memo.remove("pwd:" + phone);
            return null;
        });

        server.route("index.php/index/index/get-company-img", req -> {
            JsonObject company = store.find("companies", "id", req.get("company_id"));
            if (company == null) {
                throw new VideoServer.ApiError("企业不存在");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("thumb_url", str(company, "thumb"));
            return bean;
        });

        // The app's share page and picture, under this server's address.
        server.route("index.php/share/share/index", req -> {
            JsonObject bean = new JsonObject();
            bean.addProperty("shareUrl", server.baseUrl() + "share.html");
            bean.addProperty("shareImg", server.baseUrl() + "share.png");
            return bean;
        });

        // The newest release for the platform; the app compares its version_code with its own.
        server.route("index.php/user/user/get-app-update", req -> {
            JsonObject latest = null;
            for (JsonObject row : store.where("app_versions", "platform", req.require("platform", "缺少平台"))) {
                if (latest == null || compareVersions(str(row, "version_code"), str(latest, "version_code")) > 0) {
                    latest = row;
                }
            }
            return latest;
        });

        page(server, "user.html", "用户协议", "本应用为企业安全培训提供视频课程、考试与记录服务。"
                + "注册即表示您同意使用本服务时遵守所在企业的规定，不传播违法或侵权内容。");
        page(server, "secret.html", "隐私政策", "我们仅收集登录所需的手机号及您主动填写的资料，"
                + "用于账号、培训记录和企业管理，不会向第三方出售。");
        page(server, "share.html", "安全培训", "扫码下载应用，和同事一起学习安全知识。");
        page(server, "index.php/site/help", "帮助", "登录：输入手机号获取验证码，新用户需填写企业邀请码。"
                + "忘记密码：在密码登录页点击“忘记密码”，用短信验证码设置新密码。");
    }

    static String phone(VideoServer.Request req) throws VideoServer.ApiError {
        String phone = req.get("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new VideoServer.ApiError("手机号格式不正确");
        }
        return phone;
    }

    static JsonObject sendCode(Store store, String phone, String token) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.memo.put("sms:" + phone, code);
        System.out.println("[SMS] " + phone + " code " + code);
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("token", token);
        return bean;
    }

    /** A new one-time token for changing the phone's password. */
    static String passwordToken(Store store, String phone) {
        String token = UUID.randomUUID().toString();
        store.memo.put("pwd:" + phone, token);
        return token;
    }

    /** Dotted versions by their numbers: 3.10.0 is newer than 3.9.1. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static void page(VideoServer server, String path, String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        server.page(path, html.getBytes(StandardCharsets.UTF_8));
    }

    /** A member of the company, role 2 (not a manager). */
    static JsonObject newUser(Store store, String phone, String companyId) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("password", "");
        user.addProperty("company_id", companyId);
        user.addProperty("role_type", 2);
        user.addProperty("nickname", "");
        user.addProperty("truename", "");
        store.insert("users", user);
        user.addProperty("user_id", str(user, "id"));
        return user;
    }
}
