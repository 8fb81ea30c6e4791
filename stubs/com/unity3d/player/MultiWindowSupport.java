// Stands in for com.unity3d.player.MultiWindowSupport (Unity engine): answers from the activity's multi-window state.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells the game activity which lifecycle pair drives the player: start/stop while the app allows
 * resizable windows and the activity is in multi-window mode, else pause/resume.
 */
public class MultiWindowSupport {

    /** Boolean application meta-data in the manifest that allows resizable windows; off when absent. */
    public static final String ALLOW_RESIZABLE_WINDOW = "unity.allow-resizable-window";

    /** Multi-window mode of each activity when it last paused. */
    private static final Map<Activity, Boolean> savedModes = new WeakHashMap<>();

    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode() && isResizableWindowAllowed(activity);
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedModes.put(activity, activity.isInMultiWindowMode());
    }

    /** True when the activity is in multi-window mode now but was not when it last paused. */
    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return Boolean.FALSE.equals(savedModes.get(activity)) && activity.isInMultiWindowMode();
    }

    private static boolean isResizableWindowAllowed(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(ALLOW_RESIZABLE_WINDOW);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
