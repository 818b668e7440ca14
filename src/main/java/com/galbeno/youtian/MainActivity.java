package com.galbeno.youtian;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeno.youtian.base.UserInfo;
import com.galbeno.youtian.bus.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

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

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
