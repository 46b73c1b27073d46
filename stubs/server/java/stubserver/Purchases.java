/*
 * Stand-in for joining and buying a course: FREE_COURSE_ORDER (GET P rsbPay/createOrder: a free
 * course's order and enrolment at once), CONFIRM_ORDER2 (POST L api/xuedao_set_order_v2.php: a new
 * unpaid order and the pay parameters the WeChat or Alipay SDK is handed; a class or a cloud
 * subject, ordered without object_id_bj, is sold as Classes.goods describes it) and CHECK_ORDER2 (GET L
 * api/xuedao_check_order_v2.php: whether the order is paid). Tables orders (MyOrder.MyOrderInfo
 * fields) and enrolments (MyLearningList.MyLearningListInfo fields plus userId).
 *
 * Pay itself is a billing service that isn't here: nothing in this server marks an order paid
 * but the pay provider's notice (POST L api/pay_notify.php), which must carry the provider's key.
 * The key is made afresh in each run and held only in this process, so only a test's own call
 * (notice()) can send it; no route, command or setting hands it out.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.StubServer.*;

public final class Purchases {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Purchases() {}

    static void register() {
        System.setProperty("stubserver.payKey", Long.toHexString(RANDOM.nextLong()));
        route("POST", L, "/api/pay_notify.php", r -> {
            if (!r.p("key").equals(System.getProperty("stubserver.payKey"))) return "FAIL";
            paid(r.p("out_trade_no"));
            return "SUCCESS";
        });
        route("GET", P, "/rsbPay/createOrder", Purchases::joinFree);
        route("POST", L, "/api/xuedao_set_order_v2.php", Purchases::order);
        route("GET", L, "/api/xuedao_check_order_v2.php", r -> {
            JsonObject order = Catalogue.first("orders", "oNumber", r.p("order_num"));
            if (order == null || !str(order, "oUserId").equals(r.p("user_id"))) return obj("status", "fail", "err_msg", "订单不存在");
            return order.get("oPayStatus").getAsInt() == 1 ? obj("status", "success", "err_msg", "")
                    : obj("status", "fail", "err_msg", "订单未支付");
        });
    }

    /** {status, msg}: the free course's order (price 0, paid) and the user's enrolment. */
    private static Object joinFree(Req r) {
        JsonObject course = Catalogue.course(r.p("courseId"));
        String user = r.p("publicUserId");
        if (course == null || Accounts.byId(user) == null) return p(false, "课程或用户不存在", null);
        if (course.get("cPayStatus").getAsInt() == 2 || course.get("cPayStatus").getAsInt() == 3) return p(false, "该课程不是免费课程", null);
        if (enrolled(user, course)) return p(false, "您已加入该课程", null);
        JsonObject order = newOrder(user, course, 0);
        order.addProperty("oPrice", "0.00");
        order.addProperty("oPayStatus", 1);
        order.addProperty("oPayTime", order.get("oAddtime").getAsString());
        enrol(user, course);
        return p(true, "加入学习成功", null);
    }

    /** OrderInfo: a new unpaid order for a paid course at the course's price, and its pay parameters. */
    private static Object order(Req r) {
        JsonObject course = r.p("object_id_bj").isEmpty() ? Classes.goods(r.p("object_id")) : Catalogue.course(r.p("object_id_bj"));
        String user = r.p("user_id_public"), payType = r.p("pay_type");
        if (course == null || !str(course, "cSzCourseId").equals(r.p("object_id"))) return fail("课程不存在");
        if (Accounts.byId(user) == null || !r.p("user_id").equals(user)) return fail("用户不存在");
        if (course.get("cPayStatus").getAsInt() != 2) return fail("该课程无需购买");
        if (!payType.equals("1") && !payType.equals("2")) return fail("请选择支付方式");
        if (!r.p("price").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.p("price")) != Double.parseDouble(str(course, "cPrice"))) return fail("订单金额有误");
        if (enrolled(user, course)) return fail("您已购买该课程");
        JsonObject order = newOrder(user, course, Integer.parseInt(payType));
        String number = str(order, "oNumber"), time = str(order, "oAddtime"), nonce = Long.toHexString(RANDOM.nextLong());
        // Unlike a real Alipay order string, arg carries no sign or sign_type, and it puts
        // out_trade_no, total_amount and subject unencoded at the top level rather than in
        // biz_content.
        JsonObject pay = obj("outTradeNo", number, "appid", "YOUR_WX_APP_ID", "partnerid", "1900000109",
                "prepayid", "wx" + time + nonce, "noncestr", nonce, "timestamp", time,
                "arg", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + number
                        + "&total_amount=" + str(course, "cPrice") + "&subject=" + str(course, "cName"));
        // WeChat Pay's v2 signature appends the merchant key as "&key=..." before the MD5; this
        // one leaves it out, so WeChat itself would not accept this sign.
        pay.addProperty("sign2", md5("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + str(pay, "prepayid") + "&timestamp=" + time).toUpperCase());
        return obj("status", "success", "err_msg", "", "paramArr", pay);
    }

    private static JsonObject fail(String msg) {
        return obj("status", "fail", "err_msg", msg);
    }

    /**
     * The pay provider's notice that the order with this number was paid, as WeChat Pay or Alipay
     * sends it to the backend once the user has paid (tests only).
     */
    public static void notice(String outTradeNo) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://" + L + "/api/pay_notify.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("out_trade_no=" + outTradeNo + "&key=" + System.getProperty("stubserver.payKey")).getBytes());
        if (!new String(c.getInputStream().readAllBytes()).equals("SUCCESS")) throw new IllegalStateException("notice refused");
    }

    /** The order turns paid and the buyer is enrolled. */
    private static void paid(String outTradeNo) {
        JsonObject order = null;
        for (com.google.gson.JsonElement e : table("orders")) {
            if (str(e.getAsJsonObject(), "oNumber").equals(outTradeNo)) order = e.getAsJsonObject();
        }
        if (order == null || order.get("oPayStatus").getAsInt() != 0) return;
        order.addProperty("oPayStatus", 1);
        order.addProperty("oPayTime", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("oTradeNo", "42000" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE));
        if (!Classes.granted(order)) enrol(str(order, "oUserId"), Catalogue.course(str(order, "oCourseId")));
    }

    private static JsonObject newOrder(String user, JsonObject course, int payModel) {
        int id = nextId("orders", "oId");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject order = obj("oId", String.valueOf(id), "oUserId", user, "oPrice", str(course, "cPrice"),
                "oNumber", "XD" + time + String.format("%04d", id), "oRemarks", "", "oPayModel", payModel, "oAddtime", time,
                "oPayTime", "", "oTradeNo", "", "oBuyer", "", "oPortType", 2, "oPayStatus", 0, "oCourseId", course.get("cId"),
                "oCourseName", course.get("cName"), "oCourseIdSz", course.get("cSzCourseId"), "oCourseUrl", course.get("cUrl"),
                "oCourseHour", course.get("cHour"), "oSchoolId", str(course, "cSchoolId"), "oSchoolName", course.get("cSchoolName"),
                "classesStatus", 1);
        table("orders").add(order);
        return order;
    }

    private static boolean enrolled(String user, JsonObject course) {
        return where("enrolments", e -> str(e, "userId").equals(user) && str(e, "courseId").equals(str(course, "cId"))).size() > 0;
    }

    /** The user's enrolment in the course, running (isShift 1) until the course's end date. */
    private static void enrol(String user, JsonObject course) {
        table("enrolments").add(obj("userId", user, "courseId", course.get("cId"), "courseIdSz", course.get("cSzCourseId"),
                "courseName", course.get("cName"), "courseHour", str(course, "cHour"), "courseUrl", course.get("cUrl"),
                "endDate", str(course, "cEndDate"), "isShift", 1, "isGraduation", 0, "schoolId", course.get("cSchoolId"),
                "schoolName", course.get("cSchoolName"), "schoolType", course.get("sType"), "courseType", course.get("cType")));
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
