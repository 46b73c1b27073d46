/*
 * Stand-in for the catalogue routes of the course centre (getHost()) and the PHP host: banners,
 * hot and free courses, teachers, news, professions (categories, work types, levels), the course
 * list with its filters and keyword, institutions and enterprises, course details, outline
 * documents and the course menu; and the plain pages the app loads at fixed web addresses (banner
 * links, the customer-service chat; the outline document viewer is Content's). Tables: banners, categories,
 * professions, levels, courses (Course.CourseInfo fields), schools, teachers, news, outlines,
 * course_menus; a course answer is joined with its school, teacher and profession and counts its
 * learners in enrolments.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class Catalogue {
    private Catalogue() {}

    static void register() {
        route("GET", C, "/api/index/queryBannerList", r -> c(200, "ok", where("banners", b -> str(b, "bImageType").equals(r.p("bImageType")))));
        route("GET", C, "/api/index/queryHotCoursePagedList", Catalogue::hotCourses);
        route("GET", C, "/api/index/queryHotTeacherList", r -> teachers(r, true));
        route("GET", C, "/api/teachers/queryTeacherList", r -> teachers(r, false));
        route("GET", C, "/api/index/queryNewsList", r -> {
            // The older news tabs (NewsInfoChildFragment) ask for the recommended news or one nType and read the rows as list.
            JsonObject news = c(200, "ok", page(sorted(where("news", n -> str(n, "type").equals(r.p("type"))
                    && (r.p("nIsRecommend").isEmpty() || str(n, "nIsRecommend").equals(r.p("nIsRecommend")))
                    && (r.p("nType").isEmpty() || str(n, "nType").equals(r.p("nType")))),
                    Comparator.comparing((JsonObject n) -> str(n, "releaseDate")).reversed()), r));
            news.add("list", news.getAsJsonObject("data").get("rows"));
            return news;
        });
        route("GET", C, "/api/courseCenter/queryProfessionCategoryList", r -> c(200, "ok", table("categories")));
        route("GET", C, "/api/courseCenter/queryProfessionList", r -> c(200, "ok", table("professions")));
        route("GET", C, "/api/courseCenter/queryProfessionLevelList", Catalogue::levels);
        route("POST", C, "/api/courseCenter/queryCoursePagedList", Catalogue::courses);
        route("GET", C, "/api/company/querySchoolPagedList", Catalogue::schools);
        route("GET", C, "/api/resources/queryCourseByCourseId", r -> {
            JsonObject course = course(r.p("courseId"));
            return course == null ? "0" : c(200, "ok", course);
        });
        route("GET", C, "/api/resources/queryCatalogByCourseId", r -> c(200, "ok", where("outlines", o -> str(o, "courseId").equals(r.p("courseId")))));
        route("GET", P, "/rsbCourse/getCourseMenu", r -> {
            JsonArray menu = where("course_menus", m -> str(m, "contentId").equals(r.p("contentId")));
            return menu.size() == 0 ? "0" : obj("courseMenu", menu);
        });
        route("GET", L, "/activity.php", Catalogue::bannerPage);
        route("GET", "cschat-ccs.aliyun.com", "/index.htm", r -> page("在线客服", "您好，请问有什么可以帮您？"));
    }

    /** Type 1: the free courses; type 2: every course, the most learnt first. */
    private static Object hotCourses(Req r) {
        List<JsonObject> rows = sorted(where("courses", x -> !r.p("type").equals("1") || x.get("cPayStatus").getAsInt() == 1),
                Comparator.comparing((JsonObject x) -> -learners(x)));
        List<JsonObject> full = new ArrayList<>();
        for (JsonObject x : rows) full.add(joined(x));
        return c(200, "ok", page(full, r));
    }

    /** The course list: profession category, work type, level and pay status (0 or empty: any), keyword, teacher, school. */
    private static Object courses(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : where("courses", x -> matches(x, "cProfessionCatagoryId", r.p("pcId")) && matches(x, "cProfessionId", r.p("pId"))
                && matches(x, "cProfessionLevelId", r.p("levelId")) && matches(x, "cPayStatus", r.p("payStatus"))
                && matches(x, "cTeacherId", r.p("teacherId")) && matches(x, "cSchoolId", r.p("schoolId"))
                && str(x, "cName").contains(r.p("cName").trim()))) {
            rows.add(joined(e.getAsJsonObject()));
        }
        return c(200, "ok", page(rows, r));
    }

    private static boolean matches(JsonObject row, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || str(row, field).equals(wanted);
    }

    /** The levels the courses of a category and work type (0: any) are taught at. */
    private static Object levels(Req r) {
        return c(200, "ok", where("levels", l -> where("courses", x -> matches(x, "cProfessionCatagoryId", r.p("pcId"))
                && matches(x, "cProfessionId", r.p("pId")) && str(x, "cProfessionLevelId").equals(str(l, "levelId"))).size() > 0));
    }

    /** Institutions (type 1) or enterprises (type 2), by name, a page at a time, with their course counts. */
    private static Object schools(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : where("schools", s -> str(s, "type").equals(r.p("type")) && str(s, "schoolName").contains(r.p("schoolName").trim()))) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("courseNum", String.valueOf(where("courses", x -> str(x, "cSchoolId").equals(str(s, "schoolId"))).size()));
            rows.add(s);
        }
        return c(200, "ok", page(rows, r));
    }

    /** Teachers with their course counts, the home list (most courses first) in its own field names. */
    private static Object teachers(Req r, boolean home) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("teachers")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String id = str(t, "tId");
            t.addProperty("courseCount", where("courses", x -> str(x, "cTeacherId").equals(id)).size());
            if (home) {
                t = obj("teacherId", t.get("tId"), "teacherName", t.get("tName"), "photoUrl", t.get("tPhotoUrl"),
                        "synopsis", t.get("tSynopsis"), "courseCount", t.get("courseCount"));
            }
            rows.add(t);
        }
        if (home) rows.sort(Comparator.comparing((JsonObject t) -> -t.get("courseCount").getAsInt()));
        return c(200, "ok", page(rows, r));
    }

    /** A course row joined with its school, teacher and profession, and its number of learners; null if there is none. */
    static JsonObject course(String cId) {
        JsonArray rows = where("courses", x -> str(x, "cId").equals(cId));
        return rows.size() == 0 ? null : joined(rows.get(0).getAsJsonObject());
    }

    private static JsonObject joined(JsonObject course) {
        JsonObject x = course.deepCopy();
        JsonObject school = first("schools", "schoolId", str(x, "cSchoolId")), teacher = first("teachers", "tId", str(x, "cTeacherId"));
        JsonObject profession = first("professions", "pId", str(x, "cProfessionId"));
        if (school != null) {
            x.add("cSchoolName", school.get("schoolName"));
            x.add("sName", school.get("schoolName"));
            x.add("sType", school.get("type"));
            x.add("cSchoolLogoUrl", school.get("schoolUrl"));
            x.add("cSchoolDescribe", school.get("schoolDescribe"));
            x.addProperty("cSchoolCourseNum", String.valueOf(where("courses", o -> str(o, "cSchoolId").equals(str(x, "cSchoolId"))).size()));
        }
        if (teacher != null) {
            x.add("cTeacherName", teacher.get("tName"));
            x.add("cTeacherPhotoUrl", teacher.get("tPhotoUrl"));
            x.add("cTeachertSynopsis", teacher.get("tSynopsis"));
        }
        if (profession != null) x.add("cProfessionName", profession.get("pName"));
        x.addProperty("studyNum", learners(x));
        return x;
    }

    private static int learners(JsonObject course) {
        return where("enrolments", e -> str(e, "courseId").equals(str(course, "cId"))).size();
    }

    static JsonObject first(String table, String field, String value) {
        JsonArray rows = where(table, o -> str(o, field).equals(value));
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    private static List<JsonObject> sorted(JsonArray rows, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) out.add(e.getAsJsonObject());
        out.sort(order);
        return out;
    }

    /** Page "page" of "pageSize" rows (1 and 10 when absent): {page, total (pages), records, rows}. */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        int size = r.p("pageSize").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("pageSize"))) : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) out.add(rows.get(i));
        return obj("page", page, "total", (rows.size() + size - 1) / size, "records", rows.size(), "rows", out);
    }

    private static JsonObject page(JsonArray rows, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        return page(list, r);
    }

    private static Object bannerPage(Req r) {
        JsonObject banner = first("banners", "bId", r.p("id"));
        return banner == null ? "no such page" : page(str(banner, "bTitle"), str(banner, "bText"));
    }

    /** A plain page with a heading and a paragraph. */
    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }
}
