package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import app.brivirio.config.StringPair;

/**
 * Parameters sent with every API request from BriviRioManager.
 */
public class CommonParam {

    public HeaderObj header;
    public StringPair userInfo;
    public String fileName;
    public String recordName;
    public String babyId;
    public String remark;

    public CommonParam(HeaderObj headerObj, String fileName,
                        String recordName, String babyId, String remark) {
        header = headerObj;
        // Copies header.uid once. A later change to header.uid does not reach userInfo. headerObj
        // must be non-null.
        userInfo = new StringPair(headerObj.uid, "example-partner");
        this.fileName = fileName;
        this.recordName = recordName;
        this.babyId = babyId;
        this.remark = remark;
    }


}
