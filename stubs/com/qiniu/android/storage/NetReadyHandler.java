// Stand-in for the Qiniu Android SDK (not served): asked to wait for the network (unused here).
package com.qiniu.android.storage;

public interface NetReadyHandler {
    void waitReady();
}
