/*
 * Decides whether a touch falls outside an EditText by comparing the event's coordinates with the
 * view's box in its window.
 */
package com.galbeno.youtian.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ToolUtil {
    /**
     * 焦点在 EditText 上且点击落在它之外时返回 true
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Example: an EditText at 0,100 of size 100 by 50 spans y 100 to 150, so a touch at y 300
        // returns true; touches on the edges count as inside.
        return x < location[0] || x > location[0] + v.getWidth()
                || y < location[1] || y > location[1] + v.getHeight();
    }
}
