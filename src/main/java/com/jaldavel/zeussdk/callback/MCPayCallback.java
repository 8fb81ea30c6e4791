package com.jaldavel.zeussdk.callback;

/**
 * The game's pay callback. code: 0 success, -1 failure, -3 verified but not consumed, -4 cancelled.
 */
public interface MCPayCallback {
    void onPayResult(int code, String msg);
}
