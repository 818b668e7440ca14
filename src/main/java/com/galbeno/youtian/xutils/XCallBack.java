/*
 * Request callback: onResponse receives the response string, and onFail receives a tag and a
 * message.
 */
package com.galbeno.youtian.xutils;

/**
 * 网络请求的回调
 */
public interface XCallBack {
    void onResponse(String obj);

    void onFail(String tag, String msg);
}
