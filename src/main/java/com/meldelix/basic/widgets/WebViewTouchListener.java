/*
 * Touch listener that records the vertical position of each press and release on the web view into
 * the activity's y1 and y2 fields.
 */
package com.meldelix.basic.widgets;

import android.view.MotionEvent;
import android.view.View;

public class WebViewTouchListener implements View.OnTouchListener {
    public final MeldelixWebViewActivity activity;

    public WebViewTouchListener(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

    // 记录按下和抬起时的纵坐标
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.y1 = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.y2 = event.getY();
        }
        // Returning false leaves the event unconsumed, so the WebView still receives it for its
        // own scrolling and tap handling.
        return false;
    }
}
