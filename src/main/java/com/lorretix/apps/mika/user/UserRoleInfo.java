/*
 * Parses user role flags from JSON. userRoleType starts at 2 only on objects created without
 * parse.
 */
package com.lorretix.apps.mika.user;

import org.json.JSONObject;

/**
 * 功能描述：用户养育角色信息实体
 */
public class UserRoleInfo implements java.io.Serializable {
    public int canUploadRole;
    public int canSwitchRole;
    public int hideSwitchRole;
    public int userRoleType=2;


    public static UserRoleInfo parse(JSONObject jb){
        if(null != jb){
            UserRoleInfo u = new UserRoleInfo();
            // optInt gives 0 for an absent key, user_role_type included, so a parsed object can
            // hold 0 where the field default is 2.
            u.userRoleType = jb.optInt("user_role_type");
            u.canUploadRole = jb.optInt("can_upload_role");
            u.canSwitchRole = jb.optInt("can_switch_role");
            u.hideSwitchRole = jb.optInt("hide_switch_role");
            return u;
        }
        return null;
    }
}
