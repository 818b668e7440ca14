/*
 * Checks the payment path from the page's phonePay call to the toast the user sees. The request
 * goes over TLS to a local PayServer, the signed order goes to Alipay, and the result message is
 * toasted. One test runs the real Alipay PayTask, one replaces it with a shadow that returns a
 * chosen status, and one runs with no server at all.
 */
package com.galbeno.youtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.PayServer;

/**
 * 支付：网页调 phonePay，经服务器签名、支付宝，结果回到用户
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** 测试用：让支付宝替身回答给定的状态 */
    @Implements(PayTask.class)
    public static class AnsweringPayTask {
        /**
         * Static so the test can set the answer before paying and read back the order the app
         * passed in; the values persist from one call to the next.
         */
        static String status;
        static String orderInfo;

        @Implementation
        public String pay(String orderInfo, boolean showLoading) {
            AnsweringPayTask.orderInfo = orderInfo;
            // Builds the raw result string in the form PayResult parses, with an empty result and
            // memo.
            return "resultStatus={" + status + "};result={};memo={}";
        }
    }

    /** 在 MainActivity 里由网页调用 phonePay，等到出现提示，返回提示文字 */
    private static String pay(ActivityController<MainActivity> main) throws InterruptedException {
        WebView webView = main.get().findViewById(R.id.webView);
        // Cleared first, so the toast the loop finds belongs to this payment.
        ShadowToast.reset();
        ((AndroidJsBridge) shadowOf(webView).getJavascriptInterface("android")).phonePay("7", "2026", "alipay");
        // The progress dialog must be up as soon as phonePay returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls up to 200 times at 50 ms, about ten seconds, until a toast appears. Each pass
        // idles the main looper so callbacks posted to it run.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // By the time the toast shows, the progress dialog must be gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** 服务器用 app.example.p12 里的证书；应用的系统证书校验也只信它 */
    private static String payWithServer(ActivityController<MainActivity> main) throws Exception {
        char[] password = "youtian".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore resource holds the server's key and certificate.
        try (InputStream in = PayTest.class.getResourceAsStream("/app.example.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so the client trusts only that certificate.
        trustManagers.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Setting the process default lets XUtil pick up this context, because XUtil reads the
        // default factory on every post.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        HttpServer server = PayServer.start(443, ssl);
        try {
            return pay(main);
        } finally {
            // Stopping in finally frees the port even when the payment check fails.
            server.stop(0);
        }
    }

    @Test
    public void unpaidAnswerIsShownAndPageReloads() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Without a shadow the real PayTask runs, and the toast is 支付失败.
        assertEquals("支付失败", payWithServer(main));
        assertEquals(1, shadowOf((WebView) main.get().findViewById(R.id.webView)).getReloadInvocations());
        main.destroy();
    }

    @Test
    @Config(shadows = AnsweringPayTask.class)
    public void paidAndPendingAnswersAreShown() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Status 9000 is toasted as 支付成功 and status 8000 as 支付结果确认中.
        AnsweringPayTask.status = "9000";
        assertEquals("支付成功", payWithServer(main));
        // The order string handed to Alipay starts with the three request fields in alphabetical
        // order, followed by sign.
        assertTrue(AnsweringPayTask.orderInfo.startsWith("order_id=2026&pay_type=alipay&user_id=7&sign="));
        AnsweringPayTask.status = "8000";
        assertEquals("支付结果确认中", payWithServer(main));
        main.destroy();
    }

    @Test
    public void serverDownGivesFailureToastAndNoProgress() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no server the request fails and any toast counts; pay still asserts that the dialog
        // was shown and then dismissed.
        assertNotNull(pay(main));
        main.destroy();
    }
}
