package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Intent;

import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * The SDK's entry for the game.
 */
public class ZeusSDK {
    private static final String TAG = "ZeusSDK";
    /** Third-party login types. */
    public static final int THIRD_FACEBOOK = 1;
    private static ZeusSDK instance;

    public static ZeusSDK getInstance() {
        if (instance == null) {
            instance = new ZeusSDK();
        }
        return instance;
    }

    /**
     * Logs in through a third party; the outcome reaches the callback through MCLoginModel.
     */
    public void loginThird(Activity activity, int type, MCLoginCallback callback) {
        MCLogUtil.startLog("loginThird");
        MCLoginModel.instance().setCallback(callback);
        if (type == THIRD_FACEBOOK) {
            Intent intent = new Intent(activity, MCFacebookLoginActivity.class);
            intent.putExtra("LoginIntention", 0);
            activity.startActivity(intent);
        } else {
            MCLogUtil.e(TAG, "loginThird: unknown type " + type);
        }
    }
}
