/*
 * Click listener for the close control of the full web view activity: a click finishes that
 * activity and leaves its screen.
 */
package com.meldelix.basic.widgets;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
    public final MeldelixWebViewActivity activity;

    public BackButtonListener(MeldelixWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
