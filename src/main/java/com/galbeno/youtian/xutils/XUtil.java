/*
 * Sends a form POST through xUtils and reports either the body text or the error message to an
 * XCallBack.
 */
package com.galbeno.youtian.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * xUtils 网络请求，结果交给 XCallBack
 */
public class XUtil {
    public static void post(String url, Map<String, String> params, final XCallBack callBack) {
        RequestParams requestParams = new RequestParams(url);
        //xUtils 默认信任所有证书，这里改用系统的证书校验
        requestParams.setSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        // Each map entry becomes one body field; an empty map sends an empty form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The tag is always onError, and msg is the exception's message as is.
                callBack.onFail("onError", ex.getMessage());
            }

            // A cancelled request calls neither method of callBack.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
