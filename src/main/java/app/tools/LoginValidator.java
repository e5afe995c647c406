/*
 * Checks a phone number before login, showing the same toast for an empty value or a wrong length.
 */
package app.tools;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.apps.mikapad.R;

import toast.ToastUtils;

/** 登录校验工具类。 */
public abstract class LoginValidator {
    /**
     * 校验手机号。
     *
     * @param isCheckNum 是否校验数字位数（11 位）
     */
    public static boolean checkPhoneNumber(Context context, String phone, boolean isCheckNum) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(
                    context, context.getString(R.string.mk_login_checked_phonenumber));
            return false;
        }
        // Only the length is compared, so with isCheckNum true "12345abcdef" passes while
        // "1380013800" fails.
        if (isCheckNum && phone.length() != 11) {
            ToastUtils.show(
                    context, context.getString(R.string.mk_login_checked_phonenumber));
            return false;
        }
        return true;
    }
}
