/*
 * Robolectric WebView shadow that also records the URL and body of the last postUrl call, decoding
 * the body with the default charset.
 */
package com.galbeno.youtian;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** 测试用：Robolectric 的 WebView 不记录 postUrl，这里记下最后一次 POST */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    String postedUrl;
    String postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Each call overwrites the values from the previous one.
        postedUrl = url;
        postedData = new String(postData);
    }
}
