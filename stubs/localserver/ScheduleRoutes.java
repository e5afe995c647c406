// Stand-in endpoints of the local server for the schedule part: the reminder list answered page by page
// (the app's page and limit) from the list stored in the data file, so a later page is empty once all
// were sent; the home tab's growth card of a baby still expected (its date, bpreg_brithday, after today)
// answered as a pregnancy of 280 days less the days left; a baby added gets an id of its own (the data file's
// first, then the next ones). install() adds them to LocalServer (LocalServer installs them when it loads).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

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
        LocalServer.route("/api/mobile_baby/set_baby_info", (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            if ("add_baby".equals(call.param("operate_type"))) {
                JsonObject data = body.getAsJsonObject("data");
                long added = server.received(call.path).stream().filter(c -> "add_baby".equals(c.param("operate_type"))).count();
                data.addProperty("baby_id", data.get("baby_id").getAsInt() + added - 1);
            }
            return body.toString();
        });
        LocalServer.route("/go_pregnancy/api/app_index/get_parenting_info", (call, server) -> {
            JsonObject body = server.data(call.path).getAsJsonObject().deepCopy();
            String date = call.param("bpreg_brithday");
            long left = date == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
            if (left > 0) {
                JsonObject data = body.getAsJsonObject("data");
                data.addProperty("period_type", 2);
                data.addProperty("day_num", 280 - left);
                data.addProperty("preg_week", (280 - left) / 7);
            }
            return body.toString();
        });
    }
}
