// Stand-in for the app's native signing library (JNI, which holds the request secret and can't be
// had here): the "secret" parameter is the MD5 hex of the parameters sorted by name, "k=v&..." joined,
// without the library's own key.
package com.lorretix.baf.util.api;

import android.content.Context;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeUtil {

    private NativeUtil() {
    }

    @SuppressWarnings("unchecked")
    public static String nativeGetParam(Context context, List params) {
        List<ComparatorParam.BasicNameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new ComparatorParam());
        StringBuilder sb = new StringBuilder();
        for (ComparatorParam.BasicNameValuePair pair : sorted) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getName()).append('=').append(pair.getValue());
        }
        return BAFStringAndMD5Util.getMD5Hex(sb.toString());
    }
}
