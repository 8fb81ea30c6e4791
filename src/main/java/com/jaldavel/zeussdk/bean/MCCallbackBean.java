package com.jaldavel.zeussdk.bean;

/**
 * Holds the callbacks that the game sets, and reports results to them.
 */
public class MCCallbackBean {
    private static MCCallbackBean instance;
    private Callback facebookGetUserInfoCallback;

    /** A callback of the game's: code names the request, result is its text. */
    public interface Callback {
        void onSuccess(int code, String result);

        void onFail(int code, String result);
    }

    public static MCCallbackBean getInstance() {
        if (instance == null) {
            instance = new MCCallbackBean();
        }
        return instance;
    }

    public Callback getFacebookGetUserInfoCallback() {
        return facebookGetUserInfoCallback;
    }

    public void setFacebookGetUserInfoCallback(Callback callback) {
        this.facebookGetUserInfoCallback = callback;
    }

    public static void success(Callback callback, int code, String result) {
        if (callback != null) {
            callback.onSuccess(code, result);
        }
    }

    public static void fail(Callback callback, int code, String result) {
        if (callback != null) {
            callback.onFail(code, result);
        }
    }
}
