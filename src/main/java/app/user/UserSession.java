/*
 * Exposes the signed-in user's fields as getters and setters backed by a chain of store nodes, a
 * LocalUserStore followed by a UserDbStore. Every call fetches the user from the head node again.
 * Setters read the user, change one field and save the whole object back. Getters fall back to an
 * empty string, or -1 for certification, when there is no user or no user_info.
 */
package app.user;

import com.lorretix.baf.usercenter.UserBean;

import app.user.db.UserDbStore;
import app.user.local.LocalUserStore;

public class UserSession {

    private final UserStoreNode store;

    public UserSession() {
        // The local store heads the chain. How reads and writes reach the database node depends on
        // the node implementations.
        store = new LocalUserStore();
        store.setNext(new UserDbStore());
    }

    public String getLoginCookie() {
        UserBean bean = store.getUser();
        if (bean == null) {
            return "";
        }
        // Returns the field as stored, so it can be null even though a missing user gives an empty
        // string.
        return bean.login_cookie;
    }

    public String getEncUserId() {
        UserBean bean = store.getUser();
        if (bean != null) {
            UserBean.UserInfoBean userInfo = bean.user_info;
            if (userInfo != null) {
                return userInfo.enc_user_id;
            }
        }
        return "";
    }

    public int getCertification() {
        UserBean bean = store.getUser();
        if (bean != null) {
            UserBean.UserInfoBean userInfo = bean.user_info;
            if (userInfo != null) {
                return userInfo.certification;
            }
        }
        return -1;
    }

    public String getGender() {
        UserBean bean = store.getUser();
        if (bean != null) {
            UserBean.UserInfoBean userInfo = bean.user_info;
            if (userInfo != null) {
                return userInfo.gender;
            }
        }
        return "";
    }

    public String getLoginString() {
        UserBean bean = store.getUser();
        if (bean == null) {
            return "";
        }
        return bean.login_string;
    }

    public String getNickname() {
        UserBean bean = store.getUser();
        if (bean != null && bean.user_info != null) {
            return bean.user_info.nickname;
        }
        return "";
    }

    public String getMobile() {
        UserBean bean = store.getUser();
        if (bean == null) {
            return "";
        }
        return bean.mobile;
    }

    /** Stores the user a login answered with; the setters below change its fields. */
    public void setUser(UserBean bean) {
        store.saveUser(bean);
    }

    public void setLoginCookie(String cookie) {
        UserBean bean = store.getUser();
        if (bean == null) {
            // With no stored user the setter does nothing. It cannot create a user; only setUser
            // can.
            return;
        }
        bean.login_cookie = cookie;
        store.saveUser(bean);
    }

    public void setLoginString(String string) {
        UserBean bean = store.getUser();
        if (bean == null) {
            return;
        }
        bean.login_string = string;
        store.saveUser(bean);
    }

    public void setMobile(String mobile) {
        UserBean bean = store.getUser();
        if (bean == null) {
            return;
        }
        bean.mobile = mobile;
        store.saveUser(bean);
    }

    public void setEncUserId(String encUserId) {
        UserBean bean = store.getUser();
        if (bean != null) {
            UserBean.UserInfoBean userInfo = bean.user_info;
            // The nested setters also do nothing when user_info is null, so no save happens.
            if (userInfo != null) {
                userInfo.enc_user_id = encUserId;
                store.saveUser(bean);
            }
        }
    }

    public void setNickname(String nickname) {
        UserBean bean = store.getUser();
        if (bean != null) {
            UserBean.UserInfoBean userInfo = bean.user_info;
            if (userInfo != null) {
                userInfo.nickname = nickname;
                store.saveUser(bean);
            }
        }
    }

    public void clear() {
        // Only the head node is asked to clear. Whether later nodes are cleared is up to that
        // node.
        store.clear();
    }
}
