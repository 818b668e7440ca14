package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 替身（stand-in）：支付宝 SDK 的 PayTask，这里拿不到真的 SDK。
 * 它不付款，总是回答未支付（resultStatus 4000）。只有测试里的 shadow 能让它回答别的。
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};result={};memo={未接入支付宝，未支付}";
    }
}
