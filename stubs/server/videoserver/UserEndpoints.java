/*
 * Replacement server: accounts and logging in (index.php/user/user/*). SMS is a device this
 * server doesn't have: each code it "sends" is printed on its console and returned in the answer.
 */
package videoserver;

import com.google.gson.JsonObject;

import java.util.Random;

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
