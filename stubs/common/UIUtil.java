// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: dp and sp to px (UIUtil).
package common;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    public static int dpToPx(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int spToPx(Context context, double spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }
}
