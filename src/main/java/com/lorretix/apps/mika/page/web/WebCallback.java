/*
 * Reports when a page load ends, with its success flag, and when the URL changes.
 */
package com.lorretix.apps.mika.page.web;

public interface WebCallback {
    void onLoadFinished(String url, boolean isSuccess);

    void onUrlChanged(String url);
}
