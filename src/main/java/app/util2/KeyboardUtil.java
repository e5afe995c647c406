/*
 * Shows or hides the soft keyboard through the InputMethodManager. Showing first moves focus to
 * the EditText and then asks for the keyboard either at once or after a delay posted on the view's
 * own queue; hiding uses the view's window token.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public abstract class KeyboardUtil {

    /**
     * 显示软键盘
     *
     * @param editText EditText
     */
    public static void showKeyboard(final EditText editText) {
        // Waits 100 ms by default, giving focus time to settle before the keyboard is requested.
        showKeyboardDelayed(editText, 100);
    }

    /**
     * 显示软键盘
     *
     * @param editText EditText
     * @param delay    延迟毫秒
     */
    public static void showKeyboardDelayed(final EditText editText,int delay) {
        if(editText==null){
            return;
        }
        // If the view cannot take focus the keyboard would have no target, so nothing is shown.
        if(!editText.requestFocus()){
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The application context is used to look up the service.
                InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        // With a positive delay the request runs later on the view's message queue; with 0 or less
        // it runs right away on the calling thread.
        if(delay>0){
            editText.postDelayed(runnable,delay);
            return;
        }

        runnable.run();
    }

    /**
     * 隐藏软键盘
     *
     * @param v View
     * @return 是否成功
     */
    public static boolean hideKeyboard(View v) {
        if (v == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // False when the service is missing or when hideSoftInputFromWindow itself returns false.
        return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
