/*
 * Click listener that moves the activity's web view one page forward in its history; when there is
 * no later page, such as before any back step, the click has no effect.
 */
package com.meldelix.basic.widgets;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public final MeldelixWebViewActivity activity;

    public ForwardClickListener(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mWebView.canGoForward()) {
            activity.mWebView.goForward();
        }
    }

}
