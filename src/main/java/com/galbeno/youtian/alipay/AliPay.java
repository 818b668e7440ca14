/*
 * Wraps the Alipay SDK's PayTask so that a signed order string can be paid and the result reported
 * to a listener. AliPay holds the signed string and hands its current value to the Builder that
 * build creates, so setSIGN_NATURE must come before build. pay does nothing until build has been
 * called. The Builder runs the blocking PayTask call on a new thread, sends the raw result string
 * back through its Handler, and there maps the result status to one of three listener callbacks.
 */
package com.galbeno.youtian.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AliPay {
    private String SIGN_NATURE = "";
    private Builder payData;

    public AliPay() {

    }

    public Builder build(Activity activity) {
        payData = new Builder(activity);
        payData.setSIGN_NATURE(SIGN_NATURE);
        return payData;
    }

    public AliPay setSIGN_NATURE(String SIGN_NATURE) {
        this.SIGN_NATURE = SIGN_NATURE;
        return this;
    }

    public void pay() {
        if (payData != null) {
            payData.pay();
        }
    }

    public static class Builder {
        private String SIGN_NATURE = "";
        private PayCallBackListener mPayCallBackListener;
        private final int SDK_PAY_FLAG = 6406;
        private Activity mActivity;
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            if(mPayCallBackListener!=null){
                                mPayCallBackListener.onPayCallBack(9000, "9000", "支付成功");
                            }
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            if(mPayCallBackListener!=null){
                                mPayCallBackListener.onPayCallBack(8000, "8000", "支付结果确认中");
                            }
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            if(mPayCallBackListener!=null){
                                mPayCallBackListener.onPayCallBack( 0, "0", "支付失败");
                            }
                        }
                        break;
                    }
                }
            }
        };

        public Builder(Activity activity) {
            mActivity = activity;

        }

        public Builder setSIGN_NATURE(String SIGN_NATURE) {
            this.SIGN_NATURE = SIGN_NATURE;
            return this;
        }

        public void pay() {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(SIGN_NATURE, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
        /**
         * Set the listener before the result arrives; if no listener is set, the result is
         * dropped.
         */
        public void setPayCallBackListener(PayCallBackListener listener){
            mPayCallBackListener=listener;
        }
        public interface PayCallBackListener {
            void onPayCallBack(int status, String code, String msg);
        }

    }
}
