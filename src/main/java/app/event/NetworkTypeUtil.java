/*
 * Maps the active network reported by BAFNetStateUtil to an app-specific numeric type code.
 */
package app.event;

import android.content.Context;
import android.net.NetworkInfo;

import com.lorretix.baf.util.net.BAFNetStateUtil;

public abstract class NetworkTypeUtil {

    // 2 for mobile, 1 for wifi, 7 for other types, 8 when there is no network info
    public static int getNetworkType(Context context) {
        int networkType;
        NetworkInfo networkInfo = BAFNetStateUtil.getNetworkInfo(context);
        if (networkInfo != null) {
            // getType 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Ethernet (9), for
            // example, falls to the default and yields 7.
            switch (networkInfo.getType()) {
                case 0:
                    networkType = 2;
                    break;
                case 1:
                    networkType = 1;
                    break;
                default:
                    networkType = 7;
                    break;
            }
        } else {
            networkType = 8;
        }
        return networkType;
    }
}
