/*
 * Requests the user's recorded images for the home page and maps the data object to a
 * PhotoHomeBean.
 */
package app.home.request;

import app.baby.PhotoHomeBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import org.json.JSONObject;

public final class UserRecordImageRequest extends PhpApi {
    /**
     * Null when no response with data has been parsed.
     */
    private PhotoHomeBean imageList;

    public UserRecordImageRequest() {
        super();
        // Unlike the status-keyed requests in this package, this name does not depend on baby
        // status.
        setFileInfo(UserRecordImageRequest.class.getName() + "}", 2);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_pregnancy/api/app_index/get_user_record_img_list";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            this.imageList = (PhotoHomeBean) GsonProvider.getGson().fromJson(optJSONObject.toString(), PhotoHomeBean.class);
        }
    }

    public final PhotoHomeBean getImageList() {
        return this.imageList;
    }
}
