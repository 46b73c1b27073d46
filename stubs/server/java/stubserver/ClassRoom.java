/*
 * Stand-in for the class's meeting, chat and forum routes: the video meetings of a class
 * (MEETING_LIST; table "meetings", times given from now: startsInMinutes and minutes), the chat
 * signature (SIG2: what the IM service's login takes; here an HMAC of the user id under the
 * stand-in's secret) and the learning forum's page (portal.example/forum/index, a plain page for the
 * user named by id and phone), and for the class's documents (MEETING_DATA, which Classes answers
 * from table "textbooks" by subject_id) the download counter LEARN_MEETING_DATA_SET and each
 * document's file at docs.example.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.*;

final class ClassRoom {
    private ClassRoom() {}

    static void register() {
        route("GET", C, "/api/meeting/queryMeetingList", ClassRoom::meetings);
        route("GET", L, "/api/trtc_sig.php", ClassRoom::sig);
        route("GET", "portal.example", "/forum/index", ClassRoom::forum);
        route("GET", L, "/api/online_learning/set_document_down_num.php", r -> {
            for (JsonElement e : table("textbooks")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "d_id").equals(r.p("object_id"))) d.addProperty("d_down_num", (d.has("d_down_num") ? d.get("d_down_num").getAsInt() : 0) + 1);
            }
            return "1";
        });
        route("GET", "docs.example", "/class/document", r -> {
            JsonArray d = where("textbooks", o -> str(o, "d_id").equals(r.p("d_id")));
            return d.size() == 0 ? "0" : str(d.get(0).getAsJsonObject(), "d_title") + "\n" + str(d.get(0).getAsJsonObject(), "d_desc") + "\n";
        });
    }

    /** VideoMeeting: the meetings of the class the app names (its cSzCourseId parameter carries the course id), start and end in epoch seconds. */
    private static Object meetings(Req r) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray out = new JsonArray();
        for (JsonElement e : where("meetings", o -> str(o, "cSzCourseId").equals(r.p("cSzCourseId")))) {
            JsonObject m = e.getAsJsonObject();
            long start = now + m.get("startsInMinutes").getAsLong() * 60;
            out.add(obj("mcode", str(m, "mcode"), "mClassesId", str(m, "mClassesId"), "mstartTime", String.valueOf(start),
                    "mendTime", String.valueOf(start + m.get("minutes").getAsLong() * 60)));
        }
        return c(200, "成功", out);
    }

    /** {result: the user's signature}, "0" for an unknown user. */
    private static Object sig(Req r) throws Exception {
        if (Accounts.byId(r.p("user_id")) == null) return "0";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sig = mac.doFinal(r.p("user_id").getBytes(StandardCharsets.UTF_8));
        return obj("result", java.util.Base64.getEncoder().encodeToString(sig));
    }

    private static Object forum(Req r) {
        JsonObject user = Accounts.byId(r.p("id"));
        boolean known = user != null && str(user, "user_phone").equals(r.p("phone"));
        return "<html><head><meta charset=\"utf-8\"><title>学习论坛</title></head><body><h3>学习论坛</h3>"
                + (known ? "<p>欢迎，" + str(user, "user_true_name") + "</p><ul><li>考证经验分享</li><li>实操练习交流</li></ul>"
                : "<p>请先登录</p>") + "</body></html>";
    }
}
