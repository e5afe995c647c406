/*
 * Holds the values passed to its constructor and derives userInfo, pairing the header's uid with a
 * fixed partner label.
 */
package com.lorretix.apps.mika.page.cry.lib.impl.objs;

import app.brivirio.config.StringPair;

/**
 * Parameters sent with every API request from BriviRioManager.
 */
public class CommonParam {

    public HeaderObj header;
    public StringPair userInfo;
    public String deviceId;
    public String env;
    public String babyId;
    public String babyStatus;

    public CommonParam(HeaderObj headerObj, String deviceId,
                        String env, String babyId, String babyStatus) {
        header = headerObj;
        // headerObj must not be null; CryRecord reads userInfo.first as the record's uid.
        userInfo = new StringPair(headerObj.uid, "example-partner");
        this.deviceId = deviceId;
        this.env = env;
        this.babyId = babyId;
        this.babyStatus = babyStatus;
    }


}
