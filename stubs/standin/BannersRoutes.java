/*
 * Part of the backend stand-in: the hot comments (tm_qing_news.network.ApiService), answered from
 * the "banners" slot of the data, keeping the likes posted there.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BannersRoutes {

    private BannersRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject banners = server.section("banners");
        // article links in the data are paths on this server
        server.route("news/comment/hot", req -> {
            JsonArray list = comments(banners).deepCopy();
            for (JsonElement e : list) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.has("h5Url") && !comment.get("h5Url").getAsString().startsWith("http")) {
                    comment.addProperty("h5Url", server.baseUrl() + comment.get("h5Url").getAsString());
                }
            }
            return NewsRoutes.ok(list);
        });
        // a like on a comment not liked yet; else the like taken back
        server.route("news/comment/like", req -> {
            for (JsonElement e : comments(banners)) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.get("commentId").getAsString().equals(req.param("comment_id"))) {
                    boolean liked = comment.has("likeId") && comment.get("likeId").getAsLong() > 0;
                    int count = comment.has("likeCount") ? comment.get("likeCount").getAsInt() : 0;
                    comment.addProperty("likeId", liked ? 0 : comment.get("commentId").getAsLong());
                    comment.addProperty("likeCount", liked ? count - 1 : count + 1);
                    return NewsRoutes.ok(comment);
                }
            }
            return NewsRoutes.fail("no such comment");
        });
    }

    private static JsonArray comments(JsonObject banners) {
        if (!banners.has("hotComments")) {
            banners.add("hotComments", new JsonArray());
        }
        return banners.getAsJsonArray("hotComments");
    }
}
