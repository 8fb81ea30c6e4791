/*
 * Chrome client for the simple web view activity; it stores the activity but overrides nothing, so
 * default behavior applies.
 */
package com.meldelix.basic.widgets;

import android.webkit.WebChromeClient;

public class SimpleWebChromeClient extends WebChromeClient {

    public final MeldelixWebViewActivitySimple activity;

    public SimpleWebChromeClient(MeldelixWebViewActivitySimple activity) {
        this.activity = activity;
    }
}
