/*
 * Click listener that moves the activity's web view one page back in its history; when there is no
 * earlier page, the click does nothing.
 */
package com.meldelix.basic.widgets;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final MeldelixWebViewActivity activity;

    public BackClickListener(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.mWebView.canGoBack()) {
            activity.mWebView.goBack();
        }
    }

}
