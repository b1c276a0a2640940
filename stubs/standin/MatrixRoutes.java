/*
 * Part of the backend stand-in (stands in for the media-account server): the com.ixnevex.matrixnum
 * endpoints, answered from the "matrix" slot of the data, keeping follows (and what later jobs
 * post) there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
                    JsonObject o = matrix(s, id.getAsString());
                    JsonObject media = new JsonObject();
                    media.addProperty("matrixId", o.get("matrix_id").getAsInt());
                    media.addProperty("matrixName", str(o, "matrix_name"));
                    media.addProperty("matrixLogo", str(o, "matrix_logo"));
                    list.add(media);
                }
                area.add("list", list);
                home.add("area_media", area);
            }
            if (m.has("area_matrix")) {
                JsonArray list = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("area_matrix")) {
                    JsonObject i = info(s, matrix(s, id.getAsString()), user);
                    JsonObject a = new JsonObject();
                    a.add("matrixId", i.get("matrix_id"));
                    a.add("matrixName", i.get("matrix_name"));
                    a.add("matrixLogo", i.get("matrix_logo"));
                    a.add("followNum", i.get("followNum"));
                    a.add("isFollow", i.get("is_follow"));
                    a.add("isJump", i.get("isJump"));
                    a.add("androidAddress", i.get("androidAddress"));
                    a.add("androidParams", i.get("androidParams"));
                    list.add(a);
                }
                home.add("area_matrix", list);
            }
            if (m.has("matrix_map")) {
                home.add("matrix_map", infos(s, m.getAsJsonArray("matrix_map"), user));
            }
            if (self) {
                home.add("follows", infos(s, followed(s, user), user));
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
        JsonObject i = new JsonObject();
        for (String key : new String[]{"matrix_id", "matrix_name", "matrix_logo", "matrix_intro", "identify",
                "typeIcon", "isJump", "androidAddress", "androidParams"}) {
            i.add(key, m.has(key) ? m.get(key) : JsonNull.INSTANCE);
        }
        JsonPrimitive id = new JsonPrimitive(m.get("matrix_id").getAsInt());
        int followers = 0;
        if (s.has("follows")) {
            for (String u : s.getAsJsonObject("follows").keySet()) {
                followers += s.getAsJsonObject("follows").getAsJsonArray(u).contains(id) ? 1 : 0;
            }
        }
        i.addProperty("followNum", (m.has("followNum") ? m.get("followNum").getAsInt() : 0) + followers);
        i.addProperty("is_follow", followed(s, user).contains(id) ? 1 : 0);
        return i;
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
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 500);
        r.addProperty("message", message);
        return r;
    }
}
