// Stand-in for the app's backend (which cannot be had): courses, lessons, reports, students, devices, courseware, notices, files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The org of every api/ request is the signed-in user's; courses and lessons are also the
 * user's own (coach_info.coach_id). Lessons with status 2 are deleted.
 */
final class SchoolApi {
    /** Keys of request bodies that are never stored on an entity. */
    private static final Set<String> META = new HashSet<>(Arrays.asList("last_modified", "total_count",
            "page_size", "page_index", "token", "upload", "isNew", "time_list", "lesson_member_list",
            "dept_name_list", "dept", "default_org", "default_org_name"));

    private SchoolApi() {
    }

    static void register(BackendServer s) {
        s.route("config", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("file_host", c.base);
            data.addProperty("server_time", System.currentTimeMillis());
            return data;
        });
        s.route("auth/org/org-list", SchoolApi::orgList);
        s.route("auth/version/app-version-info", SchoolApi::version);
        s.route("auth/upload/file", SchoolApi::upload);
        s.route("api/course/course-list", SchoolApi::courseList);
        s.route("api/lesson/timetable", c -> c.page("lesson_list", lessons(c, true)));
        s.route("api/lesson/lesson-list", c -> c.page("lesson_list", lessons(c, false)));
        s.route("api/lesson/lesson-info", SchoolApi::lessonInfo);
        s.route("api/lesson/lesson-edit", SchoolApi::lessonEdit);
        s.route("api/lesson/upload-lesson-info", SchoolApi::uploadLesson);
        s.route("api/lesson/upload-sport-data", SchoolApi::uploadSportData);
        s.route("api/lesson/lesson-member-list", SchoolApi::lessonMemberList);
        s.route("api/lesson/lesson-member-info", SchoolApi::lessonMemberInfo);
        s.route("api/member/dept-list", SchoolApi::deptList);
        s.route("api/member/member-list", SchoolApi::memberList);
        s.route("api/member/member-info", SchoolApi::memberInfo);
        s.route("api/member/member-edit", SchoolApi::memberEdit);
        s.route("api/device/device-list", SchoolApi::deviceList);
        s.route("api/device/device-status-edit", SchoolApi::deviceStatusEdit);
        s.route("api/courseware/courseware-list", SchoolApi::coursewareList);
        s.route("api/courseware/courseware-status-edit", SchoolApi::coursewareStatusEdit);
        s.route("api/notice/notice-list", SchoolApi::noticeList);
        s.route("api/feedback/feedback-add", c -> {
            JsonObject f = c.body.deepCopy();
            f.addProperty("user_id", Call.str(c.user, "user_id"));
            c.store.feedback.add(f);
            return null;
        });
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(String.valueOf(Call.str(o, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    private static boolean mine(Call c, JsonObject o) {
        return c.org().equals(Call.str(o, "org_id"));
    }

    private static String fileUrl(Call c, String fileId) {
        try {
            String name = c.store.files.get(fileId).name;
            return c.base + "files/" + fileId + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void merge(JsonObject target, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!META.contains(e.getKey())) {
                target.add(e.getKey(), e.getValue());
            }
        }
    }

    // ---- org, version, files ----

    private static JsonObject orgList(Call c) {
        String keyword = c.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : c.store.orgs.values()) {
            if (Call.matches(o, keyword, "org_name")) {
                JsonObject item = new JsonObject();
                item.add("org_id", o.get("org_id"));
                item.add("org_name", o.get("org_name"));
                list.add(item);
            }
        }
        return c.page("org_list", list);
    }

    private static JsonObject version(Call c) {
        JsonObject v = c.store.version.deepCopy();
        v.addProperty("download_url", fileUrl(c, Call.str(v, "file_id")));
        v.remove("file_id");
        return v;
    }

    /** Keeps the first file part of the multipart body; its URL is served under files/. */
    private static JsonObject upload(Call c) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : b.find() ? body.split(Pattern.quote("--" + b.group(1))) : new String[0]) {
            int head = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (f.find() && part.endsWith("\r\n")) {
                byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                JsonObject data = new JsonObject();
                data.addProperty("file_url", fileUrl(c, c.store.addFile(name, bytes)));
                return data;
            }
        }
        throw Call.error(500, "没有上传文件");
    }

    // ---- courses and lessons ----

    private static JsonObject courseList(Call c) {
        String keyword = c.str("keyword");
        String from = c.str("start_date");
        String to = c.str("end_date");
        int status = c.num("status", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : c.store.courses.values()) {
            String start = Call.str(course, "start_date").substring(0, 10);
            String end = Call.str(course, "end_date").substring(0, 10);
            if (mine(c, course) && c.coach().equals(Call.str(course, "coach_id"))
                    && Call.matches(course, keyword, "course_name")
                    && (status <= 0 || status == num(course, "status"))
                    && (from == null || end.compareTo(from) >= 0) && (to == null || start.compareTo(to) <= 0)) {
                list.add(courseView(c, course));
            }
        }
        return c.page("course_list", list);
    }

    /** Counters computed from the course's lessons and their student rows. */
    private static JsonObject courseView(Call c, JsonObject course) {
        JsonObject v = course.deepCopy();
        int count = 0, done = 0;
        double reach = 0;
        Set<String> students = new HashSet<>(), devices = new HashSet<>();
        for (JsonObject l : c.store.lessons.values()) {
            if (!Call.str(course, "course_id").equals(Call.str(l, "course_id")) || num(l, "status") == 2) {
                continue;
            }
            count++;
            if (num(l, "status") == 1) {
                done++;
                reach += dbl(l, "real_reach_rate");
            }
            for (JsonObject r : c.store.rows(l)) {
                students.add(Call.str(r, "member_id"));
                if (Call.str(r, "device_id") != null) {
                    devices.add(Call.str(r, "device_id"));
                }
            }
        }
        v.addProperty("lesson_numbers", count);
        v.addProperty("complete_lesson_number", done);
        v.addProperty("student_number", students.size());
        v.addProperty("device_number", devices.size());
        v.addProperty("real_reach_rate", done == 0 ? 0 : Math.round(reach * 100 / done));
        return v;
    }

    private static JsonObject lesson(Call c, String id) {
        JsonObject l = c.store.lessons.get(id);
        if (l == null || !mine(c, l)) {
            throw Call.error(500, "课程不存在");
        }
        return l;
    }

    /**
     * The classes go out as dept_name and as dept_name_list, which the edit dialog ticks and
     * sends back with the ones ticked.
     */
    private static JsonObject lessonView(Call c, JsonObject lesson, boolean withRows) {
        JsonObject v = lesson.deepCopy();
        List<String> depts = Store.depts(lesson);
        if (!depts.isEmpty()) {
            JsonArray names = new JsonArray();
            for (String name : depts) {
                names.add(name);
            }
            v.add("dept_name_list", names);
        }
        if (v.has("file_id")) {
            v.addProperty("lesson_file", fileUrl(c, v.remove("file_id").getAsString()));
        }
        JsonObject course = c.store.courses.get(Call.str(lesson, "course_id"));
        if (course != null) {
            v.add("course_name", course.get("course_name"));
        }
        List<JsonObject> rows = c.store.rows(lesson);
        v.addProperty("lesson_member_count", rows.size());
        if (withRows) {
            JsonArray array = new JsonArray();
            for (JsonObject r : rows) {
                array.add(r.deepCopy());
            }
            v.add("lesson_member_list", array);
        }
        return v;
    }

    /** A lesson with its student rows; a student's samples come one student at a time (lesson-member-info). */
    private static JsonObject lessonInfo(Call c) {
        JsonObject v = lessonView(c, lesson(c, c.need("lesson_id")), true);
        for (JsonElement r : v.getAsJsonArray("lesson_member_list")) {
            r.getAsJsonObject().remove("json_data");
        }
        return v;
    }

    /**
     * The user's lessons matching the body's filters. The timetable is sorted by start_time and
     * leaves deleted lessons out; the lesson list is newest first, carries the student rows, and
     * leaves deleted lessons out unless asked by status or for changes since last_modified.
     */
    private static List<JsonObject> lessons(Call c, boolean timetable) {
        String status = c.str("status");
        String from = c.str("start_date");
        String to = c.str("end_date");
        String keyword = c.str("keyword");
        String memberName = c.str("member_name");
        String memberId = c.str("member_id");
        String courseType = c.str("course_type");
        boolean changes = c.num("last_modified", 0) > 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : Store.sorted(c.store.lessons.values(), "start_time", !timetable)) {
            int st = num(l, "status");
            String day = Call.str(l, "start_time") == null ? "" : Call.str(l, "start_time").substring(0, 10);
            if (!mine(c, l) || !c.coach().equals(Call.str(l, "coach_id"))
                    || (status != null ? !Arrays.asList(status.split(",")).contains(String.valueOf(st))
                    : st == 2 && (timetable || !changes))
                    || (from != null && day.compareTo(from) < 0) || (to != null && day.compareTo(to) > 0)
                    || (courseType != null && !"0".equals(courseType) && !courseType.equals(Call.str(l, "course_type")))) {
                continue;
            }
            JsonObject v = lessonView(c, l, true);
            if (!same(c, v, "course_id") || !same(c, v, "lesson_id") || !Call.matches(v, c.str("address"), "lesson_address")
                    || !Call.matches(v, c.str("content"), "lesson_remark") || !Call.matches(v, c.str("dept_name"), "dept_name")
                    || !Call.matches(v, keyword, "lesson_name", "course_name", "dept_name", "lesson_address", "lesson_remark")) {
                continue;
            }
            boolean member = memberName == null && memberId == null;
            for (JsonElement r : v.getAsJsonArray("lesson_member_list")) {
                member |= (memberId != null && memberId.equals(Call.str(r.getAsJsonObject(), "member_id")))
                        || (memberName != null && Call.contains(Call.str(r.getAsJsonObject(), "member_name"), memberName));
            }
            if (member) {
                if (timetable) {
                    v.remove("lesson_member_list");
                }
                list.add(v);
            }
        }
        return list;
    }

    private static boolean same(Call c, JsonObject v, String key) {
        return c.str(key) == null || c.str(key).equals(Call.str(v, key));
    }

    /** Stores body fields on the lesson: dept_name_list becomes dept_name, lesson_member_list its rows. */
    private static void storeLesson(Call c, JsonObject l, JsonObject body) {
        merge(l, body);
        if (body.has("dept_name_list") && body.get("dept_name_list").isJsonArray()) {
            List<String> names = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("dept_name_list")) {
                names.add(e.getAsString());
            }
            l.addProperty("dept_name", String.join(",", new LinkedHashSet<>(names)));
        }
        l.addProperty("org_id", c.org());
        if (Call.str(l, "coach_id") == null) {
            l.addProperty("coach_id", c.coach());
        }
        if (!l.has("status")) {
            l.addProperty("status", 0);
        }
        c.store.lessons.put(Call.str(l, "lesson_id"), l);
        if (body.has("lesson_member_list") && body.get("lesson_member_list").isJsonArray()) {
            c.store.lessonMembers.remove(Call.str(l, "lesson_id"));
            for (JsonElement e : body.getAsJsonArray("lesson_member_list")) {
                JsonObject row = new JsonObject();
                merge(row, e.getAsJsonObject());
                c.store.putRow(l, row);
            }
        }
        c.store.touch(l);
    }

    /** A body with time_list creates one lesson per entry; otherwise it edits (status 2 deletes) a lesson. */
    private static JsonObject lessonEdit(Call c) {
        if (c.body.has("time_list")) {
            for (JsonElement t : c.body.getAsJsonArray("time_list")) {
                JsonObject body = c.body.deepCopy();
                body.addProperty("lesson_id", Store.newId());
                body.add("start_time", t.getAsJsonObject().get("start_time"));
                body.add("end_time", t.getAsJsonObject().get("end_time"));
                storeLesson(c, new JsonObject(), body);
            }
            return null;
        }
        storeLesson(c, lesson(c, c.need("lesson_id")), c.body);
        return null;
    }

    /** A lesson the app ran (or created) offline, with its student rows. */
    private static JsonObject uploadLesson(Call c) {
        JsonObject l = c.store.lessons.get(c.need("lesson_id"));
        if (l != null && !mine(c, l)) {
            throw Call.error(500, "课程不存在");
        }
        storeLesson(c, l != null ? l : new JsonObject(), c.body);
        return null;
    }

    /**
     * Student rows: {lesson_id, lesson_member_list: [rows]} or one row with its lesson_id. They
     * replace the same students' rows; the lesson's other students keep theirs.
     */
    private static JsonObject uploadSportData(Call c) {
        JsonArray rows = new JsonArray();
        if (c.body.has("lesson_member_list")) {
            rows = c.body.getAsJsonArray("lesson_member_list");
        } else {
            rows.add(c.body);
        }
        for (JsonElement e : rows) {
            JsonObject row = new JsonObject();
            merge(row, e.getAsJsonObject());
            String lessonId = Call.str(row, "lesson_id");
            JsonObject l = lesson(c, lessonId != null ? lessonId : c.need("lesson_id"));
            if (Call.str(row, "member_id") == null) {
                throw Call.error(500, "缺少参数 member_id");
            }
            if (!c.store.lessonMembers.containsKey(Call.str(l, "lesson_id"))) {
                for (JsonObject r : c.store.rows(l)) {
                    c.store.putRow(l, r);
                }
            }
            c.store.putRow(l, row);
            c.store.touch(l);
        }
        return null;
    }

    private static JsonObject lessonMemberList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : c.store.rows(lesson(c, c.need("lesson_id")))) {
            if (same(c, r, "member_id")) {
                list.add(r.deepCopy());
            }
        }
        return c.page("lesson_member_list", list);
    }

    private static JsonObject lessonMemberInfo(Call c) {
        for (JsonObject r : c.store.rows(lesson(c, c.need("lesson_id")))) {
            if (same(c, r, "member_id") && same(c, r, "lesson_member_id")) {
                return r.deepCopy();
            }
        }
        throw Call.error(500, "没有该学生的数据");
    }

    // ---- students ----

    /** The org's classes; the first comes with its students (isCompleted), the others without. */
    private static JsonObject deptList(Call c) {
        Set<String> names = new LinkedHashSet<>();
        JsonArray depts = c.store.orgs.get(c.org()).getAsJsonArray("depts");
        for (JsonElement e : depts != null ? depts : new JsonArray()) {
            names.add(e.getAsString());
        }
        for (JsonObject m : c.store.members.values()) {
            if (mine(c, m) && Call.str(m, "dept_name") != null) {
                names.add(Call.str(m, "dept_name"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (String name : names) {
            JsonObject d = new JsonObject();
            d.addProperty("dept_name", name);
            d.addProperty("isCompleted", list.isEmpty());
            if (list.isEmpty()) {
                JsonArray members = new JsonArray();
                for (JsonObject m : Store.sorted(c.store.members.values(), "member_code", false)) {
                    if (mine(c, m) && name.equals(Call.str(m, "dept_name"))) {
                        members.add(m.deepCopy());
                    }
                }
                d.add("member_list", members);
            }
            list.add(d);
        }
        return c.page("dept_list", list);
    }

    private static JsonObject memberList(Call c) {
        String keyword = c.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Store.sorted(c.store.members.values(), "member_code", false)) {
            if (mine(c, m) && same(c, m, "dept_name") && Call.matches(m, keyword, "member_name", "member_code", "member_tel")) {
                list.add(m.deepCopy());
            }
        }
        return c.page("member_list", list);
    }

    private static JsonObject member(Call c) {
        JsonObject m = c.store.members.get(c.need("member_id"));
        if (m == null || !mine(c, m)) {
            throw Call.error(500, "学生不存在");
        }
        return m;
    }

    private static JsonObject memberInfo(Call c) {
        JsonObject m = member(c);
        JsonObject v = m.deepCopy();
        v.add("dept", m.get("dept_name"));
        v.add("default_org", m.get("org_id"));
        v.add("default_org_name", c.store.orgs.get(c.org()).get("org_name"));
        return v;
    }

    /** MemberDetail writes the class as "dept" and numbers as strings. */
    private static JsonObject memberEdit(Call c) {
        JsonObject m = member(c);
        JsonObject old = m.deepCopy();
        merge(m, c.body);
        if (c.str("dept") != null) {
            m.addProperty("dept_name", c.str("dept"));
        }
        for (String k : new String[]{"height", "weight", "status"}) {
            try {
                double v = Double.parseDouble(String.valueOf(Call.str(c.body, k)));
                m.addProperty(k, "status".equals(k) ? (Number) (int) v : v);
            } catch (NumberFormatException e) {
                m.add(k, old.get(k));
            }
        }
        m.addProperty("org_id", c.org());
        c.store.touch(m);
        return null;
    }

    // ---- devices, courseware, notices ----

    private static JsonObject deviceList(Call c) {
        String keyword = c.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : Store.sorted(c.store.devices.values(), "device_code", false)) {
            if (mine(c, d) && Call.matches(d, keyword, "device_name", "device_code", "device_factory_id")) {
                list.add(d.deepCopy());
            }
        }
        return c.page("device_list", list);
    }

    private static JsonObject deviceStatusEdit(Call c) {
        JsonObject d = c.store.devices.get(c.need("device_id"));
        int status = c.num("use_status", c.num("status", -1));
        if (d == null || !mine(c, d) || status < 0) {
            throw Call.error(500, "设备不存在");
        }
        d.addProperty("use_status", status);
        c.store.touch(d);
        return null;
    }

    private static JsonObject coursewareList(Call c) {
        String keyword = c.str("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : Store.sorted(c.store.courseware.values(), "last_modified", true)) {
            if (mine(c, w) && Call.matches(w, keyword, "file_name")) {
                String id = Call.str(w, "courseware_id");
                JsonObject v = w.deepCopy();
                v.remove("file_id");
                v.addProperty("url", fileUrl(c, Call.str(w, "file_id")));
                v.addProperty("size", c.store.files.get(Call.str(w, "file_id")).bytes.length);
                Set<String> read = c.store.coursewareRead.get(id);
                v.addProperty("status", read != null && read.contains(Call.str(c.user, "user_id")) ? 1 : 0);
                list.add(v);
            }
        }
        return c.page("courseware_list", list);
    }

    /** Read state (status 1 read, 0 unread) is kept per user. */
    private static JsonObject coursewareStatusEdit(Call c) {
        String id = c.need("courseware_id", "id");
        JsonObject w = c.store.courseware.get(id);
        if (w == null || !mine(c, w)) {
            throw Call.error(500, "资源不存在");
        }
        Set<String> read = c.store.coursewareRead.get(id);
        if (read == null) {
            read = new HashSet<>();
            c.store.coursewareRead.put(id, read);
        }
        if (c.num("status", 1) == 1) {
            read.add(Call.str(c.user, "user_id"));
        } else {
            read.remove(Call.str(c.user, "user_id"));
        }
        return null;
    }

    private static JsonObject noticeList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : Store.sorted(c.store.notices.values(), "create_time", true)) {
            if (Call.str(n, "org_id") == null || mine(c, n)) {
                list.add(n.deepCopy());
            }
        }
        return c.page("notice_list", list);
    }
}
