/*
 * Part of the backend stand-in: the video endpoints of live_xm.network.ApiService (list, detail,
 * like, collect, watch point), answered from the "video" slot of the data, keeping what is posted
 * there. The slot's "news_plates" are rows of the news pages (slow live, video rows), added to the
 * "news" slot's pages at start.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

final class VideoRoutes {

    private static final int PAGE_SIZE = 4;

    private VideoRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject video = server.section("video");
        JsonObject newsPlates = server.section("news").has("plates") ? server.section("news").getAsJsonObject("plates") : null;
        if (newsPlates != null && video.has("news_plates")) {
            for (Map.Entry<String, JsonElement> page : video.getAsJsonObject("news_plates").entrySet()) {
                if (newsPlates.has(page.getKey())) {
                    newsPlates.getAsJsonObject(page.getKey()).getAsJsonArray("plates").addAll(page.getValue().getAsJsonArray());
                }
            }
        }
        // a plate's videos (a media account's when matrix_id is given), page by page from 1
        server.route("live_xm/video/list", req -> {
            int plateId = Integer.parseInt(req.param("plate_id", "0"));
            int matrixId = Integer.parseInt(req.param("matrix_id", "0"));
            int page = Math.max(1, Integer.parseInt(req.param("page", "1")));
            JsonArray all = new JsonArray();
            for (JsonElement e : video.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (matrixId != 0 ? v.get("matrix_id").getAsInt() == matrixId : v.get("plate_id").getAsInt() == plateId) {
                    all.add(v);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                list.add(all.get(i));
            }
            return ok(absolute(server, list));
        });
        server.route("live_xm/video/detail", req -> {
            JsonObject v = find(video, req.param("video_id"));
            return v == null ? fail("no such video") : ok(absolute(server, v));
        });
        // star: 1 adds a star record (its id is the video's star_id), 0 removes it
        server.route("live_xm/video/star", req -> {
            JsonObject v = find(video, req.param("video_id"));
            if (v == null) {
                return fail("no such video");
            }
            record(video, "stars", req);
            v.addProperty("star_id", "1".equals(req.param("star")) ? next(video) : 0);
            return ok(absolute(server, v));
        });
        // like: 1 adds a like (the count goes up), 0 takes it back
        server.route("live_xm/video/praise", req -> {
            JsonObject v = find(video, req.param("video_id"));
            if (v == null) {
                return fail("no such video");
            }
            record(video, "praises", req);
            boolean like = "1".equals(req.param("like"));
            if (like != (v.get("like_id").getAsInt() != 0)) {
                int delta = like ? 1 : -1;
                v.addProperty("thumbs_up_num", v.get("thumbs_up_num").getAsInt() + delta);
                v.addProperty("thumbs_up_num_front", v.get("thumbs_up_num_front").getAsInt() + delta);
            }
            v.addProperty("like_id", like ? next(video) : 0);
            return ok(absolute(server, v));
        });
        // where a user stopped watching a video
        server.route("live_xm/video/editPoint", req -> {
            JsonObject points = object(object(video, "points"), req.param("user_id", "0"));
            points.addProperty(req.param("video_id", "0"), Integer.parseInt(req.param("seconds", "0")));
            return ok(JsonNull.INSTANCE);
        });
    }

    private static JsonObject find(JsonObject video, String id) {
        for (JsonElement e : video.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps each request as posted, in order. */
    private static void record(JsonObject video, String name, StandInServer.Request req) {
        if (!video.has(name)) {
            video.add(name, new JsonArray());
        }
        JsonObject posted = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            posted.addProperty(p.getKey(), p.getValue());
        }
        video.getAsJsonArray(name).add(posted);
    }

    /** Ids of new like and star records. */
    private static int next(JsonObject video) {
        int id = video.has("next_id") ? video.get("next_id").getAsInt() : 1;
        video.addProperty("next_id", id + 1);
        return id;
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    /** A copy with the media links made absolute on this server. */
    private static JsonElement absolute(StandInServer server, JsonElement element) {
        JsonElement copy = element.deepCopy();
        for (JsonElement e : copy.isJsonArray() ? copy.getAsJsonArray() : single(copy)) {
            JsonObject v = e.getAsJsonObject();
            for (String key : new String[]{"video_src", "video_img", "matrix_logo", "pause_ad_img", "water_img"}) {
                if (v.has(key) && !v.get(key).getAsString().startsWith("http")) {
                    v.addProperty(key, server.baseUrl() + v.get(key).getAsString());
                }
            }
            // the quality list
            if (v.has("video_urls")) {
                for (JsonElement quality : v.getAsJsonArray("video_urls")) {
                    String url = quality.getAsJsonObject().get("url").getAsString();
                    if (!url.startsWith("http")) {
                        quality.getAsJsonObject().addProperty("url", server.baseUrl() + url);
                    }
                }
            }
        }
        return copy;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result;
    }

    private static JsonObject fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 400);
        result.addProperty("msg", message);
        return result;
    }
}
