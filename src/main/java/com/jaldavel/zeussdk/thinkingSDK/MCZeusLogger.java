package com.jaldavel.zeussdk.thinkingSDK;

import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the SDK's own events through the SDK's ThinkingData instance.
 */
public class MCZeusLogger {
    private static final String TAG = "MCZeusLogger";
    private static MCZeusLogger instance;

    public static MCZeusLogger getInstance() {
        if (instance == null) {
            instance = new MCZeusLogger();
        }
        return instance;
    }

    /** Tracks the event under its name, with its code, status code and result as properties. */
    public void eventTrack(SDKEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("event_code", event.getEventCode());
            json.put("zeus_code", event.getZeusCode());
            json.put("zeus_result", event.getZeusResult());
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "eventTrack: " + e);
            return;
        }
        MCAnalyticsManager.getInstance().thinkingSDKTrack(event.getEventName(), json.toString());
    }
}
