package com.ralsaza.video.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.DatePickDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import videoserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Driving the manager screens as a user does. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen and recreates it, as a screen rotation does. */
    static <T extends Activity> T rotated(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the tab at index and returns its status text of the row showing name, once loaded. */
    static String tabStatus(Activity screen, int index, String name) throws Exception {
        click(((SlidingTabLayout) screen.findViewById(R.id.sliding_tabs)).getTitleView(index));
        awaitText(screen, name);
        return ((TextView) row(screen, name).findViewById(R.id.tv_examine_status)).getText().toString();
    }

    /** The intent the activity started last, checking which screen it opens. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** Hands the picker's result back to the screen that started it for result with request. */
    static void result(Activity caller, Intent request, Activity picker) {
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick() || view instanceof android.widget.CompoundButton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView (or Button) reading exactly text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Every shown text under root, in layout order. */
    static List<String> texts(View root) {
        List<String> all = new ArrayList<>();
        if (root instanceof TextView && root.isShown()) {
            all.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString();
    }

    static void awaitText(Activity activity, String text) throws Exception {
        TestServer.await(() -> text(activity, text) != null);
    }

    static void awaitToast(String toast) throws Exception {
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list row (a child of the nearest RecyclerView) that shows the text. */
    static View row(View root, String text) {
        View view = text(root, text);
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** Confirms the CancelDialog shown last. */
    static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_commit));
    }

    /** Taps the time field and picks the moment in its DatePickDialog. */
    static void pick(View field, Calendar when) {
        click(field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DatePickDialog);
        View root = dialog.getWindow().getDecorView();
        DatePicker date = find(root, DatePicker.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(root, TimePicker.class);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        click(text(root, "确定"));
    }

    /** Days from now at 10:00, as the picker gives it (no seconds). */
    static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject stored(String table, String id) {
        return TestServer.SERVER.store.find(table, "id", id);
    }

    /** The user ids of company 1, as the people picker lists them. */
    static Set<String> companyUsers() {
        Set<String> ids = new HashSet<>();
        for (JsonObject user : TestServer.SERVER.store.where("users", "company_id", "1")) {
            ids.add(Store.str(user, "user_id"));
        }
        return ids;
    }

    /** The ids of a stored row's users array. */
    static Set<String> users(JsonObject row) {
        Set<String> ids = new HashSet<>();
        row.getAsJsonArray("users").forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    /** Company 1's exams or trainings that have ended. */
    static int ended(String table) {
        int n = 0;
        for (JsonObject row : TestServer.SERVER.store.where(table, "company_id", "1")) {
            n += "published".equals(Store.str(row, "status")) && row.get("end_time").getAsLong() < Store.now() ? 1 : 0;
        }
        return n;
    }

    /** An exam log as a member's submitted exam leaves it: answers {id, select} per question. */
    static void examLog(String examId, String userId, int score, long at, String... idSelect) {
        JsonArray answers = new JsonArray();
        for (int i = 0; i < idSelect.length; i += 2) {
            answers.add(JsonParser.parseString("{\"id\":\"" + idSelect[i] + "\",\"select\":\"" + idSelect[i + 1] + "\"}"));
        }
        JsonObject log = new JsonObject();
        log.addProperty("exam_id", examId);
        log.addProperty("user_id", userId);
        log.addProperty("score", score);
        log.add("answers", answers);
        log.addProperty("created_at", at);
        TestServer.SERVER.store.insert("exam_logs", log);
    }

    /** A published exam or training of company 1 with a window around now + the offsets (s). */
    static JsonObject published(String table, String name, String cates, long from, long to, String... users) {
        JsonObject row = JsonParser.parseString("{\"company_id\":\"1\",\"creator_id\":\"1\",\"status\":\"published\","
                + "\"all_user\":2,\"question_number\":1,\"score\":100,\"total_score\":100,\"pass_score\":60,"
                + "\"question_ids\":[\"4\"]}").getAsJsonObject();
        row.addProperty("name", name);
        row.addProperty("cate_ids", cates);
        row.addProperty("begin_time", Store.now() + from);
        row.addProperty("end_time", Store.now() + to);
        JsonArray ids = new JsonArray();
        for (String u : users) {
            ids.add(u);
        }
        row.add("users", ids);
        return TestServer.SERVER.store.insert(table, row);
    }
}
