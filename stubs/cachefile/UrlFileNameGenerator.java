// Stand-in for AndroidVideoCache's Md5FileNameGenerator (com.danikula:videocache, not on Maven Central):
// the cache file name is the md5 of the url plus its extension.
package cachefile;

import java.security.MessageDigest;

public class UrlFileNameGenerator {
    public String generate(String url) {
        String ext = "";
        int dot = url.lastIndexOf('.'), slash = url.lastIndexOf('/');
        if (dot > slash && dot + 2 < url.length() && url.length() - dot <= 5) {
            ext = url.substring(dot);
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb + ext;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
