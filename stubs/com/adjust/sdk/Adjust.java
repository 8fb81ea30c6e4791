// Stand-in for the Adjust SDK's entry point (com.adjust.sdk.Adjust): keeps in memory what it is sent.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts tracking with a config and keeps the events tracked since. Events sent before onCreate
 * are not tracked, and an event whose order id was tracked before is dropped.
 */
public class Adjust {
    private static AdjustConfig config;
    private static boolean resumed;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static final Set<String> seenOrderIds = new HashSet<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event == null) {
            return;
        }
        String orderId = event.getOrderId();
        if (orderId != null && !seenOrderIds.add(orderId)) {
            return;
        }
        trackedEvents.add(event);
    }

    /** The app came to the foreground. */
    public static void onResume() {
        resumed = true;
    }

    /** The app went to the background. */
    public static void onPause() {
        resumed = false;
    }

    /** The config of the latest onCreate, null before any. */
    public static AdjustConfig getConfig() {
        return config;
    }

    public static boolean isResumed() {
        return resumed;
    }

    /** The events tracked so far, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        return trackedEvents;
    }
}
