package com.lorretix.baf.usercenter;

/** The signed-in user as the login api answers it and the user center stores it. */
public class UserBean {
    public String login_string;
    public String login_cookie;
    public boolean new_user;
    public String mobile;
    public UserInfoBean user_info;

    public static class UserInfoBean {
        public String enc_user_id;
        public String email;
        public String gender;
        public String nickname;
        public String photo_path;
        public String photo_thumb;
        public String reg_ts;
        public String status;
        public int certification = -1;
    }
}
