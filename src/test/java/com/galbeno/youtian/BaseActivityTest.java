/*
 * Checks, through MainActivity, the screen behavior its base class supplies: the progress box,
 * hiding the keyboard on an outside tap, and finishing every open screen. Each test drives the
 * activity lifecycle with Robolectric controllers and reads the results through shadows.
 */
package com.galbeno.youtian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void progressHasDefaultLabelAndIsDismissedOnDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty label passed to showProgress shows the default text 正在处理. The label is the
        // second child of the dialog's layout, after the spinner.
        controller.get().showProgress("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("正在处理", ((TextView) layout.getChildAt(1)).getText().toString());
        // Destroying the activity must close the dialog it still shows.
        controller.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touchOutsideFocusedEditTextHidesKeyboard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        EditText editText = new EditText(activity);
        activity.addContentView(editText, new ViewGroup.LayoutParams(100, 50));
        // Idling the main looper lets the new view be laid out, so getLocationInWindow returns its
        // real position.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).setCurrentFocus(editText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        int[] at = new int[2];
        editText.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The first tap lands in the middle of the 100 by 50 field, so the keyboard stays up. The
        // second lands 200 below the field's top, past its height of 50, so the keyboard must
        // hide.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 25, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 200, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        controller.destroy();
    }

    @Test
    public void finishAllFinishesEveryScreen() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // finishNotThis called on the second screen finishes the first but not the second;
        // finishAll then finishes the second as well.
        second.get().finishNotThis();
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());
        second.get().finishAll();
        assertTrue(second.get().isFinishing());
        first.destroy();
        second.destroy();
    }
}
