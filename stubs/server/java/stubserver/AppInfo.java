/*
 * Stand-in for the app's own records on the backend: the version record UPDATE_VERSION (GET L
 * api/android_profession.php) with its package download, the project modules PROJECT_MODULE2
 * (GET L api/xuedao_project_module_new.php) and the agreement pages UserProtocolActivity loads
 * (www.learnapp.example api/android_*.php). Table "versions": the published releases, newest =
 * highest version_code; "POST localhost:8099/versions" publishes one (the release desk's part).
 * Table "project_modules": rows per project_type, answered together.
 * Table "protocols": one page per row.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.*;

final class AppInfo {
    static final String PAGES = "www.learnapp.example";

    private AppInfo() {}

    static void register() {
        route("GET", L, "/api/android_profession.php", r -> bare(newest()));
        route("GET", L, "/api/android_download.php", AppInfo::download);
        route("POST", "localhost", "/versions", AppInfo::publish);
        route("GET", L, "/api/xuedao_project_module_new.php", r -> {
            JsonObject module = new JsonObject();
            for (JsonElement e : where("project_modules", m -> str(m, "project_type").equals(r.p("project_type")))) {
                e.getAsJsonObject().entrySet().forEach(kv -> module.add(kv.getKey(), kv.getValue()));
            }
            module.remove("project_type");
            return module.size() == 0 ? "0" : module;
        });
        for (String page : new String[]{"android_agreement.php", "android_privacy.php", "android_authority.php", "android_face_agreement.php"}) {
            route("GET", PAGES, "/api/" + page, r -> page(page));
        }
    }

    /** Version {version_code, version_name, forced_update, remark, file_url} of the newest release, or null. */
    private static JsonObject newest() {
        JsonObject best = null;
        for (JsonElement e : table("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (best == null || v.get("version_code").getAsFloat() > best.get("version_code").getAsFloat()) best = v;
        }
        if (best == null) return null;
        JsonObject out = best.deepCopy();
        if (str(out, "file_url").isEmpty()) {
            out.addProperty("file_url", "https://" + L + "/api/android_download.php?version_code=" + str(out, "version_code"));
        }
        out.remove("file_size");
        return out;
    }

    /** The release's package: file_size bytes (a zip header, then filler); 404 for a release that has none. */
    private static Object download(Req r) throws FileNotFoundException {
        JsonArray rows = where("versions", v -> str(v, "version_code").equals(r.p("version_code")) && v.has("file_size"));
        if (rows.size() == 0) throw new FileNotFoundException("xuedao_profession(" + r.p("version_code") + ").apk");
        byte[] apk = new byte[rows.get(0).getAsJsonObject().get("file_size").getAsInt()];
        java.util.Arrays.fill(apk, (byte) '.');
        System.arraycopy("PK\u0003\u0004".getBytes(StandardCharsets.ISO_8859_1), 0, apk, 0, Math.min(4, apk.length));
        return apk;
    }

    /** A new release from version_code, version_name, forced_update, remark, file_size (bytes) or file_url. */
    private static Object publish(Req r) {
        if (!r.p("version_code").matches("\\d+(\\.\\d+)?")) return lError("version_code is required");
        JsonObject v = obj("version_code", new java.math.BigDecimal(r.p("version_code")), "version_name", r.p("version_name"),
                "forced_update", r.p("forced_update").equals("1") ? 1 : 0, "remark", r.p("remark"));
        if (r.p("file_size").matches("\\d+")) v.addProperty("file_size", Integer.parseInt(r.p("file_size")));
        if (!r.p("file_url").isEmpty()) v.addProperty("file_url", r.p("file_url"));
        table("versions").add(v);
        return "ok";
    }

    private static Object page(String page) throws FileNotFoundException {
        JsonArray rows = where("protocols", p -> str(p, "page").equals(page));
        if (rows.size() == 0) throw new FileNotFoundException(page);
        JsonObject p = rows.get(0).getAsJsonObject();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                + "</title></head><body><h3>" + str(p, "title") + "</h3>");
        for (JsonElement para : p.getAsJsonArray("paragraphs")) html.append("<p>").append(para.getAsString()).append("</p>");
        return html.append("</body></html>").toString();
    }
}
