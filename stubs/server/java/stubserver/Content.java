/*
 * Stand-in for the course content routes: on the portal host (getIxroRioHost()) VIDEO_CONTENT
 * (a video course's chapters, sections and documents with the user's watch records), VIDEO_STATE
 * (the gate before a video, a chapter's practice or the final exam; Papers adds the papers' part), SAVE_VIDEO_WATCH_LOG_V2 (watch
 * records), NEED_FACE_CHECK and KEEP_FACE_VERIFY (face checks due and done per section),
 * COMMENT_LIST and SUBMIT_COMMENT (a video course's discussion); the videos (images.example/video/:
 * an MP4 of the video's length, no pictures in it), the document web viewer (docs.example/docview),
 * the doc reader's pages (docs.example/bdoc) and the documents' files. Tables: video_courses and
 * cc_courses (a course_begin_time/course_end_time pair bounds a course's study period), chapters
 * (with their sections and documents), media (the videos the image host has), documents (with their
 * pages), outlines (the outline viewer's documents), comments, and what the app writes:
 * watch_records (a user's position per section), watch_logs (seconds watched per user, course and
 * day, which the statistics read), face_checks.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.*;

final class Content {
    static final String DOCS = "docs.example";

    private Content() {}

    static void register() {
        route("GET", L, "/api/online_learning/video_list.php", Content::catalogue);
        route("POST", L, "/api/course/video_watch_log.php", Content::gate);
        route("POST", L, "/api/online_learning/keep_video_watch_log_v2.php", Content::keep);
        route("GET", L, "/api/course/face_num.php", Content::faceDue);
        route("POST", L, "/api/set_faceid_checked.php", Content::faceDone);
        route("GET", L, "/api/online_learning/video_play_comment_list.php", Content::comments);
        route("POST", L, "/api/online_learning/video_play_comment_edit.php", Content::comment);
        route("GET", DOCS, "/docview", Content::docView);
        route("GET", DOCS, "/bdoc", Content::docPages);
        route("GET", DOCS, "/*", Content::docFile);
    }

    // ---- lookups ----------------------------------------------------------------------------

    static JsonObject videoCourse(String id) {
        JsonArray found = where("video_courses", c -> str(c, "course_id").equals(id));
        found.addAll(where("cc_courses", c -> str(c, "course_id").equals(id)));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The live section row with this id and the id of its course, or null. */
    private static JsonObject section(String id) {
        for (JsonElement c : table("chapters")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("section")) {
                if (str(s.getAsJsonObject(), "section_id").equals(id)) return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static String courseOf(JsonObject section) {
        for (JsonElement c : table("chapters")) {
            if (c.getAsJsonObject().getAsJsonArray("section").contains(section)) return str(c.getAsJsonObject(), "course_id");
        }
        return "";
    }

    private static JsonObject log(String user, String section) {
        for (JsonElement e : table("watch_records")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_id").equals(user) && str(l, "section_id").equals(section)) return l;
        }
        return null;
    }

    private static int watched(String user, JsonObject section) {
        JsonObject log = log(user, str(section, "section_id"));
        return log == null ? 0 : log.get("max_second").getAsInt();
    }

    private static int length(JsonObject section) {
        return Integer.parseInt(str(section, "video_play_time"));
    }

    private static int percent(String user, JsonObject section) {
        return Math.min(100, watched(user, section) * 100 / Math.max(1, length(section)));
    }

    private static boolean done(String user, JsonObject section) {
        return watched(user, section) >= length(section);
    }

    /** How much of the video course's length the user has watched, in percent. */
    static int progress(String user, String courseId) {
        int length = 0, watched = 0;
        for (JsonElement c : where("chapters", c -> str(c, "course_id").equals(courseId))) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("section")) {
                length += length(s.getAsJsonObject());
                watched += Math.min(length(s.getAsJsonObject()), watched(user, s.getAsJsonObject()));
            }
        }
        return watched * 100 / Math.max(1, length);
    }

    /** Face checks the section still needs from the user: face_num when given, else one per check second. */
    private static int surplus(String user, JsonObject section, int faceNum) {
        int required = faceNum > 0 ? faceNum : section.getAsJsonArray("face_check_time").size();
        int made = where("face_checks", f -> str(f, "user_id").equals(user) && str(f, "object_id").equals(str(section, "section_id"))).size();
        return Math.max(0, required - made);
    }

    /** -1 before or after the video course's study period, -2 when there is no such course, else 1. */
    static int period(String courseId) {
        JsonObject course = videoCourse(courseId);
        if (course == null) return -2;
        long now = System.currentTimeMillis() / 1000;
        if (!course.has("course_begin_time")) return 1;
        return now < course.get("course_begin_time").getAsLong() || now > course.get("course_end_time").getAsLong() ? -1 : 1;
    }

    // ---- catalogue and watch records --------------------------------------------------------

    /** VideoCatalog: the course's chapters with each section's record for the user; "0" when it has none. */
    private static Object catalogue(Req r) {
        JsonObject course = videoCourse(r.p("course_id"));
        JsonArray chapters = where("chapters", c -> str(c, "course_id").equals(r.p("course_id")));
        if (course == null || chapters.size() == 0) return "0";
        String user = r.p("user_id");
        JsonObject last = null;
        for (JsonElement c : chapters) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("section")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject log = log(user, str(s, "section_id"));
                if (log != null && (last == null || log.get("seq").getAsInt() > last.get("seq").getAsInt())) last = log;
                s.addProperty("second", log == null ? "0" : str(log, "second"));
                s.addProperty("max_second", watched(user, s));
                s.addProperty("is_watch", done(user, s) ? 1 : 0);
                s.addProperty("progress", log == null ? "" : "已学" + percent(user, s) + "%");
                s.addProperty("surplus_num", surplus(user, s, 0));
            }
        }
        return obj("course_begin_time", course.has("course_begin_time") ? course.get("course_begin_time") : 0,
                "course_end_time", course.has("course_end_time") ? course.get("course_end_time") : 0,
                "course_item_exam", Papers.courseItemExam(r.p("course_id")),
                "video_watch_chapter_id", last == null ? 0 : last.get("chapter_id").getAsInt(),
                "video_watch_section_id", last == null ? 0 : last.get("section_id").getAsInt(), "list", chapters);
    }

    /**
     * {status, data}: may the user open this chapter's video (type 3, 4), its practice (1) or the
     * final exam (2)? With ordered study, every video of the earlier chapters must be watched and
     * signed in by face first; a practice needs its own chapter's videos; the exam needs all.
     */
    private static Object gate(Req r) {
        if (period(r.p("course_id")) != 1) return obj("status", -2, "msg", "当前课程不在学习期内");
        int type = Integer.parseInt(r.p("type")), chapter = Integer.parseInt(r.p("chapter_id"));
        JsonObject paper = Papers.gate(r, type, true);
        if (paper != null) return paper;
        boolean ordered = r.p("cIsOrderStudy").equals("1");
        for (JsonElement c : where("chapters", c -> str(c, "course_id").equals(r.p("course_id")))) {
            int id = c.getAsJsonObject().get("chapter_id").getAsInt();
            boolean needed = type == 2 || (type == 1 ? id == chapter : ordered && id < chapter);
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("section")) {
                JsonObject s = e.getAsJsonObject();
                if (needed && !done(r.p("user_id"), s)) return obj("status", type == 2 ? 4 : 3, "msg", "视频还没有学完", "data", obj("section_title", str(s, "section_title"), "title", str(s, "section_title")));
                if (needed && surplus(r.p("user_id"), s, 0) > 0) return obj("status", type == 2 ? 6 : 4, "msg", "签到次数不达标", "data", obj("section_title", str(s, "section_title"), "title", str(s, "section_title")));
            }
        }
        paper = Papers.gate(r, type, false);
        return paper != null ? paper : obj("status", 1, "msg", "ok", "data", obj());
    }

    /**
     * Keeps the user's position in a section (and the watched time when status=pause), or a
     * video's length (video_status=video_time). "-1" outside the course's study period, "-2" for a
     * course or section that does not exist: as a bare body for status=pause, else as {status}.
     */
    private static Object keep(Req r) {
        if (r.p("video_status").equals("video_time")) {
            memo("video_lengths").put(r.p("v_qq_video_id"), r.p("v_play_time"));
            return "1";
        }
        JsonObject s = section(r.p("section_id"));
        int status = s == null || !courseOf(s).equals(r.p("course_id")) ? -2 : period(r.p("course_id"));
        boolean pause = r.p("status").equals("pause");
        if (status == 1) {
            String user = r.p("user_id");
            JsonObject log = log(user, r.p("section_id"));
            if (log == null) {
                log = obj("user_id", user, "course_id", r.p("course_id"), "chapter_id", Integer.parseInt(r.p("chapter_id")),
                        "section_id", Integer.parseInt(r.p("section_id")), "second", 0, "max_second", 0, "seq", 0);
                table("watch_records").add(log);
            }
            int second = Math.min(length(s), Math.max(0, (int) Double.parseDouble(r.p("second"))));
            log.addProperty("second", second);
            log.addProperty("max_second", Math.max(second, log.get("max_second").getAsInt()));
            log.addProperty("seq", nextId("watch_records", "seq"));
            if (pause && r.p("totaltime").matches("\\d+")) addWatchTime(user, r.p("course_id"), Integer.parseInt(r.p("totaltime")));
        }
        return pause ? String.valueOf(status) : obj("status", String.valueOf(status));
    }

    /** Adds the seconds to the user's watch log of the course for today. */
    private static void addWatchTime(String user, String course, int seconds) {
        String today = java.time.LocalDate.now().toString();
        JsonArray found = new JsonArray();
        for (JsonElement e : table("watch_logs")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "user_id").equals(user) && str(l, "course_id").equals(course) && str(l, "day").equals(today)) found.add(l);
        }
        JsonObject log = found.size() > 0 ? found.get(0).getAsJsonObject() : obj("user_id", user, "course_id", Integer.parseInt(course), "day", today, "seconds_watched", 0);
        if (found.size() == 0) table("watch_logs").add(log);
        log.addProperty("seconds_watched", log.get("seconds_watched").getAsLong() + seconds);
    }

    /** {status, surplus_num, progress, time}: status 1 while the section still needs face checks from the user. */
    private static Object faceDue(Req r) {
        JsonObject s = section(r.p("section_id"));
        if (s == null) return obj("status", 0, "surplus_num", 0, "progress", "0", "time", "");
        int surplus = surplus(r.p("user_id"), s, r.p("face_num").matches("\\d+") ? Integer.parseInt(r.p("face_num")) : 0);
        StringBuilder times = new StringBuilder();
        for (JsonElement t : s.getAsJsonArray("face_check_time")) times.append(times.length() == 0 ? "" : ",").append(t.getAsInt());
        return obj("status", surplus > 0 ? 1 : 0, "surplus_num", surplus, "progress", String.valueOf(percent(r.p("user_id"), s)), "time", times.toString());
    }

    /** Records a passed face check of the user (act_type = the screen's identify_type, object_id = what it signs in to). */
    private static Object faceDone(Req r) {
        if (Accounts.byId(r.p("user_id")) == null || r.missing("act_type", "object_id") != null) return obj("status", 0, "msg", "参数错误");
        if (r.p("act_type").equals("3") && section(r.p("object_id")) == null) return obj("status", 0, "msg", "小节不存在");
        table("face_checks").add(obj("user_id", r.p("user_id"), "act_type", r.p("act_type"), "object_id", r.p("object_id"),
                "time", System.currentTimeMillis() / 1000));
        return obj("status", 1, "msg", "ok");
    }

    // ---- discussion -------------------------------------------------------------------------

    /** LearnCourseComment {list}: the course's comments, newest first, each with its replies; "0" when none. */
    private static Object comments(Req r) {
        JsonArray top = where("comments", c -> str(c, "course_id").equals(r.p("course_id")) && str(c, "top_id").equals("0"));
        int size = r.p("page_size").matches("\\d+") ? Integer.parseInt(r.p("page_size")) : 10;
        int from = (r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) - 1 : 0) * size;
        JsonArray list = new JsonArray();
        for (int i = top.size() - 1 - from; i >= 0 && list.size() < size; i--) {
            JsonObject c = top.get(i).getAsJsonObject();
            c.add("child", where("comments", x -> str(x, "top_id").equals(str(c, "comment_id"))));
            list.add(c);
        }
        return list.size() == 0 ? "0" : obj("list", list);
    }

    /** The new comment's id as a bare number; a refused one gets {status: "fail", msg}, an unknown user "error:". */
    private static Object comment(Req r) {
        JsonObject user = Accounts.byId(String.valueOf(decrypt(r.p("user_id"))));
        if (user == null) return lError("用户不存在");
        if (r.p("content").trim().isEmpty()) return p(false, "评论内容不能为空", null);
        if (videoCourse(r.p("course_id")) == null) return p(false, "课程不存在", null);
        String top = r.p("top_id").isEmpty() ? "0" : r.p("top_id"), parent = r.p("parent_id").isEmpty() ? "0" : r.p("parent_id");
        JsonArray above = where("comments", c -> str(c, "comment_id").equals(parent) && str(c, "course_id").equals(r.p("course_id")));
        if (!top.equals("0") && above.size() == 0) return p(false, "回复的评论不存在", null);
        JsonObject pub = user.getAsJsonObject("publicUser");
        int id = nextId("comments", "comment_id");
        table("comments").add(obj("comment_id", id, "course_id", Integer.parseInt(r.p("course_id")), "top_id", Integer.parseInt(top),
                "parent_id", Integer.parseInt(parent), "user_id", Integer.parseInt(str(user, "user_id")),
                "user_name", str(pub, "ubNickName").isEmpty() ? str(pub, "uName") : str(pub, "ubNickName"),
                "user_photo", str(pub, "uHeadUrl"), "user_type", 1, "comment_content", r.p("content"),
                "comment_addtime", String.valueOf(System.currentTimeMillis() / 1000),
                "parent_user_name", above.size() == 0 ? "" : str(above.get(0).getAsJsonObject(), "user_name"),
                "parent_user_type", above.size() == 0 ? 0 : above.get(0).getAsJsonObject().get("user_type").getAsInt(),
                "reply_level", top.equals("0") ? 1 : top.equals(parent) ? 2 : 3));
        return String.valueOf(id);
    }

    // ---- media and documents ----------------------------------------------------------------

    /** A video of table media: an MP4 whose movie header gives its length in seconds, padded to 2 KB a second. */
    static Object media(Req r) throws IOException {
        JsonArray found = where("media", m -> str(m, "url").equals("https://" + r.host + r.path));
        if (found.size() == 0) throw new FileNotFoundException(r.path);
        return new Blob(mp4(found.get(0).getAsJsonObject().get("seconds").getAsInt()), "video/mp4");
    }

    private static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(16);
        out.writeBytes("ftypisom");
        out.writeInt(0);
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1000);
        out.writeInt(seconds * 1000);
        out.writeInt(0x00010000);
        out.writeShort(0x0100);
        out.write(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) out.writeInt(m);
        out.write(new byte[24]);
        out.writeInt(2);
        out.writeInt(8 + seconds * 2000);
        out.writeBytes("free");
        out.write(new byte[seconds * 2000]);
        return bytes.toByteArray();
    }

    private static JsonObject document(String field, String value) {
        JsonArray found = value.isEmpty() ? new JsonArray() : where("documents", d -> str(d, field).equals(value));
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String[] pages(JsonObject doc) {
        String[] pages = new String[doc.getAsJsonArray("pages").size()];
        for (int i = 0; i < pages.length; i++) pages[i] = doc.getAsJsonArray("pages").get(i).getAsString();
        return pages;
    }

    /** A document's file at its URL: its pages as text. */
    private static Object docFile(Req r) throws FileNotFoundException {
        JsonObject doc = document("document_url", "https://" + DOCS + r.path);
        if (doc == null) throw new FileNotFoundException(r.path);
        return new Blob(String.join("\n\n", pages(doc)).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** The web viewer's page for doc_url: the document's title and pages (an outline: its name); 404 for a document it can't fetch. */
    private static Object docView(Req r) throws FileNotFoundException {
        JsonObject doc = document("document_url", r.p("doc_url"));
        JsonArray outline = where("outlines", o -> str(o, "catalogUrl").equals(r.p("doc_url")));
        if (doc == null && outline.size() == 0) throw new FileNotFoundException(r.p("doc_url"));
        StringBuilder html = new StringBuilder("<html><body><h3>").append(doc == null
                ? str(outline.get(0).getAsJsonObject(), "catalogName") : str(doc, "document_title")).append("</h3>");
        for (String page : doc == null ? new String[0] : pages(doc)) html.append("<div class=\"page\">").append(page).append("</div>");
        return html.append("</body></html>").toString();
    }

    /** The doc reader's cloud: {title, pages} of the document with this id when it is of this type; 404 otherwise. */
    private static Object docPages(Req r) throws FileNotFoundException {
        JsonObject doc = document("document_baidu_id", r.p("doc_id"));
        if (doc == null || !str(doc, "document_type").equals(r.p("type").replace(".", ""))) throw new FileNotFoundException(r.p("doc_id"));
        return obj("title", str(doc, "document_title"), "pages", doc.getAsJsonArray("pages"));
    }
}
