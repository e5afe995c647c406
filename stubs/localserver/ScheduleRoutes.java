// Stand-in endpoints of the local server for the schedule part: the reminder list answered page by page
// (the app's page and limit) from the list stored in the data file, so a later page is empty once all
// were sent. install() adds them to LocalServer (LocalServer installs them when it loads).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ScheduleRoutes {
    private ScheduleRoutes() {
    }

    public static void install() {
        LocalServer.route("/go_preg_user/api/matter_reminder/get_list", (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            JsonObject data = body.getAsJsonObject("data");
            JsonArray all = data.getAsJsonArray("list");
            int page = Integer.parseInt(call.param("page"));
            int limit = Integer.parseInt(call.param("limit"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
                list.add(all.get(i));
            }
            data.add("list", list);
            data.addProperty("page", page);
            data.addProperty("limit", limit);
            data.addProperty("rs_continue", page * limit < all.size() ? 1 : 0);
            return body.toString();
        });
    }
}
