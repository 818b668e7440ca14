/*
 * Common base for the app's activities. On creation it injects annotated views with xUtils, opens
 * the default shared preferences into sp and registers itself with ActivityCollector, which
 * finishNotThis and finishAll then use to close activities. Subclasses override getTopView to name
 * a view that is hidden on old platforms. It also hides the soft keyboard on taps outside the
 * focused field, and owns one lazily built progress HUD that showProgress shows and
 * progressDismiss dismisses.
 */
package com.galbeno.youtian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galbeno.youtian.kprogresshud.KProgressHUD;
import com.galbeno.youtian.utils.ActivityCollector;
import com.galbeno.youtian.utils.SharedPreferencesHelper;
import com.galbeno.youtian.utils.ToolUtil;

import org.xutils.x;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    public boolean isDebug = true;
    public SharedPreferencesHelper sp;
    private KProgressHUD progressHUD;
    /**
     * Set in onCreate; showProgress builds the HUD on it, so showProgress must not be called
     * before onCreate.
     */
    private Activity activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注解生效
        x.view().inject(this);
        //<=19时隐藏顶部视图
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            View view = getTopView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        sp = SharedPreferencesHelper.getDefault(this);

        ActivityCollector.addActivity(this);
        activity=this;
    }

    protected View getTopView() {
        return null;
    }

    public void finishNotThis() {
        ActivityCollector.finishAllNotThis(this);
    }

    public void TLog(String name, String msg) {
        if (isDebug) {
            Log.d(name, msg);
        }
    }

    public void finishAll() {
        ActivityCollector.finishAll();
    }

    /**
     * 点击EditText之外其它区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only the ACTION_DOWN that starts a gesture is checked, and the event is still
            // dispatched normally after the keyboard is hidden.
            if (ToolUtil.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void showProgress(String msgStr) {
        if (TextUtils.isEmpty(msgStr)) {
            msgStr = "正在处理";
        }
        if (progressHUD == null) {
            // The label is fixed when the HUD is first built, so a later call with a different
            // message still shows the first one.
            progressHUD = KProgressHUD.create(activity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(msgStr);

        }
        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
    }
    public void progressDismiss(){
        if(progressHUD!=null&&progressHUD.isShowing()){
            progressHUD.dismiss();
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        progressDismiss();

    }
}
