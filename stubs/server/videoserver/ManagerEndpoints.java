/*
 * Replacement server: the paths of the app's manager screens. Exam papers are drawn from the
 * chosen categories' questions, kept as drafts, published to people with a time window, edited
 * and deleted before they start; trainings cover categories (their videos) and people. The
 * statistics are computed from the members' exam_logs and video_logs.
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static videoserver.Store.str;

final class ManagerEndpoints {

    private static final Random RANDOM = new Random();

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-manager.json");

        server.route("index.php/video/cate/get-company-manage-cate", req -> {
            manager(store, req);
            return cateTree(store);
        });

        server.route("index.php/user/user-info/get-company-user", req ->
                companyUsers(store, str(manager(store, req), "company_id")));

        // type "2" not started, "1" in progress, "3" ended; published exams only.
        server.route("index.php/exam/exam/get-company-exam", req ->
                typeList(req, rowsOf(store, "exams", manager(store, req), req.get("type"))));

        server.route("index.php/exam/train/get-company-train", req ->
                typeList(req, rowsOf(store, "trains", manager(store, req), req.get("type"))));

        server.route("index.php/exam/exam/draft", req ->
                typeList(req, rowsOf(store, "exams", manager(store, req), "draft")));

        server.route("index.php/exam/exam/create-exam", req -> {
            JsonObject user = manager(store, req);
            JsonObject in = json(req, "exam");
            String name = str(in, "name").trim();
            int number = (int) num(in, "question_number");
            int score = (int) num(in, "score");
            int pass = (int) num(in, "pass_score");
            if (name.isEmpty()) {
                throw new VideoServer.ApiError("考卷名称不能为空");
            }
            if (number < 1 || number > 50 || score < 1) {
                throw new VideoServer.ApiError("题目个数应为1~50个");
            }
            if (pass < 1 || pass > number * score) {
                throw new VideoServer.ApiError("及格分数线不能超过总分数");
            }
            JsonObject exam = new JsonObject();
            exam.addProperty("company_id", str(user, "company_id"));
            exam.addProperty("creator_id", str(user, "user_id"));
            exam.addProperty("name", name);
            exam.addProperty("description", str(in, "description"));
            exam.addProperty("cate_ids", str(in, "cate_ids"));
            exam.add("question_ids", draw(store, str(in, "cate_ids"), number, new JsonArray()));
            exam.addProperty("question_number", number);
            exam.addProperty("score", score);
            exam.addProperty("total_score", number * score);
            exam.addProperty("pass_score", pass);
            exam.addProperty("time", 0);
            exam.addProperty("begin_time", 0);
            exam.addProperty("end_time", 0);
            exam.addProperty("all_user", 2);
            exam.add("users", new JsonArray());
            exam.addProperty("status", "draft");
            exam.addProperty("created_at", Store.now());
            store.insert("exams", exam);
            JsonObject answer = new JsonObject();
            answer.addProperty("exam_id", str(exam, "id"));
            return answer;
        });

        server.route("index.php/exam/exam/delete-exam", req -> {
            JsonObject exam = editable(store, "exams", manager(store, req), req.get("exam_id"), "考试");
            store.table("exams").remove(exam);
            return null;
        });

        server.route("index.php/exam/train/delete-train", req -> {
            JsonObject train = editable(store, "trains", manager(store, req), req.get("train_id"), "培训");
            store.table("trains").remove(train);
            return null;
        });

        server.route("index.php/exam/exam-questions/exam-question-preview", req ->
                preview(store, own(store, "exams", manager(store, req), req.get("exam_id"), "考试")));

        // Draws the paper again, questions not on it first, so as many as possible change.
        server.route("index.php/exam/exam-questions/change-exam-question", req -> {
            JsonObject exam = editable(store, "exams", manager(store, req), req.get("exam_id"), "考试");
            exam.add("question_ids", draw(store, str(exam, "cate_ids"),
                    (int) num(exam, "question_number"), exam.getAsJsonArray("question_ids")));
            return preview(store, exam);
        });

        server.route("index.php/exam/exam/create-exam-time", req -> {
            JsonObject exam = editable(store, "exams", manager(store, req), req.get("exam_id"), "考试");
            window(exam, num(req.fields, "begin_time"), num(req.fields, "end_time"), req.get("all_user"), req.get("users"));
            exam.addProperty("status", "published");
            return null;
        });

        // Without "exam" it loads the form; with it, it saves the name, window and people.
        server.route("index.php/exam/exam/update-exam", req -> {
            JsonObject user = manager(store, req);
            if (req.get("exam").isEmpty()) {
                JsonObject exam = own(store, "exams", user, req.get("exam_id"), "考试");
                JsonObject form = new JsonObject();
                form.add("begin_time", exam.get("begin_time"));
                form.add("end_time", exam.get("end_time"));
                form.add("all_user", exam.get("all_user"));
                form.add("select_user", exam.get("users"));
                form.add("users", companyUsers(store, str(user, "company_id")));
                return form;
            }
            JsonObject in = json(req, "exam");
            JsonObject exam = editable(store, "exams", user, req.get("exam_id"), "考试");
            if (str(in, "name").trim().isEmpty()) {
                throw new VideoServer.ApiError("标题不能为空");
            }
            window(exam, num(in, "begin_time"), num(in, "end_time"), str(in, "all_user"), str(in, "users"));
            exam.addProperty("name", str(in, "name").trim());
            return null;
        });

        server.route("index.php/exam/train/create", req -> {
            JsonObject user = manager(store, req);
            JsonObject train = new JsonObject();
            train.addProperty("company_id", str(user, "company_id"));
            train.addProperty("creator_id", str(user, "user_id"));
            saveTrain(train, json(req, "train"));
            train.addProperty("status", "published");
            train.addProperty("created_at", Store.now());
            store.insert("trains", train);
            return null;
        });

        // Without "train" it loads the form; with it, it saves. Times are read as seconds and
        // written as "yyyy-MM-dd HH:mm:ss".
        server.route("index.php/exam/train/edit", req -> {
            JsonObject user = manager(store, req);
            if (req.get("train").isEmpty()) {
                JsonObject train = own(store, "trains", user, req.get("train_id"), "培训");
                JsonObject form = new JsonObject();
                form.add("name", train.get("name"));
                form.add("begin_time", train.get("begin_time"));
                form.add("end_time", train.get("end_time"));
                form.add("all_user", train.get("all_user"));
                form.add("cate_ids", strings(csv(str(train, "cate_ids"))));
                form.add("all_cate", cateTree(store));
                form.add("select_users", train.get("users"));
                form.add("users", companyUsers(store, str(user, "company_id")));
                return form;
            }
            saveTrain(editable(store, "trains", user, req.get("train_id"), "培训"), json(req, "train"));
            return null;
        });

        server.route("index.php/exam/exam/get-exam-statistics", req -> {
            JsonObject user = manager(store, req);
            JsonObject exam = "-1".equals(req.get("exam_id")) ? latestEnded(store, "exams", user, "考试")
                    : own(store, "exams", user, req.get("exam_id"), "考试");
            return examStatistics(store, exam);
        });

        // The ranking of those who passed, best first; then the list of those who failed.
        server.route("index.php/exam/exam-questions/get-exam-questions", req ->
                page(req, gradeRows(store, own(store, "exams", manager(store, req), req.get("exam_id"), "考试"), true), 20));

        server.route("index.php/exam/exam-questions/get-no-pass-exam-questions", req ->
                page(req, gradeRows(store, own(store, "exams", manager(store, req), req.get("exam_id"), "考试"), false), 20));

        server.route("index.php/count/train/index", req -> {
            JsonObject user = manager(store, req);
            JsonObject train = req.get("train_id").trim().isEmpty() ? latestEnded(store, "trains", user, "培训")
                    : own(store, "trains", user, req.get("train_id"), "培训");
            return trainStatistics(store, train);
        });

        // status 10: who finished, first to finish first; 5: who did not, furthest along first.
        server.route("index.php/count/train/user-list", req -> {
            JsonObject train = own(store, "trains", manager(store, req), req.get("train_id"), "培训");
            return Store.array(rankRows(store, train, req.getInt("status", 10) == 10));
        });
    }

    /** The calling user, who must be a company manager (role_type 1). */
    private static JsonObject manager(Store store, VideoServer.Request req) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "user_id", req.get("user_id"));
        if (user == null || num(user, "role_type") != 1) {
            throw new VideoServer.ApiError("没有管理权限");
        }
        return user;
    }

    private static JsonObject json(VideoServer.Request req, String field) throws VideoServer.ApiError {
        try {
            return JsonParser.parseString(req.require(field, "缺少参数" + field)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new VideoServer.ApiError("参数" + field + "格式错误");
        }
    }

    /** An exam or training of the manager's company. */
    private static JsonObject own(Store store, String table, JsonObject user, String id, String what)
            throws VideoServer.ApiError {
        JsonObject row = store.find(table, "id", id);
        if (row == null || !str(row, "company_id").equals(str(user, "company_id"))) {
            throw new VideoServer.ApiError(what + "不存在");
        }
        return row;
    }

    /** Same, and still a draft or not started: only then may it be changed or deleted. */
    private static JsonObject editable(Store store, String table, JsonObject user, String id, String what)
            throws VideoServer.ApiError {
        JsonObject row = own(store, table, user, id, what);
        if (!"draft".equals(state(row)) && !"2".equals(state(row))) {
            throw new VideoServer.ApiError(what + "已开始，不能修改");
        }
        return row;
    }

    /** "draft", or by the time window: "2" not started, "1" in progress, "3" ended. */
    private static String state(JsonObject row) {
        if ("draft".equals(str(row, "status"))) {
            return "draft";
        }
        long now = Store.now();
        return now < num(row, "begin_time") ? "2" : now <= num(row, "end_time") ? "1" : "3";
    }

    private static List<JsonObject> rowsOf(Store store, String table, JsonObject user, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where(table, "company_id", str(user, "company_id"))) {
            if (state(row).equals(type)) {
                rows.add(row);
            }
        }
        // Newest first: by begin time, drafts by creation.
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "begin_time"))
                .thenComparingLong(r -> num(r, "id")).reversed());
        return rows;
    }

    private static JsonArray typeList(VideoServer.Request req, List<JsonObject> rows) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.add("id", row.get("id"));
            item.add("name", row.get("name"));
            items.add(item);
        }
        return page(req, items, Integer.MAX_VALUE);
    }

    /** Page p (from 1) of the given size; without a size, dflt rows (all when MAX_VALUE). */
    private static JsonArray page(VideoServer.Request req, List<JsonObject> rows, int dflt) {
        int size = Math.max(1, req.getInt("size", dflt));
        long from = (long) (Math.max(1, req.getInt("p", 1)) - 1) * size;
        return Store.array(rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + size, rows.size())));
    }

    private static Set<String> csv(String text) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static List<String> list(JsonArray array) {
        List<String> values = new ArrayList<>();
        array.forEach(e -> values.add(e.getAsString()));
        return values;
    }

    /** n question ids from the categories' questions, the ones not in avoid first. */
    private static JsonArray draw(Store store, String cateIds, int n, JsonArray avoid) throws VideoServer.ApiError {
        Set<String> cates = csv(cateIds);
        if (cates.isEmpty()) {
            throw new VideoServer.ApiError("请选择试题分类");
        }
        List<String> pool = new ArrayList<>();
        for (JsonObject q : store.table("questions")) {
            if (cates.contains(str(q, "cate_id"))) {
                pool.add(str(q, "id"));
            }
        }
        if (pool.size() < n) {
            throw new VideoServer.ApiError("所选分类只有" + pool.size() + "道题，请减少题目个数或增加分类");
        }
        Collections.shuffle(pool, RANDOM);
        List<String> old = list(avoid);
        pool.sort(Comparator.comparing(old::contains));
        return strings(pool.subList(0, n));
    }

    private static JsonObject preview(Store store, JsonObject exam) {
        JsonArray questions = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            JsonObject q = store.find("questions", "id", id.getAsString());
            if (q != null) {
                JsonObject bean = new JsonObject();
                for (String f : Arrays.asList("id", "type", "title", "answer", "cate_id", "solution", "explanation")) {
                    bean.add(f, q.get(f));
                }
                bean.add("score", exam.get("score"));
                questions.add(bean);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("id", exam.get("id"));
        bean.add("title", exam.get("name"));
        bean.add("description", exam.get("description"));
        bean.add("question", questions);
        return bean;
    }

    /** Sets an exam's or training's window (seconds) and people ("7,9"). */
    private static void window(JsonObject row, long begin, long end, String allUser, String users)
            throws VideoServer.ApiError {
        if (begin <= 0 || end <= 0) {
            throw new VideoServer.ApiError("开始时间和结束时间不能为空");
        }
        if (begin > end) {
            throw new VideoServer.ApiError("开始时间不能大于结束时间");
        }
        if (end <= Store.now()) {
            throw new VideoServer.ApiError("开始时间和结束时间不能小于当前时间");
        }
        if (csv(users).isEmpty()) {
            throw new VideoServer.ApiError("指派的人员不能为空");
        }
        row.addProperty("begin_time", begin);
        row.addProperty("end_time", end);
        row.addProperty("time", (end - begin) / 60);
        row.addProperty("all_user", "1".equals(allUser) ? 1 : 2);
        row.add("users", strings(csv(users)));
    }

    private static void saveTrain(JsonObject train, JsonObject in) throws VideoServer.ApiError {
        if (str(in, "name").trim().isEmpty()) {
            throw new VideoServer.ApiError("培训名称不能为空");
        }
        if (csv(str(in, "cate_ids")).isEmpty()) {
            throw new VideoServer.ApiError("分类不能为空");
        }
        window(train, seconds(str(in, "begin_time")), seconds(str(in, "end_time")), str(in, "all_user"), str(in, "users"));
        train.addProperty("name", str(in, "name").trim());
        train.addProperty("cate_ids", String.join(",", csv(str(in, "cate_ids"))));
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String date(JsonObject row, String field) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(num(row, field) * 1000);
    }

    private static JsonObject latestEnded(Store store, String table, JsonObject user, String what)
            throws VideoServer.ApiError {
        JsonObject latest = null;
        for (JsonObject row : rowsOf(store, table, user, "3")) {
            if (latest == null || num(row, "end_time") > num(latest, "end_time")) {
                latest = row;
            }
        }
        if (latest == null) {
            throw new VideoServer.ApiError("暂无已结束的" + what);
        }
        return latest;
    }

    /** Top-level categories with their children, as the category pickers show them. */
    private static JsonArray cateTree(Store store) {
        JsonArray tree = new JsonArray();
        for (JsonObject top : store.where("cates", "pid", "0")) {
            JsonArray children = new JsonArray();
            for (JsonObject c : store.where("cates", "pid", str(top, "id"))) {
                JsonObject child = new JsonObject();
                for (String f : Arrays.asList("id", "cate_name", "icon_url", "tag_name")) {
                    child.addProperty(f, str(c, f));
                }
                children.add(child);
            }
            JsonObject group = new JsonObject();
            group.addProperty("id", str(top, "id"));
            group.addProperty("cate_name", str(top, "cate_name"));
            group.add("childCate", children);
            tree.add(group);
        }
        return tree;
    }

    /**
     * The company's people by department (departments table, users' department_id); people in no
     * department of the company come first, under the company's name.
     */
    private static JsonArray companyUsers(Store store, String companyId) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject company = store.find("companies", "id", companyId);
        groups.put("", group("0", company == null ? "未分配部门" : str(company, "name")));
        for (JsonObject d : store.where("departments", "company_id", companyId)) {
            groups.put(str(d, "id"), group(str(d, "id"), str(d, "name")));
        }
        for (JsonObject u : store.where("users", "company_id", companyId)) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", str(u, "user_id"));
            user.addProperty("truename", str(u, "truename"));
            user.addProperty("thumb_url", str(u, "user_thumb"));
            JsonObject g = groups.get(str(u, "department_id"));
            (g == null ? groups.get("") : g).getAsJsonArray("users").add(user);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (g.getAsJsonArray("users").size() > 0) {
                list.add(g);
            }
        }
        return list;
    }

    private static JsonObject group(String id, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.add("users", new JsonArray());
        return g;
    }

    private static String departmentName(Store store, JsonObject user) {
        return str(store.find("departments", "id", str(user, "department_id")), "name");
    }

    /** Each member's best attempt at the exam (the earlier on a tie), best score first. */
    private static List<JsonObject> results(Store store, JsonObject exam) {
        Map<String, JsonObject> best = new HashMap<>();
        for (JsonObject log : store.where("exam_logs", "exam_id", str(exam, "id"))) {
            JsonObject old = best.get(str(log, "user_id"));
            if (old == null || score(log) > score(old)
                    || score(log) == score(old) && num(log, "created_at") < num(old, "created_at")) {
                best.put(str(log, "user_id"), log);
            }
        }
        List<JsonObject> list = new ArrayList<>(best.values());
        list.sort(Comparator.comparingInt(ManagerEndpoints::score).reversed()
                .thenComparingLong(l -> num(l, "created_at")));
        return list;
    }

    private static int score(JsonObject log) {
        return (int) num(log, "score");
    }

    private static long num(JsonObject row, String field) {
        return num(str(row, field));
    }

    private static long num(Map<String, String> fields, String field) {
        return num(fields.getOrDefault(field, ""));
    }

    private static long num(String text) {
        try {
            return (long) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean passed(JsonObject exam, JsonObject log) {
        return score(log) >= num(exam, "pass_score");
    }

    /** Whether the attempt chose the question's right option. */
    private static boolean right(JsonObject log, JsonObject question) {
        JsonElement answers = log.get("answers");
        if (answers != null && answers.isJsonPrimitive()) {
            answers = JsonParser.parseString(answers.getAsString());
        }
        if (answers == null || !answers.isJsonArray()) {
            return false;
        }
        for (JsonElement a : answers.getAsJsonArray()) {
            if (str(a.getAsJsonObject(), "id").equals(str(question, "id"))) {
                return str(a.getAsJsonObject(), "select").equals(str(question, "solution"));
            }
        }
        return false;
    }

    private static List<JsonObject> gradeRows(Store store, JsonObject exam, boolean passedOnes) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : results(store, exam)) {
            if (passed(exam, log) == passedOnes) {
                JsonObject user = store.find("users", "user_id", str(log, "user_id"));
                JsonObject row = new JsonObject();
                row.add("exam_id", exam.get("id"));
                row.addProperty("user_id", str(log, "user_id"));
                row.addProperty("truename", str(user, "truename"));
                row.addProperty("thumb_url", str(user, "user_thumb"));
                row.addProperty("department_name", departmentName(store, user));
                row.addProperty("exam_question_score", String.valueOf(score(log)));
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject examStatistics(Store store, JsonObject exam) {
        List<JsonObject> results = results(store, exam);
        int passNumber = 0;
        long sum = 0;
        for (JsonObject log : results) {
            passNumber += passed(exam, log) ? 1 : 0;
            sum += score(log);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("exam_id", str(exam, "id"));
        bean.addProperty("title", str(exam, "name"));
        bean.addProperty("pass_number", String.valueOf(passNumber));
        bean.addProperty("fail_number", String.valueOf(results.size() - passNumber));
        bean.addProperty("pass", String.valueOf(results.isEmpty() ? 0 : Math.round(passNumber * 100f / results.size())));
        bean.addProperty("avg_score", results.isEmpty() ? 0 : Math.round((float) sum / results.size()));
        bean.add("total_score", exam.get("total_score"));
        List<JsonObject> top = gradeRows(store, exam, true);
        bean.add("rank", Store.array(top.subList(0, Math.min(3, top.size()))));
        if (results.isEmpty()) {
            return bean;
        }
        // Wrong answers by category, and each question's share of right answers.
        Map<String, Integer> wrong = new LinkedHashMap<>();
        int wrongTotal = 0;
        JsonArray perQuestion = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("question_ids")) {
            JsonObject q = store.find("questions", "id", id.getAsString());
            if (q == null) {
                continue;
            }
            int right = 0;
            for (JsonObject log : results) {
                right += right(log, q) ? 1 : 0;
            }
            wrong.merge(str(q, "cate_id"), results.size() - right, Integer::sum);
            wrongTotal += results.size() - right;
            JsonObject item = new JsonObject();
            item.addProperty("title", str(q, "title"));
            item.addProperty("percent", Math.round(right * 100f / results.size()));
            perQuestion.add(item);
        }
        JsonArray cates = new JsonArray();
        for (Map.Entry<String, Integer> e : wrong.entrySet()) {
            if (e.getValue() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("cate_id", e.getKey());
                item.addProperty("cateName", str(store.find("cates", "id", e.getKey()), "cate_name"));
                item.addProperty("num", String.valueOf(e.getValue()));
                item.addProperty("percent", Math.round(e.getValue() * 100f / wrongTotal));
                cates.add(item);
            }
        }
        bean.add("cate_percent", cates);
        bean.add("percent_question", perQuestion);
        return bean;
    }

    /** The training's courses: the videos of its categories. */
    private static List<JsonObject> courses(Store store, JsonObject train) {
        List<JsonObject> videos = new ArrayList<>();
        for (String cate : csv(str(train, "cate_ids"))) {
            videos.addAll(store.where("videos", "cate_id", cate));
        }
        return videos;
    }

    /**
     * When the member finished the course within the training (a log of the training at least as
     * long as the video), or -1 while not finished.
     */
    private static long finishedAt(Store store, JsonObject train, String userId, JsonObject video) {
        long at = -1;
        for (JsonObject log : store.where("video_logs", "user_id", userId)) {
            if (str(log, "video_id").equals(str(video, "id")) && str(log, "train_id").equals(str(train, "id"))
                    && num(log, "duration") >= num(video, "duration") && (at < 0 || num(log, "created_at") < at)) {
                at = num(log, "created_at");
            }
        }
        return at;
    }

    /**
     * Every assigned member's progress: rate (courses finished / courses) and, once all are
     * finished, when the last one was.
     */
    private static List<JsonObject> progress(Store store, JsonObject train) {
        List<JsonObject> courses = courses(store, train);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : train.getAsJsonArray("users")) {
            JsonObject user = store.find("users", "user_id", id.getAsString());
            int done = 0;
            long last = 0;
            for (JsonObject video : courses) {
                long at = finishedAt(store, train, id.getAsString(), video);
                done += at >= 0 ? 1 : 0;
                last = Math.max(last, at);
            }
            float rate = courses.isEmpty() ? 0 : (float) done / courses.size();
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id.getAsString());
            row.addProperty("true_name", str(user, "truename"));
            row.addProperty("department", departmentName(store, user));
            row.addProperty("header_img", str(user, "user_thumb"));
            row.addProperty("complete_rate", fraction(rate));
            row.addProperty("finished_at", done == courses.size() && done > 0 ? last : -1);
            rows.add(row);
        }
        return rows;
    }

    private static String fraction(float value) {
        return String.valueOf(Math.round(value * 100) / 100f);
    }

    private static List<JsonObject> rankRows(Store store, JsonObject train, boolean finished) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : progress(store, train)) {
            if ((num(row, "finished_at") >= 0) == finished) {
                rows.add(row);
            }
        }
        if (finished) {
            rows.sort(Comparator.comparingLong(r -> num(r, "finished_at")));
        } else {
            rows.sort(Comparator.comparingDouble((JsonObject r) -> Double.parseDouble(str(r, "complete_rate"))).reversed());
        }
        return rows;
    }

    private static JsonObject trainStatistics(Store store, JsonObject train) {
        List<JsonObject> courses = courses(store, train);
        List<String> users = list(train.getAsJsonArray("users"));
        List<JsonObject> finished = rankRows(store, train, true);

        JsonObject info = new JsonObject();
        info.addProperty("id", str(train, "id"));
        info.addProperty("title", str(train, "name"));
        info.addProperty("begin", date(train, "begin_time"));
        info.addProperty("end", date(train, "end_time"));
        List<String> names = new ArrayList<>();
        for (String cate : csv(str(train, "cate_ids"))) {
            names.add(str(store.find("cates", "id", cate), "cate_name"));
        }
        info.addProperty("cateName", String.join("、", names));

        JsonObject status = new JsonObject();
        status.addProperty("finishUserNum", finished.size());
        status.addProperty("unfinishedUserNum", users.size() - finished.size());
        status.addProperty("finishPercent", fraction(users.isEmpty() ? 0 : (float) finished.size() / users.size()));

        JsonArray totals = new JsonArray();
        for (JsonObject video : courses) {
            int done = 0;
            for (String user : users) {
                done += finishedAt(store, train, user, video) >= 0 ? 1 : 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", str(video, "title"));
            item.addProperty("rate", fraction(users.isEmpty() ? 0 : (float) done / users.size()));
            totals.add(item);
        }

        JsonObject bean = new JsonObject();
        bean.add("trainInfo", info);
        bean.add("completeStatus", status);
        bean.add("finishUser", Store.array(finished.subList(0, Math.min(3, finished.size()))));
        bean.add("trainTotal", totals);
        return bean;
    }
}
