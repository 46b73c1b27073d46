/*
 * Stand-in for the account routes: USER_LOGIN2 (POST P rsbLogin/userlogin), REQUEST_PHONE_REPEAT2,
 * REGISTER, SET_PASSWORD, ALTER_PASSWORD, USER_INFO_CHANGE type 1 (CC password), LOGOUT, the captcha pages
 * (tCaptcha.php on the hosts the code names: a sign-in service, so a plain page that issues a
 * ticket and randstr when it is "solved", i.e. POSTed to) and Mob's SMS cloud (host sms-cloud.example,
 * called by the SMSSDK stand-in: makes a 6-digit code for a phone, which the routes here accept for
 * that phone only). Table "users": one record per user in the shape of the login answer, plus its
 * password; a login gives the user a new publicUser.userToken (its session).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

import static stubserver.StubServer.*;

final class Accounts {
    static final String SMS = "sms-cloud.example";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {}

    /** Failed logins per account since its last success. */
    private static Map<String, Integer> fails() { return memo("login_fails"); }

    /** Captcha tickets issued and not used yet. */
    private static Map<String, Boolean> tickets() { return memo("captcha_tickets"); }

    /** The last SMS code made for each phone. */
    private static Map<String, String> codes() { return memo("sms_codes"); }

    static void register() {
        route("POST", P, "/rsbLogin/userlogin", Accounts::login);
        for (String host : new String[]{"www.ixrorio.com", "www.learnsite.example", "www.edu-portal.example"}) {
            route("GET", host, "/tCaptcha.php", r -> "<html><body><h3>安全验证</h3><p>请完成验证</p></body></html>");
            route("POST", host, "/tCaptcha.php", Accounts::solve);
        }
        route("POST", SMS, "/code", Accounts::smsCode);
        route("POST", SMS, "/verify", r -> obj("ok", smsOk(r.p("phone"), r.p("code"), false)));
        route("GET", C, "/api/passport/queryUserIsExist", r -> byPhone(r.p("userPhone")) != null ? c(200, "手机号已存在", null) : c(500, "用户不存在", null));
        route("POST", P, "/rsbRegister/addUsers", Accounts::register);
        route("POST", C, "/api/passport/resetPossword", r -> {
            String msg = newPassword(r.p("userPhone"), r.p("code"), null, r.p("password"));
            return msg == null ? c(200, "密码设置成功", null) : c(500, msg, null);
        });
        route("POST", P, "/rsbLogin/editUserPwds", r -> {
            String msg = newPassword(r.p("userPhone"), r.p("code"), r.p("ticket"), r.p("password"));
            return p(msg == null, msg == null ? "密码修改成功" : msg, null);
        });
        route("POST", L, "/api/xuedao_user_image_save.php", Accounts::changePassword);
        route("GET", L, "/api/xuedao_user_logout.php", Accounts::logout);
    }

    /** UserInfo: the user's record with status "success", or status "fail", msg and lock_fail_num. */
    private static Object login(Req r) {
        String account = field(r, "sLoginUserAccount");
        if (account == null || account.isEmpty()) return fail("请输入账号", 0);
        int fails = fails().getOrDefault(account, 0);
        String ticket = r.p("ticket");
        if (!ticket.isEmpty() ? !tickets().containsKey(ticket) : fails >= 3) {
            return fail(ticket.isEmpty() ? "请先完成安全验证" : "安全验证已失效，请重新验证", fails);
        }
        JsonObject user = byPhone(account);
        boolean ok;
        if (r.p("sLoginType").equals("C")) {
            // A wrong code keeps the ticket: the same captcha stands for the code it was solved for.
            ok = user != null && smsOk(account, r.p("sLoginUserCode"), true);
            if (!ok) return fail(user == null ? "账号不存在" : "验证码错误", fails);
        } else {
            String password = field(r, "sLoginUserPassword");
            ok = user != null && password != null && password.equals(str(user, "password"));
            if (!ok) {
                tickets().remove(ticket);
                fails().put(account, ++fails);
                return fail(user == null ? "账号不存在" : "账号或密码错误，已失败" + fails + "次", fails);
            }
        }
        fails().remove(account);
        tickets().remove(ticket);
        String token = Long.toHexString(RANDOM.nextLong());
        user.getAsJsonObject("publicUser").addProperty("userToken", token);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("status", "success");
        answer.addProperty("msg", "登录成功");
        answer.addProperty("lock_fail_num", 0);
        return answer;
    }

    /** REGISTER: a new portal user (user_type 0) for a free phone, with the phone's SMS code and a captcha ticket. */
    private static Object register(Req r) {
        String phone = r.p("user_tel"), password = r.p("user_password");
        if (!phone.matches("1[3-9]\\d{9}") || password.isEmpty()) return p(false, "请输入手机号和密码", null);
        if (byPhone(phone) != null) return p(false, "手机号已注册", null);
        if (!smsOk(phone, r.p("user_code"), false)) return p(false, "验证码错误", null);
        if (!ticketOk(r.p("ticket"))) return p(false, "安全验证已失效，请重新获取验证码", null);
        smsOk(phone, r.p("user_code"), true);
        String id = String.valueOf(nextId("users", "user_id"));
        table("users").add(obj("password", password, "status", "", "msg", "", "lock_fail_num", 0, "user_type", 0,
                "user_id", id, "user_project_type", "20474", "user_account", phone, "user_phone", phone,
                "user_id_card", "", "user_true_name", phone, "user_image", "", "uPhotoUrl", "", "uHeadUrl", "", "user_class_name", "",
                "publicUser", obj("uId", id, "userToken", "", "uName", phone, "uPhone", phone, "uIdcard", "", "uHeadUrl", "", "uPhotoUrl", ""),
                "xuedaoUser", obj("uId", id, "uProjectType", "20474", "uPhone", phone, "uAccount", phone, "user_image", ""),
                "bj_user_info", obj("subjectId", "", "studyType", "")));
        return p(true, "注册成功", obj("user_id", id));
    }

    /**
     * SET_PASSWORD and ALTER_PASSWORD: the phone's user gets the new password when the SMS code is the
     * phone's (and, where a ticket is asked for, the captcha's ticket is good); null, or why not.
     */
    private static String newPassword(String phone, String code, String ticket, String password) {
        JsonObject user = byPhone(phone);
        if (user == null) return "输入账号不存在";
        if (!smsOk(phone, code, false)) return "验证码错误";
        if (ticket != null && !ticketOk(ticket)) return "安全验证已失效，请重新获取验证码";
        if (password.isEmpty()) return "请输入新密码";
        smsOk(phone, code, true);
        user.addProperty("password", password);
        return null;
    }

    /** USER_INFO_CHANGE type 1 (CC): {status, msg}, 0 = the new password replaces the old one. */
    private static Object changePassword(Req r) {
        if (r.p("type").equals("2")) return Uploads.imageSave(r);
        if (!r.p("type").equals("1")) return obj("status", 1, "msg", "不支持的修改类型");
        if (!tokenOk(r)) return obj("status", 1, "msg", "请求已失效，请重新登录");
        JsonObject user = byId(String.valueOf(field(r, "user_id")));
        String old = field(r, "old_password"), password = field(r, "new_password");
        if (user == null) return obj("status", 1, "msg", "用户不存在");
        if (!str(user, "password").equals(old)) return obj("status", 1, "msg", "原密码错误");
        if (password == null || password.isEmpty() || !password.equals(field(r, "new_password2"))) return obj("status", 1, "msg", "两次密码输入不一致");
        user.addProperty("password", password);
        return obj("status", 0, "msg", "修改成功");
    }

    /** LOGOUT: ends the user's session (its token); "1", or "error:" and why not. */
    private static Object logout(Req r) {
        JsonObject user = byId(r.p("user_id"));
        if (user == null) return lError("用户不存在");
        user.getAsJsonObject("publicUser").addProperty("userToken", "");
        return "1";
    }

    private static JsonObject fail(String msg, int fails) {
        return obj("status", "fail", "msg", msg, "lock_fail_num", fails);
    }

    /** The solved captcha: a one-use ticket and its randstr, as the page hands them to jsBridge.getData. */
    private static Object solve(Req r) {
        String ticket = "t" + Long.toHexString(RANDOM.nextLong());
        tickets().put(ticket, true);
        return obj("ret", 0, "ticket", ticket, "randstr", "@" + Long.toHexString(RANDOM.nextLong()).substring(0, 6));
    }

    /** Whether the ticket is one the captcha issued and not used yet; it is used up here. */
    static boolean ticketOk(String ticket) {
        return tickets().remove(ticket) != null;
    }

    /** Mob's cloud: a new code for the phone; the SMSSDK stand-in shows it instead of a text message. */
    private static Object smsCode(Req r) {
        if (!r.p("phone").matches("1[3-9]\\d{9}")) return obj("status", 603, "detail", "请填写正确的手机号码");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes().put(r.p("phone"), code);
        return obj("status", 200, "code", code);
    }

    /** Whether code is the last one made for the phone; a right code is used up when asked. */
    static boolean smsOk(String phone, String code, boolean useUp) {
        boolean ok = !code.isEmpty() && code.equals(codes().get(phone));
        if (ok && useUp) codes().remove(phone);
        return ok;
    }

    /** A field the app sends AES-encrypted (is_encrypt=2), decrypted; null when it isn't. */
    static String field(Req r, String name) {
        return r.p(name).isEmpty() ? "" : decrypt(r.p(name));
    }

    /** Whether a TokenUtils token came with the request: the time in seconds, encrypted. */
    static boolean tokenOk(Req r) {
        String time = field(r, "token");
        return time != null && time.matches("\\d{9,}");
    }

    /**
     * Whether accessToken signs the user's current session: MD5(uId + salt + userToken) in lower-case
     * hex, with the salt the calling screen uses. A later login of the same user replaces the token,
     * so the older session is no longer known (the routes answer 502).
     */
    static boolean sessionOk(String uid, String accessToken, String salt) throws Exception {
        JsonObject user = byId(uid);
        String token = user == null ? "" : str(user.getAsJsonObject("publicUser"), "userToken");
        if (token.isEmpty()) return false;
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest((uid + salt + token).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.format("%032x", new java.math.BigInteger(1, md5)).equalsIgnoreCase(accessToken);
    }

    static JsonObject byPhone(String phone) {
        for (JsonElement e : table("users")) {
            if (str(e.getAsJsonObject(), "user_phone").equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user whose user_id (= publicUser.uId = xuedaoUser.uId) is given, or null. */
    static JsonObject byId(String id) {
        for (JsonElement e : table("users")) {
            if (str(e.getAsJsonObject(), "user_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
