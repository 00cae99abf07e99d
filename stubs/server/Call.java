// Stand-in for the app's backend (which cannot be had): one request, its JSON body and the signed-in user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    final Store store;
    final JsonObject body;
    final Map<String, String> query;
    final String token;
    /** Base URL the client used, e.g. http://127.0.0.1:8480/guns-admin/ (for file URLs). */
    final String base;
    final String contentType;
    final byte[] raw;
    JsonObject user;

    Call(Store store, JsonObject body, Map<String, String> query, String token, String base, String contentType, byte[] raw) {
        this.store = store;
        this.body = body;
        this.query = query;
        this.token = token;
        this.base = base;
        this.contentType = contentType;
        this.raw = raw;
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static ApiError error(int status, String message) {
        return new ApiError(status, message);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first of the keys that the body carries with a non-empty value. */
    String str(String... keys) {
        for (String k : keys) {
            String v = str(body, k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    /** Accepts numbers and numeric strings ("1", "1.0"). */
    int num(String key, int def) {
        String v = str(key);
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String need(String... keys) {
        String v = str(keys);
        if (v == null) {
            throw error(500, "缺少参数 " + keys[0]);
        }
        return v;
    }

    String org() {
        return str(user, "org_id");
    }

    String coach() {
        return str(user.getAsJsonObject("coach_info"), "coach_id");
    }

    /**
     * One page of items as a Data payload under key. page_index is 1-based; no page_size means all.
     * A positive last_modified keeps only the items changed after it. total_count counts them all.
     */
    JsonObject page(String key, List<JsonObject> items) {
        String since = str("last_modified");
        long after = since == null ? 0 : (long) Double.parseDouble(since);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            if (after <= 0 || (o.has("last_modified") && o.get("last_modified").getAsLong() > after)) {
                list.add(o);
            }
        }
        int size = num("page_size", 0);
        int index = Math.max(1, num("page_index", 1));
        int from = size > 0 ? Math.min(list.size(), (index - 1) * size) : 0;
        int to = size > 0 ? Math.min(list.size(), from + size) : list.size();
        JsonArray array = new JsonArray();
        for (int i = from; i < to; i++) {
            array.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(key, array);
        data.addProperty("total_count", list.size());
        data.addProperty("page_size", size);
        data.addProperty("page_index", index);
        data.addProperty("last_modified", store.clock());
        return data;
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    /** True when keyword is null or one of the keys' values contains it. */
    static boolean matches(JsonObject o, String keyword, String... keys) {
        boolean found = keyword == null;
        for (String k : keys) {
            found |= !found && contains(str(o, k), keyword);
        }
        return found;
    }
}
