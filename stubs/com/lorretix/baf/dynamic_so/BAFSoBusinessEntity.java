// Stand-in for the maker's dynamic native-library loader (BAF dynamic_so): a named set of .so files.
package com.lorretix.baf.dynamic_so;

import java.util.List;

public class BAFSoBusinessEntity {
    public final String businessName;
    public final List<String> soNames;
    public final String downloadUrl;
    public final boolean autoLoad;
    public final boolean needUnzip;
    public final Object extra;

    public BAFSoBusinessEntity(String businessName, List<String> soNames, String downloadUrl,
                               boolean autoLoad, boolean needUnzip, Object extra) {
        this.businessName = businessName;
        this.soNames = soNames;
        this.downloadUrl = downloadUrl;
        this.autoLoad = autoLoad;
        this.needUnzip = needUnzip;
        this.extra = extra;
    }
}
