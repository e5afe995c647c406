/*
 * Asks the server to delete images from a check report. The constructor packs the report id and
 * image ids into a one-element JSON array sent as the "images" parameter, and the reply is not
 * read.
 */
package app.prenatal.request;

import app.http2.ApiHost;
import app.http2.PhpApi;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteReportImageRequest extends PhpApi {
    public DeleteReportImageRequest(Integer id, String[] imageIdList, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", String.valueOf(id));
            // joinToString uses ", " with a space and no prefix, suffix or limit, so {"a","b"}
            // becomes "a, b". A null array puts null, so org.json leaves the key out.
            obj.put("image_id_list", imageIdList != null ? ArraysKt.joinToString(imageIdList, ", ", "", "", -1, "...", null) : null);
            JSONArray list = new JSONArray();
            list.put(obj);
            // Example value: [{"id":"7","image_id_list":"a, b"}].
            this.addParam("images", list.toString());
            this.addIntParam("selected_baby_status", selectedBabyStatus);
            this.addIntParam("selected_baby_id", selectedBabyId);
            this.addParam("selected_baby_birthday", selectedBabyBirthday);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/delete_report_image";
    }

    @Override
    protected void parseResponse(@NotNull JSONObject response) {

    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed, and
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
