/*
 * Receives WeChat's callback after a login or share request and turns it into an event-bus event.
 * onCreate passes the intent to IWXAPI, which calls onResp, and onResp branches on the action type
 * kept in shared preferences. A share result becomes a string resource id in a WxShareEvent. A
 * successful login runs two chained AsyncTasks: one trades the authorization code for an access
 * token, then one fetches the user info. The user info is posted as a ThirdLoginEvent. connUrl
 * does each HTTP GET off the UI thread and returns null on failure, which ends the chain.
 */
package com.galbeno.youtian.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galbeno.youtian.R;
import com.galbeno.youtian.base.BaseInfo;
import com.galbeno.youtian.bus.ThirdLoginEvent;
import com.galbeno.youtian.bus.WxShareEvent;
import com.galbeno.youtian.utils.DebugLog;
import com.galbeno.youtian.utils.SharedPreferencesHelper;
import com.galbeno.youtian.utils.T;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信第三方登陆回调的界面，微信分享也会回调到这里
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI api;
    /**
     * Preferences from which onResp reads whether the pending WeChat action was a login or a
     * share.
     */
    SharedPreferencesHelper sp;
    /**
     * Empty until doGetUserInfo stores the token from the token response.
     */
    String access_token = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the intent is handled because onResp reads the action type through it.
        sp = SharedPreferencesHelper.getDefault(this);
        api = WXAPIFactory.createWXAPI(this, null);
        try {
            // 接受微信请求
            boolean ret = api.handleIntent(getIntent(), this);

            // A false result means the SDK did not handle the intent, so no callback will close
            // the activity.
            if (!ret) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only "login" and "share" are acted on, and any other action type is ignored.
        switch (BaseInfo.getWxActionType(sp)) {
            case "login":
                // The cast assumes a login action always yields a SendAuth response. Only a state
                // equal to the package string goes on, and any other state closes the activity
                // without posting an event.
                if (TextUtils.equals("com.galbeno.youtian", ((SendAuth.Resp) resp).state)) {
                    wxLogin(resp);

                } else {
                    finish();
                }
                break;
            case "share":
                wxShare(resp);
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享回调，把结果对应的文字资源id发出去
     */
    private void wxShare(BaseResp resp) {
        // Holds a string resource id, not the WeChat error code.
        int result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        // The text id travels in the position field and msg stays empty, so subscribers resolve
        // the text themselves.
        EventBus.getDefault().post(new WxShareEvent("", result));

        finish();
        DebugLog.d(resp.errCode + "  " + resp.errStr);
    }

    private void wxLogin(BaseResp resp) {
        // Only ERR_OK continues the login, and every other code closes the activity without
        // posting an event.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A ClassCastException from the cast below is caught here and printed.
                try {
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    DebugLog.d(sendResp);
                    //获取access_token
                    doGetAccessToken(sendResp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void doGetAccessToken(SendAuth.Resp sendResp) {
        // The placeholders are the app id, the app secret and the one-time code from the auth
        // response, filled by String.format.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code";
        WxAccessTokenTask task = new WxAccessTokenTask();
        // doInBackground runs on a worker thread and onPostExecute runs on the UI thread.
        task.execute(String.format(url, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", sendResp.code));
    }

    private void doGetUserInfo(JSONObject response) {
        // optString returns an empty string when the key is absent.
        access_token = response.optString("access_token");
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s&lang=zh_CN";
        WXUserInfoTask task = new WXUserInfoTask();
        // The token and openid both come from the token response, and missing keys become empty
        // strings in the URL.
        task.execute(String.format(url, response.optString("access_token"), response
                .optString("openid")));
    }

    /**
     * First link of the chain: its JSON result feeds doGetUserInfo.
     */
    class WxAccessTokenTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return connUrl(urls[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null means connUrl got a non-200 status or an exception. The toast uses this
            // activity as its context after finish is requested.
            if (s == null) {
                finish();
                T.showShort(WXEntryActivity.this,"失败");
            } else {
                try {
                    // The whole token response object is passed on, and doGetUserInfo extracts
                    // access_token and openid from it.
                    JSONObject jsonObject = new JSONObject(s);
                    doGetUserInfo(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Second link of the chain: its raw body is posted unparsed by upLoadInfo.
     */
    class WXUserInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return connUrl(urls[0]);
        }

        @Override
        protected void onPostExecute(String strInfo) {
            if(strInfo == null){
                finish();
            }else{
                DebugLog.d(strInfo);
                upLoadInfo(strInfo);
            }
        }
    }

    private void upLoadInfo(String strInfo) {

        // Position 2 goes with the raw user-info JSON string that subscribers receive.
        EventBus.getDefault().post(new ThirdLoginEvent(strInfo,2));
        finish();
    }

    /**
     * Performs a blocking GET and returns the body as a String, or null on a non-200 status or any
     * exception, so it must run off the UI thread.
     */
    private String connUrl(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // The connect phase is limited to 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            // Only status 200 yields a body. For example, a 404 returns null.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                // Bytes are decoded with the platform default charset.
                return new String(outputStream.toByteArray());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            //断开连接，同时关闭它的输入流
            if (conn != null) {
                // The finally block runs even after the return statements above.
                conn.disconnect();
            }
        }
    }

    public interface WXEntryListener {
        void onWXEntry(String info);
    }
}
