package com.jaldavel.zeussdk.model;

import com.jaldavel.zeussdk.callback.MCLoginCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONObject;

/**
 * Reports login, bind and unbind outcomes to the game's MCLoginCallback. The last argument of
 * each report is the intention: 0 login, 1 bind, 2 unbind.
 */
public class MCLoginModel {
    private static final String TAG = "MCLoginModel";
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_REPEAT = 3;
    /** The signed request's text (message 7), for the game's log. */
    public static final int RESULT_INFO_LOG = 7;

    private static MCLoginModel instance;
    private MCLoginCallback callback;

    public static MCLoginModel instance() {
        if (instance == null) {
            instance = new MCLoginModel();
        }
        return instance;
    }

    public void setCallback(MCLoginCallback callback) {
        this.callback = callback;
    }

    private void report(int resultCode, String msg, String result, int intention) {
        MCLogUtil.i(TAG, "intention " + intention + " result " + resultCode + ": " + msg);
        if (callback != null) {
            callback.onUserLoginResult(resultCode, msg, result);
        }
    }

    /** The account that the server answered with, as its JSON. */
    public void loginSuccess(String account) {
        report(RESULT_SUCCESS, "login success", account, 0);
    }

    public void loginFail(JSONObject json, int intention) {
        report(RESULT_FAIL, "login fail", String.valueOf(json), intention);
    }

    public void loginCancel(String msg, int intention) {
        report(RESULT_CANCEL, msg, "", intention);
    }

    public void bindSuccess(int code, String msg, int intention) {
        report(code, msg, "", intention);
    }

    public void bindFail(String msg, int intention) {
        report(RESULT_FAIL, msg, "", intention);
    }

    public void bindRepeat(String msg, int intention) {
        report(RESULT_REPEAT, msg, "", intention);
    }

    public void bindCancel(String msg, int intention) {
        report(RESULT_CANCEL, msg, "", intention);
    }

    public void unbindSuccess(int code, String msg, int intention) {
        report(code, msg, "", intention);
    }

    public void unbindFail(String msg, int intention) {
        report(RESULT_FAIL, msg, "", intention);
    }

    public void unbindCancel(String msg, int intention) {
        report(RESULT_CANCEL, msg, "", intention);
    }

    public void loginInfoLog(String info) {
        report(RESULT_INFO_LOG, "login info", info, 0);
    }
}
