/*
 * Stand-in for the course Q&A routes of the PHP host (getPHPHost()): ASK_QUESTION_LIST
 * (GET api/getDiscussList) and ASK_SUBMIT (POST api/setDiscuss). Table "discussions": questions
 * (d_top_id 0) and replies (d_top_id = the question's d_id); type 2 = a teacher's post.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class Discussions {
    private Discussions() {}

    static void register() {
        route("GET", P, "/api/getDiscussList", Discussions::list);
        route("POST", P, "/api/setDiscuss", Discussions::submit);
    }

    /** AskAnswer {num, status, msg, list}: the subject's questions, newest first, each with its replies. */
    private static Object list(Req r) {
        if (r.missing("subjectId") != null) return obj("status", "fail", "msg", "subjectId is required", "num", 0, "list", new JsonArray());
        String subject = r.p("subjectId"), type = r.p("projectType");
        List<JsonObject> questions = sorted(where("discussions", d -> str(d, "d_top_id").equals("0")
                && str(d, "d_subject_id").equals(subject) && (type.isEmpty() || str(d, "d_project_type").equals(type))));
        java.util.Collections.reverse(questions);
        JsonArray out = new JsonArray();
        for (JsonObject q : questions) {
            JsonArray replies = new JsonArray();
            for (JsonObject a : sorted(where("discussions", d -> str(d, "d_top_id").equals(str(q, "d_id"))))) replies.add(withType(a));
            withType(q).add("reply", replies);
            q.add("child", replies);
            q.addProperty("d_reply_num", replies.size());
            q.addProperty("reply_num", replies.size());
            out.add(q);
        }
        return obj("status", "success", "msg", "ok", "num", out.size(), "list", out);
    }

    /** {code, msg}: a new question (topId 0) or a reply to the question topId. */
    private static Object submit(Req r) {
        String miss = r.missing("subjectId", "content", "operationId");
        if (miss != null) return code(1, "缺少参数 " + miss, null);
        if (!r.p("subjectId").matches("\\d+") || !r.p("operationId").matches("\\d+")) return code(1, "参数错误", null);
        String top = r.p("topId").isEmpty() ? "0" : r.p("topId");
        if (!top.equals("0") && where("discussions", d -> str(d, "d_id").equals(top)
                && str(d, "d_subject_id").equals(r.p("subjectId"))).size() == 0) return code(1, "问题不存在", null);
        int id = nextId("discussions", "d_id");
        table("discussions").add(obj("d_id", id, "d_project_type", r.p("projectType"),
                "d_subject_id", Integer.parseInt(r.p("subjectId")), "d_top_id", Integer.parseInt(top),
                "d_parent_id", r.p("discuss_parent_id").matches("\\d+") ? Integer.parseInt(r.p("discuss_parent_id")) : 0,
                "d_parent_name", r.p("parent_name"), "d_content", r.p("content"),
                "d_operation_id", Long.parseLong(r.p("operationId")), "d_operation_name", r.p("operationName"),
                "d_operation_photo", r.p("operationPhoto"), "d_addtime", String.valueOf(System.currentTimeMillis() / 1000),
                "type", 1, "d_level", top.equals("0") ? 1 : 2));
        return code(0, "提交成功", id);
    }

    private static List<JsonObject> sorted(JsonArray rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject d) -> Long.parseLong(str(d, "d_addtime"))));
        return out;
    }

    private static JsonObject withType(JsonObject d) {
        d.add("d_type", d.get("type"));
        return d;
    }
}
