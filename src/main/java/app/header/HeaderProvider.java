/*
 * Supplies the API layer's common request parameters. It builds a HeaderObj from a fixed version
 * string, the app's versionName, the user agent and values from BabyState. That header is wrapped
 * in a CommonParam together with the fixed string "prod" and the current baby id and status.
 */
package app.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorretix.apps.mika.page.cry.lib.impl.APIUtil;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.HeaderObj;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CommonParam;
import com.lorretix.hook.privacy.category.PackageManagerHook;

import app.settings2.BabyState;

import device.DeviceInfo;

public abstract class HeaderProvider {

    /**
     * Builds fresh parameters on every call; the value from DeviceInfo.getUserAgent() fills three
     * fields of the header and of CommonParam.
     */
    public static final APIUtil.CommonParamProvider headerProvider = new APIUtil.CommonParamProvider() {
        @Override
        public CommonParam provideParam(Context context) {
            try {
                String userAgent = DeviceInfo.getUserAgent();
                // Looks up the app's own package with flags 0; only versionName is used from it.
                PackageInfo version = PackageManagerHook.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);
                HeaderObj header = new HeaderObj(context, "1.3.18",
                        version.versionName, userAgent, BabyState.getDateString(), userAgent,
                        BabyState.getLoginString(), BabyState.getUserEncodeId());
                return new CommonParam(header, userAgent, "prod", String.valueOf(BabyState.getCurrentBabyId()), String.valueOf(BabyState.getBabyStatus()));
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup surfaces as an unchecked exception to the caller of provideParam
                // instead of yielding a partial header.
                throw new RuntimeException(e);
            }
        }
    };

}
