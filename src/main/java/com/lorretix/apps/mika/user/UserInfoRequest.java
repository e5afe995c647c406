/*
 * Requests the user's profile for a login string and keeps the parsed result in userInfo. The
 * constructor sets every request parameter, the endpoint is on the Go host and response caching is
 * turned off. parseResponse replaces userInfo only when the response carries a data object.
 */
package com.lorretix.apps.mika.user;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.settings2.BabyState;

/**
 * 功能描述：个人信息
 */
public class UserInfoRequest extends PhpApi {

    /**
     * Starts as an empty bean, so callers see defaults if parseResponse never replaces it.
     */
    public UserInfoBean userInfo = new UserInfoBean();
    public String loginString;
    public UserInfoRequest(String loginString) {
        this.loginString = loginString;
        addParam("login_string",loginString);
        addParam("data_types", "base_info,baby_list,user_role_type," +
                "loacation_data,menstrual_last_time,menstrual_perimeter,menstrual_duration");

        // 宝宝状态未设置时，传递客户端宝宝状态和默认生日
        if (BabyState.getCurrentBabyId() == -1) {
            addIntParam("client_baby_status", -1);
            addParam("bpreg_brithday", "2100-01-01");
        }

    }

    @Override
    protected String getUrl() {
        return ApiHost.getGoUrl() + "/go_pregnancy/api/user/get_user_info";
    }

    @Override
    protected boolean shouldSaveCache() {
        // Returning false stops this response from being saved to the request cache.
        return false;
    }


    @Override
    protected void parseResponse(JSONObject jObj) {
        JSONObject data = jObj.optJSONObject("data");
        if (data != null) {
            userInfo = UserInfoBean.parse(data,loginString);
        }

    }

}
