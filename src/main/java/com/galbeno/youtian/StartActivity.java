/*
 * Launch screen that chooses between the guide and the main screen. On the first open it clears
 * the first-open flag and hands over to WelGuideActivity at once. Otherwise it shows the splash
 * layout, and a Timer starts MainActivity after three seconds unless onDestroy cancels it first.
 */
package com.galbeno.youtian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galbeno.youtian.base.BaseInfo;
import com.galbeno.youtian.utils.DebugLog;
import com.galbeno.youtian.utils.SharedPreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {
    SharedPreferencesHelper sp;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesHelper.getDefault(this);
        DebugLog.d(BaseInfo.isFirstOpen(sp));
        if (BaseInfo.isFirstOpen(sp)) {
            // The flag is cleared before the guide starts, so the guide appears only once even if
            // the user leaves it early.
            BaseInfo.setIsFirst(sp,false);
            Intent intent = new Intent(this, WelGuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_start);
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so starting the activity is
                    // moved onto the UI thread.
                    StartActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                }
            };
            //3秒后启动MainActivity
            timer.schedule(task, 3000L);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //用户离开闪屏时不再启动MainActivity，也结束计时线程
        if (timer != null) {
            timer.cancel();
        }
    }
}
