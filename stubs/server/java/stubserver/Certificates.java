/*
 * Stand-in for the certificate routes of the course centre: MY_CERTIFICATE (GET C
 * api/studyCenter/queryMyCertificateList, AES user id plus token), CERTIFICATE_CHECK
 * (getGraduationAskDetails: the application's photo and name) and CERTIFICATE_APPLY
 * (saveGraduationAsk). Table "user_certificates": one row per user and course that gives a certificate,
 * Certificate.CertificateInfo fields (certStatus 未申请 / 审核中 / 已发证 / 审核不通过) plus userId and the
 * application's gaPhotoUrl (the uploaded file's key) and uName. An application waits for review.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class Certificates {
    private Certificates() {}

    static void register() {
        route("GET", C, "/api/studyCenter/queryMyCertificateList", Certificates::mine);
        route("GET", C, "/api/studyCenter/getGraduationAskDetails", r -> {
            JsonObject cert = find(r.p("gaUsersId"), r.p("gaCourseId"));
            if (cert == null || str(cert, "askId").isEmpty()) return c(500, "暂无申请记录", null);
            String photo = str(cert, "gaPhotoUrl");
            return c(200, "ok", obj("gaId", str(cert, "askId"), "gaUsersId", str(cert, "userId"), "gaCourseId", str(cert, "certId"),
                    "gaPhotoUrl", photo.startsWith("http") ? photo : "https://" + Profile.IMAGES + "/" + photo, "uName", str(cert, "uName")));
        });
        route("POST", C, "/api/studyCenter/saveGraduationAsk", Certificates::apply);
    }

    private static Object mine(Req r) {
        String uid = Profile.plainId(r, "userId");
        String time = Profile.plainId(r, "token");
        if (uid == null || uid.isEmpty() || time == null || !time.matches("\\d{9,}")) return c(401, "请先登录", new JsonArray());
        JsonArray rows = where("user_certificates", x -> str(x, "userId").equals(uid));
        for (JsonElement e : rows) for (String f : new String[]{"userId", "gaPhotoUrl", "uName"}) e.getAsJsonObject().remove(f);
        return c(200, "ok", rows);
    }

    private static JsonObject find(String uid, String certId) {
        for (JsonElement e : table("user_certificates")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "userId").equals(uid) && str(x, "certId").equalsIgnoreCase(certId)) return x;
        }
        return null;
    }

    /** {status, msg}: an application for a certificate not applied for or refused; it goes to review. */
    private static Object apply(Req r) {
        JsonObject cert = find(r.p("gaUsersId"), r.p("gaCourseId"));
        if (cert == null) return c(500, "没有可申请的证书", null);
        String status = str(cert, "certStatus");
        if (!status.equals("未申请") && !status.equals("审核不通过")) return c(500, "证书" + status + "，不能重复申请", null);
        if (r.p("uName").trim().isEmpty() || r.p("gaPhotoUrl").isEmpty()) return c(500, "请填写姓名并上传照片", null);
        if (str(cert, "askId").isEmpty()) cert.addProperty("askId", String.valueOf(nextAsk()));
        cert.addProperty("gaPhotoUrl", r.p("gaPhotoUrl"));
        cert.addProperty("uName", r.p("uName").trim());
        cert.addProperty("certStatus", "审核中");
        cert.addProperty("askReason", "");
        return c(200, "申请已提交", null);
    }

    private static int nextAsk() {
        int max = 0;
        for (JsonElement e : table("user_certificates")) {
            String id = str(e.getAsJsonObject(), "askId");
            if (id.matches("\\d+")) max = Math.max(max, Integer.parseInt(id));
        }
        return max + 1;
    }
}
