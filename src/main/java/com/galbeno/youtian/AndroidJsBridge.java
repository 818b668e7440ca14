/*
 * Receives calls from JavaScript running in a WebView and turns them into stored login credentials
 * or EventBus events. Login and logout write the phone and password through UserInfo into the
 * default shared preferences. Pay, share, third-party login and refresh only post events, leaving
 * the work to whichever subscribers are registered.
 */
package com.galbeno.youtian;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galbeno.youtian.base.UserInfo;
import com.galbeno.youtian.bus.PayEvent;
import com.galbeno.youtian.bus.RefreshEvent;
import com.galbeno.youtian.bus.ShareEvent;
import com.galbeno.youtian.bus.ThirdLoginEvent;
import com.galbeno.youtian.utils.DebugLog;
import com.galbeno.youtian.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

public class AndroidJsBridge {
    private Context context;
    private SharedPreferencesHelper sp;

    public AndroidJsBridge( Context context) {
        this.context =context;
        sp = SharedPreferencesHelper.getDefault(context);
    }

    @JavascriptInterface
    public void phoneLogin(String info) {
        // Limit 2 splits only at the first comma, so "138,ab,c" gives phone "138" and password
        // "ab,c". With no comma, the whole string becomes the phone and the password is cleared;
        // info must not be null.
        String[] arrayStr = info.split(",", 2);
        if (arrayStr.length == 2) {
            UserInfo.setUserPhone(sp, arrayStr[0]);
            UserInfo.setUserPwd(sp, arrayStr[1]);
        }else{
            UserInfo.setUserPhone(sp, arrayStr[0]);
            UserInfo.setUserPwd(sp,"");
        }
    }

    @JavascriptInterface
    public void app_logout() {
        UserInfo.setUserPhone(sp, "");
        UserInfo.setUserPwd(sp, "");
    }

    @JavascriptInterface
    public void phonePay(String user_id,String order_id,String pay_type) {
        EventBus.getDefault().post(new PayEvent(user_id,order_id,pay_type));
    }

    @JavascriptInterface
    public void shareApp() {
        EventBus.getDefault().post(new ShareEvent("", 0));
    }

    @JavascriptInterface
    public void thirdLogin(int type) {
        DebugLog.d(type);
        EventBus.getDefault().post(new ThirdLoginEvent("" + type, 0));
    }

    @JavascriptInterface
    public void onRefresh(){
        EventBus.getDefault().post(new RefreshEvent());
    }
}
