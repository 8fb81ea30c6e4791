package com.jaldavel.zeussdk.model;

import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.callback.MCPayCallback;

/**
 * Holds the game's current order and its pay callback for MCGooglePayActivity.
 */
public class MCPayModel {
    private static MCPayModel instance;
    private MCOrderInfoBean order;
    MCPayCallback callback;

    public static MCPayModel Instance() {
        if (instance == null) {
            instance = new MCPayModel();
        }
        return instance;
    }

    /** Sets the order to pay and the callback that gets its result. */
    public void pay(MCOrderInfoBean order, MCPayCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public MCOrderInfoBean order() {
        return order;
    }
}
