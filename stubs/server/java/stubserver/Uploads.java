/*
 * Stand-in for the CC screen's base64 upload (https://upload.example:8099/common/base64Upload,
 * served on 127.0.0.2; the file is kept with the other uploads, which the image host serves) and
 * the CC photo save (USER_INFO_CHANGE, POST api/xuedao_user_image_save.php, type=2, which the
 * accounts' route for the same path hands on). Table users.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

import static stubserver.StubServer.*;

final class Uploads {
    private Uploads() {}

    static void register() {
        route("POST", "upload.example", "/common/base64Upload", Uploads::base64);
    }

    /** {status: 1, filePath: "[url]"} for the data URL in "base"; "0" without one, "error:" for one that isn't base64. */
    private static Object base64(Req r) {
        String base = r.p("base");
        if (!base.contains(",") || base.endsWith(",")) return "0";
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base.substring(base.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return lError("图片数据有误");
        }
        Map<String, Object> files = memo("files");
        String path = "upload/base64/" + System.currentTimeMillis() + files.size() + ".jpg";
        files.put(path, data);
        return obj("status", 1, "filePath", GSON.toJson(new String[]{"http://" + Profile.IMAGES + "/" + path}));
    }

    /** USER_INFO_CHANGE type 2 (Accounts' route hands it on): {status, msg}, status 0 when the user's image was saved. */
    static Object imageSave(Req r) {
        JsonObject user = Accounts.byId(String.valueOf(Accounts.field(r, "user_id")));
        if (!Accounts.tokenOk(r)) return obj("status", 1, "msg", "登录已失效");
        if (user == null) return obj("status", 1, "msg", "用户不存在");
        if (r.p("user_image").isEmpty()) return obj("status", 1, "msg", "请上传图像");
        user.addProperty("user_image", r.p("user_image"));
        user.addProperty("uPhotoUrl", r.p("user_image"));
        JsonObject pub = user.getAsJsonObject("publicUser");
        pub.addProperty("uPhotoUrl", r.p("user_image"));
        if (pub.has("user_image")) pub.addProperty("user_image", r.p("user_image"));
        return obj("status", 0, "msg", "保存成功");
    }
}
