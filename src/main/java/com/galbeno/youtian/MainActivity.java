/*
 * Hosts the web app in a WebView and carries out the native work its pages ask for. onCreate
 * connects the page to an AndroidJsBridge named android. It then either opens the base page or,
 * when a phone number is saved, posts the saved phone and password to the login page. The bridge
 * and WeChat's answer screen reach this class through EventBus events handled on the main thread.
 * RefreshEvent reloads, PayEvent fetches a signed order and starts Alipay, ShareEvent and
 * ThirdLoginEvent send requests to WeChat, and WxShareEvent toasts the share result. The IWXAPI
 * built in onCreate is shared by the share and login handlers, so both need onCreate to have run.
 */
package com.galbeno.youtian;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeno.youtian.alipay.AliPay;
import com.galbeno.youtian.base.BaseInfo;
import com.galbeno.youtian.base.UserInfo;
import com.galbeno.youtian.bus.PayEvent;
import com.galbeno.youtian.bus.RefreshEvent;
import com.galbeno.youtian.bus.ShareEvent;
import com.galbeno.youtian.bus.ThirdLoginEvent;
import com.galbeno.youtian.bus.WxShareEvent;
import com.galbeno.youtian.utils.T;
import com.galbeno.youtian.xutils.XCallBack;
import com.galbeno.youtian.xutils.XUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Read in onCreate right after super.onCreate, so it must already be injected from the layout
     * by then; every handler below works on this one WebView.
     */
    @ViewInject(R.id.webView)
    private WebView webView;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Settings and the bridge are set before the first load, so the opening page already finds the
     * android object. Example: a saved password se,cret is posted as pwd=se%2Ccret, and an empty
     * one as pwd= with no value.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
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
        // onDestroy unregisters, so this instance receives events only while it is alive.
        EventBus.getDefault().register(this);
        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
    }

    //把表单 POST 给网页
    private void postUrl(String url, Uri.Builder form) {
        // getEncodedQuery percent-encodes each value, so the bytes form an x-www-form-urlencoded
        // body; a comma becomes %2C, and the braces and quotes of JSON become %7B and %22.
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
        // The progress box stays up until the server answers or fails; both callbacks dismiss it
        // before doing anything else.
        showProgress("");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", event.uid);
        params.put("order_id", event.orderid);
        params.put("pay_type", event.platform);
        XUtil.post(DirectionUrl.PAY, params, new XCallBack() {
            @Override
            public void onResponse(String obj) {
                progressDismiss();
                // The response body is passed whole to AliPay as the signed order string.
                AliPay aliPay = new AliPay().setSIGN_NATURE(obj);
                aliPay.build(MainActivity.this).setPayCallBackListener(new AliPay.Builder.PayCallBackListener() {
                    @Override
                    public void onPayCallBack(int status, String code, String msg) {
                        // status and code are not read; only the message is toasted, and the page
                        // reloads whatever the outcome.
                        T.showShort(MainActivity.this, msg);
                        webView.reload();
                    }
                });
                // pay starts only after the listener is set, so the result always reaches it.
                aliPay.pay();
            }

            @Override
            public void onFail(String tag, String msg) {
                progressDismiss();
                T.showShort(MainActivity.this, msg);
            }
        });
    }

    /**
     * 分享 app 下载页到微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        // The action type is saved before the request, so the answer from WeChat, which arrives in
        // a separate activity, is handled as a share rather than a login.
        BaseInfo.setWxActionType(sp, "share");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = DirectionUrl.APP_DOWNLOAD_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.app_name);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction tag distinct from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the page to a chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //微信分享的结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxShareEvent(WxShareEvent event) {
        // position here holds a string resource id, passed straight to getString.
        T.showShort(this, getString(event.position));
    }

    /**
     * position 0：网页发起微信登录；position 2：WXEntryActivity 拿到的用户信息，交给网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdLoginEvent(ThirdLoginEvent event) {
        // Any position other than 0 or 2 is ignored.
        if (event.position == 0) {
            BaseInfo.setWxActionType(sp, "login");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat echoes state back in its answer; an answer carrying any other state is closed
            // without logging in.
            req.state = "com.galbeno.youtian";
            api.sendReq(req);
        } else if (event.position == 2) {
            // event.msg is the user info string from the answer screen, posted as the single form
            // field info.
            postUrl(DirectionUrl.THIRD_LOGIN, new Uri.Builder().appendQueryParameter("info", event.msg));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps handlers from running against a page that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
