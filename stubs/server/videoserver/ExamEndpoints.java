/*
 * Replacement server: the paths a member's exam and "mine" screens use. Exams and trainings are
 * published by the manager screens (tables exams, trains); a member takes an exam once, inside its
 * window, and the answers posted are graded here against the question bank and kept in exam_logs
 * (and question by question in question_logs, type "3"). Study, collection and question logs are
 * written by the player's paths (video_logs, collections, question_logs), and so are the medals a
 * member earns (user_medals {user_id, medal_id, created_at} of the medals table); training
 * progress is computed from the watch logs.
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static videoserver.Store.str;

final class ExamEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-exam.json");

        // The member's exams: 1 running, 2 not started (time = seconds to its start), 3 ended or taken.
        server.route("index.php/exam/exam/get-exam", req -> {
            JsonObject user = user(store, req.get("user_id"));
            long now = Store.now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject exam : store.where("exams", "status", "published")) {
                if (!str(exam, "company_id").equals(str(user, "company_id")) || !assigned(exam, str(user, "user_id"))) {
                    continue;
                }
                JsonObject log = examLog(store, str(exam, "id"), str(user, "user_id"));
                long begin = num(exam, "begin_time");
                int onLine = log != null || now >= num(exam, "end_time") ? 3 : now < begin ? 2 : 1;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(exam, "id"));
                item.addProperty("name", str(exam, "name"));
                item.addProperty("on_line", onLine);
                item.addProperty("begin_time", String.valueOf(begin));
                item.addProperty("end_time", String.valueOf(num(exam, "end_time")));
                item.addProperty("time", String.valueOf(onLine == 2 ? begin - now : 0));
                item.addProperty("total_score", str(exam, "total_score"));
                item.addProperty("exam_question_score", log == null ? null : str(log, "score"));
                list.add(item);
            }
            list.sort(Comparator.comparing((JsonObject e) -> e.get("on_line").getAsInt())
                    .thenComparing(e -> -Long.parseLong(str(e, "begin_time"))));
            return Store.array(list);
        });

        // The paper of an exam that is open now and not yet taken; times is the time left to answer.
        server.route("index.php/exam/exam-questions/get-question", req -> {
            JsonObject user = user(store, req.get("user_id"));
            JsonObject exam = exam(store, req.get("id"), user);
            long now = Store.now();
            if (now < num(exam, "begin_time")) {
                throw new VideoServer.ApiError("考试还未开始");
            }
            if (now >= num(exam, "end_time")) {
                throw new VideoServer.ApiError("考试已结束");
            }
            if (examLog(store, str(exam, "id"), str(user, "user_id")) != null) {
                throw new VideoServer.ApiError("您已参加过该考试");
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", str(exam, "id"));
            info.addProperty("name", str(exam, "name"));
            info.addProperty("times", Math.min(num(exam, "time") * 60, num(exam, "end_time") - now));
            info.addProperty("total_score", str(exam, "total_score"));
            JsonArray questions = new JsonArray();
            for (String id : list(exam, "question_ids")) {
                JsonObject question = store.find("questions", "id", id);
                if (question != null) {
                    JsonObject q = question.deepCopy();
                    q.addProperty("score", (int) num(exam, "score"));
                    questions.add(q);
                }
            }
            JsonObject paper = new JsonObject();
            paper.add("examQuestions", questions);
            JsonObject bean = new JsonObject();
            bean.add("exam", info);
            bean.add("question", paper);
            return bean;
        });

        // The answers of one sitting, graded against the bank: kept once per member and exam.
        server.route("index.php/exam/exam-question-log/post-log", req -> {
            JsonObject user = user(store, req.get("user_id"));
            JsonObject exam = exam(store, req.get("exam_id"), user);
            String userId = str(user, "user_id");
            if (examLog(store, str(exam, "id"), userId) != null) {
                throw new VideoServer.ApiError("请勿重复交卷");
            }
            JsonArray posted;
            try {
                posted = JsonParser.parseString(req.get("exam_question_content")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new VideoServer.ApiError("答题内容有误");
            }
            List<String> paper = list(exam, "question_ids");
            Map<String, String> chosen = new LinkedHashMap<>();
            for (JsonElement e : posted) {
                JsonObject answer = e.getAsJsonObject();
                if (paper.contains(str(answer, "id"))) {
                    chosen.put(str(answer, "id"), str(answer, "select").trim());
                }
            }
            long score = 0;
            long now = Store.now();
            JsonArray answers = new JsonArray();
            for (String id : paper) {
                JsonObject question = store.find("questions", "id", id);
                if (question == null) {
                    continue;
                }
                String select = chosen.getOrDefault(id, "");
                boolean right = select.equals(str(question, "solution"));
                score += right ? num(exam, "score") : 0;
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("cate_id", str(question, "cate_id"));
                answer.addProperty("right", str(question, "solution"));
                answer.addProperty("select", select);
                answer.addProperty("status", right ? "1" : "2");
                answers.add(answer);
                JsonObject qlog = new JsonObject();
                qlog.addProperty("user_id", userId);
                qlog.addProperty("question_id", id);
                qlog.addProperty("cate_id", str(question, "cate_id"));
                qlog.addProperty("status", right ? "1" : "2");
                qlog.addProperty("choose_answer", select.isEmpty() ? "0" : select);
                qlog.addProperty("correct_answer", str(question, "solution"));
                qlog.addProperty("type", "3");
                qlog.addProperty("created_at", now);
                store.insert("question_logs", qlog);
            }
            JsonObject log = new JsonObject();
            log.addProperty("exam_id", str(exam, "id"));
            log.addProperty("user_id", userId);
            log.addProperty("score", score);
            log.addProperty("pass", score >= num(exam, "pass_score"));
            log.add("answers", answers);
            log.addProperty("created_at", now);
            return store.insert("exam_logs", log);
        });

        // The medals the member holds (user_medals, given by the video paths), by kind.
        server.route("index.php/user/user-info/user-medal", req -> {
            String userId = str(user(store, req.get("id")), "user_id");
            JsonArray time = new JsonArray();
            JsonArray question = new JsonArray();
            for (JsonObject owned : store.where("user_medals", "user_id", userId)) {
                JsonObject medal = store.find("medals", "id", str(owned, "medal_id"));
                if (medal == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("title", str(medal, "medal_name"));
                item.addProperty("thumb", str(medal, "thumb_url"));
                item.addProperty("description", str(medal, "medal_description"));
                ("time".equals(str(medal, "medal_type")) ? time : question).add(item);
            }
            JsonObject datalist = new JsonObject();
            datalist.addProperty("num", String.valueOf(time.size() + question.size()));
            datalist.add("time", time);
            datalist.add("question", question);
            JsonObject bean = new JsonObject();
            bean.add("datalist", datalist);
            return bean;
        });

        // Videos studied, latest first, one row per video with the furthest point reached.
        server.route("index.php/user/user-info/user-video-log", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            List<JsonObject> logs = new ArrayList<>(store.where("video_logs", "user_id", userId));
            logs.sort(Comparator.comparingLong((JsonObject l) -> -num(l, "created_at")).thenComparing(l -> -num(l, "id")));
            for (JsonObject log : logs) {
                latest.putIfAbsent(str(log, "video_id"), log);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject log : latest.values()) {
                JsonObject item = videoItem(store, userId, str(log, "video_id"), str(log, "id"), null);
                if (item != null) {
                    rows.add(item);
                }
            }
            return page(rows, req);
        });

        server.route("index.php/user/collection/get-collection", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            List<JsonObject> collected = new ArrayList<>(store.where("collections", "user_id", userId));
            collected.sort(Comparator.comparingLong((JsonObject c) -> -num(c, "created_at")).thenComparing(c -> -num(c, "id")));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : collected) {
                JsonObject item = videoItem(store, userId, str(c, "video_id"), str(c, "id"), null);
                if (item != null) {
                    rows.add(item);
                }
            }
            return page(rows, req);
        });

        // id: the member's collection row ids, comma-joined.
        server.route("index.php/user/collection/delete-collection", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            Set<String> ids = new HashSet<>(Arrays.asList(req.require("id", "请选择要删除的收藏").split(",")));
            int deleted = 0;
            for (JsonObject c : new ArrayList<>(store.where("collections", "user_id", userId))) {
                if (ids.contains(str(c, "id"))) {
                    store.table("collections").remove(c);
                    deleted++;
                }
            }
            if (deleted == 0) {
                throw new VideoServer.ApiError("收藏不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("deleted", deleted);
            return answer;
        });

        // Wrong answers, latest first, one row per question; type "" all, "1" video, "2" self-test, "3" exam.
        server.route("index.php/video/question-wrong/get-wrong-question", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            String type = req.get("type").trim();
            List<JsonObject> wrong = new ArrayList<>();
            for (JsonObject log : store.where("question_logs", "user_id", userId)) {
                if ("2".equals(str(log, "status")) && (type.isEmpty() || type.equals(str(log, "type")))) {
                    wrong.add(log);
                }
            }
            wrong.sort(Comparator.comparingLong((JsonObject l) -> -num(l, "created_at")).thenComparing(l -> -num(l, "id")));
            Set<String> seen = new HashSet<>();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject log : wrong) {
                JsonObject question = store.find("questions", "id", str(log, "question_id"));
                if (question != null && seen.add(str(log, "question_id"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(log, "id"));
                    item.addProperty("question_name", str(question, "title"));
                    item.addProperty("cate_name", str(store.find("cates", "id", str(question, "cate_id")), "cate_name"));
                    rows.add(item);
                }
            }
            return page(rows, req);
        });

        // One of the member's answer records with its question, for review.
        server.route("index.php/video/question-wrong/view", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            JsonObject log = store.find("question_logs", "id", req.require("id", "缺少记录"));
            JsonObject question = log == null ? null : store.find("questions", "id", str(log, "question_id"));
            if (question == null || !userId.equals(str(log, "user_id"))) {
                throw new VideoServer.ApiError("记录不存在");
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("type", str(question, "type"));
            bean.addProperty("title", str(question, "title"));
            bean.add("answer", question.get("answer"));
            bean.addProperty("solution", str(question, "solution"));
            bean.addProperty("choose_answer", str(log, "choose_answer").isEmpty() ? "0" : str(log, "choose_answer"));
            bean.addProperty("cate_id", str(question, "cate_id"));
            return bean;
        });

        // The member's trainings of one tab: type "1" running, "2" not started, "3" ended.
        server.route("index.php/exam/train/index", req -> {
            JsonObject user = user(store, req.get("user_id"));
            String type = req.require("type", "缺少类型");
            long now = Store.now();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject train : visibleTrains(store, user)) {
                String tab = now < num(train, "begin_time") ? "2" : now >= num(train, "end_time") ? "3" : "1";
                if (!tab.equals(type)) {
                    continue;
                }
                List<JsonObject> progress = trainProgress(store, train, str(user, "user_id"));
                int complete = 0;
                for (JsonObject p : progress) {
                    complete += "1".equals(str(p, "status")) ? 1 : 0;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", str(train, "id"));
                item.addProperty("name", str(train, "name"));
                item.addProperty("on_line", onLine(train, now, complete, progress.size()));
                item.addProperty("percent", String.valueOf(progress.isEmpty() ? 0 : complete * 100 / progress.size()));
                item.addProperty("total", progress.size());
                item.addProperty("complete", complete);
                rows.add(item);
            }
            return Store.array(rows);
        });

        // One training for the member: its cates, window, state and each video's progress.
        server.route("index.php/exam/train/view", req -> {
            JsonObject user = user(store, req.get("user_id"));
            JsonObject train = store.find("trains", "id", req.require("train_id", "缺少培训"));
            if (train == null || !visibleTrains(store, user).contains(train)) {
                throw new VideoServer.ApiError("培训不存在");
            }
            return trainDetail(store, train, trainProgress(store, train, str(user, "user_id")));
        });

        // The same for the company's manager: per video, the share of the trainees who studied it.
        server.route("index.php/exam/train/company-view", req -> {
            JsonObject user = user(store, req.get("user_id"));
            if (num(user, "role_type") != 1) {
                throw new VideoServer.ApiError("没有管理权限");
            }
            JsonObject train = store.find("trains", "id", req.require("train_id", "缺少培训"));
            if (train == null || !str(train, "company_id").equals(str(user, "company_id"))) {
                throw new VideoServer.ApiError("培训不存在");
            }
            List<String> trainees = list(train, "users");
            int[] done = null;
            List<JsonObject> progress = new ArrayList<>();
            for (String trainee : trainees) {
                List<JsonObject> own = trainProgress(store, train, trainee);
                done = done == null ? new int[own.size()] : done;
                for (int i = 0; i < own.size(); i++) {
                    done[i] += "1".equals(str(own.get(i), "status")) ? 1 : 0;
                }
                progress = own;
            }
            for (int i = 0; i < progress.size(); i++) {
                progress.get(i).addProperty("percent", String.valueOf(done[i] * 100 / trainees.size()));
                progress.get(i).addProperty("status", done[i] == trainees.size() ? "1" : "0");
            }
            return trainDetail(store, train, progress);
        });

        // The self-test: three questions not yet answered right, or no paper once one was done today.
        server.route("index.php/video/question/get-questions", req -> {
            String userId = str(user(store, req.get("user_id")), "user_id");
            long today = Store.now() - Store.now() % 86400;
            Set<String> right = new HashSet<>();
            for (JsonObject log : store.where("question_logs", "user_id", userId)) {
                if ("2".equals(str(log, "type")) && num(log, "created_at") >= today) {
                    return null;
                }
                if ("1".equals(str(log, "status"))) {
                    right.add(str(log, "question_id"));
                }
            }
            List<JsonObject> paper = new ArrayList<>();
            for (JsonObject question : store.table("questions")) {
                if (paper.size() < 3 && !right.contains(str(question, "id"))) {
                    paper.add(question);
                }
            }
            return paper.size() < 3 ? null : Store.array(paper);
        });
    }

    /** A video row as the app's lists read it: id is the row's own id (log or collection). */
    private static JsonObject videoItem(Store store, String userId, String videoId, String id, String trainId) {
        JsonObject video = store.find("videos", "id", videoId);
        if (video == null) {
            return null;
        }
        long watched = 0;
        for (JsonObject log : store.where("video_logs", "user_id", userId)) {
            if (videoId.equals(str(log, "video_id")) && (trainId == null || trainId.equals(str(log, "train_id")))) {
                watched = Math.max(watched, Math.min(num(log, "duration"), num(video, "duration")));
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("video_id", videoId);
        item.addProperty("title", str(video, "title"));
        item.addProperty("thumb", str(video, "thumb"));
        item.addProperty("duration", String.valueOf(watched));
        item.addProperty("total_duration", String.valueOf(num(video, "duration")));
        item.addProperty("video_type", str(video, "video_type"));
        return item;
    }

    /** A training's videos (of its cates) with the member's progress in it. */
    private static List<JsonObject> trainProgress(Store store, JsonObject train, String userId) {
        List<String> cates = list(train, "cate_ids");
        List<JsonObject> progress = new ArrayList<>();
        for (JsonObject video : store.table("videos")) {
            if (!cates.contains(str(video, "cate_id"))) {
                continue;
            }
            JsonObject item = videoItem(store, userId, str(video, "id"), str(video, "id"), str(train, "id"));
            long total = num(video, "duration");
            long percent = total == 0 ? 100 : Long.parseLong(str(item, "duration")) * 100 / total;
            JsonObject log = new JsonObject();
            log.addProperty("video_title", str(video, "title"));
            log.addProperty("percent", String.valueOf(percent));
            log.addProperty("status", percent >= 100 ? "1" : "0");
            progress.add(log);
        }
        return progress;
    }

    private static JsonObject trainDetail(Store store, JsonObject train, List<JsonObject> progress) {
        int complete = 0;
        JsonArray trainLog = new JsonArray();
        for (JsonObject p : progress) {
            complete += "1".equals(str(p, "status")) ? 1 : 0;
            trainLog.add(p);
        }
        JsonArray description = new JsonArray();
        for (String cateId : list(train, "cate_ids")) {
            description.add(str(store.find("cates", "id", cateId), "cate_name"));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("name", str(train, "name"));
        bean.addProperty("on_line", onLine(train, Store.now(), complete, progress.size()));
        bean.addProperty("begin_time", String.valueOf(num(train, "begin_time")));
        bean.addProperty("end_time", String.valueOf(num(train, "end_time")));
        bean.add("description", description);
        bean.add("trainLog", trainLog);
        return bean;
    }

    /** 1 running, 2 not started, 3 ended, 4 every video studied. */
    private static int onLine(JsonObject train, long now, int complete, int total) {
        if (total > 0 && complete == total && now >= num(train, "begin_time")) {
            return 4;
        }
        return now < num(train, "begin_time") ? 2 : now >= num(train, "end_time") ? 3 : 1;
    }

    private static List<JsonObject> visibleTrains(Store store, JsonObject user) {
        List<JsonObject> trains = new ArrayList<>();
        for (JsonObject train : store.where("trains", "status", "published")) {
            if (str(train, "company_id").equals(str(user, "company_id")) && assigned(train, str(user, "user_id"))) {
                trains.add(train);
            }
        }
        return trains;
    }

    private static JsonObject user(Store store, String userId) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "user_id", userId.trim());
        if (user == null || userId.trim().isEmpty()) {
            throw new VideoServer.ApiError("用户不存在");
        }
        return user;
    }

    /** A published exam of the member's company. */
    private static JsonObject exam(Store store, String id, JsonObject user) throws VideoServer.ApiError {
        JsonObject exam = store.find("exams", "id", id.trim());
        if (exam == null || !"published".equals(str(exam, "status"))
                || !str(exam, "company_id").equals(str(user, "company_id"))) {
            throw new VideoServer.ApiError("考试不存在");
        }
        return exam;
    }

    private static JsonObject examLog(Store store, String examId, String userId) {
        for (JsonObject log : store.where("exam_logs", "exam_id", examId)) {
            if (userId.equals(str(log, "user_id"))) {
                return log;
            }
        }
        return null;
    }

    /** all_user 1 is everyone in the company, 2 the users listed. */
    private static boolean assigned(JsonObject row, String userId) {
        return "1".equals(str(row, "all_user")) || list(row, "users").contains(userId);
    }

    /** A list field, held as a JSON array or as comma-joined text. */
    private static List<String> list(JsonObject row, String field) {
        List<String> values = new ArrayList<>();
        JsonElement e = row.get(field);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(v -> values.add(v.getAsString()));
        } else {
            for (String v : str(row, field).split(",")) {
                if (!v.trim().isEmpty()) {
                    values.add(v.trim());
                }
            }
        }
        return values;
    }

    /** A whole number field (text such as "13.0" included); 0 when absent. */
    private static long num(JsonObject row, String field) {
        try {
            return (long) Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Page p (from 1) of size rows. */
    private static JsonArray page(List<JsonObject> rows, VideoServer.Request req) {
        int size = Math.max(1, req.getInt("size", 10));
        int from = Math.max(0, (req.getInt("p", 1) - 1) * size);
        return Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
