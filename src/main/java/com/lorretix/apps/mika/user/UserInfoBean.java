/*
 * Builds a user profile from the data object of a user-info response. parse starts from a default
 * bean and overlays each section that is present: base_info fields, location_name, the menstrual
 * block, user_role_info and baby_list. A missing section keeps its default object or empty string.
 * The login string is stored as passed in and is not read from the JSON.
 */
package com.lorretix.apps.mika.user;

import android.annotation.SuppressLint;

import com.lorretix.business.common.baby.BabyInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：用户基本信息bean
 */
@SuppressLint("ParcelCreator")
public class UserInfoBean implements Serializable{


    public ArrayList<BabyInfo> babyList = new ArrayList<>();
    public UserRoleInfo userRoleInfo = new UserRoleInfo();
    public MenstrualInfo mUserMenstrual = new MenstrualInfo();

    public String login_string = "";
    public String enc_user_id = "";
    public String nickname = "";
    public String avatar_url = "";
    public String location_name = "";
    public String gender = "";

    /**
     * data must not be null, because its opt methods are called directly.
     */
    public static UserInfoBean parse(JSONObject data,String loginString) {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.login_string = loginString;

        JSONObject job = data.optJSONObject("base_info");
        if (job != null) {
            userInfo.enc_user_id = job.optString("enc_user_id");
            userInfo.nickname = job.optString("nickname");
            userInfo.gender = job.optString("gender");
            userInfo.avatar_url = job.optString("avatar");
        }

        userInfo.location_name = data.optString("location_name");

        job = data.optJSONObject("menstrual");
        if(null != job) {
            // A new MenstrualInfo is filled with optInt. A menstrual block that lacks duration or
            // perimeter therefore yields 0, not the class defaults of 5 and 28.
            userInfo.mUserMenstrual = new MenstrualInfo();
            userInfo.mUserMenstrual.duration = job.optInt("duration");
            userInfo.mUserMenstrual.perimeter = job.optInt("perimeter");
            userInfo.mUserMenstrual.lastTime = job.optLong("last_time");
        }

        job = data.optJSONObject("user_role_info");
        if(null != job) {
            // UserRoleInfo.parse returns null only for null input, which this check already rules
            // out.
            userInfo.userRoleInfo =  UserRoleInfo.parse(job);
        }

        JSONArray jarray = data.optJSONArray("baby_list");
        if (null != jarray) {
            userInfo.babyList.clear();
            // Entries are parsed in array order with BabyInfo.fromJson. optJSONObject gives null
            // for an entry that is not an object, and that null is passed to fromJson.
            for(int i = 0; i< jarray.length(); i++){
                    BabyInfo info = BabyInfo.fromJson(jarray.optJSONObject(i));
                    userInfo.babyList.add(info);
            }
        }

        return userInfo;
    }

}
