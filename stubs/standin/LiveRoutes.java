/*
 * Part of the backend stand-in: the live push's open/close reports (live_xm.network Api/Api2) and
 * the scan's promotion-code report (qrcode.network.Api), answered from the "live" slot of the data,
 * keeping what is posted there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject live = server.section("live");
        StandInServer.Route openOff = req -> {
            String liveId = req.param("live_id");
            JsonObject lives = object(live, "lives");
            if (liveId == null || !lives.has(liveId)) {
                return answer(404, "no such live", null);
            }
            // open: 1 started, 2 closed by the user, 3 ended by schedule
            JsonObject state = lives.getAsJsonObject(liveId);
            state.addProperty("open", Integer.parseInt(req.param("open", "0")));
            state.addProperty("user_id", req.param("user_id"));
            return answer(200, "ok", null);
        };
        server.route("live_xm/openOffLive", openOff);
        server.route("live_xm/v2/openOffLive", openOff);
        server.route("qrcode/saveDevice", req -> {
            String content = req.param("content");
            if (content == null || content.isEmpty()) {
                return answer(400, "no content", null);
            }
            JsonArray devices = live.has("devices") ? live.getAsJsonArray("devices") : new JsonArray();
            devices.add(content);
            live.add("devices", devices);
            return answer(200, live.get("saveDeviceMsg").getAsString(), null);
        });
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    private static JsonObject answer(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        return result;
    }
}
