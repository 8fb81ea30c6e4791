package com.jaldavel.zeussdk.callback;

/**
 * The game's login callback. resultCode is one of MCLoginModel's codes (1 success).
 */
public interface MCLoginCallback {
    void onUserLoginResult(int resultCode, String msg, String result);
}
