/*
 * Stand-in for the My tab's profile routes: USER_INFO_CHANGE3 (POST P rsbCenter/personalSet, form or
 * JSON: writes the user's record in table "users"), PROVICE and CITY (GET C api/info/..., tables
 * "provinces" and "cities"), feedback FEEDBACK2 (POST P rsbEvaluate/saveFeedbackAPP) and
 * SUGGESTION_LIST (GET L api/mba/get_user_feedback.php) over table "feedback". FEEDBACK2 names no
 * user, so a feedback belongs to the account whose phone it leaves. Also the uploads
 * (UPLOAD_FILE2/4, which the evaluations use too) and the image host.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.*;

final class Profile {
    static final String IMAGES = "images.example";
    private static final String[] FIELDS = {"uName", "uIdcard", "uHeadUrl", "uPhotoUrl", "ubSex", "ubProvinceId", "ubCityId",
            "ubProviceName", "ubCityName", "ubHightestEducation", "ubProfession", "ubSocialSecurityNo", "ubNickName"};

    private Profile() {}

    static void register() {
        route("POST", P, "/rsbCenter/personalSet", Profile::personalSet);
        route("GET", C, "/api/info/queryProviceList", r -> c(200, "ok", table("provinces")));
        route("GET", C, "/api/info/queryCityListByProvinceId",
                r -> c(200, "ok", where("cities", city -> str(city, "provinceId").equals(r.p("provinceId")))));
        route("POST", P, "/rsbEvaluate/saveFeedbackAPP", Profile::feedback);
        route("GET", L, "/api/mba/get_user_feedback.php", Profile::myFeedback);
        route("POST", L, "/ajax/upload_2018.php", Profile::upload);
        route("GET", IMAGES, "/*", Profile::image);
    }

    /** ImproveInfo {code, msg, result {publicUser, xuedaoUser}}: the fields sent replace the user's. */
    private static Object personalSet(Req r) {
        JsonObject user = Accounts.byId(r.p("uId"));
        if (!r.p("act").equals("setBasic") || user == null) return code(1, "用户不存在", null);
        String idcard = r.p("uIdcard");
        for (JsonElement e : table("users")) {
            JsonObject other = e.getAsJsonObject().getAsJsonObject("publicUser");
            if (!idcard.isEmpty() && e != user && str(other, "uIdcard").equalsIgnoreCase(idcard)) return code(1, "该身份证号已被其他账号认证", null);
        }
        JsonObject pub = user.getAsJsonObject("publicUser");
        for (String f : FIELDS) if (r.params.containsKey(f)) pub.addProperty(f, r.p(f));
        JsonObject xuedao = user.has("xuedaoUser") ? user.getAsJsonObject("xuedaoUser") : new JsonObject();
        user.addProperty("user_true_name", str(pub, "uName"));
        user.addProperty("user_id_card", str(pub, "uIdcard"));
        user.addProperty("uHeadUrl", str(pub, "uHeadUrl"));
        xuedao.addProperty("uTrueName", str(pub, "uName"));
        xuedao.addProperty("uIdcard", str(pub, "uIdcard"));
        if (r.params.containsKey("uPhotoUrl")) {
            for (JsonObject o : new JsonObject[]{user, xuedao}) o.addProperty("user_image", str(pub, "uPhotoUrl"));
            user.addProperty("uPhotoUrl", str(pub, "uPhotoUrl"));
        }
        return code(0, "保存成功", obj("publicUser", pub, "xuedaoUser", user.has("xuedaoUser") ? xuedao : null));
    }

    private static Object feedback(Req r) {
        if (r.p("fContent").trim().isEmpty()) return p(false, "请输入反馈内容", null);
        if (!r.p("fPhone").matches("1[3-9]\\d{9}")) return p(false, "请输入正确的手机号", null);
        table("feedback").add(obj("id", nextId("feedback", "id"), "phone", r.p("fPhone"), "type", r.p("fType"),
                "content", r.p("fContent"), "img_url", r.p("fPhotoUrls"), "add_time", now(), "reply", null, "reply_time", null));
        return p(true, "提交成功", obj("status", "200"));
    }

    /** MySuggestion {data}: the feedback left with the user's phone, newest first; "0" when there is none. */
    private static Object myFeedback(Req r) {
        JsonObject user = Accounts.byId(plainId(r, "user_id"));
        if (user == null) return "0";
        JsonArray out = new JsonArray();
        for (JsonElement e : where("feedback", f -> str(f, "phone").equals(str(user, "user_phone")))) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("user_name", str(user, "user_true_name"));
            f.addProperty("img_url", str(f, "img_url").split(",")[0].trim());
            out.add(f);
        }
        java.util.Collections.reverse(out.asList());
        return out.size() == 0 ? "0" : obj("data", out);
    }

    /** An uploaded file, kept under its folder and day: {state, url, title, size}. */
    private static Object upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return obj("state", "ERROR", "msg", "请选择要上传的文件");
        String folder = r.p("bj_file").replaceAll("^/+|/+$", "");
        if (folder.isEmpty()) folder = "upload/" + r.p("user_id");
        String title = System.currentTimeMillis() + "" + memo("files").size() + ".jpg";
        String path = folder + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + title;
        memo("files").put(path, file);
        return obj("state", "SUCCESS", "msg", "上传成功", "url", "http://" + IMAGES + "/" + path, "title", title, "size", file.length);
    }

    /** The image host: a course video (Content), an uploaded file, else one of data/files; 404 otherwise. */
    static Object image(Req r) throws Exception {
        if (r.path.startsWith("/video/")) return Content.media(r);
        String path = r.path.substring(1);
        byte[] uploaded = (byte[]) StubServer.<Object>memo("files").get(path);
        if (uploaded != null) return uploaded;
        java.io.File file = dataFile("files/" + path);
        if (!file.isFile() || path.contains("..")) throw new FileNotFoundException(path);
        return Files.readAllBytes(file.toPath());
    }

    /**
     * A user id the app sends AES-encrypted; when it puts the cipher text into a URL unencoded, the
     * query's '+' arrive as spaces, which Base64 never holds. "" when absent, null when not one.
     */
    static String plainId(Req r, String name) {
        return r.p(name).isEmpty() ? "" : decrypt(r.p(name).replace(' ', '+'));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
