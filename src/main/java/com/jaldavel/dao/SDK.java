package com.jaldavel.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

/**
 * The game activity's hooks into the SDK.
 */
public class SDK {

    /** Sets the SDK up for the game's activity. */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        MCApiFactoryControl.getInstance().setContext(activity);
        MCPreSharedUtil.init(activity);
        MCConfig.getInstance().load(activity);
    }

    public static boolean needVulkan() {
        return MCConfig.getInstance().isNeedVulkan();
    }

    public static void onResume() {
        MCAnalyticsManager.getInstance().onResumeAdjustSDK();
    }

    public static void onPause() {
        MCAnalyticsManager.getInstance().onPauseAdjustSDK();
    }

    // With resizable windows the game activity calls these in place of onResume and onPause, so
    // they tell Adjust the same. No part of the SDK needs the events below them; they are the game
    // activity's hooks for those that will.
    public static void onStart() {
        MCAnalyticsManager.getInstance().onResumeAdjustSDK();
    }

    public static void onStop() {
        MCAnalyticsManager.getInstance().onPauseAdjustSDK();
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onDestroy() {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
