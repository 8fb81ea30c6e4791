/*
 * Click listener for the exit button of the simple web view activity; a click finishes that
 * activity.
 */
package com.meldelix.basic.widgets;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final MeldelixWebViewActivitySimple activity;

    public ExitClickListener(MeldelixWebViewActivitySimple activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
