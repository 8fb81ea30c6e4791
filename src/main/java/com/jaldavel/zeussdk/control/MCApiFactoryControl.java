package com.jaldavel.zeussdk.control;

import android.app.Activity;

import com.jaldavel.zeussdk.manager.MCAnalyticsManager;

/**
 * Holds the game's activity, which the SDK's parts use as their context.
 */
public class MCApiFactoryControl {
    private static MCApiFactoryControl instance;
    private Activity context;

    public static MCApiFactoryControl getInstance() {
        if (instance == null) {
            instance = new MCApiFactoryControl();
        }
        return instance;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void initAdjustSDK(Activity activity, String appToken, String environmentType) {
        MCAnalyticsManager.getInstance().initAdjustSDK(activity, appToken, environmentType);
    }
}
