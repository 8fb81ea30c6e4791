/*
 * Android Handler that keeps a reference to the web view activity and overrides no message
 * handling.
 */
package com.meldelix.basic.widgets;

import android.os.Handler;

public class ActivityHandler extends Handler {
    public final MeldelixWebViewActivity activity;

    public ActivityHandler(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

}
