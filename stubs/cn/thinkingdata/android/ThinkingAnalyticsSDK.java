// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK): keeps in memory what it is sent.
package cn.thinkingdata.android;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per app id. Each tracked event carries the ids set by identify and login, the super
 * properties under its own properties, and its duration when timeEvent named it before. The user's
 * properties are kept as user_set, user_setOnce, user_add and user_delete change them.
 */
public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final Context context;
    private final String appId;
    private final String serverUrl;
    private final boolean release;
    private String distinctId;
    private String accountId;
    private JSONObject superProperties = new JSONObject();
    private JSONObject userProperties = new JSONObject();
    private final Map<String, Long> timedSince = new HashMap<>();
    private final List<Event> events = new ArrayList<>();

    /** One tracked event as it was sent. */
    public static class Event {
        public final String name;
        public final String distinctId;
        public final String accountId;
        public final JSONObject properties;
        /** Milliseconds since timeEvent named this event, null when it was not timed. */
        public final Long durationMillis;

        Event(String name, String distinctId, String accountId, JSONObject properties, Long durationMillis) {
            this.name = name;
            this.distinctId = distinctId;
            this.accountId = accountId;
            this.properties = properties;
            this.durationMillis = durationMillis;
        }
    }

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl, boolean release) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.release = release;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return sharedInstance(context, appId, serverUrl, true);
    }

    /** The app id's instance; made on its first call, with that call's settings. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl,
                                                                   boolean release) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(context, appId, serverUrl, release);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void identify(String identity) {
        distinctId = identity;
    }

    public void login(String loginId) {
        accountId = loginId;
    }

    public void logout() {
        accountId = null;
    }

    public void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void unsetSuperProperty(String name) {
        superProperties.remove(name);
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public void timeEvent(String eventName) {
        timedSince.put(eventName, SystemClock.elapsedRealtime());
    }

    public void user_set(JSONObject properties) {
        merge(userProperties, properties);
    }

    /** Sets only the properties the user does not have yet. */
    public void user_setOnce(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!userProperties.has(key)) {
                put(userProperties, key, properties.opt(key));
            }
        }
    }

    /** Adds each number to the user's property of that name (absent counts as 0). */
    public void user_add(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object add = properties.opt(key);
            if (!(add instanceof Number)) {
                continue;
            }
            Object old = userProperties.opt(key);
            Number base = old instanceof Number ? (Number) old : 0;
            boolean whole = !(add instanceof Double || add instanceof Float
                    || base instanceof Double || base instanceof Float);
            put(userProperties, key, whole ? (Object) (base.longValue() + ((Number) add).longValue())
                    : (Object) (base.doubleValue() + ((Number) add).doubleValue()));
        }
    }

    /** Deletes the user and all their properties. */
    public void user_delete() {
        userProperties = new JSONObject();
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        merge(all, properties);
        Long since = timedSince.remove(eventName);
        Long duration = since == null ? null : SystemClock.elapsedRealtime() - since;
        events.add(new Event(eventName, distinctId, accountId, all, duration));
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject into, String key, Object value) {
        try {
            into.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The instance made for the app id, null when none was. */
    public static synchronized ThinkingAnalyticsSDK getInstanceFor(String appId) {
        return instances.get(appId);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isRelease() {
        return release;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getAccountId() {
        return accountId;
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public JSONObject getUserProperties() {
        return userProperties;
    }

    /** The tracked events, oldest first. */
    public List<Event> getEvents() {
        return events;
    }
}
