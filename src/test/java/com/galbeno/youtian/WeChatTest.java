/*
 * Checks the WeChat paths with the real WeChat SDK but no WeChat app: registering the app, sending
 * share and login requests, and handling WeChat's answers in WXEntryActivity. SDK calls are
 * detected by counting the SDK's log lines. Answers are delivered by calling onResp directly,
 * after setting the action type that MainActivity would have stored. A fresh MainActivity is built
 * before each test and destroyed after it, so its EventBus handlers are live throughout.
 */
package com.galbeno.youtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galbeno.youtian.base.BaseInfo;
import com.galbeno.youtian.bus.ThirdLoginEvent;
import com.galbeno.youtian.utils.SharedPreferencesHelper;
import com.galbeno.youtian.wxapi.AppRegister;
import com.galbeno.youtian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * 微信：真的微信 SDK 在跑，手机上的微信不在；微信的回答由测试像微信那样交给 WXEntryActivity.onResp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class WeChatTest {
    private ActivityController<MainActivity> main;
    private SharedPreferencesHelper sp;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        sp = SharedPreferencesHelper.getDefault(main.get());
    }

    @After
    public void closeMain() {
        main.destroy();
    }

    /** 微信 SDK 报出的某类日志条数，例如 sendReq、register app：说明调用到了 SDK */
    private static int sdkLogs(String call) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            count += item.msg.startsWith(call) ? 1 : 0;
        }
        return count;
    }

    /** 微信把回答交给 WXEntryActivity；没有微信的 intent，handleIntent 在 onCreate 里拒绝并关闭，这里撤掉那次关闭 */
    private WXEntryActivity answer(String actionType, BaseResp resp) {
        // The action type is set first because it decides whether onResp treats the answer as a
        // share or a login.
        BaseInfo.setWxActionType(sp, actionType);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        ReflectionHelpers.setField(entry, "mFinished", false);
        // Toasts are reset so each check reads only this answer's toast.
        ShadowToast.reset();
        entry.onResp(resp);
        return entry;
    }

    /**
     * Builds a login answer with a fixed code and the given state and error code.
     */
    private static SendAuth.Resp auth(String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.errCode = errCode;
        resp.code = "code";
        return resp;
    }

    @Test
    public void mainRegistersAndPageShareAndLoginReachWeChat() {
        // MainActivity's onCreate registers the app exactly once.
        assertEquals(1, sdkLogs("register app"));
        AndroidJsBridge bridge = (AndroidJsBridge) shadowOf((WebView) main.get().findViewById(R.id.webView))
                .getJavascriptInterface("android");
        bridge.shareApp();
        assertEquals("share", BaseInfo.getWxActionType(sp));
        assertEquals(1, sdkLogs("sendReq"));
        // thirdLogin(1) from the page stores login as the action type and sends one more request
        // through the SDK.
        bridge.thirdLogin(1);
        assertEquals("login", BaseInfo.getWxActionType(sp));
        assertEquals(2, sdkLogs("sendReq"));
    }

    @Test
    public void shareAnswersAreToastedOnMain() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A share answer is toasted and the answer screen closes; OK gives 分享成功 and a user cancel
        // gives 分享取消.
        assertTrue(answer("share", resp).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer("share", resp);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithWrongStateOrCancelledCloses() {
        // A login answer with a mismatched state, or one the user cancelled, closes the answer
        // screen at once.
        assertTrue(answer("login", auth("other", BaseResp.ErrCode.ERR_OK)).isFinishing());
        assertTrue(answer("login", auth("com.galbeno.youtian", BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
    }

    @Test
    public void loginOkWithNoNetworkFails() throws InterruptedException {
        WXEntryActivity entry = answer("login", auth("com.galbeno.youtian", BaseResp.ErrCode.ERR_OK));
        // An OK login with the right state keeps the screen open while it makes a network request.
        // With no network the request fails, the toast reads 失败, and the screen then closes. The
        // loop waits about ten seconds at most for that toast.
        assertFalse(entry.isFinishing());
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void userInfoIsPostedToThirdLogin() {
        // Posting the event with position 2 directly, as the answer screen would, sends the JSON
        // user info to the third-login page as one encoded info field.
        EventBus.getDefault().post(new ThirdLoginEvent("{\"openid\":\"o1\"}", 2));
        PostingWebView web = (PostingWebView) shadowOf((WebView) main.get().findViewById(R.id.webView));
        assertEquals(DirectionUrl.THIRD_LOGIN, web.postedUrl);
        assertEquals("info=%7B%22openid%22%3A%22o1%22%7D", web.postedData);
    }

    @Test
    public void weChatRefreshBroadcastRegistersThroughAppRegister() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The manifest must route WeChat's refresh broadcast to AppRegister as its first receiver,
        // and handling the broadcast registers the app a second time.
        assertTrue(shadowOf(app).getReceiversForIntent(intent).get(0) instanceof AppRegister);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sdkLogs("register app"));
    }
}
