/*
 * Stand-in for the question bank's lists and the online exam (legacy host, api/college/exam_bank and
 * api/business_school/subject_list2.php): the subjects by level (SUBJECT_LIST2), a subject's chapter
 * practice with the user's progress (CHAPTER_LIST2) and its question types by filter
 * (CHAPTER_PRACTICE_FILTRATE2), past papers by year (OLD_EXAM), mock exams (MOCK_EXAM), combined
 * papers (ORGANIZE_EXAM_LIST2, ORGANIZE_EXAM2), daily practice (DAILY_COUNT, DAILY_PRATICE_LIST),
 * collected and wrong questions (COLLECT_QUE_LIST), practice records (PRACTICE_RECORDS2) and the
 * online exam (ONLINE_EXAM_DETAILS, ONLINE_EXAM_CREAT). The papers, questions, results and collected
 * questions are Papers' tables, which serves and grades every paper these lists
 * open; the bank's papers are rows of its table by kind ("bank" practice, "past" with a year, "mock",
 * and those made here: "organize" and "online" of one user, "daily" of one day). A subject is the
 * class catalogue's class_subjects row; a user may practise it when they bought its class
 * (user_majors). Tables of its own: bank_chapters (a subject's chapters, object_type 2, each with
 * its sections, object_type 1; each has a paper of the same object type and id, a chapter's holding
 * its sections' questions) and online_exams (a subject's online exam: its window, way, attempts,
 * candidates and the homework papers to be done first).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

final class QuestionBank {
    private static final String BANK = "/api/college/exam_bank/";

    private QuestionBank() {}

    static void register() {
        route("GET", L, "/api/business_school/subject_list2.php", QuestionBank::subjects);
        route("GET", L, BANK + "exam_list.php", QuestionBank::chapters);
        route("GET", L, BANK + "exam_module.php", QuestionBank::filtrate);
        route("GET", L, BANK + "exam1_list.php", r -> handBook(r, "past", r.p("search_year")));
        route("GET", L, BANK + "exam2_list.php", r -> handBook(r, "mock", ""));
        route("GET", L, BANK + "exam5_list.php", QuestionBank::combined);
        route("GET", L, BANK + "exam_combination.php", QuestionBank::combine);
        route("GET", L, BANK + "daily_practice_count.php", r -> obj("status", "SUCCESS", "msg", "ok", "data", dailyDays(r)));
        route("GET", L, BANK + "daily_practice.php", QuestionBank::daily);
        route("GET", L, BANK + "exam3_list.php", QuestionBank::collected);
        route("GET", L, BANK + "exam_result_log.php", QuestionBank::records);
        route("GET", L, BANK + "college_exam7_list.php", QuestionBank::onlineExam);
        route("GET", L, BANK + "exam7_combination.php", QuestionBank::createOnline);
    }

    // ---- Papers' tables ----------------------------------------------------------------------

    /** The question rows of a paper. */
    private static List<JsonObject> questions(int objectType, String objectId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = Papers.paperOf(String.valueOf(objectType), objectId);
        if (p == null) return out;
        for (JsonElement m : p.getAsJsonArray("modules")) {
            for (JsonElement id : m.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject q = Papers.question(id.getAsString());
                if (q != null) out.add(q);
            }
        }
        return out;
    }

    /** The user's results (oldest first), of a subject or of one paper. */
    private static List<JsonObject> results(String userId, String subjectId, int objectType, String objectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : where("results", x -> str(x, "user_id").equals(userId) && str(x, "subject_id").equals(subjectId)
                && (objectType == 0 || str(x, "object_type").equals(String.valueOf(objectType)) && str(x, "object_id").equals(objectId)))) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** question id → right (true) or wrong, as the user last answered it in the subject. */
    private static Map<String, Boolean> answered(String userId, String subjectId) {
        Map<String, Boolean> out = new LinkedHashMap<>();
        for (JsonObject x : results(userId, subjectId, 0, "")) {
            for (Map.Entry<String, JsonElement> m : x.getAsJsonObject("marks").entrySet()) {
                if (m.getValue().getAsInt() != 0) out.put(m.getKey(), m.getValue().getAsInt() == 1);
            }
        }
        return out;
    }

    /** A new paper of the subject from these questions, one module a question type in the types' order (Papers serves it). */
    private static JsonObject paper(String subjectId, String kind, int objectType, String title, long minutes, List<JsonObject> picked) {
        int id = nextId("papers", "paper_id");
        Map<Integer, JsonObject> modules = new java.util.TreeMap<>();
        for (JsonObject q : picked) {
            int type = q.get("question_type").getAsInt();
            modules.computeIfAbsent(type, t -> obj("module_id", id * 10 + t, "module_type", t,
                    "module_title", TYPES.getOrDefault(String.valueOf(t), "简答题"), "has_material", 0, "questions", new JsonArray()))
                    .getAsJsonArray("questions").add(q.get("question_id"));
        }
        JsonArray list = new JsonArray();
        modules.values().forEach(list::add);
        JsonObject p = obj("paper_id", id, "kind", kind, "subject_id", Integer.parseInt(subjectId), "object_type", objectType,
                "object_id", nextId("papers", "object_id"), "exam_id", id, "exam2_id", 0, "exam3_id", 0, "exam_title", title, "exam_minute", minutes,
                "cache", 1, "show_answer", 1, "have_answer", 1, "reprint_prohibited", 0, "ie_mp3", "", "pass", 0.6, "begin_time", 0, "end_time", 0,
                "addtime", String.valueOf(now()), "modules", list);
        table("papers").add(p);
        return p;
    }

    private static final Map<String, String> TYPES = Map.of("1", "单选题", "2", "多选题", "4", "判断题", "7", "填空题");

    // ---- subjects and chapters --------------------------------------------------------------------

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Whether the user bought the class that holds the subject (as the class catalogue grants it). */
    private static boolean power(String userId, String subjectId) {
        for (JsonElement s : where("class_subjects", s -> str(s, "subject_id").equals(subjectId))) {
            String classId = str(s.getAsJsonObject(), "class_id");
            if (where("user_majors", m -> str(m, "user_id").equals(userId) && str(m, "class_id").equals(classId)).size() > 0) return true;
        }
        return false;
    }

    /** All the question rows of a subject's chapters. */
    private static List<JsonObject> bank(String subjectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : where("bank_chapters", c -> str(c, "subject_id").equals(subjectId))) {
            out.addAll(questions(2, str(c.getAsJsonObject(), "object_id")));
        }
        return out;
    }

    /** [SubjectObject]: the project's subjects of a level (and class), with more questions than asked, and the user's power. */
    private static Object subjects(Req r) {
        String level = r.p("search_class_level"), gt = r.p("search_question_num_gt");
        JsonArray list = new JsonArray();
        for (JsonElement e : where("class_subjects", s -> str(s, "project_type").equals(r.p("project_type"))
                && (r.p("search_class_id").isEmpty() || str(s, "class_id").equals(r.p("search_class_id"))))) {
            JsonObject s = e.getAsJsonObject();
            String subject = str(s, "subject_id");
            if (!level.isEmpty() && where("certificates", c -> str(c, "certificate_class_relation").equals(str(s, "class_id"))
                    && str(c, "class_level_id").equals(level)).size() == 0) continue;
            int total = bank(subject).size();
            if (!gt.isEmpty() && total <= Integer.parseInt(gt)) continue;
            s.addProperty("question_total", total);
            s.addProperty("power", power(r.p("user_id"), subject) ? 1 : 0);
            list.add(s);
        }
        JsonArray out = new JsonArray();
        out.add(obj("subject_num", list.size(), "subject_list", list));
        return out;
    }

    /** A unit with its question count, the user's done count and power. */
    private static JsonObject unit(JsonObject u, Map<String, Boolean> done, boolean power) {
        JsonObject out = u.deepCopy();
        out.remove("section");
        List<JsonObject> qs = questions(out.get("object_type").getAsInt(), str(out, "object_id"));
        out.addProperty("question_num", qs.size());
        out.addProperty("question_do_num", qs.stream().filter(q -> done.containsKey(str(q, "question_id"))).count());
        out.addProperty("power", power ? 1 : 0);
        return out;
    }

    /** ChapterPractice: the subject's chapters and sections with the user's progress and last practice. */
    private static Object chapters(Req r) {
        String user = r.p("user_id"), subject = r.p("subject_id");
        Map<String, Boolean> done = answered(user, subject);
        boolean power = power(user, subject);
        JsonArray chapters = new JsonArray();
        int total = 0, doTotal = 0;
        for (JsonElement e : where("bank_chapters", c -> str(c, "subject_id").equals(subject))) {
            JsonObject c = unit(e.getAsJsonObject(), done, power);
            JsonArray sections = new JsonArray();
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("section")) sections.add(unit(s.getAsJsonObject(), done, power));
            c.add("section", sections);
            chapters.add(c);
            total += c.get("question_num").getAsInt();
            doTotal += c.get("question_do_num").getAsInt();
        }
        JsonObject last = null;
        for (JsonObject x : results(user, subject, 0, "")) {
            if (str(x, "kind").equals("bank")) last = obj("exam_title", str(x, "exam_title"), "object_type", x.get("object_type"), "object_id", x.get("object_id"));
        }
        return obj("question_total", total, "question_do_total", doTotal, "chapter", chapters, "exam_result_last", last);
    }

    /** ChapterPracticeFiltrate: a paper's modules, their questions counted among all, undone, done or wrong ones. */
    private static Object filtrate(Req r) {
        JsonObject p = Papers.paperOf(r.p("object_type"), r.p("object_id"));
        if (p == null) return "0";
        Map<String, Boolean> done = answered(r.p("user_id"), r.p("subject_id"));
        String doType = r.p("do_type");
        JsonArray list = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            int n = 0;
            for (JsonElement id : m.getAsJsonArray("questions")) {
                Boolean right = done.get(id.getAsString());
                if (doType.equals("1") ? right == null : doType.equals("2") ? right != null : !doType.equals("3") || Boolean.FALSE.equals(right)) n++;
            }
            list.add(obj("module_id", m.get("module_id"), "module_title", str(m, "module_title"), "question_num", n));
        }
        return obj("module", list, "show_answer", p.get("show_answer"), "have_answer", p.get("have_answer"), "exam_title", str(p, "exam_title"),
                "object_type", p.get("object_type"), "object_id", p.get("object_id"));
    }

    // ---- papers by kind ---------------------------------------------------------------------------

    /** A paper's list entry: its takers, average score, the user's latest result and power. */
    private static JsonObject entry(JsonObject p, String user, boolean power) {
        int type = p.get("object_type").getAsInt();
        String id = str(p, "object_id");
        Set<String> takers = new HashSet<>();
        double sum = 0;
        JsonArray all = where("results", x -> str(x, "object_type").equals(String.valueOf(type)) && str(x, "object_id").equals(id));
        for (JsonElement x : all) {
            takers.add(str(x.getAsJsonObject(), "user_id"));
            sum += Double.parseDouble(str(x.getAsJsonObject(), "get_score"));
        }
        List<JsonObject> mine = results(user, str(p, "subject_id"), type, id);
        JsonObject out = p.deepCopy();
        out.remove("modules");
        out.addProperty("question_num", Papers.paperQuestions(p).size());
        out.addProperty("exam_do_num", takers.size());
        out.addProperty("exam_average_score", all.size() == 0 ? 0 : Math.round(sum / all.size()));
        out.addProperty("exam_result_id", mine.isEmpty() ? 0 : mine.get(mine.size() - 1).get("result_id").getAsInt());
        out.addProperty("power", power ? 1 : 0);
        out.addProperty("type", type);
        return out;
    }

    /** HandBook: a subject's past papers (of a year) or mock exams. */
    private static Object handBook(Req r, String kind, String year) {
        boolean power = power(r.p("user_id"), r.p("subject_id"));
        JsonArray list = new JsonArray();
        for (JsonElement p : where("papers", p -> str(p, "kind").equals(kind) && str(p, "subject_id").equals(r.p("subject_id"))
                && (year.isEmpty() || str(p, "year").equals(year)))) {
            list.add(entry(p.getAsJsonObject(), r.p("user_id"), power));
        }
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", list);
    }

    /** OrganizeExam: the user's combined papers of the subject, the newest first, and power. */
    private static Object combined(Req r) {
        boolean power = power(r.p("user_id"), r.p("subject_id"));
        JsonArray list = new JsonArray();
        for (JsonElement p : where("papers", p -> str(p, "kind").equals("organize") && str(p, "subject_id").equals(r.p("subject_id"))
                && str(p, "user_id").equals(r.p("user_id")))) {
            list.add(entry(p.getAsJsonObject(), r.p("user_id"), power));
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        return obj("power", power ? 1 : 0, "cost_type", 0, "time_limit", 30 * 60, "num", newest.size(), "list", newest);
    }

    /**
     * ORGANIZE_EXAM2: a new combined paper of ten of the subject's questions, those the user got
     * wrong first, then those not done yet, then the rest; answers its id as a bare number, "0" when
     * the subject has no questions.
     */
    private static Object combine(Req r) {
        String user = r.p("user_id"), subject = r.p("subject_id");
        if (user.isEmpty()) return "user id is empty";
        if (!power(user, subject)) return lError("你没有权限，请购买后再学习~");
        Map<String, Boolean> done = answered(user, subject);
        List<JsonObject> picked = new ArrayList<>(), bank = bank(subject);
        for (int pass = 0; pass < 3; pass++) {
            for (JsonObject q : bank) {
                Boolean right = done.get(str(q, "question_id"));
                if (picked.size() < 10 && (pass == 0 ? Boolean.FALSE.equals(right) : pass == 1 ? right == null : Boolean.TRUE.equals(right))) picked.add(q);
            }
        }
        if (picked.isEmpty()) return "0";
        JsonObject p = paper(subject, "organize", 7, "组卷练习", 0, picked);
        p.addProperty("user_id", user);
        return str(p, "object_id");
    }

    // ---- daily practice ---------------------------------------------------------------------------

    /** The days on which the user did a daily practice of the subject. */
    private static int dailyDays(Req r) {
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject x : results(r.p("user_id"), r.p("subject_id"), 0, "")) {
            if (x.get("object_type").getAsInt() == 102) days.add(day(x.get("addtime").getAsLong()));
        }
        return days.size();
    }

    private static LocalDate day(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * DailyPractice: the day's practice (time: the day's first second), five of the subject's
     * questions taken in turn from the day's place in the calendar; made on first asking, then kept.
     * Refused for a day to come or a subject without questions.
     */
    private static Object daily(Req r) {
        String subject = r.p("subject_id");
        LocalDate d = day(Long.parseLong(r.p("time")));
        if (d.isAfter(LocalDate.now())) return obj("status", "FAIL", "msg", "练习未开始");
        List<JsonObject> bank = bank(subject);
        if (bank.isEmpty()) return obj("status", "FAIL", "msg", "暂无练习内容");
        JsonArray found = where("papers", p -> str(p, "kind").equals("daily") && str(p, "subject_id").equals(subject) && str(p, "day").equals(d.toString()));
        JsonObject p;
        if (found.size() > 0) {
            p = found.get(0).getAsJsonObject();
        } else {
            List<JsonObject> picked = new ArrayList<>();
            for (int i = 0; i < Math.min(5, bank.size()); i++) picked.add(bank.get((int) ((d.toEpochDay() * 5 + i) % bank.size())));
            p = paper(subject, "daily", 102, "每日一练（" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日）", 0, picked);
            p.addProperty("day", d.toString());
        }
        boolean did = !results(r.p("user_id"), subject, 102, str(p, "object_id")).isEmpty();
        return obj("status", "SUCCESS", "msg", "ok", "data", obj("id", p.get("object_id"), "title", str(p, "exam_title"), "result", did ? 1 : 0));
    }

    // ---- collected, wrong, records --------------------------------------------------------------

    /**
     * WrongQueBank: per chapter of the bank, and per chapter practice of the subject's courses (where
     * the player's catalogue opens it), the user's collected questions (type 5) and wrong ones (type 6).
     */
    private static Object collected(Req r) {
        String user = r.p("user_id"), subject = r.p("subject_id");
        Map<String, Boolean> done = answered(user, subject);
        JsonArray chapters = where("bank_chapters", c -> str(c, "subject_id").equals(subject));
        chapters.addAll(where("papers", p -> str(p, "kind").equals("chapter") && str(p, "subject_id").equals(subject)));
        JsonArray list = new JsonArray();
        for (int type = 5; type <= 6; type++) {
            for (JsonElement e : chapters) {
                JsonObject c = e.getAsJsonObject();
                int n = 0;
                for (JsonObject q : questions(c.get("object_type").getAsInt(), str(c, "object_id"))) {
                    String id = str(q, "question_id");
                    if (type == 5 ? where("collected", x -> str(x, "user_id").equals(user) && str(x, "question_id").equals(id)).size() > 0
                            : Boolean.FALSE.equals(done.get(id))) n++;
                }
                if (n > 0) list.add(obj("exam_title", (type == 5 ? "收藏：" : "错题：") + str(c, "exam_title"), "question_num", n, "type", type,
                        "object_type", c.get("object_type"), "object_id", c.get("object_id")));
            }
        }
        return list.size() == 0 ? "0" : obj("list", list);
    }

    /** PracticeRecords: the user's results in the subject, the newest first. */
    private static Object records(Req r) {
        List<JsonObject> mine = results(r.p("user_id"), r.p("subject_id"), 0, "");
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject x = mine.get(i);
            long spent = Long.parseLong(str(x, "spend_time").isEmpty() ? "0" : str(x, "spend_time"));
            list.add(obj("exam_title", str(x, "exam_title"), "addtime", str(x, "addtime"), "spend_time", spent / 60 + "分" + spent % 60 + "秒",
                    "score", str(x, "get_score"), "type", Integer.parseInt(str(x, str(x, "exam_type").isEmpty() ? "object_type" : "exam_type")),
                    "question_num", x.getAsJsonObject("marks").size(), "exam_right_num", x.get("right_num"), "exam_result_id", str(x, "result_id"),
                    "exam_id", x.get("exam_id"), "object_type", Integer.parseInt(str(x, "object_type")), "object_id", Integer.parseInt(str(x, "object_id"))));
        }
        return list.size() == 0 ? "0" : obj("num", list.size(), "list", list);
    }

    // ---- online exam --------------------------------------------------------------------------------

    /**
     * OnlineExamRecord: the subject's online exam and the user's part in it: power (a candidate),
     * homework done (a result for each homework paper), in the window, the way, attempts left, and
     * no paper of it left unsubmitted; the user's results with the best score.
     */
    private static Object onlineExam(Req r) {
        String user = r.p("user_id"), subject = r.p("subject_id");
        JsonArray found = where("online_exams", x -> str(x, "subject_id").equals(subject));
        if (found.size() == 0) return "0";
        JsonObject exam = found.get(0).getAsJsonObject();
        boolean candidate = false, homework = true, finished = true;
        for (JsonElement u : exam.getAsJsonArray("candidates")) candidate |= u.getAsString().equals(user);
        for (JsonElement h : exam.getAsJsonArray("homework")) {
            JsonObject p = h.getAsJsonObject();
            homework &= !results(user, subject, p.get("object_type").getAsInt(), str(p, "object_id")).isEmpty();
        }
        JsonArray list = new JsonArray();
        int taken = 0;
        double best = 0;
        for (JsonElement e : where("papers", p -> str(p, "kind").equals("online") && str(p, "subject_id").equals(subject) && str(p, "user_id").equals(user))) {
            JsonObject p = e.getAsJsonObject();
            taken++;
            List<JsonObject> done = results(user, subject, 10, str(p, "object_id"));
            if (done.isEmpty()) {
                finished = false;
                continue;
            }
            JsonObject x = done.get(done.size() - 1);
            best = Math.max(best, Double.parseDouble(str(x, "get_score")));
            list.add(obj("exam_title", str(p, "exam_title"), "object_type", 10, "object_id", p.get("object_id"), "type", 10,
                    "question_num", Papers.paperQuestions(p).size(), "exam_result_id", x.get("result_id"),
                    "exam_result_time", str(x, "addtime"), "exam_result_score", str(x, "get_score")));
        }
        long start = exam.get("group_start_time").getAsLong(), end = str(exam, "group_end_time").isEmpty() ? Long.MAX_VALUE : exam.get("group_end_time").getAsLong();
        int more = exam.get("group_more").getAsInt();
        return obj("is_public", exam.get("is_public"), "power", candidate ? 1 : 0, "is_finish_work", homework ? 1 : 0,
                "is_group_time", now() >= start && now() < end ? 1 : 0, "exam_way", exam.get("exam_way"),
                "group_start_time", str(exam, "group_start_time"), "group_end_time", str(exam, "group_end_time"),
                "group_more", more, "group_do_more", taken, "group_surplus_more", Math.max(0, more - taken),
                "is_finish_exam", finished ? 1 : 0, "big_score", list.size() == 0 ? "--" : String.valueOf(Math.round(best)), "list", list);
    }

    /** ONLINE_EXAM_CREAT: the user's new online paper of the exam's questions ({exam_title, id}), or the refusal. */
    private static Object createOnline(Req r) {
        Object state = onlineExam(r);
        if (!(state instanceof JsonObject)) return "0";
        JsonObject s = (JsonObject) state;
        String refusal = s.get("power").getAsInt() == 0 ? "你没有考试权限" : s.get("is_finish_work").getAsInt() == 0 ? "你该科目作业未完成，不能进行考试~"
                : s.get("is_group_time").getAsInt() == 0 ? "不在考试时间内,不能进行考试~" : s.get("exam_way").getAsInt() == 2 ? "请在机房进行考试"
                : s.get("group_more").getAsInt() != 0 && s.get("group_surplus_more").getAsInt() == 0 ? "你没有剩余考试次数"
                : s.get("is_finish_exam").getAsInt() == 0 ? "你有测试未完成，不能组卷~" : null;
        if (refusal != null) return lError(refusal);
        JsonObject exam = where("online_exams", x -> str(x, "subject_id").equals(r.p("subject_id"))).get(0).getAsJsonObject();
        List<JsonObject> bank = bank(r.p("subject_id")), picked = new ArrayList<>();
        int n = exam.get("question_num").getAsInt(), from = s.get("group_do_more").getAsInt() * n;
        for (int i = 0; i < Math.min(n, bank.size()); i++) picked.add(bank.get((from + i) % bank.size()));
        if (picked.isEmpty()) return "0";
        JsonObject p = paper(r.p("subject_id"), "online", 10, str(exam, "exam_title"), exam.get("exam_minute").getAsLong(), picked);
        p.addProperty("user_id", r.p("user_id"));
        return obj("exam_title", str(p, "exam_title"), "id", str(p, "object_id"));
    }
}
