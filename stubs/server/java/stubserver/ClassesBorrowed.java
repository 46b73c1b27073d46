/*
 * Stand-in routes that other issues own and that the class catalogue and the older screens need
 * (written here because they weren't on main yet): each says its owner. Tables: project_modules
 * (ProjectModule per project_type), orders (MyOrder.MyOrderInfo fields), evaluations
 * (MyEvaluate.MyEvaluateInfo fields), news (NewsInfo.NewsInfoList fields + nIsRecommend, nType),
 * profession_categories and professions (ProfessionClassifyInfo fields).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.*;

final class ClassesBorrowed {
    private ClassesBorrowed() {}

    static void register() {
        // owned by issue 11; the lead reconciles at merge
        route("GET", L, "/api/xuedao_project_module_new.php", r -> {
            JsonArray found = where("project_modules", m -> str(m, "project_type").equals(r.p("project_type")));
            return found.size() == 0 ? "0" : found.get(0);
        });
        // owned by issue 8; the lead reconciles at merge
        route("POST", L, "/api/xuedao_set_order_v2.php", ClassesBorrowed::order);
        // owned by issue 9; the lead reconciles at merge
        route("GET", C, "/api/msg/searchEvaluateList", ClassesBorrowed::evaluations);
        // owned by issue 9; the lead reconciles at merge
        route("GET", C, "/api/msg/evaluateTj", ClassesBorrowed::scores);
        // owned by issue 8; the lead reconciles at merge
        route("GET", C, "/api/index/queryNewsList", ClassesBorrowed::news);
        // owned by issue 8; the lead reconciles at merge
        route("GET", C, "/api/courseCenter/queryProfessionCategoryList", r -> c(200, "ok", table("profession_categories")));
        route("GET", C, "/api/courseCenter/queryProfessionList", r -> c(200, "ok", table("professions")));
    }

    /**
     * OrderInfo: a new unpaid order (oPayStatus 0) of the user for object_id at price, and the pay
     * parameters for the WeChat or Alipay SDK; fail with err_msg when the user, object or price is wrong.
     */
    private static Object order(Req r) throws Exception {
        JsonObject user = Accounts.byId(r.p("user_id"));
        if (user == null) return obj("status", "fail", "err_msg", "用户不存在");
        if (r.p("object_id").isEmpty() || !r.p("price").matches("\\d+(\\.\\d{1,2})?")) return obj("status", "fail", "err_msg", "订单信息有误");
        int id = nextId("orders", "oId");
        long now = System.currentTimeMillis() / 1000;
        String number = "XD" + now + id;
        table("orders").add(obj("oId", String.valueOf(id), "oUserId", r.p("user_id"), "oPrice", r.p("price"), "oNumber", number,
                "oAddtime", String.valueOf(now), "oPayStatus", 0, "oPayModel", Classes.num(r.p("pay_type"), 1), "oPortType", 2,
                "oCourseName", r.p("buy_goods"), "object_type", r.p("object_type"), "object_id", r.p("object_id")));
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "YOUR_WX_APP_ID");
        pay.put("partnerid", "1900000109");
        pay.put("prepayid", "wx" + Long.toHexString(now) + id);
        pay.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        pay.put("timestamp", String.valueOf(now));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.append("key=").append(SECRET).toString().getBytes("UTF-8"));
        JsonObject params = GSON.toJsonTree(pay).getAsJsonObject();
        params.addProperty("sign2", String.format("%032X", new java.math.BigInteger(1, md5)));
        params.addProperty("outTradeNo", number);
        params.addProperty("arg", "out_trade_no=" + number + "&total_amount=" + r.p("price") + "&subject=" + r.p("buy_goods"));
        return obj("status", "success", "err_msg", "", "paramArr", params);
    }

    /** MyEvaluate page: the evaluations of eEvaluationObject (and of userId when given), newest first. */
    private static Object evaluations(Req r) {
        JsonArray rows = of(r);
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) newest.add(rows.get(i));
        return c(200, "ok", obj("page", Classes.num(r.p("page"), 1), "total", 1, "records", newest.size(),
                "rows", Classes.page(newest, r.p("page"), r.p("pageSize"))));
    }

    /** {num, evaluationScoreNum, tjScoreDOS:[{evaluationScore, rowCount}]}: the scores' count, sum and histogram. */
    private static Object scores(Req r) {
        int[] count = new int[6];
        int sum = 0;
        JsonArray rows = of(r);
        for (JsonElement e : rows) {
            int score = e.getAsJsonObject().get("eEvaluationScore").getAsInt();
            count[Math.max(0, Math.min(5, score))]++;
            sum += score;
        }
        JsonArray histogram = new JsonArray();
        for (int s = 1; s <= 5; s++) if (count[s] > 0) histogram.add(obj("evaluationScore", s, "rowCount", count[s]));
        return c(200, "ok", obj("num", rows.size(), "evaluationScoreNum", sum, "tjScoreDOS", histogram));
    }

    private static JsonArray of(Req r) {
        return where("evaluations", e -> str(e, "eEvaluationObject").equals(r.p("eEvaluationObject"))
                && (r.p("eEvaluationObjectId").isEmpty() || str(e, "eEvaluationObjectId").equals(r.p("eEvaluationObjectId")))
                && (r.p("userId").isEmpty() || str(e, "eOperationId").equals(r.p("userId"))));
    }

    /** NewsInfo: the news (recommended ones, or of one nType, when asked), one page, as data.rows and as list. */
    private static Object news(Req r) {
        JsonArray rows = where("news", n -> (r.p("nIsRecommend").isEmpty() || str(n, "nIsRecommend").equals(r.p("nIsRecommend")))
                && (r.p("nType").isEmpty() || str(n, "nType").equals(r.p("nType"))));
        JsonArray page = Classes.page(rows, r.p("page"), r.p("pageSize"));
        JsonObject answer = c(200, "ok", obj("page", Classes.num(r.p("page"), 1), "total", 1, "records", rows.size(), "rows", page));
        answer.add("list", page);
        return answer;
    }
}
