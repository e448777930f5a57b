/*
 * Replacement server: the paths of the app's video screens. The short-video feeds (by video, by
 * the user's wrong answers, by category, by training, newest), albums and categories, subjects,
 * the quiz after a video (with medals for right answers and for time watched), collections,
 * watch logs, comments and the week-safety issues (videos of video_type "2").
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static videoserver.Store.str;

final class VideoEndpoints {

    static void register(VideoServer server) {
        Store store = server.store;

        // The feed around one video: the other videos of its album before and after it.
        server.route("index.php/video/video/info", req -> {
            JsonObject video = video(store, req.require("video_id", "缺少视频"));
            List<JsonObject> album = store.where("videos", "cate_id", str(video, "cate_id"));
            return feed(store, album, album.indexOf(video), user(store, req));
        });

        // The videos of the questions the user last answered wrong, to study again.
        server.route("index.php/video/video/question-video", req -> {
            String userId = user(store, req);
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject question : store.table("questions")) {
                JsonObject last = null;
                for (JsonObject log : store.where("question_logs", "user_id", userId)) {
                    if (str(log, "question_id").equals(str(question, "id"))) {
                        last = log;
                    }
                }
                JsonObject video = store.find("videos", "id", str(question, "video_id"));
                if (last != null && "2".equals(str(last, "status")) && video != null && !videos.contains(video)) {
                    videos.add(video);
                }
            }
            if (videos.isEmpty()) {
                throw new VideoServer.ApiError("没有需要学习的视频");
            }
            return feed(store, videos, 0, userId);
        });

        // A category's videos, from its first.
        server.route("index.php/video/video/view", req -> {
            String userId = user(store, req);
            List<JsonObject> videos = store.where("videos", "cate_id", req.require("cate_id", "缺少分类"));
            if (videos.isEmpty()) {
                throw new VideoServer.ApiError("该分类暂无视频");
            }
            return feed(store, videos, 0, userId);
        });

        // A training's videos (those of its categories), from the first one not yet watched through.
        server.route("index.php/exam/train/study", req -> {
            String userId = user(store, req);
            String trainId = req.require("train_id", "缺少培训");
            JsonObject train = store.find("trains", "id", trainId);
            if (train == null) {
                throw new VideoServer.ApiError("培训不存在");
            }
            List<String> cates = Arrays.asList(str(train, "cate_ids").split(","));
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject video : courses(store)) {
                JsonObject cate = store.find("cates", "id", str(video, "cate_id"));
                if (cates.contains(str(video, "cate_id")) || cates.contains(str(cate, "pid"))) {
                    videos.add(video);
                }
            }
            if (videos.isEmpty()) {
                throw new VideoServer.ApiError("该培训暂无视频");
            }
            int current = 0;
            while (current < videos.size() - 1 && watched(store, userId, videos.get(current), trainId) >= seconds(videos.get(current))) {
                current++;
            }
            return feed(store, videos, current, userId);
        });

        // The newest course videos, newer ones above the given one.
        server.route("index.php/video/video/get-new-video-list", req -> {
            List<JsonObject> videos = newest(store);
            int current = videos.indexOf(video(store, req.require("video_id", "缺少视频")));
            if (current < 0) {
                throw new VideoServer.ApiError("视频不存在");
            }
            return feed(store, videos, current, "");
        });

        server.route("index.php/video/video/video-list", req -> cards(page(newest(store), req)));

        server.route("index.php/video/video/list", req ->
                cards(page(store.where("videos", "cate_id", req.require("cate_id", "请选择分类")), req)));

        server.route("index.php/video/cate/cate-video", req -> {
            JsonObject cate = store.find("cates", "id", req.require("cate_id", "缺少专辑"));
            if (cate == null) {
                throw new VideoServer.ApiError("专辑不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("cate_name", str(cate, "cate_name"));
            info.addProperty("discription", str(cate, "discription"));
            info.addProperty("tag", str(cate, "tag_name"));
            info.addProperty("icon_url", str(cate, "icon_url"));
            JsonObject album = new JsonObject();
            album.add("cateInfo", info);
            album.add("videoList", cards(store.where("videos", "cate_id", str(cate, "id"))));
            return album;
        });

        // Groups of tags: under "0" every top category with its children, else that category with its children.
        server.route("index.php/video/cate/child-cate", req -> {
            String parentId = req.require("parent_id", "缺少分类");
            List<JsonObject> groups = "0".equals(parentId) ? store.where("cates", "pid", "0") : store.where("cates", "id", parentId);
            JsonArray answer = new JsonArray();
            for (JsonObject group : groups) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", str(group, "id"));
                bean.addProperty("cate_name", str(group, "cate_name"));
                JsonArray children = new JsonArray();
                for (JsonObject child : store.where("cates", "pid", str(group, "id"))) {
                    JsonObject tag = new JsonObject();
                    for (String field : new String[]{"id", "cate_name", "icon_url", "tag_name"}) {
                        tag.addProperty(field, str(child, field));
                    }
                    children.add(tag);
                }
                bean.add("childCate", children);
                answer.add(bean);
            }
            return answer;
        });

        // The subjects, each with the number of its videos under video_ids (the list shows it as 共N个视频).
        server.route("index.php/index/index/slist", req -> {
            JsonArray subjects = new JsonArray();
            for (JsonObject subject : store.table("subjects")) {
                JsonObject row = subject.deepCopy();
                row.addProperty("video_ids", String.valueOf(subjectVideos(store, subject).size()));
                subjects.add(row);
            }
            return subjects;
        });

        server.route("index.php/index/index/subject", req -> {
            JsonObject subject = store.find("subjects", "id", req.require("id", "缺少专题"));
            if (subject == null) {
                throw new VideoServer.ApiError("专题不存在");
            }
            JsonObject theme = new JsonObject();
            for (String field : new String[]{"name", "desc", "thumb"}) {
                theme.addProperty(field, str(subject, field));
            }
            JsonArray videos = new JsonArray();
            for (JsonObject video : subjectVideos(store, subject)) {
                JsonObject card = card(video);
                card.addProperty("cateName", str(store.find("cates", "id", str(video, "cate_id")), "cate_name"));
                videos.add(card);
            }
            JsonObject detail = new JsonObject();
            detail.add("themeInfo", theme);
            detail.add("videoInfo", videos);
            return detail;
        });

        // The quiz of a category: its first question the user hasn't answered right yet, or none.
        server.route("index.php/video/question/get-question", req -> {
            String userId = user(store, req);
            for (JsonObject question : store.where("questions", "cate_id", req.require("cate_id", "缺少分类"))) {
                if (!answeredRight(store, userId, str(question, "id"))) {
                    return question;
                }
            }
            return null;
        });

        // An answer, kept in question_logs; a right one may earn a medal, which is the answer.
        server.route("index.php/video/question/post-question", req -> {
            String userId = user(store, req);
            JsonObject question = store.find("questions", "id", req.require("question_id", "缺少题目"));
            if (question == null) {
                throw new VideoServer.ApiError("题目不存在");
            }
            String status = req.require("status", "缺少答题结果");
            boolean firstRight = "1".equals(status) && !answeredRight(store, userId, str(question, "id"));
            JsonObject log = new JsonObject();
            log.addProperty("user_id", userId);
            log.addProperty("question_id", str(question, "id"));
            log.addProperty("cate_id", req.get("cate_id").isEmpty() ? str(question, "cate_id") : req.get("cate_id"));
            log.addProperty("status", status);
            log.addProperty("choose_answer", req.get("choose_answer").isEmpty() ? "0" : req.get("choose_answer"));
            log.addProperty("correct_answer", req.get("correct_answer"));
            log.addProperty("type", req.get("type"));
            log.addProperty("created_at", Store.now());
            store.insert("question_logs", log);
            if (!firstRight) {
                return null;
            }
            int right = 0;
            for (JsonObject q : store.table("questions")) {
                right += answeredRight(store, userId, str(q, "id")) ? 1 : 0;
            }
            return award(store, userId, "question", right);
        });

        // The same call collects and uncollects.
        server.route("index.php/user/collection/add-collection", req -> {
            String userId = user(store, req);
            String videoId = str(video(store, req.require("video_id", "缺少视频")), "id");
            JsonObject answer = new JsonObject();
            JsonObject collection = collection(store, userId, videoId);
            if (collection != null) {
                store.table("collections").remove(collection);
                answer.addProperty("collection_status", "0");
            } else {
                collection = new JsonObject();
                collection.addProperty("user_id", userId);
                collection.addProperty("video_id", videoId);
                collection.addProperty("created_at", Store.now());
                store.insert("collections", collection);
                answer.addProperty("collection_status", "1");
            }
            return answer;
        });

        // Seconds watched: a log row, the user's learn_time, and a medal for time where earned.
        server.route("index.php/user/user-video-log/post-video-log", req -> {
            String userId = user(store, req);
            String videoId = str(video(store, req.require("video_id", "缺少视频")), "id");
            long duration;
            try {
                duration = (long) Math.ceil(Double.parseDouble(req.require("duration", "缺少时长")));
            } catch (NumberFormatException e) {
                throw new VideoServer.ApiError("时长格式不正确");
            }
            JsonObject log = new JsonObject();
            log.addProperty("user_id", userId);
            log.addProperty("video_id", videoId);
            log.addProperty("duration", duration);
            log.addProperty("type", req.get("type"));
            log.addProperty("train_id", req.get("train_id"));
            log.addProperty("created_at", Store.now());
            store.insert("video_logs", log);
            JsonObject user = store.find("users", "user_id", userId);
            long learnTime = number(str(user, "learn_time")) + duration;
            user.addProperty("learn_time", String.valueOf(learnTime));
            award(store, userId, "time", learnTime);
            return null;
        });

        server.route("index.php/video/comment/get-comment", req -> {
            String userId = req.require("uid", "请先登录");
            List<JsonObject> comments = store.where("comments", "video_id", req.require("vid", "缺少视频"));
            comments.sort(Comparator.comparingLong((JsonObject c) -> number(str(c, "created_at")))
                    .thenComparingLong(c -> number(str(c, "id"))).reversed());
            JsonArray data = new JsonArray();
            for (JsonObject comment : page(comments, req)) {
                JsonObject row = author(store, comment);
                row.addProperty("id", str(comment, "id"));
                row.addProperty("content", str(comment, "content"));
                row.addProperty("created_at", str(comment, "created_at"));
                row.addProperty("status", like(store, userId, str(comment, "id")) == null ? 0 : 1);
                JsonObject parent = store.find("comments", "id", str(comment, "pid"));
                if (parent != null) {
                    JsonObject child = author(store, parent);
                    child.addProperty("content", str(parent, "content"));
                    row.add("childData", child);
                }
                data.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", String.valueOf(comments.size()));
            answer.add("data", data);
            return answer;
        });

        // A comment, or with pid a reply to a comment of the same video.
        server.route("index.php/video/comment/add-comment", req -> {
            String userId = req.require("uid", "请先登录");
            if (store.find("users", "user_id", userId) == null) {
                throw new VideoServer.ApiError("用户不存在");
            }
            String videoId = str(video(store, req.require("vid", "缺少视频")), "id");
            String content = req.require("content", "请输入内容");
            String pid = req.get("pid").isEmpty() ? "0" : req.get("pid");
            JsonObject parent = store.find("comments", "id", pid);
            if (!"0".equals(pid) && (parent == null || !str(parent, "video_id").equals(videoId))) {
                throw new VideoServer.ApiError("回复的评论不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("user_id", userId);
            comment.addProperty("video_id", videoId);
            comment.addProperty("pid", pid);
            comment.addProperty("content", content);
            comment.addProperty("created_at", Store.now());
            return store.insert("comments", comment);
        });

        // The same call likes and unlikes.
        server.route("index.php/video/comment/comment-like", req -> {
            String userId = req.require("uid", "请先登录");
            String commentId = req.require("id", "缺少评论");
            if (store.find("comments", "id", commentId) == null) {
                throw new VideoServer.ApiError("评论不存在");
            }
            JsonObject like = like(store, userId, commentId);
            if (like != null) {
                store.table("comment_likes").remove(like);
            } else {
                like = new JsonObject();
                like.addProperty("user_id", userId);
                like.addProperty("comment_id", commentId);
                store.insert("comment_likes", like);
            }
            return null;
        });

        // Week-safety issues, oldest first (sort 1) or newest first (sort 5), with the user's watched marks.
        server.route("index.php/safe/attention/index", req -> {
            String userId = user(store, req);
            List<JsonObject> issues = store.where("videos", "video_type", "2");
            issues.sort(Comparator.comparingLong(v -> number(str(v, "created_at"))));
            if (req.getInt("sort", 1) == 5) {
                Collections.reverse(issues);
            }
            JsonArray list = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (JsonObject issue : page(issues, req)) {
                List<String> viewers = new ArrayList<>();
                for (JsonObject log : store.where("video_logs", "video_id", str(issue, "id"))) {
                    if (!viewers.contains(str(log, "user_id"))) {
                        viewers.add(str(log, "user_id"));
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", str(issue, "id"));
                row.addProperty("title", str(issue, "title"));
                row.addProperty("hasView", viewers.contains(userId) ? str(issue, "id") : "");
                row.addProperty("createTime", day.format(new Date(number(str(issue, "created_at")) * 1000)));
                row.addProperty("view_number", String.valueOf(viewers.size()));
                list.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("banner", str(store.find("settings", "id", "week_banner"), "value"));
            answer.addProperty("total", String.valueOf(issues.size()));
            answer.add("list", list);
            return answer;
        });

        server.route("index.php/safe/attention/info", req -> {
            String userId = user(store, req);
            JsonObject issue = video(store, req.require("id", "缺少一周安全"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"title", "introduction", "video_url", "thumb"}) {
                detail.addProperty(field, str(issue, field));
            }
            detail.addProperty("collection_status", collection(store, userId, str(issue, "id")) == null ? "0" : "1");
            return detail;
        });
    }

    /** The request's user_id, which must name a user. */
    private static String user(Store store, VideoServer.Request req) throws VideoServer.ApiError {
        String userId = req.require("user_id", "请先登录");
        if (store.find("users", "user_id", userId) == null) {
            throw new VideoServer.ApiError("用户不存在");
        }
        return userId;
    }

    private static JsonObject video(Store store, String id) throws VideoServer.ApiError {
        JsonObject video = store.find("videos", "id", id);
        if (video == null) {
            throw new VideoServer.ApiError("视频不存在");
        }
        return video;
    }

    /** Course videos (not week-safety issues). */
    private static List<JsonObject> courses(Store store) {
        return store.where("videos", "video_type", "1");
    }

    private static List<JsonObject> newest(Store store) {
        List<JsonObject> videos = courses(store);
        videos.sort(Comparator.comparingLong((JsonObject v) -> number(str(v, "created_at"))).reversed());
        return videos;
    }

    /** The page p (from 1) of size rows; size 10 when not given. */
    private static List<JsonObject> page(List<JsonObject> rows, VideoServer.Request req) {
        int size = Math.max(1, req.getInt("size", 10));
        int from = (Math.max(1, req.getInt("p", 1)) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static long number(String text) {
        try {
            return (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long seconds(JsonObject video) {
        return number(str(video, "duration"));
    }

    /** The stored videos that a subject's comma list video_ids names, in its order. */
    private static List<JsonObject> subjectVideos(Store store, JsonObject subject) {
        List<JsonObject> videos = new ArrayList<>();
        for (String id : str(subject, "video_ids").split(",")) {
            JsonObject video = store.find("videos", "id", id.trim());
            if (video != null) {
                videos.add(video);
            }
        }
        return videos;
    }

    private static JsonObject card(JsonObject video) {
        JsonObject card = new JsonObject();
        for (String field : new String[]{"id", "title", "introduction", "thumb"}) {
            card.addProperty(field, str(video, field));
        }
        return card;
    }

    private static JsonArray cards(List<JsonObject> videos) {
        JsonArray cards = new JsonArray();
        videos.forEach(v -> cards.add(card(v)));
        return cards;
    }

    /** A video as the player shows it; video_type "2" there means it can turn to landscape. */
    private static JsonObject playable(Store store, JsonObject video, String userId) {
        JsonObject bean = card(video);
        bean.addProperty("video_url", str(video, "video_url"));
        bean.addProperty("cate_id", str(video, "cate_id"));
        bean.addProperty("cateInfo", str(store.find("cates", "id", str(video, "cate_id")), "cate_name"));
        bean.addProperty("duration", str(video, "duration"));
        bean.addProperty("collection_status", collection(store, userId, str(video, "id")) == null ? "0" : "1");
        bean.addProperty("video_type", "landscape".equals(str(video, "orientation")) ? "2" : "1");
        return bean;
    }

    /** The videos before the current one (up), the current one, and those after it (down). */
    private static JsonObject feed(Store store, List<JsonObject> videos, int current, String userId) {
        JsonArray up = new JsonArray();
        JsonArray down = new JsonArray();
        for (int i = 0; i < videos.size(); i++) {
            if (i != current) {
                (i < current ? up : down).add(playable(store, videos.get(i), userId));
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("up", up);
        feed.add("videoInfo", playable(store, videos.get(current), userId));
        feed.add("down", down);
        return feed;
    }

    private static JsonObject collection(Store store, String userId, String videoId) {
        for (JsonObject row : store.where("collections", "user_id", userId)) {
            if (str(row, "video_id").equals(videoId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject like(Store store, String userId, String commentId) {
        for (JsonObject row : store.where("comment_likes", "user_id", userId)) {
            if (str(row, "comment_id").equals(commentId)) {
                return row;
            }
        }
        return null;
    }

    private static boolean answeredRight(Store store, String userId, String questionId) {
        for (JsonObject log : store.where("question_logs", "user_id", userId)) {
            if (str(log, "question_id").equals(questionId) && "1".equals(str(log, "status"))) {
                return true;
            }
        }
        return false;
    }

    /** Seconds the user watched a video within a training. */
    private static long watched(Store store, String userId, JsonObject video, String trainId) {
        long total = 0;
        for (JsonObject log : store.where("video_logs", "user_id", userId)) {
            if (str(log, "video_id").equals(str(video, "id")) && str(log, "train_id").equals(trainId)) {
                total += number(str(log, "duration"));
            }
        }
        return total;
    }

    /** The nickname (else true name) and avatar of a comment's writer. */
    private static JsonObject author(Store store, JsonObject comment) {
        JsonObject user = store.find("users", "user_id", str(comment, "user_id"));
        JsonObject author = new JsonObject();
        author.addProperty("nickname", str(user, "nickname").isEmpty() ? str(user, "truename") : str(user, "nickname"));
        author.addProperty("thumb", str(user, "user_thumb"));
        return author;
    }

    /**
     * Gives the user every medal of the type whose need the amount reaches and that they don't
     * hold yet (user_medals); answers the last one given, or null.
     */
    private static JsonObject award(Store store, String userId, String type, long amount) {
        JsonObject given = null;
        for (JsonObject medal : store.where("medals", "medal_type", type)) {
            boolean held = false;
            for (JsonObject own : store.where("user_medals", "user_id", userId)) {
                held |= str(own, "medal_id").equals(str(medal, "id"));
            }
            if (!held && amount >= number(str(medal, "need"))) {
                JsonObject own = new JsonObject();
                own.addProperty("user_id", userId);
                own.addProperty("medal_id", str(medal, "id"));
                own.addProperty("created_at", Store.now());
                store.insert("user_medals", own);
                given = medal;
            }
        }
        return given;
    }
}
