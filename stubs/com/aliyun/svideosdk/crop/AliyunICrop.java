// Stand-in for the video crop handle of the Aliyun short-video SDK (a vendor engine not on Maven
// Central): only cancel(), which the upload step calls on a running crop.
package com.aliyun.svideosdk.crop;

public interface AliyunICrop {
    void cancel();
}
