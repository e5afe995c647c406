/*
 * Sets up the analytics tracker at startup. It builds one OAID callback backed by DeviceIds and
 * hands BizTracker.init an options provider whose getters read BabyState, ChannelUtil or fixed
 * strings. The provider hands back that callback through getOaidCallback.
 */
package analytics.init;

import android.app.Application;
import android.content.Context;

import app.analytics.AnalyticsOptions;
import app.event.ChannelUtil;
import app.settings2.BabyState;
import app.tracking.BizTracker;
import com.solderio.analytics.helper.AnalyticsHelper;
import deviceid.DeviceIds;

public abstract class AnalyticsInit extends BizTracker{
    public static void init(final Application application, final boolean debug) {

        // init passes the context and the debug flag to DeviceIds. getOAID copies the three ids
        // DeviceIds reports into a new OaidInfo on every call.
        final AnalyticsHelper.OaidCallback callback = new AnalyticsHelper.OaidCallback() {
            @Override
            public void init(Context context) {
                DeviceIds.init(context,debug);
            }

            @Override
            public AnalyticsHelper.OaidInfo getOAID() {
                AnalyticsHelper.OaidInfo info = new AnalyticsHelper.OaidInfo();
                info.oaid = DeviceIds.getOAID();
                info.aaid = DeviceIds.getAAID();
                info.vaid = DeviceIds.getVAID();
                return info;
            }
        };

        // Each getter reads BabyState or ChannelUtil at the moment it is called, so these values
        // are not fixed when init runs.
        BizTracker.init(application, debug, new AnalyticsOptions.AnalyticsOptionsProvider() {
            @Override
            public String getBabyId() {
                return "";
            }

            @Override
            public String getDateString() {
                return BabyState.getDateString();
            }

            @Override
            public String getAppVersion() {
                return BabyState.getUserEncodeId();
            }

            @Override
            public String getDeviceId() {
                return "";
            }

            @Override
            public String getVersionCode() {
                return String.valueOf(BabyState.getSecondaryBabyId());
            }

            @Override
            public String getAppID() {
                return "mika_in_car";
            }

            @Override
            public String getChannel() {
                // application is the parameter of init, captured by this anonymous class, which is
                // why it is declared final.
                return ChannelUtil.getChannel(application);
            }

            @Override
            public AnalyticsHelper.OaidCallback getOaidCallback() {
                return callback;
            }
        });
    }


}
