/*
 * Click listener for the refresh button: each click reloads the page currently shown in the full
 * web view activity's WebView.
 */
package com.meldelix.basic.widgets;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final MeldelixWebViewActivity activity;

    public RefreshClickListener(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mWebView.reload();
    }
}
