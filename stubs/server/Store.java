// Stand-in for the app's backend (which cannot be had): its data, kept in memory and seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All entities are Gson JSON objects whose keys are the app's model field names. Every change
 * stamps the entity's last_modified with the store clock (epoch ms, strictly increasing).
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Seconds between the heart-rate values the seed gives as plain "hr" lists. */
    private static final int SEED_STEP = 5;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final Map<String, JsonObject> lessons = new LinkedHashMap<>();
    /** lesson_id -> member_id -> Lesson4Member row, for rows the app uploaded (or the seed gave). */
    final Map<String, Map<String, JsonObject>> lessonMembers = new HashMap<>();
    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonObject> courseware = new LinkedHashMap<>();
    /** courseware_id -> user_ids that marked it read. */
    final Map<String, Set<String>> coursewareRead = new HashMap<>();
    final Map<String, JsonObject> notices = new LinkedHashMap<>();
    /** Feedback as sent, each with the sender's user_id. */
    final JsonArray feedback = new JsonArray();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** token -> {user_id, login_way}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Set<String> wxAccessTokens = new HashSet<>();
    /** "account|type" -> {code, expiry}. */
    private final Map<String, String[]> mCodes = new HashMap<>();
    private final Map<String, String> mLastCodes = new HashMap<>();
    JsonObject version = new JsonObject();
    private long mClock;

    static final class StoredFile {
        final String name;
        final byte[] bytes;

        StoredFile(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    long stamp() {
        mClock = Math.max(mClock + 1, System.currentTimeMillis());
        return mClock;
    }

    long clock() {
        return mClock;
    }

    void touch(JsonObject o) {
        o.addProperty("last_modified", stamp());
    }

    // ---- seed ----

    void load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        // {day}, {day+1}, {day-2}: dates relative to today, so the timetable always has current lessons.
        Matcher m = Pattern.compile("\\{day([+-]\\d+)?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int shift = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(shift).toString());
        }
        m.appendTail(sb);
        JsonObject seed = new JsonParser().parse(sb.toString()).getAsJsonObject();
        put(orgs, seed, "orgs", "org_id");
        put(members, seed, "members", "member_id");
        put(courses, seed, "courses", "course_id");
        put(devices, seed, "devices", "device_id");
        put(notices, seed, "notices", "notice_id");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            setPassword(u, u.get("password").getAsString());
            touch(u);
            users.put(u.get("user_id").getAsString(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            samples(l, l);
            JsonArray rows = (JsonArray) l.remove("lesson_member_list");
            if (l.has("file_content")) {
                seedFile(l);
            }
            String id = l.get("lesson_id").getAsString();
            lessons.put(id, l);
            touch(l);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                samples(l, row);
                putRow(l, row);
            }
        }
        put(courseware, seed, "courseware", "courseware_id");
        version = seed.getAsJsonObject("version");
        for (JsonObject o : courseware.values()) {
            seedFile(o);
        }
        seedFile(version);
    }

    /** A seed item's file_content becomes a stored file named file_name. */
    private void seedFile(JsonObject o) {
        byte[] bytes = o.remove("file_content").getAsString().getBytes(StandardCharsets.UTF_8);
        o.addProperty("file_id", addFile(o.get("file_name").getAsString(), bytes));
    }

    private void put(Map<String, JsonObject> map, JsonObject seed, String key, String idKey) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            touch(o);
            map.put(o.get(idKey).getAsString(), o);
        }
    }

    /**
     * Turns a seed "hr" list into json_data [{hr, mt}] from the lesson's real start, with its
     * high/low/mean. The app samples once a second (AppSpfKey.LOCAL_TAKE_SAMPLE_INTERVAL), so the
     * seed's values are joined by straight lines into one sample a second.
     */
    private static void samples(JsonObject lesson, JsonObject target) {
        JsonArray hr = (JsonArray) target.remove("hr");
        if (hr == null) {
            return;
        }
        long start = LocalDateTime.parse(lesson.get("real_start_time").getAsString(), TIME)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray data = new JsonArray();
        int high = 0, low = Integer.MAX_VALUE, sum = 0;
        for (int i = 0; i < hr.size() * SEED_STEP; i++) {
            int from = hr.get(i / SEED_STEP).getAsInt();
            int to = hr.get(Math.min(i / SEED_STEP + 1, hr.size() - 1)).getAsInt();
            int v = from + (to - from) * (i % SEED_STEP) / SEED_STEP;
            JsonObject s = new JsonObject();
            s.addProperty("hr", v);
            s.addProperty("mt", start + i * 1000L);
            data.add(s);
            high = Math.max(high, v);
            low = Math.min(low, v);
            sum += v;
        }
        target.add("json_data", data);
        if (target != lesson && hr.size() > 0) {
            target.addProperty("highest_hr", high);
            target.addProperty("lowest_hr", low);
            target.addProperty("avg_heart_rate", sum / data.size());
        }
    }

    String addFile(String name, byte[] bytes) {
        String id = String.valueOf(files.size() + 1);
        files.put(id, new StoredFile(name, bytes));
        return id;
    }

    // ---- users, passwords, sessions, codes ----

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Keeps salt and MD5(salt + password), lower-case hex, as the app checks offline. */
    static void setPassword(JsonObject user, String plain) {
        String salt = newId().substring(0, 8);
        user.addProperty("salt", salt);
        user.addProperty("password", md5(salt + plain));
    }

    static boolean checkPassword(JsonObject user, String plain) {
        return plain != null && md5(user.get("salt").getAsString() + plain).equals(user.get("password").getAsString());
    }

    JsonObject userByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (account.equals(Call.str(u, "mobile")) || account.equalsIgnoreCase(String.valueOf(Call.str(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByOpenid(String openid) {
        for (JsonObject u : users.values()) {
            if (openid != null && openid.equals(Call.str(u, "wx_openid"))) {
                return u;
            }
        }
        return null;
    }

    /** Issues a token and returns the user as the login endpoints reply it. */
    JsonObject signIn(JsonObject user, int loginWay) {
        String token = newId();
        JsonObject s = new JsonObject();
        s.addProperty("user_id", user.get("user_id").getAsString());
        s.addProperty("login_way", loginWay);
        sessions.put(token, s);
        return userView(user, token);
    }

    JsonObject userView(JsonObject user, String token) {
        JsonObject v = user.deepCopy();
        v.addProperty("token", token);
        v.addProperty("login_way", sessions.get(token).get("login_way").getAsInt());
        JsonObject org = orgs.get(Call.str(user, "org_id"));
        if (org != null) {
            v.add("org_name", org.get("org_name"));
        }
        return v;
    }

    JsonObject userByToken(String token) {
        JsonObject s = token == null ? null : sessions.get(token);
        return s == null ? null : users.get(s.get("user_id").getAsString());
    }

    String issueCode(String account, String type) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        mCodes.put(account + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        mLastCodes.put(account, code);
        System.out.println("[backend] check code for " + account + " (type " + type + "): " + code);
        return code;
    }

    String lastCode(String account) {
        return mLastCodes.get(account);
    }

    /** Checks a code; a consumed code cannot be used again. */
    boolean checkCode(String account, String type, String code, boolean consume) {
        String[] c = mCodes.get(account + "|" + type);
        boolean ok = c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
        if (ok && consume) {
            mCodes.remove(account + "|" + type);
        }
        return ok;
    }

    // ---- lessons ----

    void putRow(JsonObject lesson, JsonObject row) {
        String lessonId = lesson.get("lesson_id").getAsString();
        String memberId = Call.str(row, "member_id");
        JsonObject member = members.get(memberId);
        row.addProperty("lesson_id", lessonId);
        if (!row.has("lesson_member_id")) {
            row.addProperty("lesson_member_id", md5(lessonId + memberId));
        }
        if (!row.has("member_name") && member != null) {
            row.add("member_name", member.get("member_name"));
        }
        touch(row);
        Map<String, JsonObject> rows = lessonMembers.get(lessonId);
        if (rows == null) {
            rows = new LinkedHashMap<>();
            lessonMembers.put(lessonId, rows);
        }
        rows.put(memberId, row);
    }

    static List<String> depts(JsonObject lesson) {
        List<String> list = new ArrayList<>();
        String names = Call.str(lesson, "dept_name");
        for (String n : names == null ? new String[0] : names.split(",")) {
            if (!n.trim().isEmpty()) {
                list.add(n.trim());
            }
        }
        return list;
    }

    /**
     * A lesson's student rows: those uploaded for it, or else one not-started row per student of
     * its classes (lesson_member_id = MD5(lesson_id + member_id), so it is stable until an upload).
     */
    List<JsonObject> rows(JsonObject lesson) {
        String lessonId = lesson.get("lesson_id").getAsString();
        Map<String, JsonObject> stored = lessonMembers.get(lessonId);
        if (stored != null && !stored.isEmpty()) {
            return new ArrayList<>(stored.values());
        }
        List<JsonObject> list = new ArrayList<>();
        List<String> depts = depts(lesson);
        for (JsonObject m : sorted(members.values(), "member_code", false)) {
            if (Call.str(m, "org_id").equals(Call.str(lesson, "org_id")) && depts.contains(Call.str(m, "dept_name"))) {
                JsonObject row = new JsonObject();
                row.addProperty("lesson_member_id", md5(lessonId + Call.str(m, "member_id")));
                row.addProperty("lesson_id", lessonId);
                row.add("member_id", m.get("member_id"));
                row.add("member_name", m.get("member_name"));
                row.add("weight", m.get("weight"));
                row.addProperty("status", 0);
                row.add("last_modified", lesson.get("last_modified"));
                list.add(row);
            }
        }
        return list;
    }

    static List<JsonObject> sorted(Iterable<JsonObject> items, String key, boolean desc) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : items) {
            list.add(o);
        }
        Comparator<JsonObject> c = Comparator.comparing(o -> String.valueOf(Call.str(o, key)));
        list.sort(desc ? c.reversed() : c);
        return list;
    }
}
