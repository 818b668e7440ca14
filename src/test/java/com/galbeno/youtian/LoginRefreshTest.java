/*
 * Checks, through the android bridge object, three things: a phone login is remembered across
 * launches, logout forgets it, and refresh reloads the page. PostingWebView replaces the WebView
 * shadow so that posted forms can be read back.
 */
package com.galbeno.youtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * 保持登录和刷新，经由 MainActivity 加给网页的 android 对象
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class LoginRefreshTest {

    /**
     * The cast works only because the class config installs PostingWebView as the WebView shadow.
     */
    private static PostingWebView webOf(ActivityController<MainActivity> main) {
        return (PostingWebView) shadowOf((WebView) main.get().findViewById(R.id.webView));
    }

    /**
     * Logs in on one instance and returns a freshly launched one, whose onCreate reads the saved
     * phone and password.
     */
    private static ActivityController<MainActivity> loginThenReopen(String info) {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ((AndroidJsBridge) webOf(first).getJavascriptInterface("android")).phoneLogin(info);
        first.destroy();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void storedPhoneAndPasswordArePostedToLogin() {
        ActivityController<MainActivity> main = loginThenReopen("13800000000,se,cret");
        assertEquals(DirectionUrl.LOGIN_URL, webOf(main).postedUrl);
        assertTrue(webOf(main).postedUrl.startsWith("https://"));
        // Only the first comma separates the phone from the password, so se,cret survives whole
        // and is encoded as se%2Ccret.
        assertEquals("phone=13800000000&pwd=se%2Ccret", webOf(main).postedData);
        main.destroy();
    }

    @Test
    public void phoneAloneKeepsEmptyPasswordAndLogoutLoadsBase() {
        ActivityController<MainActivity> main = loginThenReopen("13800000000");
        // With no comma the password is stored empty, which gives pwd= in the body.
        assertEquals("phone=13800000000&pwd=", webOf(main).postedData);
        ((AndroidJsBridge) webOf(main).getJavascriptInterface("android")).app_logout();
        main.destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // After logout no phone is saved, so the next launch loads the base page instead of
        // posting a login.
        assertEquals(DirectionUrl.BASE_URL, webOf(main).getLastLoadedUrl());
        main.destroy();
    }

    @Test
    public void onRefreshReloadsThePage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((AndroidJsBridge) webOf(main).getJavascriptInterface("android")).onRefresh();
        // The bridge's refresh reaches the page as exactly one reload.
        assertEquals(1, webOf(main).getReloadInvocations());
        main.destroy();
    }
}
