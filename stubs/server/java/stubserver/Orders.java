/*
 * Stand-in for the order and refund routes: MY_ORDER2 (POST C api/order/queryOrderListV2, signed with
 * the session: 502 when Accounts.sessionOk doesn't know it), UPDATE_ORDER (cancel), DELETE_ORDER,
 * REFUND_REASON, REFUND_APPLY (POST P rsbPay/applyRefundSubmit) and REFUND_DETAILS. Table "orders":
 * MyOrder.MyOrderInfo rows, oPayStatus 0 unpaid, 1 paid, 2 failed, 3 closed, 4 cancelled, 6 refunded;
 * table "refund_reasons" {rrId, rrReason}; table "refunds": RefundDetailsInfo rows plus rOrderNumber.
 * The pay platform refunds at once, so an accepted refund is done when it is filed and ends the
 * user's enrolment in the course.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class Orders {
    /** The salt MyOrderFragment signs its accessToken with. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    private Orders() {}

    static void register() {
        route("POST", C, "/api/order/queryOrderListV2", Orders::list);
        route("POST", C, "/api/order/updateOrder", Orders::cancel);
        route("POST", C, "/api/order/removeOrder", Orders::remove);
        route("GET", C, "/api/order/queryRefundReasonList", r -> c(200, "ok", table("refund_reasons")));
        route("POST", P, "/rsbPay/applyRefundSubmit", Orders::refund);
        route("GET", C, "/api/order/queryRefund", r -> {
            JsonArray found = where("refunds", f -> str(f, "rOrderNumber").equals(r.p("rOrderNumber")));
            return found.size() == 0 ? c(500, "暂无退款记录", null) : c(200, "ok", found.get(0));
        });
    }

    /** MyOrder {status, msg, data}: the user's orders with the status asked for, newest first. */
    private static Object list(Req r) throws Exception {
        String uid = r.p("uId");
        if (!Accounts.sessionOk(uid, r.p("accessToken"), SALT)) return c(502, "登录已失效，请重新登录", null);
        String status = r.p("oPayStatus");
        JsonArray rows = where("orders", o -> str(o, "oUserId").equals(uid) && (status.isEmpty() || str(o, "oPayStatus").equals(status)));
        java.util.List<JsonElement> list = rows.asList();
        list.sort(java.util.Comparator.comparingLong((JsonElement o) -> Long.parseLong(str(o.getAsJsonObject(), "oAddtime"))).reversed());
        return c(200, "ok", rows);
    }

    private static JsonObject order(String oId) {
        for (JsonElement e : table("orders")) if (str(e.getAsJsonObject(), "oId").equals(oId)) return e.getAsJsonObject();
        return null;
    }

    /** OrderCancel {status, msg, data}: an unpaid or failed order is cancelled (oPayStatus 4). */
    private static Object cancel(Req r) {
        JsonObject o = order(r.p("oId"));
        if (o == null || !str(o, "oNumber").equals(r.p("oNumber"))) return c(500, "订单不存在", null);
        if (!r.p("oPayStatus").equals("4")) return c(500, "不支持的订单状态", null);
        int status = o.get("oPayStatus").getAsInt();
        if (status != 0 && status != 2) return c(500, "该订单不能取消", null);
        o.addProperty("oPayStatus", 4);
        return c(200, "订单已取消", o);
    }

    /** A cancelled or closed order is deleted. */
    private static Object remove(Req r) {
        JsonObject o = order(r.p("oId"));
        if (o == null) return c(500, "订单不存在", null);
        int status = o.get("oPayStatus").getAsInt();
        if (status != 3 && status != 4) return c(500, "该订单不能删除", null);
        table("orders").remove(o);
        return c(200, "订单已删除", null);
    }

    /** {status "success"|"fail", msg}: a paid order whose class hasn't opened is refunded for the reason chosen. */
    private static Object refund(Req r) {
        JsonObject o = null;
        for (JsonElement e : table("orders")) {
            JsonObject row = e.getAsJsonObject();
            if (str(row, "oNumber").equals(r.p("orderNum")) && str(row, "oUserId").equals(r.p("publicUserId"))) o = row;
        }
        if (o == null) return p(false, "订单不存在", null);
        if (o.get("oPayStatus").getAsInt() != 1 || o.get("oPayModel").getAsInt() == 1) return p(false, "该订单不能申请退款", null);
        if (o.get("classesStatus").getAsInt() == 1) return p(false, "课程已开班，不能退款", null);
        JsonArray reason = where("refund_reasons", x -> str(x, "rrId").equals(r.p("refundReason")));
        if (reason.size() == 0) return p(false, "请选择退款原因", null);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        int id = nextId("refunds", "rId");
        table("refunds").add(obj("rId", id, "rOrderId", str(o, "oId"), "rOrderNumber", str(o, "oNumber"),
                "rNumber", "TK" + str(o, "oNumber") + id, "rPrice", str(o, "oPrice"), "rStatus", 1,
                "rReason", str(reason.get(0).getAsJsonObject(), "rrReason"), "rAddtime", now, "rRefundTime", now,
                "rCourseName", str(o, "oCourseName"), "rCourseUrl", str(o, "oCourseUrl"), "rCourseHour", str(o, "oCourseHour"),
                "rCourseIdSz", str(o, "oCourseIdSz"), "rSchoolId", str(o, "oSchoolId"), "rSchoolName", str(o, "oSchoolName")));
        o.addProperty("oPayStatus", 6);
        String user = str(o, "oUserId"), course = str(o, "oCourseId");
        table("enrolments").asList().removeIf(e -> str(e.getAsJsonObject(), "userId").equals(user) && str(e.getAsJsonObject(), "courseId").equals(course));
        return p(true, "退款申请已受理", null);
    }
}
