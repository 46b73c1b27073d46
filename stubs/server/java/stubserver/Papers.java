/*
 * Stand-in for the question paper routes on the portal host (getIxroRioHost(), api/college/exam_bank/):
 * the papers of every kind the app opens (exam_do chapter and final, exam2_do mock/past, exam3_do
 * wrong or collected questions, exam5_do combined, exam7_do online, exam8_do daily), their submits
 * (exam*_keep: graded from the questions' answers), results and reports (exam*_result,
 * exam*_report), collect/uncollect (question_collection_keep), error reports (set_question_error),
 * notes (exam_note, exam_note_keep), the chapter and course pass sync (COURSE_REGULATE/GRADUATE on the
 * portal host, their _RS forms on the php host), and the paper part of the player's study gate.
 *
 * Tables (rows in the app's own field names where the app reads them):
 * - papers: paper_id, kind ("chapter", "final"; other kinds as the bank adds them: "bank", "mock",
 *   "past", "daily", "organize", "online"), subject_id (sz course or bank subject), course_id (the
 *   video course of a chapter or final paper, else absent), object_type, object_id (a paper is found
 *   by these two: 1 + chapter id, 3 + video course id, 7 combined, 10 online, 102 daily ...), exam_id,
 *   exam2_id, exam3_id, exam_title, exam_minute, cache, show_answer, have_answer, reprint_prohibited,
 *   ie_mp3, pass (fraction to pass), begin_time/end_time (epoch s, 0 = always), modules [{module_id,
 *   module_type, module_title, has_material, questions [question ids]}]; a bank row may add its own
 *   fields (year, date, ...).
 * - questions: question_id, question_type (1 single, 2 multiple, 4 judge "1"/"-1", 7 fill-in with
 *   blanks "_____" and right_answer "a,b", other = essay, right when the answer holds every
 *   comma-separated word of keywords), question_title, option [{key, value}], right_answer,
 *   refer_answer, question_score, material_id/material_content for a material's sub-questions.
 * What the app writes (run time):
 * - results: result_id, user_id, paper_id, kind, subject_id, object_type, object_id, exam_type,
 *   exam_id, exam2_id, exam3_id, exam_title, addtime, spend_time, pattern, get_score, score_total,
 *   bill (get_score / score_total), right_num, wrong_num, modules (as served: [{module_id,
 *   module_type, module_title, has_material, questions}]), answers {question id: answer}, marks
 *   {question id: 1 right, -1 wrong, 0 not done}. The practice records are these rows.
 * - collected: user_id, question_id, paper_id, subject_id, object_type, object_id, exam_id,
 *   exam2_id, exam_title, addtime.
 * - notes: note_id, user_id, user_name, user_image, question_id, subject_id, object_type,
 *   object_id, exam_result_id, exam_module_id, exam_title, type, exam_id, exam2_id, note_content,
 *   note_addtime.
 * - question_errors: error_id, user_id, question_id, subject_id, exam_title, module_title,
 *   question_title, type, content, addtime.
 * A test may stop the next answer of a path (POST localhost:8099/outage?path=...): that request
 * then fails with a server error, as a backend that is down does.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.*;

final class Papers {
    private static final String BANK = "/api/college/exam_bank/";

    private Papers() {}

    static void register() {
        for (String n : new String[]{"exam_do", "exam2_do", "exam3_do", "exam5_do", "exam7_do", "exam8_do"}) route("GET", L, BANK + n + ".php", Papers::paper);
        for (String n : new String[]{"exam_keep", "exam_keep_v2", "exam3_keep", "exam5_keep", "exam7_keep", "exam8_keep"}) route("POST", L, BANK + n + ".php", Papers::submit);
        for (String n : new String[]{"exam", "exam2", "exam3", "exam5", "exam7", "exam8"}) {
            route("GET", L, BANK + n + "_result.php", Papers::result);
            route("GET", L, BANK + n + "_report.php", Papers::report);
        }
        route("POST", L, BANK + "question_collection_keep.php", Papers::collect);
        route("POST", L, BANK + "set_question_error.php", Papers::correctError);
        route("GET", L, BANK + "exam_note.php", Papers::notes);
        route("POST", L, BANK + "exam_note_keep.php", Papers::note);
        route("*", L, "/api/online_learning/course_regulate.php", Papers::sync);
        route("*", L, "/api/online_learning/course_graduate.php", Papers::sync);
        route("POST", P, "/api/courseRegulate", Papers::sync);
        route("POST", P, "/api/courseGraduate", Papers::sync);
        route("POST", "localhost", "/outage", r -> { memo("outages").put(r.p("path"), true); return "ok"; });
    }

    // ---- lookups ----------------------------------------------------------------------------

    static JsonObject question(String id) {
        JsonArray q = where("questions", o -> str(o, "question_id").equals(id));
        return q.size() == 0 ? null : q.get(0).getAsJsonObject();
    }

    /** The paper row with this object type and id, or null. */
    static JsonObject paperOf(String objectType, String objectId) {
        for (JsonElement e : table("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "object_type").equals(objectType) && str(p, "object_id").equals(objectId)) return p;
        }
        return null;
    }

    /** The final paper of a video course, or null. */
    static JsonObject finalPaper(String courseId) {
        JsonArray f = where("papers", p -> str(p, "kind").equals("final") && str(p, "course_id").equals(courseId));
        return f.size() == 0 ? null : f.get(0).getAsJsonObject();
    }

    /** VideoCatalog.course_item_exam: whether the course has a final exam, and its window as dates. */
    static JsonObject courseItemExam(String courseId) {
        JsonObject paper = finalPaper(courseId);
        if (paper == null) return obj("jieyeisshow", 0);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return obj("jieyeisshow", 1, "item_exam_start_time", day.format(new java.util.Date(paper.get("begin_time").getAsLong() * 1000)),
                "item_exam_end_time", day.format(new java.util.Date(paper.get("end_time").getAsLong() * 1000)));
    }

    /** The user's results of a paper, oldest first. */
    static JsonArray results(String user, String paperId) {
        return where("results", o -> str(o, "user_id").equals(user) && str(o, "paper_id").equals(paperId));
    }

    private static JsonObject resultRow(String user, String id) {
        for (JsonElement e : table("results")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "result_id").equals(id) && str(o, "user_id").equals(user)) return o;
        }
        return null;
    }

    /** The user's last mark on each question over all results: 1 right, -1 wrong. */
    private static JsonObject lastMarks(String user) {
        JsonObject marks = new JsonObject();
        for (JsonElement e : where("results", o -> str(o, "user_id").equals(user))) {
            for (java.util.Map.Entry<String, JsonElement> m : e.getAsJsonObject().getAsJsonObject("marks").entrySet()) {
                if (m.getValue().getAsInt() != 0) marks.add(m.getKey(), m.getValue());
            }
        }
        return marks;
    }

    private static boolean collected(String user, String questionId) {
        return where("collected", c -> str(c, "user_id").equals(user) && str(c, "question_id").equals(questionId)).size() > 0;
    }

    // ---- grading ----------------------------------------------------------------------------

    /** 1 right, -1 wrong, 0 not answered. */
    static int grade(JsonObject q, String answer) {
        String a = answer == null ? "" : answer.trim();
        if (a.replace(",", "").isEmpty()) return 0;
        String right = str(q, "right_answer");
        switch (q.get("question_type").getAsInt()) {
            case 1:
            case 4:
                return a.equals(right) ? 1 : -1;
            case 2:
                return letters(a).equals(letters(right)) ? 1 : -1;
            case 7:
                return Arrays.asList(a.replace(" ", "").split(",", -1)).equals(Arrays.asList(right.replace(" ", "").split(",", -1))) ? 1 : -1;
            default:
                for (String word : str(q, "keywords").split(",")) if (!a.contains(word.trim())) return -1;
                return 1;
        }
    }

    private static Set<String> letters(String s) {
        return new HashSet<>(Arrays.asList(s.replaceAll("[ ,]", "").split("")));
    }

    private static double score(JsonObject q) {
        String s = str(q, "question_score");
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---- papers -----------------------------------------------------------------------------

    /**
     * ExamPaper: the paper's modules with their questions, each with the user's collect mark and an
     * empty answer; "0" when there is no such paper. A chapter paper (exam_do) keeps to module_id
     * when one is given and to do_type: 1 questions the user has not answered, 2 answered, 3 last
     * answered wrong. exam3_do builds a paper of the user's collected (type 5) or wrong (type 6)
     * questions of the subject (of the paper object_type/object_id names, when there is one).
     */
    private static Object paper(Req r) {
        String user = r.p("user_id");
        JsonObject paper;
        if (r.path.endsWith("exam3_do.php")) {
            paper = practiceOf(r, user);
        } else {
            paper = paperOf(r.p("object_type"), r.p("object_id"));
        }
        if (paper == null) return "0";
        JsonObject marks = lastMarks(user);
        String doType = r.path.endsWith("/exam_do.php") ? r.p("do_type") : "0", moduleId = r.path.endsWith("/exam_do.php") ? r.p("module_id") : "0";
        JsonArray modules = new JsonArray();
        for (JsonElement m : paper.getAsJsonArray("modules")) {
            JsonObject module = m.getAsJsonObject();
            if (!moduleId.isEmpty() && !moduleId.equals("0") && !str(module, "module_id").equals(moduleId)) continue;
            JsonArray ids = new JsonArray();
            for (JsonElement id : module.getAsJsonArray("questions")) {
                JsonElement mark = marks.get(id.getAsString());
                boolean keep = doType.equals("1") ? mark == null : doType.equals("2") ? mark != null : !doType.equals("3") || (mark != null && mark.getAsInt() == -1);
                if (keep) ids.add(id);
            }
            if (ids.size() == 0) continue;
            JsonObject copy = module.deepCopy();
            copy.add("questions", ids);
            modules.add(copy);
        }
        JsonObject out = served(paper, modules, user, null, null);
        return modules.size() == 0 ? "0" : out;
    }

    /** The collected (type 5) or wrong (type 6) questions of the user in the subject, by type. */
    private static JsonObject practiceOf(Req r, String user) {
        JsonObject of = paperOf(r.p("object_type"), r.p("object_id"));
        Set<String> ids = new java.util.LinkedHashSet<>();
        if (r.p("type").equals("5")) {
            for (JsonElement c : where("collected", c -> str(c, "user_id").equals(user) && str(c, "subject_id").equals(r.p("subject_id")))) ids.add(str(c.getAsJsonObject(), "question_id"));
        } else {
            for (java.util.Map.Entry<String, JsonElement> m : lastMarks(user).entrySet()) if (m.getValue().getAsInt() == -1) ids.add(m.getKey());
            ids.retainAll(subjectQuestions(r.p("subject_id")));
        }
        if (of != null) ids.retainAll(paperQuestions(of));
        JsonObject paper = obj("paper_id", 0, "kind", "practice", "subject_id", r.p("subject_id"), "object_type", r.p("object_type"), "object_id", r.p("object_id"),
                "exam_id", 0, "exam2_id", 0, "exam3_id", 0, "exam_title", r.p("type").equals("5") ? "收藏题练习" : "错题练习", "exam_minute", 0, "cache", 0,
                "show_answer", 1, "have_answer", 1, "reprint_prohibited", 0, "ie_mp3", "", "pass", 0.6, "modules", new JsonArray());
        for (String id : ids) {
            JsonObject q = question(id);
            if (q == null || q.has("material_id")) continue;
            String type = q.get("question_type").getAsString();
            JsonObject module = null;
            for (JsonElement m : paper.getAsJsonArray("modules")) if (str(m.getAsJsonObject(), "module_type").equals(type)) module = m.getAsJsonObject();
            if (module == null) {
                module = obj("module_id", Integer.parseInt(type), "module_type", Integer.parseInt(type), "module_title", title(type), "has_material", 0, "questions", new JsonArray());
                paper.getAsJsonArray("modules").add(module);
            }
            module.getAsJsonArray("questions").add(Integer.parseInt(id));
        }
        return paper;
    }

    private static String title(String type) {
        switch (type) {
            case "1": return "单选题";
            case "2": return "多选题";
            case "4": return "判断题";
            case "7": return "填空题";
            default: return "简答题";
        }
    }

    static Set<String> paperQuestions(JsonObject paper) {
        Set<String> ids = new HashSet<>();
        for (JsonElement m : paper.getAsJsonArray("modules")) for (JsonElement id : m.getAsJsonObject().getAsJsonArray("questions")) ids.add(id.getAsString());
        return ids;
    }

    private static Set<String> subjectQuestions(String subject) {
        Set<String> ids = new HashSet<>();
        for (JsonElement p : where("papers", p -> str(p, "subject_id").equals(subject))) ids.addAll(paperQuestions(p.getAsJsonObject()));
        return ids;
    }

    /**
     * The paper as ExamPaper JSON: paper fields, modules with their questions; answers and marks
     * from a result (or empty), large/small numbers as the pager counts pages (a run of one
     * material's questions is one page).
     */
    private static JsonObject served(JsonObject paper, JsonArray modules, String user, JsonObject answers, JsonObject marks) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"exam_id", "exam2_id", "exam3_id", "exam_title", "object_type", "object_id", "exam_minute", "cache", "show_answer",
                "have_answer", "reprint_prohibited", "ie_mp3"}) {
            if (paper.has(f)) out.add(f, paper.get(f));
        }
        JsonArray outModules = new JsonArray();
        int page = 0, number = 0, count = 0;
        String lastMaterial = null;
        for (JsonElement m : modules) {
            JsonObject module = m.getAsJsonObject();
            JsonArray questions = new JsonArray();
            double total = 0;
            for (JsonElement id : module.getAsJsonArray("questions")) {
                JsonObject q = question(id.getAsString());
                if (q == null) continue;
                q = q.deepCopy();
                q.remove("keywords");
                String material = q.has("material_id") ? str(q, "material_id") : null;
                if (material == null || !material.equals(lastMaterial)) {
                    page++;
                    number = 0;
                }
                lastMaterial = material;
                q.addProperty("large_number", page);
                q.addProperty("small_number", ++number);
                q.addProperty("question_number", ++count);
                q.addProperty("module_id", module.get("module_id").getAsInt());
                q.addProperty("is_collection", collected(user, id.getAsString()) ? 1 : 0);
                q.addProperty("user_answer", answers == null || !answers.has(id.getAsString()) ? "" : answers.get(id.getAsString()).getAsString());
                if (marks != null && marks.has(id.getAsString())) q.addProperty("user_score", number(marks.get(id.getAsString()).getAsInt() == 1 ? score(q) : 0));
                total += score(q);
                questions.add(q);
            }
            outModules.add(obj("module_id", module.get("module_id"), "module_type", module.get("module_type"), "module_title", str(module, "module_title"),
                    "has_material", module.get("has_material"), "question_num", questions.size(), "total_score", number(total), "question", questions));
        }
        out.addProperty("question_num", count);
        out.add("module", outModules);
        return out;
    }

    // ---- submit, results, reports -----------------------------------------------------------

    /**
     * Grades the answers (user_selection<question id>) against the paper the request names and keeps
     * the result: {state: "SUCCESS", exam_result_id}; state -2 when the paper's video course is out of
     * its study period; "0" when there is no such paper or no answer belongs to it.
     */
    private static Object submit(Req r) {
        if (memo("outages").remove(r.path) != null) throw new IllegalStateException("the backend is down");
        String user = r.p("user_id");
        JsonObject paper = r.path.endsWith("exam3_keep.php") ? practiceOf(r, user) : paperOf(r.p("object_type"), r.p("object_id"));
        if (paper == null || user.isEmpty()) return "0";
        if (paper.has("course_id") && Content.period(str(paper, "course_id")) != 1) return obj("state", "-2", "exam_result_id", 0);
        JsonObject answers = new JsonObject(), marks = new JsonObject();
        JsonArray modules = new JsonArray();
        double got = 0, total = 0;
        int right = 0, wrong = 0;
        for (JsonElement m : paper.getAsJsonArray("modules")) {
            JsonArray ids = new JsonArray();
            for (JsonElement id : m.getAsJsonObject().getAsJsonArray("questions")) {
                String key = "user_selection" + id.getAsString();
                JsonObject q = question(id.getAsString());
                if (!r.params.containsKey(key) || q == null) continue;
                int mark = grade(q, r.p(key));
                ids.add(id);
                answers.addProperty(id.getAsString(), r.p(key));
                marks.addProperty(id.getAsString(), mark);
                total += score(q);
                got += mark == 1 ? score(q) : 0;
                right += mark == 1 ? 1 : 0;
                wrong += mark == -1 ? 1 : 0;
            }
            if (ids.size() == 0) continue;
            JsonObject module = m.getAsJsonObject().deepCopy();
            module.add("questions", ids);
            modules.add(module);
        }
        if (modules.size() == 0) return "0";
        int id = nextId("results", "result_id");
        JsonObject result = obj("result_id", id, "user_id", user, "paper_id", paper.get("paper_id"), "kind", str(paper, "kind"), "subject_id", r.p("subject_id"),
                "object_type", r.p("object_type"), "object_id", r.p("object_id"), "exam_type", r.p("type"), "exam_id", paper.get("exam_id"),
                "exam2_id", paper.get("exam2_id"), "exam3_id", paper.get("exam3_id"), "exam_title", str(paper, "exam_title"),
                "addtime", String.valueOf(System.currentTimeMillis() / 1000), "spend_time", r.p("spend_time").isEmpty() ? "0" : r.p("spend_time"),
                "pattern", r.p("pattern"), "get_score", number(got), "score_total", number(total), "bill", total == 0 ? 0 : got / total,
                "right_num", right, "wrong_num", wrong, "modules", modules, "answers", answers, "marks", marks);
        table("results").add(result);
        return obj("state", "SUCCESS", "exam_result_id", id);
    }

    private static JsonObject paperRow(JsonObject result) {
        JsonArray p = where("papers", o -> str(o, "paper_id").equals(str(result, "paper_id")));
        return p.size() == 0 ? obj("exam_id", 0, "exam_title", str(result, "exam_title"), "show_answer", 1, "have_answer", 1) : p.get(0).getAsJsonObject();
    }

    /** ExamPaper of a kept result: the questions with the user's answers and the right ones; "0" when there is none. */
    private static Object result(Req r) {
        JsonObject result = resultRow(r.p("user_id"), r.p("exam_result_id"));
        if (result == null) return "0";
        JsonObject out = served(paperRow(result), result.getAsJsonArray("modules"), r.p("user_id"), result.getAsJsonObject("answers"), result.getAsJsonObject("marks"));
        out.add("exam_title", result.get("exam_title"));
        out.add("result_id", result.get("result_id"));
        out.add("spend_time", result.get("spend_time"));
        return out;
    }

    /** ExamPaper report: time, score, pass fraction (bill) and each module's right, wrong, not done and score. */
    private static Object report(Req r) {
        JsonObject result = resultRow(r.p("user_id"), r.p("exam_result_id"));
        if (result == null) return "0";
        JsonObject paper = paperRow(result), marks = result.getAsJsonObject("marks");
        JsonArray modules = new JsonArray();
        for (JsonElement m : result.getAsJsonArray("modules")) {
            int right = 0, wrong = 0, none = 0;
            double got = 0;
            for (JsonElement id : m.getAsJsonObject().getAsJsonArray("questions")) {
                int mark = marks.get(id.getAsString()).getAsInt();
                right += mark == 1 ? 1 : 0;
                wrong += mark == -1 ? 1 : 0;
                none += mark == 0 ? 1 : 0;
                got += mark == 1 ? score(question(id.getAsString())) : 0;
            }
            modules.add(obj("module_id", m.getAsJsonObject().get("module_id"), "module_title", str(m.getAsJsonObject(), "module_title"),
                    "right_num", right, "wrong_num", wrong, "not_do_num", none, "score", number(got)));
        }
        return obj("result_id", result.get("result_id"), "exam_title", result.get("exam_title"), "addtime", result.get("addtime"),
                "spend_time", result.get("spend_time"), "get_score", result.get("get_score"), "score_total", result.get("score_total"),
                "bill", result.get("bill"), "have_answer", paper.get("have_answer"), "show_answer", paper.get("show_answer"), "module", modules);
    }

    // ---- the study gate and the pass sync ---------------------------------------------------

    /**
     * The paper part of the player's gate (VIDEO_STATE): before the video checks, the final exam's
     * window (3); after them, a final exam needs every chapter practice passed (5) and a paper with
     * questions (7); a chapter practice or final exam the user has done answers 2 with its last
     * result id (er_id). Null lets the gate go on.
     */
    static JsonObject gate(Req r, int type, boolean before) {
        if (type != 1 && type != 2) return null;
        String user = r.p("user_id"), course = r.p("course_id");
        JsonObject paper = type == 1 ? paperOf("1", r.p("chapter_id")) : finalPaper(course);
        long now = System.currentTimeMillis() / 1000;
        if (before) {
            boolean closed = paper != null && paper.get("end_time").getAsLong() > 0 && (now < paper.get("begin_time").getAsLong() || now > paper.get("end_time").getAsLong());
            return type == 2 && closed ? obj("status", 3, "msg", "结业考核不在考核时间内") : null;
        }
        if (type == 2) {
            for (JsonElement c : where("chapters", c -> str(c, "course_id").equals(course))) {
                JsonObject practice = paperOf("1", str(c.getAsJsonObject(), "chapter_id"));
                if (practice != null && !passed(user, practice)) return obj("status", 5, "msg", "该课程练习章节成绩低于60%");
            }
            if (paper == null || paperQuestions(paper).isEmpty()) return obj("status", 7, "msg", "结业考试试卷不存在");
        }
        if (paper == null) return null;
        JsonArray done = results(user, str(paper, "paper_id"));
        return done.size() == 0 ? null : obj("status", 2, "msg", "已完成", "data", obj("er_id", str(done.get(done.size() - 1).getAsJsonObject(), "result_id")));
    }

    private static boolean passed(String user, JsonObject paper) {
        for (JsonElement e : results(user, str(paper, "paper_id"))) {
            if (e.getAsJsonObject().get("bill").getAsDouble() >= paper.get("pass").getAsDouble()) return true;
        }
        return false;
    }

    /** {status, msg}: whether the user passed the chapter's practice (chapter_id) or the course's final exam (course_id). */
    private static Object sync(Req r) {
        boolean chapter = r.params.containsKey("chapter_id");
        JsonObject paper = chapter ? paperOf("1", r.p("chapter_id")) : finalPaper(r.p("course_id"));
        if (paper == null) return obj("status", "0", "msg", chapter ? "本章没有章节练习" : "本课程没有结业考核");
        boolean ok = passed(r.p("user_id"), paper);
        String what = chapter ? "章节练习" : "结业考核";
        return obj("status", ok ? "1" : "0", "msg", ok ? what + "已通过" : what + "成绩未达60%");
    }

    // ---- question tools ---------------------------------------------------------------------

    /** Collects the question, or uncollects it when the user had it: "SUCCESS"; "FAIL" for a question that does not exist. */
    private static Object collect(Req r) {
        String user = r.p("user_id"), id = r.p("question_id");
        if (user.isEmpty() || question(id) == null) return "FAIL";
        JsonArray rows = table("collected");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject c = rows.get(i).getAsJsonObject();
            if (str(c, "user_id").equals(user) && str(c, "question_id").equals(id)) {
                rows.remove(i);
                return "SUCCESS";
            }
        }
        JsonObject paper = paperOf(r.p("object_type"), r.p("object_id"));
        rows.add(obj("user_id", user, "question_id", Integer.parseInt(id), "paper_id", paper == null ? 0 : paper.get("paper_id").getAsInt(),
                "subject_id", r.p("subject_id"), "object_type", r.p("object_type"), "object_id", r.p("object_id"), "exam_id", r.p("exam_id"),
                "exam2_id", r.p("exam2_id"), "exam_title", r.p("exam_title"), "addtime", String.valueOf(System.currentTimeMillis() / 1000)));
        return "SUCCESS";
    }

    /** Keeps an error report on a question: "SUCCESS"; an error text without an error type or for an unknown question. */
    private static Object correctError(Req r) {
        if (r.p("type").isEmpty()) return lError("请至少选择一个错误类型");
        if (question(r.p("question_id")) == null) return "FAIL";
        table("question_errors").add(obj("error_id", nextId("question_errors", "error_id"), "user_id", r.p("user_id"), "question_id", r.p("question_id"),
                "subject_id", r.p("subject_id"), "exam_title", r.p("exam_title"), "module_title", r.p("module_title"), "question_title", r.p("question_title"),
                "type", r.p("type"), "content", r.p("content"), "addtime", String.valueOf(System.currentTimeMillis() / 1000)));
        return "SUCCESS";
    }

    /** QuestionNotes: the notes on a question (of one user when search_user_id is given), newest first; "0" when none. */
    private static Object notes(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : where("notes", n -> str(n, "question_id").equals(r.p("search_question_id"))
                && (r.p("search_user_id").isEmpty() || str(n, "user_id").equals(r.p("search_user_id"))))) {
            list.add(e);
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return newest.size() == 0 ? "0" : obj("list", newest);
    }

    /** Keeps a note: {state: "SUCCESS", exam_result_id}; "-1" for a question that takes no notes (none in the bank); "0" for an empty note. */
    private static Object note(Req r) {
        if (question(r.p("question_id")) == null) return "-1";
        if (r.p("note_content").trim().isEmpty()) return "0";
        JsonObject user = Accounts.byId(r.p("user_id"));
        JsonObject pub = user == null ? new JsonObject() : user.getAsJsonObject("publicUser");
        table("notes").add(obj("note_id", nextId("notes", "note_id"), "user_id", r.p("user_id"), "user_name", str(pub, "uName"), "user_image", str(pub, "uPhotoUrl"),
                "question_id", r.p("question_id"), "subject_id", r.p("subject_id"), "object_type", r.p("object_type"), "object_id", r.p("object_id"),
                "exam_result_id", r.p("exam_result_id"), "exam_module_id", r.p("exam_module_id"), "exam_title", r.p("exam_title"), "type", r.p("type"),
                "exam_id", r.p("exam_id"), "exam2_id", r.p("exam2_id"), "note_content", r.p("note_content"),
                "note_addtime", String.valueOf(System.currentTimeMillis() / 1000)));
        return obj("state", "SUCCESS", "exam_result_id", r.p("exam_result_id"));
    }
}
