/*
 * Part of the backend stand-in: the web pages' slot ("web"). The data of two pages, "web/page" (an
 * article, type 1) and "web/theme" (a topic), as JSON: what a page's script hands to the bridge
 * tmObj (informationCallback), with the star the signed-in user (user_id) keeps on the news routes.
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
        for (String name : new String[]{"page", "theme"}) {
            server.route("web/" + name, req -> {
                JsonObject page = web.getAsJsonObject(name).deepCopy();
                // news/star/add and news/theme/star/add keep the ids as strings under the user's id:
                // an article's (type 1) in "stars", a topic's in "theme_stars".
                JsonElement stars = server.section("news").get(page.get("type").getAsInt() == 1 ? "stars" : "theme_stars");
                String user = req.param("user_id", "");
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
}
