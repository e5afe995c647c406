/*
 * Keeps one user record in UserDb under the fixed id 1, converting between the flat UserEntity and
 * UserBean with its nested UserInfoBean. getUser and clear act on row 1 directly. saveUser queues
 * an insert-or-update on the single-thread executor. Because saves are asynchronous, getUser
 * called right after saveUser may still return the old row. A clear may also run before an already
 * queued save, which then writes the row again. Exceptions in all three operations are printed and
 * logged through UcLogHelper, not rethrown.
 */
package app.user.db;

import com.lorretix.baf.usercenter.UserBean;
import com.lorretix.baf.usercenter.data.db.UserDb;
import com.lorretix.baf.usercenter.data.model.UserEntity;

import java.util.concurrent.Executor;

import app.context.AppContext;
import app.user.UserStoreNode;
import app.util2.ThreadUtil;
import log.uc.UcLogHelper;

public class UserDbStore extends UserStoreNode {
    private static final String TAG = "dc.a";
    /**
     * A single background thread runs saveUser writes in submission order; clear() and getUser()
     * run on the caller's thread instead.
     */
    private static final Executor executor = ThreadUtil.newThreadPool("BAFUserCenter", 1, true);

    @Override
    public void clear() {
        try {
            UserDb db = UserDb.getDatabase(AppContext.getAppContext());
            // Row 1 is the only row getUser and saveUser use, so removing it makes getUser return
            // an empty UserBean.
            db.userDao().deleteById(1);
        } catch (Exception e) {
            e.printStackTrace();
            UcLogHelper.logUcError(TAG, "clean", e.getMessage());
        }
    }

    /**
     * Splits the entity's columns into top-level bean fields and a newly built user_info. The
     * result therefore always has a non-null user_info, even when the columns hold "" and -1.
     */
    private UserBean toUserBean(UserEntity userEntity) {
        UserBean.UserInfoBean userInfoBean = new UserBean.UserInfoBean();
        userInfoBean.enc_user_id = userEntity.getEnc_user_id();
        userInfoBean.email = userEntity.getEmail();
        userInfoBean.gender = userEntity.getGender();
        userInfoBean.nickname = userEntity.getNickname();
        userInfoBean.photo_path = userEntity.getPhoto_path();
        userInfoBean.reg_ts = userEntity.getReg_ts();
        userInfoBean.photo_thumb = userEntity.getPhoto_thumb();
        userInfoBean.status = userEntity.getStatus();
        userInfoBean.certification = userEntity.getCertification();
        UserBean userBean = new UserBean();
        userBean.login_string = userEntity.getLogin_string();
        userBean.login_cookie = userEntity.getLogin_cookie();
        userBean.new_user = userEntity.getNew_user();
        userBean.mobile = userEntity.getMobile();
        userBean.user_info = userInfoBean;
        return userBean;
    }

    @Override
    public UserBean getUser() {
        try {
            UserDb db = UserDb.getDatabase(AppContext.getAppContext());
            UserEntity userEntity = db.userDao().getById(1);
            // No stored row gives a fresh UserBean, while an exception gives null from the last
            // line; callers must handle both results.
            return userEntity == null ? new UserBean() : toUserBean(userEntity);
        } catch (Exception e) {
            e.printStackTrace();
            UcLogHelper.logUcError(TAG, "getUserBean", e.getMessage());
        }
        return null;
    }

    /**
     * A null bean or null user_info writes "" to the string columns and -1 to certification
     * instead of keeping old values. Saving null therefore overwrites row 1 rather than deleting
     * it. In the null-bean branch new_user is not written, so an update keeps the stored value.
     */
    private void copyBeanToEntity(UserEntity userEntity, UserBean bean) {
        if (bean == null) {
            userEntity.setLogin_string("");
            userEntity.setLogin_cookie("");
            userEntity.setMobile("");
            userEntity.setEnc_user_id("");
            userEntity.setEmail("");
            userEntity.setNickname("");
            userEntity.setPhoto_path("");
            userEntity.setPhoto_thumb("");
            userEntity.setGender("");
            userEntity.setReg_ts("");
            userEntity.setStatus("");
            userEntity.setCertification(-1);
        } else {
            userEntity.setLogin_string(bean.login_string);
            userEntity.setLogin_cookie(bean.login_cookie);
            userEntity.setNew_user(bean.new_user);
            userEntity.setMobile(bean.mobile);
            // Login fields from the bean are kept, and only the profile columns are blanked.
            if (bean.user_info == null) {
                userEntity.setEnc_user_id("");
                userEntity.setEmail("");
                userEntity.setNickname("");
                userEntity.setPhoto_path("");
                userEntity.setPhoto_thumb("");
                userEntity.setGender("");
                userEntity.setReg_ts("");
                userEntity.setStatus("");
                userEntity.setCertification(-1);
            } else {
                userEntity.setEnc_user_id(bean.user_info.enc_user_id);
                userEntity.setEmail(bean.user_info.email);
                userEntity.setNickname(bean.user_info.nickname);
                userEntity.setPhoto_path(bean.user_info.photo_path);
                userEntity.setPhoto_thumb(bean.user_info.photo_thumb);
                userEntity.setGender(bean.user_info.gender);
                userEntity.setReg_ts(bean.user_info.reg_ts);
                userEntity.setStatus(bean.user_info.status);
                userEntity.setCertification(bean.user_info.certification);
            }
        }
    }

    @Override
    public void saveUser(final UserBean user) {
        // Returns immediately. The bean is read only when the task runs, so changes made to it
        // before then are the ones saved.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UserDb db = UserDb.getDatabase(AppContext.getAppContext());
                    // Read-then-write insert-or-update. The single worker thread keeps another
                    // save from running between the lookup and the write.
                    UserEntity userEntity = db.userDao().getById(1);
                    if (userEntity != null) {
                        copyBeanToEntity(userEntity, user);
                        db.userDao().update(userEntity);
                    } else {
                        userEntity = new UserEntity();
                        // Fixing the key at 1 lets later getById(1), update and deleteById(1)
                        // calls find this row.
                        userEntity.setId(1);
                        copyBeanToEntity(userEntity, user);
                        db.userDao().insert(userEntity);
                    }
                } catch (Exception e) {
                    // saveUser has already returned, so a failed write is visible only in the log.
                    e.printStackTrace();
                    UcLogHelper.logUcError(TAG, "setUserBean", e.getMessage());
                }
            }
        });
    }
}
