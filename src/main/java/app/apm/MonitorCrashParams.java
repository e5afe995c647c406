/*
 * Supplies the crash monitor's user id from BabyState on each call and returns a null device id.
 */
package app.apm;

import com.apm.insight.MonitorCrash;

import app.settings2.BabyState;

public final class MonitorCrashParams implements MonitorCrash.Config.IDynamicParams {

    MonitorCrashParams(){
    }

    @Override
    public String getUserId() {
        return BabyState.getUserEncodeId();
    }

    @Override
    public String getDid() {
        return null;
    }

}
