/*
 * WebViewClient for the full web view activity; it keeps the activity but overrides no callbacks,
 * so default page loading applies.
 */
package com.meldelix.basic.widgets;

import android.webkit.WebViewClient;

public class ActivityWebViewClient extends WebViewClient {

    public final MeldelixWebViewActivity activity;

    public ActivityWebViewClient(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }
}
