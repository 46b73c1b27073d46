/*
 * Stand-in for the evaluation routes: the state of a user's evaluation of a course, project,
 * institution or enterprise (EVALUTE_STATE) or of the platform (EVALUTE_STATE2), saving one
 * (KEEP_EVALUATE2), the evaluation lists (MY_EVALUATE: by object or by user) and an object's score
 * (TOTAL_SCORE), and the upload of its pictures (kept in memory). Table "evaluations": MyEvaluateInfo rows; eEvaluationObject 0 platform,
 * 1 institution, 2 course, 3 project, 4 enterprise. A user may evaluate a course or its institution
 * once he has studied it, i.e. has watch logs (Learning) in its videos, and the platform once he is
 * enrolled in a course.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static stubserver.StubServer.*;

final class Evaluations {
    private Evaluations() {}

    static void register() {
        route("GET", P, "/api/getCourseStudy", r -> state(r.p("public_user_id"), r.p("type"), r.p("object_id"),
                !Learning.subjectLogs(r.p("xuedao_user_id"), r.p("subject_id")).isEmpty()));
        route("GET", P, "/api/getEvaluateStatus", r -> state(r.p("public_user_id"), "0", "",
                Learning.portal(r.p("public_user_id")).size() > 0));
        route("POST", P, "/rsbEvaluate/saveEvaluateDataAPP", Evaluations::save);
        route("GET", C, "/api/msg/searchEvaluateList", Evaluations::list);
        route("GET", C, "/api/msg/evaluateTj", Evaluations::score);
        // UPLOAD_FILE2, for the evaluation's pictures: served by Profile
    }

    /** The user's evaluation of the object (type and id; the platform, type 0, is one), or null. */
    private static JsonObject find(String userId, String type, String objectId) {
        JsonArray mine = where("evaluations", o -> str(o, "eOperationId").equals(userId) && str(o, "eEvaluationObject").equals(type)
                && (type.equals("0") || str(o, "eEvaluationObjectId").equals(objectId)));
        return mine.size() == 0 ? null : mine.get(0).getAsJsonObject();
    }

    /** EvaluateState: 2 evaluated (with the evaluation), 1 may evaluate, 0 hasn't studied. */
    private static Object state(String userId, String type, String objectId, boolean studied) {
        JsonObject done = find(userId, type, objectId);
        return obj("data", obj("status", done != null ? 2 : studied ? 1 : 0, "evaluate", done));
    }

    /** {status, msg, data: {status: "200"}}; an empty text, a score outside 1-5 or a second evaluation is refused. */
    private static Object save(Req r) {
        if (r.p("eContent").trim().isEmpty()) return p(false, "评价内容不能为空", null);
        if (!r.p("eEvaluationScore").matches("[1-5]")) return p(false, "评分须为1到5星", null);
        if (find(r.p("eOperationId"), r.p("eEvaluationObject"), r.p("eEvaluationObjectId")) != null) return p(false, "你已评价过", null);
        JsonArray school = where("courses", o -> str(o, "cSchoolId").equals(r.p("eSchoolId")));
        JsonObject row = obj("eId", nextId("evaluations", "eId"), "eSchoolName", school.size() == 0 ? "" : str(school.get(0).getAsJsonObject(), "cSchoolName"),
                "eAddtime", String.valueOf(System.currentTimeMillis() / 1000));
        for (String f : new String[]{"eEvaluationObject", "eSchoolId", "eEvaluationObjectId", "eEvaluationObjectName", "eContent",
                "eEvaluationScore", "ePhotoUrl", "eEvaluationVideoUrl", "eUserType", "eOperationId", "eOperationName"}) {
            if (r.p(f).matches("-?\\d{1,9}")) row.addProperty(f, Integer.parseInt(r.p(f)));
            else if (!r.p(f).isEmpty()) row.addProperty(f, r.p(f));
        }
        table("evaluations").add(row);
        return p(true, "提交成功", obj("status", "200"));
    }

    /** The evaluations of an object, or of a user (userId, encrypted), newest first. */
    private static JsonArray matching(Req r) {
        String user = r.p("userId").isEmpty() ? "" : String.valueOf(decrypt(r.p("userId")));
        JsonArray rows = where("evaluations", o -> (r.p("eEvaluationObject").isEmpty() || str(o, "eEvaluationObject").equals(r.p("eEvaluationObject")))
                && (r.p("eEvaluationObjectId").isEmpty() || str(o, "eEvaluationObjectId").equals(r.p("eEvaluationObjectId")))
                && (user.isEmpty() || str(o, "eOperationId").equals(user)));
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            JsonObject by = Accounts.byId(str(row, "eOperationId"));
            row.addProperty("photoUrl", by == null ? "" : str(by, "uHeadUrl"));
            newest.add(row);
        }
        return newest;
    }

    /** MyEvaluate: a page (page, pageSize; all when absent) of the matching evaluations; the token must be one TokenUtils made. */
    private static Object list(Req r) {
        if (!Accounts.tokenOk(r)) return c(401, "token无效", null);
        JsonArray rows = matching(r), page = new JsonArray();
        int size = r.p("pageSize").isEmpty() ? Math.max(1, rows.size()) : Integer.parseInt(r.p("pageSize"));
        int first = ((r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"))) - 1) * size;
        for (int i = first; i < Math.min(rows.size(), first + size); i++) page.add(rows.get(i));
        return c(200, "成功", obj("page", first / size + 1, "total", (rows.size() + size - 1) / size, "records", rows.size(), "rows", page));
    }

    /** The object's number of evaluations, their score sum and how many gave each score. */
    private static Object score(Req r) {
        int sum = 0;
        int[] count = new int[6];
        JsonArray rows = matching(r);
        for (JsonElement e : rows) {
            int s = e.getAsJsonObject().get("eEvaluationScore").getAsInt();
            sum += s;
            count[s]++;
        }
        JsonArray histogram = new JsonArray();
        for (int s = 1; s <= 5; s++) histogram.add(obj("evaluationScore", s, "rowCount", count[s]));
        return c(200, "成功", obj("num", rows.size(), "evaluationScoreNum", sum, "tjScoreDOS", histogram));
    }
}
