/*
 * Stand-in for the account routes: USER_LOGIN2 (POST P rsbLogin/userlogin), the captcha pages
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
    }

    /** UserInfo: the user's record with status "success", or status "fail", msg and lock_fail_num. */
    private static Object login(Req r) {
        String account = field(r, "sLoginUserAccount");
        if (account == null || account.isEmpty()) return fail("请输入账号", 0);
        int fails = fails().getOrDefault(account, 0);
        if (!r.p("ticket").isEmpty() ? !ticketOk(r.p("ticket")) : fails >= 3) {
            return fail(r.p("ticket").isEmpty() ? "请先完成安全验证" : "安全验证已失效，请重新验证", fails);
        }
        JsonObject user = byPhone(account);
        boolean ok;
        if (r.p("sLoginType").equals("C")) {
            ok = smsOk(account, r.p("sLoginUserCode"), true);
            if (!ok) return fail(user == null ? "账号不存在" : "验证码错误", fails);
        } else {
            String password = field(r, "sLoginUserPassword");
            ok = user != null && password != null && password.equals(str(user, "password"));
            if (!ok) {
                fails().put(account, ++fails);
                return fail(user == null ? "账号不存在" : "账号或密码错误，已失败" + fails + "次", fails);
            }
        }
        fails().remove(account);
        String token = Long.toHexString(RANDOM.nextLong());
        user.getAsJsonObject("publicUser").addProperty("userToken", token);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("status", "success");
        answer.addProperty("msg", "登录成功");
        answer.addProperty("lock_fail_num", 0);
        return answer;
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
