package app.home.request;

import app.baby.PhotoHome;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import org.json.JSONObject;

public final class UserRecordImageRequest extends PhpApi {
    private PhotoHome imageList;

    public UserRecordImageRequest() {
        super();
        setFileInfo(UserRecordImageRequest.class.getName() + "}", 2);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_pregnancy/api/app_index/get_user_record_img_list";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        // imageList stays null if the response has no "data" object.
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            this.imageList = (PhotoHome) GsonProvider.getGson().fromJson(optJSONObject.toString(), PhotoHome.class);
        }
    }

    public final PhotoHome getImageList() {
        return this.imageList;
    }
}
