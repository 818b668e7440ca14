/*
 * Download callbacks for start, progress as total and current counts, the resulting File, a
 * failure message, and finish.
 */
package com.galbeno.youtian.xutils;

import java.io.File;

/**
 * 下载的回调接口
 */
public interface XDownLoadCallBack {
    void onSuccess(File result);

    void onstart();

    void onLoading(long total, long current, boolean isDownloading);

    /**
     * 请求失败后的回调函数
     * @param msg 错误提示信息
     */
    void onFail(String msg);

    void onFinished();

}
