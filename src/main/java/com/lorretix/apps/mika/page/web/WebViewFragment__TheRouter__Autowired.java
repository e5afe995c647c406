/*
 * Fills a WebViewFragment's pageCode, title and url fields from navigation arguments through
 * TheRouter's parser list. For a WebViewFragment, autowiredInject asks each registered
 * AutowiredParser, in list order, to parse six items, two per field. A non-null result overwrites
 * the field, so the last successful parse wins, both within one parser and across parsers, and a
 * null result leaves the current value. An exception from any parse is caught, printed only in
 * debug mode, and the next item is still tried.
 */
package com.lorretix.apps.mika.page.web;

import androidx.annotation.Keep;

import com.therouter.TheRouter;

import com.therouter.router.interceptor.AutowiredParser;

import java.util.Iterator;
import java.util.LinkedList;

@Keep
public final class WebViewFragment__TheRouter__Autowired {
    public static final WebViewFragment__TheRouter__Autowired INSTANCE = new WebViewFragment__TheRouter__Autowired();
    private static final String TAG = "Created by devuser, and KSP Version is 1.2.2.";
    private static final String THEROUTER_APT_VERSION = "1.2.2";

    private WebViewFragment__TheRouter__Autowired() {
    }

    public static final String getTAG() {
        return TAG;
    }

    public static final String getTHEROUTER_APT_VERSION() {
        return THEROUTER_APT_VERSION;
    }

    /**
     * A target that is not a WebViewFragment, including null, is ignored.
     */
    public static final void autowiredInject(Object target) {
        if (target instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) target;
            LinkedList<AutowiredParser> handlers = TheRouter.getParserList();
            Iterator<AutowiredParser> it = handlers.iterator();
            while (it.hasNext()) {
                AutowiredParser handler = it.next();
                try {
                    // The first pageCode attempt passes an empty second argument. The type
                    // kotlin.Int and the field name "pc" are the same as in the second attempt.
                    Integer num = (Integer) handler.parse("kotlin.Int", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.Int", "", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "pc", false, ""));
                    // The cast to Integer throws for a value of another type, and the catch below
                    // then leaves pageCode unchanged.
                    if (num != null) {
                        webViewFragment.pageCode = num;
                    }
                } catch (Exception e) {
                    // Failures are silent outside TheRouter's debug mode.
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The second attempt passes "pc" as the second argument. If it yields a value,
                    // that value replaces whatever the first attempt set.
                    Integer num = (Integer) handler.parse("kotlin.Int", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.Int", "pc", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "pc", false, "No desc."));
                    if (num != null) {
                        webViewFragment.pageCode = num;
                    }
                } catch (Exception e) {
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
                try {
                    // title and url follow the same two-attempt pattern as pageCode, but both of
                    // their empty-argument attempts come before their named ones, so the order is
                    // title, url, title, url.
                    String str = (String) handler.parse("kotlin.String", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.String", "", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "title", false, ""));
                    if (str != null) {
                        webViewFragment.title = str;
                    }
                } catch (Exception e) {
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
                try {
                    String str = (String) handler.parse("kotlin.String", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.String", "", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "url", false, ""));
                    if (str != null) {
                        webViewFragment.url = str;
                    }
                } catch (Exception e) {
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Named title attempt. A non-null result here overrides the earlier
                    // empty-argument title.
                    String str = (String) handler.parse("kotlin.String", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.String", "title", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "title", false, "No desc."));
                    if (str != null) {
                        webViewFragment.title = str;
                    }
                } catch (Exception e) {
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Named url attempt, the last of the six, so its non-null result is the one
                    // kept for this parser.
                    String str = (String) handler.parse("kotlin.String", webViewFragment,
                            new com.therouter.router.AutowiredItem("kotlin.String", "url", 0, "",
                                    "com.lorretix.apps.mika.page.web.WebViewFragment", "url", false, "No desc."));
                    if (str != null) {
                        webViewFragment.url = str;
                    }
                } catch (Exception e) {
                    if (TheRouter.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
