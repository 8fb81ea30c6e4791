/*
 * Positive-button handler for the permission dialog: a click returns the activity's current
 * permission JSON under "data" with the result code given at construction, then closes the
 * activity, matching the result shape of exitPermissionActivity.
 */
package com.meldelix.basic.widgets;

import android.content.DialogInterface;
import android.content.Intent;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final int resultCode;

    public PermissionDialogClickListener(PermissionActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    // 返回权限结果并关闭界面
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("data", activity.resultJson.toString());
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
