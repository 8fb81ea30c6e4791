package com.meldelix.basic.widgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Default page-loading behaviour; holds the simple activity and dismisses its progress dialog
 * when a page has finished loading.
 */
public class SimpleWebViewClient extends WebViewClient {

    public final MeldelixWebViewActivitySimple activity;

    public SimpleWebViewClient(MeldelixWebViewActivitySimple activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissProgress();
    }
}
