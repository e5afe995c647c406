/*
 * Token endpoint URLs, each built once from ApiHost.baseUrl when the interface is first
 * initialized; QiniuTokenManager.urlFor chooses among them.
 */
package qiniu;

import app.http2.ApiHost;

public interface QiniuUrls {

    String tokenUrl = ApiHost.baseUrl + "/api/mobile_qiniu/get_token";
    String wetimeTokenUrl = ApiHost.baseUrl + "/wetime/mobile_qiniu/get_token?media_type=3";
    String pregTokenUrl = ApiHost.baseUrl + "/preg_intf/qiniu/get_token";
    String videoTokenUrl = ApiHost.baseUrl + "/api/mobile_lama_timeline_video/get_qiniu_upload_video_token";

}
