/*
 * Launches the app the way a home screen does and checks both start paths. On first open the start
 * screen records that the app has been opened and goes to the guide, whose button opens the main
 * page. On later opens a splash showing the app name opens the main page after three seconds,
 * unless the splash is closed first.
 */
package com.galbeno.youtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbeno.youtian.base.BaseInfo;
import com.galbeno.youtian.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * 启动：像手机桌面一样按清单里的 LAUNCHER 打开应用
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** 打开 intent 指向的 MainActivity，检查它加载的页面和 JS 接口 */
    private static ActivityController<MainActivity> openMain(Intent intent) {
        // Fails unless the intent targets MainActivity, and only then builds it.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void firstOpenShowsGuideWhoseButtonEntersMain() throws Exception {
        Activity start = launch().get();
        assertTrue(start instanceof StartActivity);
        // On first open the start screen is already finishing, and the first-open flag is off.
        assertTrue(start.isFinishing());
        assertTrue(!BaseInfo.isFirstOpen(SharedPreferencesHelper.getDefault(start)));
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(WelGuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(WelGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.btn_enter).performClick();
        assertTrue(guide.isFinishing());
        ActivityController<MainActivity> main = openMain(shadowOf(guide).getNextStartedActivity());
        ShadowWebView web = shadowOf((WebView) main.get().findViewById(R.id.webView));
        // Entering from the guide with no saved phone loads the base page, with JavaScript on and
        // the bridge installed as android.
        assertEquals(DirectionUrl.BASE_URL, web.getLastLoadedUrl());
        assertTrue(((WebView) main.get().findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
        assertTrue(web.getJavascriptInterface("android") instanceof AndroidJsBridge);
        main.destroy();
    }

    @Test
    public void laterOpenShowsSplashThenMainAfterThreeSeconds() throws Exception {
        // Clearing the first-open flag sends the launch down the splash path.
        BaseInfo.setIsFirst(SharedPreferencesHelper.getDefault(RuntimeEnvironment.getApplication()), false);
        long begin = System.currentTimeMillis();
        Activity start = launch().get();
        TextView splash = (TextView) ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(start.getString(R.string.app_name), splash.getText().toString());
        Intent next = null;
        // Polls for up to six seconds, measured from before the launch, idling the main looper
        // each time so the delayed start can run.
        while (next == null && System.currentTimeMillis() - begin < 6000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull(next);
        // The main page must not start before three seconds have passed.
        assertTrue(System.currentTimeMillis() - begin >= 3000);
        assertTrue(start.isFinishing());
        openMain(next).destroy();
    }

    @Test
    public void leavingSplashBeforeThreeSecondsOpensNoMain() throws Exception {
        BaseInfo.setIsFirst(SharedPreferencesHelper.getDefault(RuntimeEnvironment.getApplication()), false);
        // The splash is destroyed right after launch, and the wait runs past three seconds; no
        // activity may start, so the delayed start must be cancelled on destroy.
        Activity start = launch().pause().stop().destroy().get();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
