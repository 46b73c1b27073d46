/*
 * Stand-in for the class catalogue and the older screens' routes, mostly on the legacy host
 * (getIxroRioHost()): certificate levels (CATEGORY), classes (CERTIFICATE_LIST/DETAILS), the class
 * login (USER_MAJOR, USER_LOGIN), a class's courses, live lessons, question subjects and textbooks,
 * the cloud subjects (SELECT_COURSE, MY_COURSE), course series and playbacks, courseware and its view
 * log, notices (host C) and reminders (host P). Tables: class_levels, certificates (a class:
 * CertificateListInfo fields + project_type, class_level_id), user_majors (the classes a user has
 * bought: UserMajorInfo fields + user_id, class_id = the class's certificate_class_relation),
 * class_courses, live_lessons, class_subjects, user_subjects, textbooks, course_series, notices,
 * reminds; the app writes courseware_logs and notice_reads. A bought class gives its courses,
 * lessons, subjects and series power (the right to learn) for that user. Classes and cloud subjects
 * are ordered through Purchases' CONFIRM_ORDER2 (goods, granted).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class Classes {
    private Classes() {}

    static void register() {
        route("GET", L, "/api/xuedao_class_level.php", Classes::levels);
        route("GET", L, "/api/college/certificate/certificate_list.php", Classes::certificates);
        route("GET", L, "/api/college/certificate/certificate_detail.php", Classes::certificate);
        route("POST", L, "/api/xuedao_user_major_code.php", Classes::majors);
        route("POST", L, "/api/xuedao_user_login_2020.php", Classes::login);
        route("GET", L, "/api/business_school/course_list.php", Classes::courses);
        route("GET", L, "/api/business_school/live_list.php", Classes::lessons);
        route("GET", L, "/api/business_school/live_list2.php", Classes::lessonsByDay);
        route("GET", L, "/api/business_school/subject_list.php", Classes::subjects);
        route("GET", L, "/api/online_learning/class_document_list2.php", Classes::textbooks);
        route("GET", L, "/api/cloud/course.php", Classes::cloudSubjects);
        route("GET", L, "/api/cloud/user_course.php", Classes::cloudBought);
        route("GET", L, "/api/business_school/course_type.php", Classes::series);
        route("GET", L, "/api/business_school/course_list2.php", Classes::seriesCourses);
        route("GET", L, "/api/my_study/my_live_back.php", Classes::playbacks);
        route("GET", L, "/api/my_study/my_document.php", Classes::courseware);
        route("GET", L, "/api/college/learn_system/document_view_log.php", Classes::viewLog);
        route("GET", C, "/api/msg/searchNotifyList", Classes::notices);
        route("POST", C, "/api/msg/saveNotifyRecord", Classes::noticeRead);
        route("GET", P, "/rsbPushMsg/getRemindData", Classes::reminds);
    }

    /**
     * A class (by its bj class id, certificate_class_relation) or a cloud subject (project 20396), in
     * the course fields the order route reads: cId and cSzCourseId the id ordered, cName, cPrice (a
     * subject's discounted price), cPayStatus 2 (to be bought); null when there is none.
     */
    static JsonObject goods(String id) {
        for (JsonElement e : where("certificates", c -> str(c, "certificate_class_relation").equals(id))) {
            JsonObject c = e.getAsJsonObject();
            return obj("cId", id, "cSzCourseId", id, "cName", str(c, "certificate_title"), "cPrice", str(c, "price"), "cPayStatus", 2);
        }
        for (JsonElement e : where("class_subjects", s -> str(s, "project_type").equals("20396") && str(s, "subject_id").equals(id))) {
            JsonObject s = e.getAsJsonObject();
            return obj("cId", id, "cSzCourseId", id, "cName", str(s, "subject_code") + " " + str(s, "subject_title"),
                    "cPrice", str(s, "subject_price_discount"), "cPayStatus", 2);
        }
        return null;
    }

    /** When the paid order is for a class or a cloud subject: the buyer gets it (true); false for a course. */
    static boolean granted(JsonObject order) {
        String id = str(order, "oCourseIdSz"), user = str(order, "oUserId");
        if (!id.equals(str(order, "oCourseId")) || goods(id) == null) return false;
        JsonArray c = where("certificates", x -> str(x, "certificate_class_relation").equals(id));
        if (c.size() == 0) {
            table("user_subjects").add(obj("user_id", user, "project_type", "20396", "course_id", Integer.parseInt(id)));
            return true;
        }
        JsonObject x = c.get(0).getAsJsonObject();
        table("user_majors").add(obj("user_id", user, "class_id", id, "major_id_bj", str(x, "major_id_bj"),
                "major_code", str(x, "major_code"), "major_name", str(x, "certificate_title"), "dzqmStatus", 1));
        return true;
    }

    /** Category {list:[{class_level_id, class_level_title}]}: the project's levels. */
    private static Object levels(Req r) {
        JsonArray levels = where("class_levels", l -> str(l, "project_type").equals(r.p("search_project_type")));
        return levels.size() == 0 ? "0" : obj("list", levels);
    }

    /** [CertificateList]: one group per level (the level asked for, or all), each with its classes. */
    private static Object certificates(Req r) {
        String level = r.p("search_class_level");
        JsonArray groups = new JsonArray();
        for (JsonElement e : where("class_levels", l -> str(l, "project_type").equals(r.p("project_type"))
                && (level.isEmpty() || str(l, "class_level_id").equals(level)))) {
            String id = str(e.getAsJsonObject(), "class_level_id");
            groups.add(obj("certificate_type_title", str(e.getAsJsonObject(), "class_level_title"), "certificate_type_introduce", "",
                    "certificate_list", where("certificates", c -> str(c, "project_type").equals(r.p("project_type"))
                            && str(c, "class_level_id").equals(id))));
        }
        return bare(groups);
    }

    /** CertificateListInfo of object_id; power 3 when the user has bought the class, else 0. */
    private static Object certificate(Req r) {
        JsonArray found = where("certificates", c -> str(c, "certificate_id").equals(r.p("object_id")));
        if (found.size() == 0) return "0";
        JsonObject c = found.get(0).getAsJsonObject();
        c.addProperty("power", owns(r.p("user_id"), str(c, "certificate_class_relation")) ? 3 : 0);
        return c;
    }

    /** UserMajor {result}: the classes the account has bought (with their signature state). */
    private static Object majors(Req r) {
        JsonObject user = account(r);
        if (user == null) return lError("账号或密码错误");
        JsonArray result = new JsonArray();
        for (JsonElement e : where("user_majors", m -> str(m, "user_id").equals(str(user, "user_id")))) {
            JsonObject m = e.getAsJsonObject();
            result.add(obj("major_id_bj", str(m, "major_id_bj"), "major_code", str(m, "major_code"),
                    "major_name", str(m, "major_name"), "dzqmStatus", m.get("dzqmStatus").getAsInt()));
        }
        return obj("result", result);
    }

    /**
     * UserData {status 0, result}: the account's records, its class record (bj_user_info) set to the
     * bought class of major_code (studyType 2, a class member) or to none (studyType 1).
     */
    private static Object login(Req r) {
        JsonObject user = account(r);
        if (user == null) return obj("status", 1, "msg", "账号或密码错误");
        JsonArray major = where("user_majors", m -> str(m, "user_id").equals(str(user, "user_id"))
                && str(m, "major_code").equals(r.p("major_code")));
        JsonObject bj = user.has("bj_user_info") ? user.getAsJsonObject("bj_user_info").deepCopy() : new JsonObject();
        bj.addProperty("subjectId", major.size() == 0 ? "" : str(major.get(0).getAsJsonObject(), "major_id_bj"));
        bj.addProperty("studyType", major.size() == 0 ? "1" : "2");
        return obj("status", 0, "msg", "登录成功", "result", obj("xuedaoUser", user.get("xuedaoUser"),
                "publicUser", user.get("publicUser"), "bj_user_info", bj));
    }

    /** The user of user_account: the password must match for a password login (login_type B). */
    private static JsonObject account(Req r) {
        JsonObject user = Accounts.byPhone(r.p("user_account"));
        boolean passwordLogin = !r.p("login_type").equals("C");
        return user == null || passwordLogin && !r.p("password").equals(str(user, "password")) ? null : user;
    }

    /** Whether the user has bought the class (a bj class id). */
    private static boolean owns(String userId, String classId) {
        return !classId.isEmpty() && where("user_majors", m -> str(m, "user_id").equals(userId)
                && str(m, "class_id").equals(classId)).size() > 0;
    }

    /** The rows with power 1 where the user has bought the row's class, else 0. */
    private static JsonArray withPower(JsonArray rows, String userId) {
        for (JsonElement e : rows) {
            e.getAsJsonObject().addProperty("power", owns(userId, str(e.getAsJsonObject(), "class_id")) ? 1 : 0);
        }
        return rows;
    }

    /** PlaybackList {num, list}: the project's courses, of one class or one subject, one page. */
    private static Object courses(Req r) {
        JsonArray rows = withPower(where("class_courses", c -> str(c, "project_type").equals(r.p("project_type"))
                && matches(c, "class_id", r.p("search_class_id")) && matches(c, "course_id", r.p("search_subject_id"))), r.p("user_id"));
        return rows.size() == 0 ? "0" : obj("num", rows.size(), "list", page(rows, r.p("page"), r.p("page_size")));
    }

    /** LivingList {num, list}: a class's (or subject's) live lessons by start time; is_over 1 ended, 0 not. */
    private static Object lessons(Req r) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> rows = sorted(withPower(where("live_lessons", l -> str(l, "project_type").equals(r.p("project_type"))
                && matches(l, "class_id", r.p("search_class_id")) && matches(l, "object_id", r.p("search_subject_id"))
                && (r.p("is_over").isEmpty() || r.p("is_over").equals(end(l) < now ? "1" : "0"))), r.p("user_id")));
        if (!r.p("order_by").equals("1")) java.util.Collections.reverse(rows);
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", page(list, r.p("page"), r.p("page_size")));
    }

    /** [LivingList]: the lessons not ended yet (of one object when asked), grouped 今天 / 明天 / 近期. */
    private static Object lessonsByDay(Req r) {
        long now = System.currentTimeMillis() / 1000;
        LocalDate today = LocalDate.now();
        String[] titles = {"今天", "明天", "近期"};
        JsonArray groups = new JsonArray();
        for (int day = 0; day < 3; day++) groups.add(obj("title", titles[day], "type", day < 2 ? 1 : 2, "list", new JsonArray()));
        for (JsonObject l : sorted(withPower(where("live_lessons", l -> str(l, "project_type").equals(r.p("project_type"))
                && end(l) >= now && matches(l, "object_id", r.p("object_id"))), r.p("user_id")))) {
            long begin = Long.parseLong(str(l, "course_begin_time"));
            long days = begin <= now ? 0 : today.until(java.time.Instant.ofEpochSecond(begin).atZone(ZoneId.systemDefault()).toLocalDate(),
                    java.time.temporal.ChronoUnit.DAYS);
            groups.get((int) Math.min(days, 2)).getAsJsonObject().getAsJsonArray("list").add(l);
        }
        return groups;
    }

    /** SubjectList {num, list}: the question subjects of a class. */
    private static Object subjects(Req r) {
        JsonArray rows = withPower(where("class_subjects", s -> str(s, "project_type").equals(r.p("project_type"))
                && matches(s, "class_id", r.p("search_class_id"))), r.p("user_id"));
        return rows.size() == 0 ? "0" : obj("num", rows.size(), "list", page(rows, r.p("page"), r.p("page_size")));
    }

    /**
     * [TextbookList]: a class's textbooks (certificate_id, or class_id = the class's certificate id),
     * else a subject's documents (subject_id; MEETING_DATA shares this path); power 1 for a buyer.
     */
    private static Object textbooks(Req r) {
        String certificate = r.p("certificate_id").isEmpty() ? r.p("class_id") : r.p("certificate_id");
        JsonArray rows = where("textbooks", d -> certificate.isEmpty() ? !r.p("subject_id").isEmpty()
                && str(d, "subject_id").equals(r.p("subject_id")) : str(d, "certificate_id").equals(certificate));
        for (JsonElement e : rows) {
            JsonArray c = where("certificates", x -> str(x, "certificate_id").equals(str(e.getAsJsonObject(), "certificate_id")));
            e.getAsJsonObject().addProperty("power", c.size() > 0 && owns(r.p("user_id"),
                    str(c.get(0).getAsJsonObject(), "certificate_class_relation")) ? 1 : 0);
        }
        return bare(rows);
    }

    /** MajorList {status, msg, data:{subject_list}}: the cloud subjects of a major at a level. */
    private static Object cloudSubjects(Req r) {
        if (r.p("search_class_id").isEmpty()) return obj("status", "fail", "msg", "请选择专业");
        return obj("status", "success", "msg", "ok", "data", obj("subject_list", where("class_subjects",
                s -> str(s, "project_type").equals(r.p("project_type")) && str(s, "class_id").equals(r.p("search_class_id"))
                        && matches(s, "class_level", r.p("search_class_level")))));
    }

    /** MyLearning {courseList:[{course_id}]}: the cloud subjects the user has bought. */
    private static Object cloudBought(Req r) {
        return obj("courseList", where("user_subjects", s -> str(s, "project_type").equals(r.p("project_type"))
                && str(s, "user_id").equals(r.p("user_id_public"))));
    }

    /** CourseSeries {num, list}: the project's series, each with its course count. */
    private static Object series(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : where("course_series", s -> str(s, "project_type").equals(r.p("project_type")))) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("course_total", String.valueOf(s.getAsJsonArray("course").size()));
            s.remove("course");
            list.add(s);
        }
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", list);
    }

    /** CourseSeriesDetails of search_course_type: its lecturers and courses, with the user's power. */
    private static Object seriesCourses(Req r) {
        JsonArray found = where("course_series", s -> str(s, "course_type_id").equals(r.p("search_course_type")));
        if (found.size() == 0) return "0";
        JsonObject s = found.get(0).getAsJsonObject();
        int power = owns(r.p("user_id"), str(s, "class_id")) ? 1 : 0;
        for (JsonElement c : s.getAsJsonArray("course")) c.getAsJsonObject().addProperty("power", power);
        s.addProperty("course_total", String.valueOf(s.getAsJsonArray("course").size()));
        return s;
    }

    /** MyPlayback {num, list}: the ended live lessons of an object; course_section 0 = no playback yet. */
    private static Object playbacks(Req r) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonObject l : sorted(withPower(where("live_lessons", x -> str(x, "project_type").equals(r.p("project_type"))
                && str(x, "object_id").equals(r.p("object_id")) && end(x) < now), r.p("user_id")))) {
            boolean playback = !str(l, "course_playback_id").isEmpty();
            long begin = Long.parseLong(str(l, "course_begin_time"));
            list.add(obj("course_id", playback ? Integer.parseInt(str(l, "course_playback_id")) : l.get("course_id").getAsInt(),
                    "course_title", str(l, "course_title"), "course_image_url_cos", str(l, "course_img_cos"),
                    "course_type_image", str(l, "course_img_cos"), "live_start_time", String.valueOf(begin),
                    "live_end_time", String.valueOf(end(l)), "live_time", (end(l) - begin) / 60, "course_section", playback ? 1 : 0,
                    "progress", "0", "is_status", 3, "power", l.get("power").getAsInt(), "cost_type", l.get("cost_type").getAsInt()));
        }
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", page(list, r.p("page"), r.p("page_size")));
    }

    /** DocumentList {list}: the courseware of an object (object_type, object_id). */
    private static Object courseware(Req r) {
        JsonArray rows = where("textbooks", d -> str(d, "object_type").equals(r.p("object_type"))
                && str(d, "object_id").equals(r.p("object_id")));
        return rows.size() == 0 ? "0" : obj("list", page(rows, r.p("page"), r.p("page_size")));
    }

    /** {status, msg}: keeps that the user viewed the document object_id; msg counts the user's views. */
    private static Object viewLog(Req r) {
        if (where("textbooks", d -> str(d, "d_id").equals(r.p("object_id"))).size() == 0) return obj("status", "fail", "msg", "文档不存在");
        table("courseware_logs").add(obj("user_id", r.p("user_id"), "d_id", r.p("object_id"), "time", System.currentTimeMillis() / 1000));
        int views = where("courseware_logs", l -> str(l, "user_id").equals(r.p("user_id")) && str(l, "d_id").equals(r.p("object_id"))).size();
        return obj("status", "success", "msg", "已记录第" + views + "次查看");
    }

    /** NoticeList page: the notices for everyone and for userId, newest first, isRead from notice_reads. */
    private static Object notices(Req r) {
        if (r.missing("userId") != null) return c(500, "userId is required", null);
        List<JsonObject> rows = sorted(mine("notices", r.p("userId")), "createDate");
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject n = rows.get(i);
            n.addProperty("isRead", read(r.p("userId"), str(n, "id")) ? 1 : 0);
            list.add(n);
        }
        return c(200, "ok", obj("page", num(r.p("page"), 1), "total", 1, "records", list.size(),
                "rows", page(list, r.p("page"), r.p("pageSize"))));
    }

    /** {status, msg}: marks the notice notifyId read for userId. */
    private static Object noticeRead(Req r) {
        boolean visible = false;
        for (JsonElement n : mine("notices", r.p("userId"))) visible |= str(n.getAsJsonObject(), "id").equals(r.p("notifyId"));
        if (!visible) return c(500, "通知不存在", null);
        if (!read(r.p("userId"), r.p("notifyId"))) table("notice_reads").add(obj("userId", r.p("userId"), "notifyId", r.p("notifyId")));
        return c(200, "ok", null);
    }

    /** RemindList {data}: the user's reminders, newest first. */
    private static Object reminds(Req r) {
        List<JsonObject> rows = sorted(where("reminds", m -> str(m, "user_id").equals(r.p("userId"))), "addtime");
        JsonArray list = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) list.add(rows.get(i));
        return p(true, "ok", list);
    }

    private static JsonArray mine(String table, String userId) {
        return where(table, n -> !userId.isEmpty() && (str(n, "user_id").isEmpty() || str(n, "user_id").equals(userId)));
    }

    private static boolean read(String userId, String noticeId) {
        return where("notice_reads", x -> str(x, "userId").equals(userId) && str(x, "notifyId").equals(noticeId)).size() > 0;
    }

    /** A filter that an empty request value doesn't apply. */
    private static boolean matches(JsonObject row, String field, String wanted) {
        return wanted.isEmpty() || str(row, field).equals(wanted);
    }

    private static long end(JsonObject lesson) {
        return Long.parseLong(str(lesson, "course_end_time"));
    }

    private static List<JsonObject> sorted(JsonArray rows) {
        return sorted(rows, "course_begin_time");
    }

    /** The rows in ascending order of a numeric (epoch seconds) field. */
    private static List<JsonObject> sorted(JsonArray rows, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong(o -> Long.parseLong(str(o, field))));
        return out;
    }

    /** One page (1-based) of the rows; all of them when the page size is absent. */
    private static JsonArray page(JsonArray rows, String page, String size) {
        int n = num(size, rows.size()), from = (num(page, 1) - 1) * n;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + n, rows.size()); i++) out.add(rows.get(i));
        return out;
    }

    private static int num(String s, int otherwise) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }
}
