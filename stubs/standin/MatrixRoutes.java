/*
 * Part of the backend stand-in (stands in for the media-account server): the com.ixnevex.matrixnum
 * endpoints, answered from the "matrix" slot of the data, keeping there what is posted: follows,
 * manuscripts and links, certification forms; uploaded files are kept by the server and served back.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MatrixRoutes {

    private MatrixRoutes() {
    }

    static void register(StandInServer server) {
        server.route("matrix/getMatrixHome", req -> {
            JsonObject s = server.section("matrix");
            String user = req.param("user_id", "0");
            JsonObject m = matrix(s, req.param("matrix_id", "0"));
            if (m == null) {
                return fail("媒体号不存在");
            }
            JsonObject home = new JsonObject();
            home.add("info", info(s, m, user));
            boolean self = user.equals(str(m, "member_id"));
            home.addProperty("is_self", self ? 1 : 0);
            if (m.has("area_media")) {
                JsonObject area = new JsonObject();
                area.addProperty("title", str(m, "area_media_title"));
                JsonArray list = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("area_media")) {
                    JsonObject account = matrix(s, id.getAsString());
                    JsonObject media = new JsonObject();
                    media.addProperty("matrixId", account.get("matrix_id").getAsInt());
                    media.addProperty("matrixName", str(account, "matrix_name"));
                    media.addProperty("matrixLogo", str(account, "matrix_logo"));
                    list.add(media);
                }
                area.add("list", list);
                home.add("area_media", area);
            }
            if (m.has("area_matrix")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("area_matrix")) {
                    JsonObject info = info(s, matrix(s, id.getAsString()), user);
                    JsonObject entry = new JsonObject();
                    entry.add("matrixId", info.get("matrix_id"));
                    entry.add("matrixName", info.get("matrix_name"));
                    entry.add("matrixLogo", info.get("matrix_logo"));
                    entry.add("followNum", info.get("followNum"));
                    entry.add("isFollow", info.get("is_follow"));
                    entry.add("isJump", info.get("isJump"));
                    entry.add("androidAddress", info.get("androidAddress"));
                    entry.add("androidParams", info.get("androidParams"));
                    list.add(entry);
                }
                home.add("area_matrix", list);
            }
            if (m.has("matrix_map")) {
                home.add("matrix_map", infos(s, m.getAsJsonArray("matrix_map"), user));
            }
            if (self) {
                home.add("follows", infos(s, followed(s, user), user));
                JsonObject menu = new JsonObject();
                menu.add("list", array(s, "menu"));
                home.add("menu", menu);
                home.add("live", m.get("live"));
            }
            return ok(home, "");
        });
        server.route("matrix/addFollow", req -> follow(server.section("matrix"), req, true));
        server.route("matrix/cancelFollow", req -> follow(server.section("matrix"), req, false));
        server.route("matrix/getMyFollow", req -> {
            JsonObject s = server.section("matrix");
            String user = req.param("user_id", "0");
            return ok(infos(s, followed(s, user), user), "");
        });
        server.route("matrix/getRecommendMatrix", req -> {
            JsonObject s = server.section("matrix");
            return ok(infos(s, array(s, "recommend"), req.param("user_id", "0")), "");
        });
        server.route("matrix/getClassMatrix", req -> {
            JsonObject s = server.section("matrix");
            JsonObject classes = s.has("class_matrix") ? s.getAsJsonObject("class_matrix") : new JsonObject();
            String id = req.param("class_id", "0");
            JsonArray ids = classes.has(id) ? classes.getAsJsonArray(id) : new JsonArray();
            return ok(infos(s, ids, req.param("user_id", "0")), "");
        });
        server.route("matrix/getManusInformation", req -> {
            JsonObject result = new JsonObject();
            result.add("information", manuscript(server.section("matrix"), req.param("content_id", "0")));
            return result;
        });
        server.route("matrix/addLink", req -> {
            JsonObject s = server.section("matrix");
            JsonObject m = newManuscript(s, req.param("user_id", "0"), 13);
            m.addProperty("content", req.param("url", ""));
            for (String key : new String[]{"title", "url", "img", "keywords", "intro", "source"}) {
                m.addProperty(key, req.param(key, ""));
            }
            m.add("tagList", tags(s, req.param("tagIds", "")));
            return ok(JsonNull.INSTANCE, "提交成功，等待审核");
        });
        server.route("matrix/updataManusInfo", req -> {
            JsonObject s = server.section("matrix");
            JsonObject m = manuscript(s, req.param("informationId", "0"));
            if (m == null) {
                return fail("稿件不存在");
            }
            for (String key : new String[]{"title", "content", "url", "img", "keywords", "intro", "source"}) {
                if (req.params.containsKey(key)) {
                    m.addProperty(key, req.param(key));
                }
            }
            if (m.get("type").getAsInt() == 13 && req.params.containsKey("url")) {
                m.addProperty("content", req.param("url"));
            }
            if (req.params.containsKey("tagIds")) {
                m.add("tagList", tags(s, req.param("tagIds", "")));
            }
            m.addProperty("status", 1);
            return ok(JsonNull.INSTANCE, "修改成功");
        });
        server.route("matrix/getSuggestService", req -> {
            JsonObject services = server.section("matrix").getAsJsonObject("services");
            String id = req.param("matrix_id", "0");
            // an account with no services: an empty list
            return ok(services != null && services.has(id) ? services.get(id) : new JsonArray(), "");
        });
        server.route("matrix/getPrivileges", req -> ok(array(server.section("matrix"), "privileges"), ""));
        server.route("matrix/martixAuth", req -> {
            JsonObject s = server.section("matrix");
            JsonObject all = s.has("auth") ? s.getAsJsonObject("auth") : new JsonObject();
            JsonObject auth = all.has(req.param("user_id", "0")) ? all.getAsJsonObject(req.param("user_id", "0")).deepCopy() : new JsonObject();
            if (!auth.has("isAuthorize")) {
                auth.addProperty("isAuthorize", 0);
            }
            auth.add("typeCls", array(s, "auth_types"));
            return ok(auth, "");
        });
        server.route("matrix/postAuth", req -> {
            JsonObject s = server.section("matrix");
            String user = req.param("user_id", "0");
            if ("0".equals(user)) {
                return fail("请先登录");
            }
            if (!s.has("auth")) {
                s.add("auth", new JsonObject());
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("isAuthorize", 2);
            auth.addProperty("notes", "资料已提交，审核中");
            for (String key : new String[]{"type_id", "name", "number", "images"}) {
                auth.addProperty(key, req.param(key, ""));
            }
            s.getAsJsonObject("auth").add(user, auth);
            return ok(JsonNull.INSTANCE, "提交成功");
        });
        server.route("matrix/getManuscripts", req -> {
            JsonArray list = new JsonArray();
            String user = req.param("user_id", "0");
            String status = req.param("status", "0");
            for (JsonElement e : array(server.section("matrix"), "manuscripts")) {
                JsonObject m = e.getAsJsonObject();
                if (user.equals(str(m, "user_id")) && ("0".equals(status) || status.equals(str(m, "status")))) {
                    list.add(m);
                }
            }
            return ok(list, "");
        });
        server.route("matrix/getTags", req -> ok(array(server.section("matrix"), "tags"), ""));
        server.route("matrix/getQaList", req -> {
            JsonArray list = new JsonArray();
            int type = "1".equals(req.param("is_qa")) ? 11 : 12;
            for (JsonElement e : array(server.section("matrix"), "manuscripts")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("type").getAsInt() == type && req.param("matrix_id", "0").equals(str(m, "matrix_id"))) {
                    list.add(m);
                }
            }
            return ok(list, "");
        });
        server.route("matrix/postMedia", req -> {
            JsonObject s = server.section("matrix");
            JsonObject m = newManuscript(s, req.param("user_id", "0"), Integer.parseInt(req.param("type", "1")));
            for (String key : new String[]{"matrix_id", "title", "content", "img"}) {
                m.addProperty(key, req.param(key, ""));
            }
            return ok(JsonNull.INSTANCE, "发布成功，等待审核");
        });
        // a multipart upload: the stand-in keeps the file's bytes under its key, serves them at
        // "files/<key>" and answers that address
        server.route("matrix/upload", req -> {
            // ISO-8859-1 keeps one char per byte, so the file part's chars are its bytes
            String raw = new String(req.raw, StandardCharsets.ISO_8859_1);
            Matcher key = Pattern.compile("name=\"key\"(?:\r\n[^\r\n]+)*\r\n\r\n([^\r\n]+)").matcher(raw);
            Matcher file = Pattern.compile("name=\"file\"[^\r\n]*(?:\r\n[^\r\n]+)*\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(raw);
            if (!key.find() || !file.find()) {
                return fail("no file");
            }
            server.files.put("files/" + key.group(1), file.group(1).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject result = new JsonObject();
            result.addProperty("url", server.baseUrl() + "files/" + key.group(1));
            return result;
        });
    }

    static JsonObject manuscript(JsonObject s, String id) {
        for (JsonElement e : array(s, "manuscripts")) {
            if (e.getAsJsonObject().get("informationId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new manuscript of the user, waiting for review. */
    static JsonObject newManuscript(JsonObject s, String user, int type) {
        if (!s.has("manuscripts")) {
            s.add("manuscripts", new JsonArray());
        }
        int id = 100;
        for (JsonElement e : s.getAsJsonArray("manuscripts")) {
            id = Math.max(id, e.getAsJsonObject().get("informationId").getAsInt());
        }
        JsonObject m = new JsonObject();
        m.addProperty("informationId", id + 1);
        m.addProperty("user_id", user);
        m.addProperty("type", type);
        m.addProperty("status", 1);
        s.getAsJsonArray("manuscripts").add(m);
        return m;
    }

    /** The tags named by "3,7," */
    static JsonArray tags(JsonObject s, String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            for (JsonElement t : array(s, "tags")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    private static JsonElement follow(JsonObject s, StandInServer.Request req, boolean add) {
        String user = req.param("user_id", "0");
        if ("0".equals(user)) {
            return fail("请先登录");
        }
        JsonObject m = matrix(s, req.param("matrix_id", "0"));
        if (m == null) {
            return fail("媒体号不存在");
        }
        JsonArray follows = follows(s, user);
        JsonPrimitive id = new JsonPrimitive(m.get("matrix_id").getAsInt());
        follows.remove(id);
        if (add) {
            follows.add(id);
        }
        JsonObject data = new JsonObject();
        data.add("matrix_id", m.get("matrix_id"));
        data.add("matrix_name", m.get("matrix_name"));
        data.add("matrix_logo", m.get("matrix_logo"));
        return ok(data, add ? "关注成功" : "已取消关注");
    }

    static JsonObject matrix(JsonObject s, String id) {
        for (JsonElement e : array(s, "matrixes")) {
            if (e.getAsJsonObject().get("matrix_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids of the accounts the user follows (kept in the data, changed by follows). */
    static JsonArray follows(JsonObject s, String user) {
        if (!s.has("follows")) {
            s.add("follows", new JsonObject());
        }
        JsonObject all = s.getAsJsonObject("follows");
        if (!all.has(user)) {
            all.add(user, new JsonArray());
        }
        return all.getAsJsonArray(user);
    }

    /** The same, read only. */
    static JsonArray followed(JsonObject s, String user) {
        JsonObject all = s.has("follows") ? s.getAsJsonObject("follows") : new JsonObject();
        return all.has(user) ? all.getAsJsonArray(user) : new JsonArray();
    }

    static JsonObject info(JsonObject s, JsonObject m, String user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"matrix_id", "matrix_name", "matrix_logo", "matrix_intro", "identify",
                "typeIcon", "isJump", "androidAddress", "androidParams"}) {
            info.add(key, m.has(key) ? m.get(key) : JsonNull.INSTANCE);
        }
        JsonPrimitive id = new JsonPrimitive(m.get("matrix_id").getAsInt());
        int followers = 0;
        if (s.has("follows")) {
            for (String u : s.getAsJsonObject("follows").keySet()) {
                followers += s.getAsJsonObject("follows").getAsJsonArray(u).contains(id) ? 1 : 0;
            }
        }
        info.addProperty("followNum", (m.has("followNum") ? m.get("followNum").getAsInt() : 0) + followers);
        info.addProperty("is_follow", followed(s, user).contains(id) ? 1 : 0);
        return info;
    }

    private static JsonArray infos(JsonObject s, JsonArray ids, String user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject m = matrix(s, id.getAsString());
            if (m != null) {
                list.add(info(s, m, user));
            }
        }
        return list;
    }

    static JsonArray array(JsonObject s, String key) {
        return s.has(key) ? s.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("message", message);
        result.add("data", data);
        return result;
    }

    static JsonObject fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 500);
        result.addProperty("message", message);
        return result;
    }
}
