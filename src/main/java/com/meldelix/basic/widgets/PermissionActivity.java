/*
 * Activity with no layout of its own that checks and requests runtime permissions, then reports
 * back through setResult with a "data" extra holding a JSON object mapping each listed permission
 * to 0 (granted) or 1 (not granted). Result code 0 comes back when no check was asked for or every
 * listed permission ends up held, and 1 when no list was given or a permission stayed denied.
 * Permissions already held are not requested again; only the missing ones go to the system prompt,
 * whose answer arrives in onRequestPermissionsResult. When further prompts are turned off, the
 * result waits until the user confirms a dialog handled by PermissionDialogClickListener.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldelix.basicsdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionActivity extends Activity {
    /**
     * Request code for the system permission prompt; onRequestPermissionsResult ignores answers
     * carrying any other code.
     */
    public static final int PERMISSION_STATUS = 0x29a;
    // 需要检查的权限列表
    public ArrayList<String> permissionArray = null;
    /**
     * Static, so it is shared by every instance and replaced whenever onCreate builds a new list
     * of missing permissions.
     */
    public static ArrayList needPermission;
    // 权限返回参数
    public JSONObject resultJson = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 用于是否需要进行权限处理
        boolean isNeedGrant = (Boolean) getIntent().getExtras().get("needGrant");
        // The "needGrant" extra must be present, because a missing value unboxes null and throws
        // before this check; false skips all checks and returns 0 with an empty JSON object.
        if (!isNeedGrant) {
            exitPermissionActivity(0, resultJson);// 无需授权 直接走成功
            return;
        }
        // The "permissions" extra is read as a list of permission names; without it the activity
        // fails at once with result 1 and an empty JSON object.
        this.permissionArray = (ArrayList<String>) getIntent().getExtras().get("permissions");
        if (this.permissionArray == null) {
            exitPermissionActivity(1, resultJson);// 直接退出界面
            return;
        }
        // 收集尚未授予的权限
        needPermission = new ArrayList();
        // Each listed name is recorded: 1 and queued for request when not held, 0 when held; a
        // duplicate name is checked again and, if missing, queued twice.
        for (String item : this.permissionArray) {
            try {
                if (!isPermissionGranted(item)) {
                    needPermission.add(item);
                    resultJson.put(item, 1);
                    continue;
                }
                resultJson.put(item, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the missing permissions go to the system prompt; when none are missing, the
        // activity succeeds at once with the all-zero entries built above.
        if (needPermission.size() > 0) {
            ActivityCompat.requestPermissions(this, (String[]) needPermission.toArray(new String[needPermission.size()]),
                    PERMISSION_STATUS);
        } else {
            exitPermissionActivity(0, resultJson);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_STATUS:
                try {
                    // The first permission that was not granted, or grantResults.length when all were.
                    int denied = 0;
                    while (grantResults != null && denied < grantResults.length && grantResults[denied] == PackageManager.PERMISSION_GRANTED) {
                        denied++;
                    }
                    // 如果允许权限
                    if (grantResults != null && grantResults.length > 0 && denied == grantResults.length) {
                        for (int i = 0; i < permissions.length; i++) {
                            resultJson.put(permissions[i], grantResults[i]);
                        }
                        exitPermissionActivity(0, resultJson);
                    } else {
                        // 权限请求失败: granted entries are 0, the others 1
                        for (int i = 0; i < permissions.length; i++) {
                            resultJson.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? 0 : 1);
                        }
                        // While a rationale is still allowed for the first denied permission, the
                        // user can be asked again, so the activity just fails. Otherwise "don't ask
                        // again" was chosen, and a dialog first tells the user to grant it manually.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[denied])) {
                            exitPermissionActivity(1, resultJson);
                        } else {
                            // 权限请求失败，用户选择不再询问时提醒用户手动授予相关权限
                            showDialog(getResources().getString(R.string.permission_never_show_dialog_title),
                                    getResources().getString(R.string.permission_never_show_dialog_message), 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 退出当前界面
     */
    private void exitPermissionActivity(int resultCode, JSONObject resultValue) {
        // Puts the JSON as a string under "data", sets the result code and closes, so the caller
        // receives both in its activity result.
        Intent intent = new Intent();
        intent.putExtra("data", resultValue.toString());
        this.setResult(resultCode, intent);
        finish();
    }

    /**
     * 弹出Dialog
     */
    private void showDialog(String dialog_title, String dialog_message, final int resultCode) {
        try {
            AlertDialog.Builder mDialog;
            mDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mDialog.setTitle(dialog_title);
            // Not cancelable, so the dialog closes only through its single positive button, whose
            // listener delivers resultCode and finishes the activity.
            mDialog.setCancelable(false);
            mDialog.setMessage(dialog_message);
            mDialog.setPositiveButton("确定", new PermissionDialogClickListener(PermissionActivity.this, resultCode));
            mDialog.create();
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限是否已授予
     */
    private boolean isPermissionGranted(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
}
