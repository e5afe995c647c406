// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor .aar with a native library, not served): the ids a device offers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
