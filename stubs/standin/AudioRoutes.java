/*
 * Part of the backend stand-in: the audio endpoints of live_xm.network.ApiService (columns,
 * albums, details, events) and the tvlive2 ones (TV page, albums, related programmes), answered
 * from the "audio" slot of the data, keeping what is posted there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class AudioRoutes {

    private AudioRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject audio = server.section("audio");
        server.route("live_xm/audio/page", req -> {
            JsonObject page = object(audio, "pages").getAsJsonObject(req.param("id", ""));
            if (page == null) {
                return fail("no such column");
            }
            JsonObject answer = new JsonObject();
            answer.add("title", page.get("title"));
            for (String part : new String[]{"banner", "album", "list"}) {
                answer.add(part, videos(audio, page.getAsJsonArray(part)));
            }
            return ok(absolute(server, answer));
        });
        server.route("live_xm/audio/album", req -> {
            JsonObject album = object(audio, "albums").getAsJsonObject(req.param("theme_id", ""));
            if (album == null) {
                return fail("no such album");
            }
            JsonObject answer = album.deepCopy();
            answer.addProperty("theme_id", Integer.parseInt(req.param("theme_id")));
            answer.add("list", videos(audio, album.getAsJsonArray("list")));
            return ok(absolute(server, answer));
        });
        server.route("live_xm/audio/detail", req -> {
            JsonObject video = video(audio, req.param("video_id", ""));
            return video == null ? fail("no such audio") : ok(absolute(server, video));
        });
        server.route("live_xm/event", req -> {
            JsonObject event = new JsonObject();
            event.addProperty("event", req.param("event"));
            event.addProperty("id", Integer.parseInt(req.param("id", "0")));
            event.addProperty("title", req.param("title"));
            array(audio, "events").add(event);
            return ok(JsonNull.INSTANCE);
        });

        // the TV and radio module (tvlive2.network.Api)
        JsonObject tv = object(audio, "tv");
        server.route("tvlive2/home", req -> {
            JsonElement home = object(tv, "homes").get(req.param("id", ""));
            return home == null ? fail("no such page") : ok(absolute(server, home));
        });
        server.route("tvlive2/album", req -> {
            JsonElement album = object(tv, "albums").get(req.param("theme_id", ""));
            return album == null ? fail("no such album") : ok(absolute(server, album));
        });
        server.route("tvlive2/video/details", req -> {
            JsonElement details = object(tv, "details").get(req.param("video_id", ""));
            return details == null ? fail("no such video") : ok(absolute(server, details));
        });
    }

    /** A copy whose media and picture paths are URLs on this server. */
    static JsonElement absolute(StandInServer server, JsonElement element) {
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
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("media/")) {
                    e.setValue(new com.google.gson.JsonPrimitive(base + v.getAsString()));
                } else {
                    makeAbsolute(base, v);
                }
            }
        }
    }

    private static JsonObject video(JsonObject audio, String id) {
        for (JsonElement e : array(audio, "videos")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The videos the ids name, in their order. */
    private static JsonArray videos(JsonObject audio, JsonArray ids) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject video = video(audio, id.getAsString());
                if (video != null) {
                    list.add(video);
                }
            }
        }
        return list;
    }

    static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result;
    }

    static JsonObject fail(String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 400);
        result.addProperty("msg", msg);
        return result;
    }
}
