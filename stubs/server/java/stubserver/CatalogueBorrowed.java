/*
 * What the catalogue's jobs need of routes that issue 9 owns (owned by issue 9; the lead
 * reconciles at merge): the enrolment lists MY_LEARN_LIST2 (GET C
 * api/resources/queryEnrollListByUserIdV1, the course details' button) and MY_LEARN_LIST3 (POST C
 * api/resources/queryEnrollListByUserIdV2, the Learning tab, session-checked), and a course's
 * reviews MY_EVALUATE (GET C api/msg/searchEvaluateList) and TOTAL_SCORE (GET C api/msg/evaluateTj).
 * Tables enrolments (MyLearningList.MyLearningListInfo fields plus userId, newest last) and
 * evaluations (MyEvaluate.MyEvaluateInfo fields).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.*;

final class CatalogueBorrowed {
    private CatalogueBorrowed() {}

    static void register() {
        route("GET", C, "/api/resources/queryEnrollListByUserIdV1", r -> c(200, "ok", enrolments(r.p("userId"))));
        route("POST", C, "/api/resources/queryEnrollListByUserIdV2", r -> Accounts.sessionOk(r.p("uId"), r.p("accessToken"), "YOUR_SIGN_SALT")
                ? c(200, "ok", enrolments(r.p("userId"))) : c(502, "登录已失效，请重新登录", new JsonArray()));
        route("GET", C, "/api/msg/searchEvaluateList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : reviews(r)) rows.add(e.getAsJsonObject());
            rows.sort(Comparator.comparing((JsonObject e) -> -Long.parseLong(str(e, "eAddtime"))));
            return c(200, "ok", Catalogue.page(rows, r));
        });
        route("GET", C, "/api/msg/evaluateTj", r -> {
            int sum = 0;
            int[] counts = new int[6];
            JsonArray reviews = reviews(r);
            for (JsonElement e : reviews) {
                int score = e.getAsJsonObject().get("eEvaluationScore").getAsInt();
                sum += score;
                counts[Math.max(0, Math.min(5, score))]++;
            }
            JsonArray stars = new JsonArray();
            for (int s = 5; s >= 1; s--) stars.add(obj("evaluationScore", s, "rowCount", counts[s]));
            return c(200, "ok", obj("num", reviews.size(), "evaluationScoreNum", sum, "tjScoreDOS", stars));
        });
    }

    /** The user's enrolments, the latest first. */
    private static JsonArray enrolments(String user) {
        JsonArray rows = where("enrolments", e -> str(e, "userId").equals(user)), out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return out;
    }

    /** The reviews of one object (course 2, subject 3), or one user's when userId is given. */
    private static JsonArray reviews(Req r) {
        String user = Accounts.field(r, "userId");
        return where("evaluations", e -> str(e, "eEvaluationObject").equals(r.p("eEvaluationObject"))
                && (r.p("eEvaluationObjectId").isEmpty() || str(e, "eEvaluationObjectId").equals(r.p("eEvaluationObjectId")))
                && (user == null || user.isEmpty() || str(e, "eOperationId").equals(user)));
    }
}
