package com.galbeno.youtian;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeno.youtian.alipay.AliPay;
import com.galbeno.youtian.base.UserInfo;
import com.galbeno.youtian.bus.PayEvent;
import com.galbeno.youtian.bus.RefreshEvent;
import com.galbeno.youtian.utils.T;
import com.galbeno.youtian.xutils.XCallBack;
import com.galbeno.youtian.xutils.XUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new AndroidJsBridge(this), "android");
        String phone = UserInfo.getUserPhone(sp);
        if (TextUtils.isEmpty(phone)) {
            webView.loadUrl(DirectionUrl.BASE_URL);
        } else {
            //已保存手机号：用手机号和密码登录
            postUrl(DirectionUrl.LOGIN_URL, new Uri.Builder().appendQueryParameter("phone", phone)
                    .appendQueryParameter("pwd", UserInfo.getUserPwd(sp)));
        }
        EventBus.getDefault().register(this);
    }

    //把表单 POST 给网页
    private void postUrl(String url, Uri.Builder form) {
        webView.postUrl(url, form.build().getEncodedQuery().getBytes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        webView.reload();
    }

    /**
     * 网页发起支付：先向服务器取签好名的订单串，再交给支付宝
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        showProgress("");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", event.uid);
        params.put("order_id", event.orderid);
        params.put("pay_type", event.platform);
        XUtil.post(DirectionUrl.PAY, params, new XCallBack() {
            @Override
            public void onResponse(String obj) {
                progressDismiss();
                AliPay aliPay = new AliPay().setSIGN_NATURE(obj);
                aliPay.build(MainActivity.this).setPayCallBackListener(new AliPay.Builder.PayCallBackListener() {
                    @Override
                    public void onPayCallBack(int status, String code, String msg) {
                        T.showShort(MainActivity.this, msg);
                        webView.reload();
                    }
                });
                aliPay.pay();
            }

            @Override
            public void onFail(String tag, String msg) {
                progressDismiss();
                T.showShort(MainActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
