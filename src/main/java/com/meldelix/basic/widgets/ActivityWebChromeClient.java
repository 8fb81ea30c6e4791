/*
 * Chrome client with default WebChromeClient behavior; its constructor keeps no reference to the
 * activity passed in.
 */
package com.meldelix.basic.widgets;

import android.webkit.WebChromeClient;

public class ActivityWebChromeClient extends WebChromeClient {

    public ActivityWebChromeClient(MeldelixWebViewActivity activity) {
    }

}
