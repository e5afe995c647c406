/*
 * Supplies the dynamic identifiers that ApmInsight asks for: the user id is read from BabyState on
 * each call, and the other ids are returned as null.
 */
package app.apm;

import com.bytedance.apm.insight.IDynamicParams;

import app.settings2.BabyState;

public final class ApmInsightParams extends IDynamicParams {

    ApmInsightParams() {
    }

    @Override
    public String getAbSdkVersion() {
        return null;
    }

    @Override
    public String getSsid() {
        return null;
    }

    @Override
    public String getUserId() {
        return BabyState.getUserEncodeId();
    }

    @Override
    public String getDid() {
        return null;
    }

    @Override
    public String getUserUniqueID() {
        return null;
    }
}
