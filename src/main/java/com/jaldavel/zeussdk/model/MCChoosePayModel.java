package com.jaldavel.zeussdk.model;

import com.jaldavel.zeussdk.callback.MCPayCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * Reports a payment's result to the pay callback set with the order in MCPayModel.
 */
public class MCChoosePayModel {
    private static final String TAG = "MCChoosePayModel";

    public static void sendPayResult(int code, String msg) {
        MCLogUtil.i(TAG, "pay result " + code + ": " + msg);
        MCPayCallback callback = MCPayModel.Instance().callback;
        if (callback != null) {
            callback.onPayResult(code, msg);
        }
    }
}
