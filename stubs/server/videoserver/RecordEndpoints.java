/*
 * Replacement server: the paths of the app's record screens (index.php/monitor/record-monitor/*).
 * Records belong to a user and that user's company. A record with show_status "0" is public to
 * the company; "1" is private to its author. commit_time and created_at are unix seconds.
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static videoserver.Store.str;

final class RecordEndpoints {

    private static final String PATH = "index.php/monitor/record-monitor/";
    private static final String[] FIELDS = {"event_url", "event_type", "event_status", "event_content",
            "event_detail", "event_project", "commit_time", "show_status"};

    static void register(VideoServer server) {
        Store store = server.store;
        store.seed("seed-record.json");

        server.route(PATH + "create-record", req -> {
            JsonObject user = user(store, req);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", str(user, "user_id"));
            row.addProperty("company_id", str(user, "company_id"));
            for (String field : FIELDS) {
                row.addProperty(field, req.get(field).trim());
            }
            req.require("event_project", "项目名称不能为空");
            req.require("event_content", "记录内容不能为空");
            long time = seconds(req.require("commit_time", "记录时间不能为空"));
            if (time <= 0) {
                throw new VideoServer.ApiError("记录时间不能为空");
            }
            if (time > Store.now()) {
                throw new VideoServer.ApiError("选择时间不可大于当前时间！");
            }
            if (!"1".equals(str(row, "show_status"))) {
                row.addProperty("show_status", "0");
            }
            row.addProperty("created_at", String.valueOf(Store.now()));
            store.insert("records", row);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", str(row, "id"));
            return answer;
        });

        // type "2": the user's own records; otherwise every record the user may see.
        server.route(PATH + "get-record-list", req -> {
            JsonObject user = user(store, req);
            boolean mine = "2".equals(req.get("type"));
            List<JsonObject> rows = records(store, user, r -> !mine || str(r, "user_id").equals(str(user, "user_id")));
            int size = Math.max(1, req.getInt("size", 10));
            int from = (Math.max(1, req.getInt("page", 1)) - 1) * size;
            return Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        });

        // type "1": the keyword in the project or content; type "2": records of that category.
        server.route(PATH + "search-record", req -> {
            JsonObject user = user(store, req);
            String keyword = req.require("keyword", "搜索内容不能为空");
            boolean byType = "2".equals(req.get("type"));
            return Store.array(records(store, user, r -> byType ? str(r, "event_detail").equals(keyword)
                    : str(r, "event_project").contains(keyword) || str(r, "event_content").contains(keyword)));
        });

        server.route(PATH + "get-info", req -> {
            JsonObject user = user(store, req);
            JsonObject record = store.find("records", "id", req.get("record_id"));
            if (record == null || !visible(record, user)) {
                throw new VideoServer.ApiError("记录不存在");
            }
            JsonObject author = store.find("users", "user_id", str(record, "user_id"));
            JsonObject department = store.find("departments", "id", str(author, "department_id"));
            JsonObject detail = record.deepCopy();
            String name = str(author, "truename");
            detail.addProperty("name", name.isEmpty() ? str(author, "nickname") : name);
            detail.addProperty("department", str(department, "name"));
            return detail;
        });

        // The days of a month with records, as "yyyy-M-d" without padding.
        server.route(PATH + "get-month-data", req -> {
            JsonObject user = user(store, req);
            String month = req.getInt("year", 0) + "-" + req.getInt("month", 0) + "-";
            JsonArray days = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject row : records(store, user, r -> day(r).startsWith(month))) {
                if (!seen.contains(day(row))) {
                    seen.add(day(row));
                    JsonObject mark = new JsonObject();
                    mark.addProperty("day", day(row));
                    days.add(mark);
                }
            }
            return days;
        });

        server.route(PATH + "get-day-info", req -> {
            JsonObject user = user(store, req);
            String day = req.getInt("year", 0) + "-" + req.getInt("month", 0) + "-" + req.getInt("day", 0);
            return Store.array(records(store, user, r -> day(r).equals(day)));
        });
    }

    private static JsonObject user(Store store, VideoServer.Request req) throws VideoServer.ApiError {
        JsonObject user = store.find("users", "user_id", req.get("user_id"));
        if (user == null) {
            throw new VideoServer.ApiError("用户不存在");
        }
        return user;
    }

    /** The author sees every own record; the author's company sees the public ones. */
    private static boolean visible(JsonObject record, JsonObject user) {
        if (str(record, "user_id").equals(str(user, "user_id"))) {
            return true;
        }
        return "0".equals(str(record, "show_status")) && !str(user, "company_id").isEmpty()
                && str(record, "company_id").equals(str(user, "company_id"));
    }

    /** The records the user may see that match, newest commit time first. */
    private static List<JsonObject> records(Store store, JsonObject user, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("records")) {
            if (visible(row, user) && match.test(row)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> seconds(str(r, "commit_time")))
                .thenComparingInt(r -> Integer.parseInt(str(r, "id"))).reversed());
        return rows;
    }

    /** The record's day in this machine's time zone, as the app's calendar names it. */
    private static String day(JsonObject record) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds(str(record, "commit_time")) * 1000);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static long seconds(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
