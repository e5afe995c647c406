// Stand-in for Volcengine APMPlus (com.bytedance.apm.insight, not served): values read at report time.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getAbSdkVersion();

    public abstract String getSsid();

    public abstract String getUserId();

    public abstract String getDid();

    public abstract String getUserUniqueID();
}
