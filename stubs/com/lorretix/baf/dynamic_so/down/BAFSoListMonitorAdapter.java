// Stand-in for the maker's dynamic native-library loader (BAF dynamic_so): load result callbacks.
package com.lorretix.baf.dynamic_so.down;

public abstract class BAFSoListMonitorAdapter {
    public void onSuccess(String businessName) {
    }

    public void onFailure(String businessName, Throwable error) {
    }
}
