/*
 * Replacement server: the paths of the app's profile screens: the home feed, categories, search,
 * the user's profile and its edits, the company check and bind, share links and feedback.
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static videoserver.Store.str;

final class ProfileEndpoints {

    private static final int FEED_SIZE = 6;
    private static final String[] PROFILE_FIELDS = {"nickname", "gender", "education", "email", "position", "id_card",
            "phone", "type_work", "truename", "department_id"};

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-profile.json");

        // The home feed: banners, this week's safety video, videos the user hasn't watched yet, the newest.
        server.route("index.php/index/index/index", req -> {
            JsonObject user = user(store, req.require("user_id", "请先登录"));
            List<JsonObject> courses = videos(store, "1");
            JsonObject feed = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject banner : store.table("banners")) {
                JsonObject video = store.find("videos", "id", str(banner, "video_id"));
                if (video != null) {
                    JsonObject item = item(video, "id");
                    String thumb = str(banner, "thumb");
                    item.addProperty("thumb", thumb.isEmpty() ? str(video, "thumb") : thumb);
                    banners.add(item);
                }
            }
            feed.add("banner", banners);
            List<JsonObject> weekly = videos(store, "2");
            if (!weekly.isEmpty()) {
                JsonObject week = item(weekly.get(0), "id", "title", "introduction");
                week.addProperty("header_url", str(weekly.get(0), "thumb"));
                feed.add("weeklySafe", week);
            }
            List<JsonObject> unseen = new ArrayList<>();
            for (JsonObject video : courses) {
                if (!watched(store, str(user, "id"), str(video, "id"))) {
                    unseen.add(video);
                }
            }
            List<JsonObject> recommended = unseen.isEmpty() ? courses : unseen;
            JsonObject recommend = new JsonObject();
            JsonArray index = new JsonArray();
            JsonArray list = new JsonArray();
            for (int i = 0; i < recommended.size() && i < FEED_SIZE; i++) {
                if (i == 0) {
                    index.add(item(recommended.get(i), "id", "thumb"));
                }
                list.add(item(recommended.get(i), "id", "title", "introduction", "thumb"));
            }
            recommend.add("index", index);
            recommend.add("list", list);
            feed.add("recommend", recommend);
            JsonArray newest = new JsonArray();
            for (int i = 0; i < courses.size() && i < FEED_SIZE; i++) {
                newest.add(item(courses.get(i), "id", "title", "introduction", "thumb"));
            }
            feed.add("newest", newest);
            return feed;
        });

        // The categories under a parent ("0": the top level).
        server.route("index.php/video/cate/cate", req -> {
            String pid = req.get("pid").trim();
            return Store.array(copies(store.where("cates", "pid", pid.isEmpty() ? "0" : pid)));
        });

        // The user's last searches and the words searched most by everyone.
        server.route("index.php/index/index/search-log", req -> {
            String userId = str(user(store, req.require("user_id", "请先登录")), "id");
            JsonArray mine = new JsonArray();
            List<String> seen = new ArrayList<>();
            List<JsonObject> logs = new ArrayList<>(store.table("search_logs"));
            logs.sort(Comparator.comparingLong((JsonObject log) -> num(log, "created_at")).reversed());
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject log : logs) {
                String title = str(log, "title");
                counts.merge(title, 1, Integer::sum);
                if (str(log, "user_id").equals(userId) && !seen.contains(title) && seen.size() < 10) {
                    seen.add(title);
                    mine.add(title(title));
                }
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            JsonArray hot = new JsonArray();
            for (int i = 0; i < ranked.size() && i < 10; i++) {
                hot.add(title(ranked.get(i).getKey()));
            }
            JsonObject bean = new JsonObject();
            bean.add("user_log", mine);
            bean.add("hot", hot);
            return bean;
        });

        // Course videos whose title, introduction or category holds the word; the word is logged.
        server.route("index.php/video/video/video-search", req -> {
            String userId = str(user(store, req.require("user_id", "请先登录")), "id");
            String word = req.require("title", "搜索内容不能为空");
            JsonObject log = new JsonObject();
            log.addProperty("user_id", userId);
            log.addProperty("title", word);
            log.addProperty("created_at", Store.now());
            store.insert("search_logs", log);
            int size = Math.max(1, req.getInt("size", 10));
            int skip = (Math.max(1, req.getInt("p", 1)) - 1) * size;
            JsonArray found = new JsonArray();
            for (JsonObject video : videos(store, "1")) {
                String cate = str(store.find("cates", "id", str(video, "cate_id")), "cate_name");
                if ((str(video, "title") + "\n" + str(video, "introduction") + "\n" + cate).contains(word) && skip-- <= 0
                        && found.size() < size) {
                    JsonObject result = item(video, "id", "title", "introduction", "thumb");
                    result.addProperty("cateInfo", cate);
                    found.add(result);
                }
            }
            return found;
        });

        server.route("index.php/user/user-info/user-info",
                req -> profile(server, user(store, req.require("user_id", "请先登录"))));

        // Saves the profile fields the form carries; thumb is an uploaded image's key, kept as user_thumb.
        server.route("index.php/user/user-info/save-user-info", req -> {
            JsonObject user = user(store, req.require("id", "缺少用户"));
            for (String field : PROFILE_FIELDS) {
                if (req.fields.containsKey(field)) {
                    user.addProperty(field, req.get(field).trim());
                }
            }
            if (req.fields.containsKey("thumb")) {
                user.addProperty("user_thumb", req.get("thumb").trim());
            }
            if (req.fields.containsKey("is_admin")) {
                user.addProperty("role_type", "1".equals(req.get("is_admin")) ? 1 : 2);
            }
            return null;
        });

        // 5: the user's company exists; 1: the user must create or join one.
        server.route("index.php/company/company/check", req -> {
            JsonObject user = user(store, req.require("user_id", "请先登录"));
            JsonObject need = new JsonObject();
            need.addProperty("need", store.find("companies", "id", str(user, "company_id")) == null ? 1 : 5);
            return need;
        });

        // The app's share page, with a token that tells who invited.
        server.route("index.php/user/user-info/get-share-token", req -> {
            JsonObject user = user(store, req.require("user_id", "请先登录"));
            String token = UUID.randomUUID().toString().replace("-", "");
            store.memo.put("share:" + token, str(user, "id"));
            JsonObject share = new JsonObject();
            share.addProperty("share_url", server.baseUrl() + "share.html?token=" + token);
            return share;
        });

        server.route("index.php/user/company/get-company", req -> {
            JsonObject company = store.find("companies", "company_token", req.require("company_token", "请输入企业码"));
            if (company == null) {
                throw new VideoServer.ApiError("企业码不存在");
            }
            return item(company, "id", "name", "thumb");
        });

        // Binds a user without a company to the company of the invite code.
        server.route("index.php/user/company/post-company", req -> {
            JsonObject user = user(store, req.require("user_id", "请先登录"));
            JsonObject company = store.find("companies", "id", req.require("id", "还未获取企业"));
            if (company == null || !str(company, "company_token").equals(req.get("token").trim())) {
                throw new VideoServer.ApiError("企业码不存在");
            }
            if (!str(user, "company_id").isEmpty()) {
                throw new VideoServer.ApiError("您已经绑定过了企业");
            }
            user.addProperty("company_id", str(company, "id"));
            user.addProperty("truename", req.require("truename", "姓名不能为空"));
            user.addProperty("position", req.require("position", "职位不能为空"));
            return null;
        });

        server.route("index.php/system/feedback/get-feedback-type",
                req -> Store.array(copies(store.table("feedback_types"))));

        server.route("index.php/system/feedback/post-feedback", req -> {
            String type = req.get("type").trim();
            if (!type.isEmpty() && store.find("feedback_types", "id", type) == null) {
                throw new VideoServer.ApiError("反馈类型不存在");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("type", type);
            feedback.addProperty("content", req.require("content", "反馈内容不能为空"));
            feedback.addProperty("thumb", req.get("thumb").trim());
            feedback.addProperty("contact", req.get("contact").trim());
            feedback.addProperty("created_at", Store.now());
            store.insert("feedbacks", feedback);
            return null;
        });
    }

    static JsonObject user(Store store, String userId) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "id", userId);
        if (user == null) {
            throw new VideoServer.ApiError("用户不存在");
        }
        return user;
    }

    /** The profile as the Me tab reads it: the avatar's address, the test and train reminders worked out. */
    private static JsonObject profile(VideoServer server, JsonObject user) {
        Store store = server.store;
        String id = str(user, "id");
        JsonObject company = store.find("companies", "id", str(user, "company_id"));
        JsonObject info = item(user, "id", "user_id", "nickname", "truename", "education", "email", "gender",
                "position", "id_card", "role_type");
        String thumb = str(user, "user_thumb");
        boolean key = !thumb.isEmpty() && !thumb.startsWith("http");
        info.addProperty("user_thumb", key ? server.baseUrl() + "img/" + thumb : thumb);
        info.addProperty("company", str(company, "name"));
        info.addProperty("company_status", num(company, "company_status"));
        info.addProperty("department", str(store.find("departments", "id", str(user, "department_id")), "name"));
        info.addProperty("learn_time", str(user, "learn_time").isEmpty() ? "0" : str(user, "learn_time"));
        // A self-test is due as the test paper has it: none taken today and three questions not yet answered right.
        long today = Store.now() - Store.now() % 86400;
        Set<String> right = new HashSet<>();
        boolean tested = false;
        for (JsonObject log : store.where("question_logs", "user_id", id)) {
            tested |= "2".equals(str(log, "type")) && num(log, "created_at") >= today;
            if ("1".equals(str(log, "status"))) {
                right.add(str(log, "question_id"));
            }
        }
        info.addProperty("test_status", !tested && store.table("questions").size() - right.size() >= 3 ? 1 : 0);
        int trains = 0;
        for (JsonObject train : store.where("trains", "company_id", str(user, "company_id"))) {
            JsonElement users = train.get("users");
            boolean mine = "1".equals(str(train, "all_user")) || users != null && users.toString().contains("\"" + id + "\"");
            if (mine && "published".equals(str(train, "status")) && num(train, "end_time") > Store.now()) {
                trains++;
            }
        }
        info.addProperty("train_number", trains);
        return info;
    }

    /** Videos of a kind, newest first. */
    private static List<JsonObject> videos(Store store, String type) {
        List<JsonObject> videos = store.where("videos", "video_type", type);
        videos.sort(Comparator.comparingLong((JsonObject v) -> num(v, "created_at")).reversed());
        return videos;
    }

    private static long num(JsonObject row, String field) {
        try {
            return (long) Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean watched(Store store, String userId, String videoId) {
        for (JsonObject log : store.where("video_logs", "user_id", userId)) {
            if (str(log, "video_id").equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject item(JsonObject row, String... fields) {
        JsonObject item = new JsonObject();
        for (String field : fields) {
            JsonElement value = row.get(field);
            item.add(field, value == null ? null : value.deepCopy());
        }
        return item;
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> copies = new ArrayList<>();
        rows.forEach(row -> copies.add(row.deepCopy()));
        return copies;
    }

    private static JsonObject title(String title) {
        JsonObject log = new JsonObject();
        log.addProperty("title", title);
        return log;
    }
}
