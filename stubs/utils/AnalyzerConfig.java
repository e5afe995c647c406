// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: dp to px (UIUtil.dip2px).
package utils;

import android.content.Context;

public final class AnalyzerConfig {
    private AnalyzerConfig() {
    }

    public static int dpToPx(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
