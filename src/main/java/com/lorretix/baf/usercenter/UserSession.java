/*
 * Keeps one lazily made app.user.UserSession for the whole app behind static calls. The setters
 * and clear write through it, and UserSessionAccessor reads from it. session() creates the
 * instance on first use under the class lock, and clearAll clears it and drops it under the same
 * lock, so the next call builds a new one.
 */
package com.lorretix.baf.usercenter;

/**
 * The signed-in user of the app, as statics over one app.user.UserSession (memory, then the user
 * center database): setters and clear here, getters on UserSessionAccessor.
 */
public final class UserSession {

    /**
     * Null until the first session() call, and null again after clearAll.
     */
    private static app.user.UserSession session;

    private UserSession() {
    }

    static synchronized app.user.UserSession session() {
        if (session == null) {
            session = new app.user.UserSession();
        }
        return session;
    }

    public static void setUser(UserBean bean) {
        session().setUser(bean);
    }

    public static void setLoginCookie(String cookie) {
        session().setLoginCookie(cookie);
    }

    public static void setLoginString(String loginString) {
        session().setLoginString(loginString);
    }

    public static void setMobile(String mobile) {
        session().setMobile(mobile);
    }

    public static void setEncUserId(String encUserId) {
        session().setEncUserId(encUserId);
    }

    public static void setNickname(String nickname) {
        session().setNickname(nickname);
    }

    public static void clear() {
        session().clear();
    }

    /** Clears the user from every store and drops the session, so the next use starts afresh. */
    public static synchronized void clearAll() {
        // Clears and then drops the reference, both inside the lock, so no other thread's
        // session() call can make a new instance in between.
        session().clear();
        session = null;
    }

    public static final class UserSessionAccessor {

        private UserSessionAccessor() {
        }

        public static String getLoginCookie() {
            return session().getLoginCookie();
        }

        public static String getLoginString() {
            return session().getLoginString();
        }

        public static String getMobile() {
            return session().getMobile();
        }

        public static String getEncUserId() {
            return session().getEncUserId();
        }

        public static String getGender() {
            return session().getGender();
        }

        public static int getCertification() {
            return session().getCertification();
        }

        public static String getNickname() {
            return session().getNickname();
        }

        public static boolean isLoggedIn() {
            // A null or empty cookie counts as logged out. The cookie alone decides; no other
            // field is checked.
            return !android.text.TextUtils.isEmpty(session().getLoginCookie());
        }
    }
}
