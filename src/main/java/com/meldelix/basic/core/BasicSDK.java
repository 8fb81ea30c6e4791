package com.meldelix.basic.core;

import android.content.pm.ActivityInfo;

/**
 * Settings shared by the basic SDK's pages.
 */
public class BasicSDK {

    /**
     * The requested orientation of both web pages; the game may set it before starting one.
     */
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
