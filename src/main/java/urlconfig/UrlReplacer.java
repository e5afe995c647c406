/*
 * Rewrites request URLs to a substitute host in debug mode, and wraps the setup calls for
 * ApiConfig and the config center screen. replaceHost returns "" whenever no rewrite applies, so
 * an empty result means the URL is unchanged.
 */
package urlconfig;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiConfig;
import config.center.ConfigUrlRewriter;

import com.lorretix.configcenter.lib.configcenter.ConfigCenterActivity;

import qd.UrlReplaceLogger;

public abstract class UrlReplacer {

    /**
     * 给定指定的URL，如果在URL替换之列，则返回替换之后的URL，否者返回空字符串
     */
    public static String replaceHost(String sourceUrl) {
        // 在release版本，不需要经过url替换逻辑
        if(!ApiConfig.debugMode) {
            return "";
        }

        // sourceHost holds the host ConfigUrlRewriter returns for this URL; below, it is spliced
        // in place of the URL's own host.
        String sourceHost = ConfigUrlRewriter.findReplacementHost(sourceUrl);
        if(TextUtils.isEmpty(sourceHost)) {
            return "";
        }

        String destinationUrl = "";

        try {
            // Only the host part of the authority is swapped. A null host
            // throws here, and the method returns an empty string.
            Uri uri = Uri.parse(sourceUrl);
            String host = uri.getHost();
            // The host search starts after "//", plus the position of the last '@' in the encoded
            // authority, plus one, so user info before '@' is skipped even if it contains the host
            // text. With no '@', lastIndexOf gives -1 and the search starts right after "//".
            int hostStart = sourceUrl.indexOf(host,
                    sourceUrl.indexOf("//") + 2 + uri.getEncodedAuthority().lastIndexOf('@') + 1);
            // Port, path and query stay as they were, because only the characters of the host are
            // replaced.
            destinationUrl = sourceUrl.substring(0, hostStart) + sourceHost
                    + sourceUrl.substring(hostStart + host.length());
            UrlReplaceLogger.log("originalUrl = " + sourceUrl +" --- replacedUrl = " +destinationUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return destinationUrl;
    }

    /**
     * Passes the app, the did value and whether to show the URL-replace entry straight to
     * ApiConfig.init.
     */
    public static void initReplacer(Application app, int did, boolean displayUrlReplaceEntry) {
        ApiConfig.init(app,did,displayUrlReplaceEntry);
    }

    /**
     * 打开线上配置中心
     */
    public static void openConfigCenter(Context context) {
        ConfigCenterActivity.start(context);
    }

}
