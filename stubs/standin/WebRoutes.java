/*
 * Part of the backend stand-in: the web pages' slot ("web"). A small test page, "web/page", whose
 * data is what its script hands to the bridge tmObj (informationCallback), with the star the
 * signed-in user (user_id) keeps on the news routes.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject web = server.section("web");
        server.route("web/page", req -> {
            JsonObject page = web.getAsJsonObject("page").deepCopy();
            JsonElement stars = server.section("news").get("stars");
            String user = req.param("user_id", "");
            // news/star/add keeps the ids as strings under the user's id.
            boolean starred = stars != null && stars.getAsJsonObject().has(user)
                    && stars.getAsJsonObject().getAsJsonArray(user).contains(new JsonPrimitive(page.get("informationId").getAsString()));
            page.addProperty("starId", starred ? 1 : 0);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("data", page);
            return answer;
        });
    }
}
