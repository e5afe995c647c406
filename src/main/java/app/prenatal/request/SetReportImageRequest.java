/*
 * Replaces the image set of a check report. The constructor sends id, code and title, plus an
 * "images" JSON array built from images already on the server followed by freshly uploaded local
 * ones. The reply is not parsed.
 */
package app.prenatal.request;

import app.examine.model.ImageItem;
import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.upload.base.image.UploadImageEntityImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SetReportImageRequest extends PhpApi {
    public SetReportImageRequest(Integer id, String code, String title, List<ImageItem> images, List<? extends UploadImageEntityImpl> localImages, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        this.addParam("id", String.valueOf(id));
        this.addParam("code", code);
        this.addParam("title", title);
        this.addParam("images", this.buildImagesJson(images, localImages));
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    // Uploaded images first, then the newly uploaded local ones, each as {"id", "src"}.
    private String buildImagesJson(List<ImageItem> images, List<? extends UploadImageEntityImpl> localImages) {
        try {
            JSONArray list = new JSONArray();
            if (images != null) {
                for (ImageItem image : images) {
                    JSONObject obj = new JSONObject();
                    // Existing images keep whatever types getId and getSrc return, so their id
                    // need not be a string, while local ids below are always strings.
                    obj.put("id", image.getId());
                    obj.put("src", image.getSrc());
                    list.put(obj);
                }
            }

            if (localImages != null) {
                for (UploadImageEntityImpl localImage : localImages) {
                    JSONObject obj = new JSONObject();
                    // A null local image gives id "null" via String.valueOf and a null src, which
                    // org.json leaves out of the object. Otherwise the numeric upload id becomes
                    // text, so 42 becomes "42".
                    obj.put("id", String.valueOf(localImage != null ? Long.valueOf(localImage.getImageQNId()) : null));
                    obj.put("src", localImage != null ? localImage.getImageUrl() : null);
                    list.put(obj);
                }
            }

            return list.toString();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/set_report_image";
    }

    @Override
    protected void parseResponse(@NotNull JSONObject response) {

    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type is never produced; it only lets callers write throw sneakyThrow(e) to
        // end the catch block.
        throw (T) thrown;
    }
}
