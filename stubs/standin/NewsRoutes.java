/*
 * Part of the backend stand-in: the news module's endpoints (tm_qing_news.network.ApiService)
 * and the app config, answered from the "news" slot of the data, keeping what is posted there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class NewsRoutes {

    private NewsRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject news = server.section("news");
        server.route("news/app/config", req -> {
            JsonObject appConfig = new JsonObject();
            appConfig.add("config", news.get("config"));
            return ok(absolute(server, appConfig));
        });
        // a plate's channels, with "my" channel ids once kept (plate_id absent: plate "0")
        server.route("news/plate/channels", req -> ok(object(news, "channels").get(req.param("plate_id", "0"))));
        server.route("news/plate/channels/save", req -> {
            JsonObject channels = object(news, "channels").getAsJsonObject(req.param("plate_id", "0"));
            if (channels == null) {
                return fail("no such plate");
            }
            JsonArray ids = new JsonArray();
            for (String id : req.param("ids", "").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(Integer.parseInt(id));
                }
            }
            channels.add("myIds", ids);
            return ok(JsonNull.INSTANCE);
        });
        server.route("news/plate/content", req -> {
            JsonElement plates = object(news, "plates").get(req.param("plate_id", "0"));
            if (plates == null) {
                plates = new JsonObject();
                plates.getAsJsonObject().add("plates", new JsonArray());
            }
            return ok(absolute(server, plates));
        });
        // the items whose class tag is the tag, from all plates
        server.route("news/tag/list", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : items(news)) {
                if (item.has("className") && item.get("className").getAsString().equals(req.param("tag"))) {
                    list.add(item);
                }
            }
            return ok(absolute(server, list));
        });
        server.route("news/information/inc", req -> {
            String id = req.param("information_id");
            String field = req.param("field");
            int num = Integer.parseInt(req.param("num", "1"));
            for (JsonObject item : items(news)) {
                if (item.get("informationId").getAsString().equals(id)) {
                    int old = item.has(field) ? item.get(field).getAsInt() : 0;
                    item.addProperty(field, old + num);
                }
            }
            return ok(JsonNull.INSTANCE);
        });
        server.route("news/star/add", req -> star(news, "stars", req.param("information_id"), req.param("user_id"), true));
        server.route("news/star/delete", req -> star(news, "stars", req.param("information_id"), req.param("user_id"), false));
        server.route("news/theme/star/add", req -> star(news, "theme_stars", req.param("theme_id"), req.param("user_id"), true));
        server.route("news/theme/star/delete", req -> star(news, "theme_stars", req.param("theme_id"), req.param("user_id"), false));
    }

    /** Keeps or drops a user's star of an item. */
    private static JsonElement star(JsonObject news, String kind, String id, String user, boolean add) {
        JsonObject stars = object(news, kind);
        if (!stars.has(user)) {
            stars.add(user, new JsonArray());
        }
        JsonArray list = stars.getAsJsonArray(user);
        JsonPrimitive value = new JsonPrimitive(id);
        list.remove(value);
        if (add) {
            list.add(value);
        }
        return ok(JsonNull.INSTANCE);
    }

    private static final java.util.Set<String> URL_KEYS = new java.util.HashSet<>(java.util.Arrays.asList(
            "h5url", "h5Url", "themeImg", "thumbnail", "informationImg", "externalLink", "moreAndroidUrl", "audioUrl", "videoUrl", "liveCover", "pull_hls"));

    /** A copy whose links in the data ("h5/news/1", "img/a.png,img/b.png") are made absolute on this server. */
    private static JsonElement absolute(StandInServer server, JsonElement element) {
        JsonElement copy = element.deepCopy();
        makeAbsolute(server.baseUrl(), copy);
        return copy;
    }

    private static void makeAbsolute(String base, JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                makeAbsolute(base, e);
            }
        } else if (element.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                if (URL_KEYS.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    StringBuilder urls = new StringBuilder();
                    for (String url : e.getValue().getAsString().split(",")) {
                        urls.append(urls.length() > 0 ? "," : "").append(url.startsWith("http") || url.isEmpty() ? url : base + url);
                    }
                    e.setValue(new JsonPrimitive(urls.toString()));
                } else {
                    makeAbsolute(base, e.getValue());
                }
            }
        }
    }

    /** All items of all plates. */
    private static java.util.List<JsonObject> items(JsonObject news) {
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> plate : object(news, "plates").entrySet()) {
            for (JsonElement row : plate.getValue().getAsJsonObject().getAsJsonArray("plates")) {
                JsonArray list = row.getAsJsonObject().getAsJsonArray("serviceLists");
                if (list != null) {
                    for (JsonElement item : list) {
                        items.add(item.getAsJsonObject());
                    }
                }
            }
        }
        return items;
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("message", "ok");
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        return result;
    }

    static JsonObject fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 400);
        result.addProperty("message", message);
        return result;
    }
}
