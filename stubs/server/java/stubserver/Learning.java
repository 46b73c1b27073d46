/*
 * Stand-in for the learning routes: the portal's enrolments (MY_LEARN_LIST3 with its session check,
 * MY_LEARN_LIST2), recommendations (RECOMMENT_LEARN, as the catalogue's rows), a course's video courses
 * (VIDEO_LEARN), the learning statistics (STATISTICAL, LINECHART) and the CC subjects and the courses
 * of a subject the user holds (MY_LEARN_LIST, MY_COURSE2; progress from the watch logs). Tables:
 * "enrolments" (MyLearningListInfo fields plus userId: portal rows by courseId, CC subject rows by
 * object_id), "video_courses" (by subject_id = the course's cSzCourseId; a class's courses have none),
 * "watch_logs" (seconds watched per user, video course and day; a seed row gives days_ago instead
 * of day), "cc_courses" (MyPlaybackList fields plus subject_id, less progress and is_status).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.*;

final class Learning {
    /** The salt MyLearningFragment signs MY_LEARN_LIST3 with. */
    static final String SALT = "YOUR_SIGN_SALT";

    private Learning() {}

    static void register() {
        route("POST", C, "/api/resources/queryEnrollListByUserIdV2", Learning::enrolments);
        route("GET", C, "/api/resources/queryEnrollListByUserIdV1", r -> c(200, "成功", portal(r.p("userId"))));
        route("GET", C, "/api/courseInfoToXd/queryRecommendCourseInfoList", Learning::recommend);
        route("GET", P, "/api/getMyVideo", Learning::videos);
        route("GET", P, "/api/getMyStatistics", Learning::statistics);
        route("GET", P, "/api/getStatisticsList", Learning::lineChart);
        route("GET", L, "/api/college/learn_system/get_subject.php",
                r -> bare(where("enrolments", o -> o.has("object_id") && str(o, "userId").equals(r.p("user_id")))));
        route("GET", L, "/api/my_study/my_course.php", Learning::ccCourses);
    }

    /** The user's portal enrolments (rows with a courseId), the latest first. */
    static JsonArray portal(String userId) {
        JsonArray rows = where("enrolments", o -> o.has("courseId") && str(o, "userId").equals(userId)), out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    /** MyLearningList: 502 when the accessToken doesn't sign the user's current session. */
    private static Object enrolments(Req r) throws Exception {
        if (!Accounts.sessionOk(r.p("uId"), r.p("accessToken"), SALT)) return c(502, "登录已失效，请重新登录", new JsonArray());
        return c(200, "成功", portal(r.p("userId")));
    }

    /** Course.CourseInfo rows of courses the user isn't enrolled in (cSzCourseIds: the enrolled cIds). */
    private static Object recommend(Req r) {
        Set<String> taken = new HashSet<>(Arrays.asList(r.p("cSzCourseIds").split(",")));
        JsonArray out = new JsonArray();
        for (JsonElement e : where("courses", o -> !taken.contains(str(o, "cId")))) if (out.size() < 4) out.add(Catalogue.course(str(e.getAsJsonObject(), "cId")));
        return c(200, "成功", out);
    }

    /** VideoLearn: the subject's video courses with the user's progress (seconds watched of the course's length). */
    private static Object videos(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where("video_courses", o -> str(o, "subject_id").equals(r.p("subject_id")))) {
            JsonObject v = e.getAsJsonObject();
            long percent = percent(r.p("user_id"), v.get("course_id").getAsString(), v.get("play_time").getAsLong());
            out.add(obj("course_id", v.get("course_id"), "course_title", v.get("course_title"), "course_image", v.get("course_image"),
                    "course_play_time", v.get("play_time").getAsInt() + "分钟", "course_progress", String.valueOf(percent)));
        }
        return obj("data", out);
    }

    /** MyPlayback: the courses of a CC subject the user holds, with the user's progress and state (1 done, 2 going, 3 not begun). */
    private static Object ccCourses(Req r) {
        boolean holds = where("enrolments", o -> str(o, "userId").equals(r.p("user_id")) && str(o, "object_id").equals(r.p("object_id"))).size() > 0;
        JsonArray list = holds ? where("cc_courses", o -> str(o, "subject_id").equals(r.p("object_id"))) : new JsonArray();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            long percent = percent(r.p("user_id"), str(c, "course_id"), c.get("live_time").getAsLong());
            c.addProperty("progress", String.valueOf(percent));
            c.addProperty("is_status", percent == 100 ? 1 : percent > 0 ? 2 : 3);
        }
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", list);
    }

    /** The user's seconds watched of a video course, in percent of its length in minutes. */
    private static long percent(String userId, String courseId, long minutes) {
        long watched = 0;
        for (JsonObject log : logs(userId, courseId)) watched += log.get("seconds_watched").getAsLong();
        return Math.min(100, watched * 100 / (minutes * 60));
    }

    /** The user's watch logs of one video course. */
    static List<JsonObject> logs(String userId, String courseId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : where("watch_logs", o -> str(o, "user_id").equals(userId) && str(o, "course_id").equals(courseId))) out.add(e.getAsJsonObject());
        return out;
    }

    /** The user's watch logs of every video course of a subject. */
    static List<JsonObject> subjectLogs(String userId, String subjectId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement v : where("video_courses", o -> str(o, "subject_id").equals(subjectId))) out.addAll(logs(userId, str(v.getAsJsonObject(), "course_id")));
        return out;
    }

    private static LocalDate day(JsonObject log) {
        return log.has("day") ? LocalDate.parse(str(log, "day")) : LocalDate.now().minusDays(log.get("days_ago").getAsLong());
    }

    /** LearningStatistical, in minutes: today, the average of the days studied, and the total. */
    private static Object statistics(Req r) {
        long today = 0, total = 0;
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject log : subjectLogs(r.p("user_id"), r.p("subject_id"))) {
            long s = log.get("seconds_watched").getAsLong();
            total += s;
            if (day(log).equals(LocalDate.now())) today += s;
            days.add(day(log));
        }
        return obj("status", 200, "msg", "成功", "data", obj("today_time", today / 60, "total_time", total / 60,
                "average_time", days.isEmpty() ? 0 : total / 60 / days.size()));
    }

    /** Minutes per day from start_time to end_time (type 1, yyyy.MM.dd), or per month for 6 or 12 months from start_time (types 2, 3, yyyy.MM). */
    private static Object lineChart(Req r) {
        boolean week = r.p("type").equals("1");
        JsonArray points = new JsonArray();
        List<JsonObject> logs = subjectLogs(r.p("user_id"), r.p("subject_id"));
        if (week) {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
            for (LocalDate d = LocalDate.parse(r.p("start_time"), f); !d.isAfter(LocalDate.parse(r.p("end_time"), f)); d = d.plusDays(1)) {
                LocalDate day = d;
                points.add(logs.stream().filter(l -> day(l).equals(day)).mapToLong(l -> l.get("seconds_watched").getAsLong()).sum() / 60);
            }
        } else {
            YearMonth m = YearMonth.parse(r.p("start_time"), DateTimeFormatter.ofPattern("yyyy.MM"));
            for (int i = 0; i < (r.p("type").equals("2") ? 6 : 12); i++, m = m.plusMonths(1)) {
                YearMonth month = m;
                points.add(logs.stream().filter(l -> YearMonth.from(day(l)).equals(month)).mapToLong(l -> l.get("seconds_watched").getAsLong()).sum() / 60);
            }
        }
        return obj("status", 200, "msg", "成功", "data", points);
    }
}
