/*
 * The replacement server's state: named tables of JSON rows kept in memory, seeded from the
 * seed-*.json files beside this class (each file maps table names to rows).
 */
package videoserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Short-lived values by key, e.g. the SMS code last sent to a phone. */
    public final Map<String, String> memo = new HashMap<>();

    /** Adds the rows of a seed file beside this class to their tables. */
    public void seed(String file) {
        InputStream in = Store.class.getResourceAsStream(file);
        if (in == null) {
            throw new IllegalStateException("missing seed file " + file);
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                insert(table.getKey(), row.getAsJsonObject());
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; a row without an id gets the table's next number. */
    public JsonObject insert(String table, JsonObject row) {
        String id = str(row, "id");
        if (id.isEmpty()) {
            row.addProperty("id", String.valueOf(lastIds.getOrDefault(table, 0) + 1));
        }
        try {
            lastIds.merge(table, Integer.parseInt(str(row, "id")), Math::max);
        } catch (NumberFormatException ignored) {
            // a text id takes no part in numbering
        }
        table(table).add(row);
        return row;
    }

    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (str(row, field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public int delete(String table, String field, String value) {
        int n = 0;
        for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext(); ) {
            if (str(it.next(), field).equals(value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** A field as text: "" when absent or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
