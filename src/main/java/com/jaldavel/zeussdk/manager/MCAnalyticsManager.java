/*
 * Sends app analytics events to four SDKs (Adjust, Firebase Analytics, Facebook App Events and
 * ThinkingData) through one lazily created singleton. Every SDK handle lives in a static field, so
 * all callers share the same Firebase instance, Facebook logger and ThinkingData instances. Adjust
 * calls go straight to the Adjust static API once initAdjustSDK has run. If no init call came
 * first, the Firebase and Facebook handles are created on first use from MCApiFactoryControl's
 * context. ThinkingData instances are kept per app id, and the most recently initialized one is
 * also the default target for the overloads that take no app id.
 */
package com.jaldavel.zeussdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage: 数据统计管理器，在Application或activity初始化
 */

public class MCAnalyticsManager {
    private static final String TAG = "MCAnalyticsManager";
    /**
     * Cached Firebase handle, set by initGoogleAnalyticsSDK or on the first googleSendEvent, and
     * never set back to null.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Shared Facebook logger, null until initFacebookAnalyticsSDK runs. Each Facebook send path
     * checks it and triggers that init on demand, and each init replaces it with a new logger.
     */
    private static AppEventsLogger facebookLogger = null;
    /**
     * Default ThinkingData target for the overloads without an app id. Each successful init call
     * overwrites it, so it holds the instance initialized last.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK = null;

    //key为ThinkingData的appid
    private static HashMap<String, ThinkingAnalyticsSDK> thinkings = new HashMap<>();
    private static MCAnalyticsManager instance = null;

    private MCAnalyticsManager() {
    }

    /**
     * The first call creates the object and later calls return it. It holds no state of its own,
     * since every handle is static.
     */
    public static MCAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new MCAnalyticsManager();
        }

        return instance;
    }


    /**
     * Adjust SDK
     */
    public void initAdjustSDK(Context mContext, String appToken, String environmentType) {
        MCLogUtil.e(TAG, "initAdjustSDK mContext:" + mContext + "_appToken:" + appToken + "_environmentType:" + environmentType);
        AdjustConfig config = new AdjustConfig(mContext, appToken, environmentType);
        // Exact, case-sensitive match: only "sandbox" turns on verbose logging, while "Sandbox",
        // "production" or any other value keeps Adjust's default level.
        if (environmentType.equals("sandbox")) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        // Applied in every environment, not just sandbox. It is set on the config before
        // Adjust.onCreate reads it.
        config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
        // The tracking and lifecycle methods below forward to Adjust's static API and assume this
        // call has already configured it.
        Adjust.onCreate(config);

    }

    /**
     * Same effect as adjustSDKTrackEvent(AdjustEvent): the caller's event goes to Adjust as given.
     */
    public void adjustTrackEvent(AdjustEvent event) {
        Adjust.trackEvent(event);
    }

    /**
     * Identical to adjustSDKOnResume. Pair it with onPauseAdjustSDK or adjustSDKOnPause.
     */
    public void onResumeAdjustSDK() {
        Adjust.onResume();
    }

    public void onPauseAdjustSDK() {
        Adjust.onPause();
    }

    //adjust sdk functiton

    /**
     * @param adjustEvent Instance You Made Already
     */
    public void adjustSDKTrackEvent(AdjustEvent adjustEvent) {
        // Use this overload for an event that needs several settings at once, because each helper
        // below sets exactly one thing before sending.
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken EventName eg:'register_complete'
     *                   TrackEvent when need to log (eventToken in the adjust website)
     */
    public void adjustSDKTrackEvent(String eventToken) {
        // Tracks the token with no revenue, order id or parameters attached.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken one event name log
     * @param amount     one number of amonut for  event money
     * @param currency   one number of amonut for  event currency
     *                   be careful this setRevenue is special just for adjust website
     *                   These may be associated for adjustevent
     */
    public void adjustSDKEventSetRevenue(String eventToken, double amount, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Example: ("purchase_token", 4.99, "USD") sends one event carrying 4.99 USD of revenue.
        // Each call builds and sends a fresh event.
        adjustEvent.setRevenue(amount, currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken EventName
     * @param orderId    orderId for only one orderId to setOrder onece
     */
    public void adjustSDKEventOrderId(String eventToken, String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Only the order id is set. Calling this helper and the revenue helper sends two separate
        // events, so to send revenue and order id together, build one AdjustEvent and pass it to
        // adjustSDKTrackEvent(AdjustEvent).
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken CallbackId eventName
     * @param callbackId one callbackId for one event whtich u need apply
     */
    public void adjustSDKEventCallbackId(String eventToken, String callbackId) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // The callback id is the only setting on this event.
        adjustEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken EventName
     * @param key        CallbackParameter''s key
     * @param value      CallbackParameter's value
     */
    public void adjustSDKEventAddCallbackParameter(String eventToken, String key, String value) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Carries exactly one callback parameter. Several keys need a caller-built AdjustEvent.
        adjustEvent.addCallbackParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * @param eventToken EvnetName
     * @param key        PartnerParameter's key
     * @param value      PartnerParameter's value
     */
    public void adjustSDKEventAddPartnerParameter(String eventToken, String key, String value) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Same pattern as the callback helper, but the single key goes into partner parameters.
        adjustEvent.addPartnerParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKOnResume() {
        Adjust.onResume();
    }

    public void adjustSDKOnPause() {
        Adjust.onPause();
    }


    /**
     * GoogleAnalyticsSDK
     */
    public FirebaseAnalytics initGoogleAnalyticsSDK(Context mContext) {
        // The mContext argument is only logged. The Firebase handle always comes from
        // MCApiFactoryControl's context, and a second call returns the cached instance.
        MCLogUtil.e(TAG, "initGoogleAnalyticsSDK mContext:" + mContext);
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MCApiFactoryControl.getInstance().getContext());
        }

        return firebaseAnalytics;
    }


    public void googleAnalyticsSDKLogEvent(String eventName, String json) {
        // Copies a flat JSON object into a Bundle one key at a time, then sends it through
        // googleSendEvent.
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                Object content = jsonObject.get(key);

                // Only String, Integer, Long, Boolean, Double and Float values are copied. Nested
                // objects, arrays and JSON null match no branch and are dropped. Example:
                // {"level":3,"map":"cave","tags":[1]} yields int level=3 and string map="cave",
                // and tags is skipped.
                if (content instanceof String) {
                    bundle.putString(key, (String) content);
                } else if (content instanceof Integer) {
                    bundle.putInt(key, (Integer) content);
                } else if (content instanceof Long) {
                    bundle.putLong(key, (Long) content);
                } else if (content instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) content);
                } else if (content instanceof Double) {
                    bundle.putDouble(key, (Double) content);
                } else if (content instanceof Float) {
                    bundle.putFloat(key, (Float) content);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The event is still sent below, with the keys copied
            // before the failure, or with an empty bundle if parsing itself failed.
            MCLogUtil.e(TAG, "googleAnalyticsSDKLogEvent json error:" + json);
        }

        googleSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (String)
     */

    public void googleAnalyticsSDKLogEvent(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        // Single-key event. A null value is stored as a null string entry.
        bundle.putString(key, value);
        googleSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (Double)
     */

    public void googleAnalyticsSDKLogEvent(String eventName, String key, Double value) {
        Bundle bundle = new Bundle();
        // putDouble takes a primitive, so a null Double throws NullPointerException while
        // unboxing.
        bundle.putDouble(key, value);
        googleSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (Integer)
     */

    public void googleAnalyticsSDKLogEvent(String eventName, String key, Integer value) {
        Bundle bundle = new Bundle();
        // As with the Double overload, a null Integer fails while unboxing.
        bundle.putInt(key, value);
        googleSendEvent(eventName, bundle);

    }

    public void googleAnalyticsSDKLogEvent(String eventName, Bundle bundle) {

        // Passes the caller's bundle on unchanged. Use it for value types that the JSON overload
        // drops.
        googleSendEvent(eventName, bundle);


    }

    public void googleSendEvent(String eventName, Bundle bundle) {
        // Fetching the handle lazily lets events be logged even if initGoogleAnalyticsSDK was
        // never called. It depends on MCApiFactoryControl already holding a context.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MCApiFactoryControl.getInstance().getContext());
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }


    /**
     * Facebook Analytics SDK
     */

    public void initFacebookAnalyticsSDK(Activity activity) {
        MCLogUtil.e(TAG, "initFacebookAnalyticsSDK activity:" + activity);
        // activateApp gets the activity's Application, but the logger below is built from
        // MCApiFactoryControl's context, not from the activity.
        AppEventsLogger.activateApp(activity.getApplication());
        facebookLogger = AppEventsLogger.newLogger(MCApiFactoryControl.getInstance().getContext());
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, Double value, String json) {

        // An empty json string logs the event with only the value, creating facebookLogger on
        // first use. A null json throws a NullPointerException. Malformed json prints a stack
        // trace and still sends the event with an empty bundle through facebookSendEvent.
        if (json.isEmpty()) {
            facebookAnalyticsSDKLogEvent(eventName, value);
        } else {
            Bundle bundle = new Bundle();
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    Object content = jsonObject.get(key);
                    // Same type mapping as the Firebase JSON overload, so unsupported value types
                    // are dropped here too.
                    if (content instanceof String) {
                        bundle.putString(key, (String) content);
                    } else if (content instanceof Integer) {
                        bundle.putInt(key, (Integer) content);
                    } else if (content instanceof Long) {
                        bundle.putLong(key, (Long) content);
                    } else if (content instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) content);
                    } else if (content instanceof Double) {
                        bundle.putDouble(key, (Double) content);
                    } else if (content instanceof Float) {
                        bundle.putFloat(key, (Float) content);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The value travels as the event's value-to-sum, alongside the parsed parameters.
            facebookSendEvent(eventName, value, bundle);
        }

    }

    public void facebookAnalyticsSDKLogEvent(int quantity, String contentType, String contentId, String currencyCode, double value) {

        // Logs a purchase rather than a named event. Quantity, content type and content id are
        // optional, while currency and value are always sent.
        Bundle bundle = new Bundle();
        // A zero or negative quantity leaves fb_num_items out. Example: (0, "", "gem_pack", "USD",
        // 4.99) sends only fb_content_id and fb_currency in the bundle, plus a purchase of 4.99
        // USD.
        if (quantity > 0) {
            bundle.putInt("fb_num_items", quantity);
        }
        // An empty string skips the key, but a null contentType or contentId throws
        // NullPointerException at isEmpty.
        if (!contentType.isEmpty()) {
            bundle.putString("fb_content_type", contentType);
        }
        if (!contentId.isEmpty()) {
            bundle.putString("fb_content_id", contentId);
        }

        bundle.putString("fb_currency", currencyCode);

        // BigDecimal.valueOf goes through Double.toString, so 4.99 becomes exactly 4.99 rather
        // than its binary approximation.
        BigDecimal amount = BigDecimal.valueOf(value);
        // Throws IllegalArgumentException for a code that is not an ISO 4217 currency. This
        // happens before any logger work, so nothing is sent.
        Currency currency = Currency.getInstance(currencyCode);

        // facebookLogger is created on first use, as in the other Facebook methods.
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logPurchase(amount, currency, bundle);

    }

    /**
     * @param eventName
     */

    public void facebookAnalyticsSDKLogEvent(String eventName) {
        // Lazy creation re-enters initFacebookAnalyticsSDK with the factory's context, which also
        // runs activateApp again.
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName);
    }

    /**
     * @param eventName
     *
     * @param value     (Double)
     */

    public void facebookAnalyticsSDKLogEvent(String eventName, Double value) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        // logEvent takes a primitive value-to-sum, so a null value throws NullPointerException on
        // unboxing.
        facebookLogger.logEvent(eventName, value);
    }

    /**
     * @param eventName
     *
     * @param value     (String)
     */

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        // Single-key bundle, sent through facebookSendEvent so the logger is created if needed.
        bundle.putString(key, value);
        facebookSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (Double)
     */

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, Double value) {
        Bundle bundle = new Bundle();
        // A null Double throws NullPointerException when unboxed by putDouble.
        bundle.putDouble(key, value);
        facebookSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (Integer)
     */

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, Integer value) {
        Bundle bundle = new Bundle();
        // Same unboxing rule for a null Integer.
        bundle.putInt(key, value);
        facebookSendEvent(eventName, bundle);

    }

    /**
     * @param eventName
     *
     * @param value     (Double)
     * @param bundle    (Bundle)
     */

    public void facebookAnalyticsSDKLogEvent(String eventName, Double value, Bundle bundle) {
        // The bundle and value are forwarded unchanged to the three-argument send.
        facebookSendEvent(eventName, value, bundle);

    }

    /**
     * @param eventName
     *
     * @param bundle    (Bundle)
     */

    public void facebookSendEvent(String eventName, Bundle bundle) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        facebookLogger.logEvent(eventName, bundle);

    }

    public void facebookSendEvent(String eventName, Double value, Bundle bundle) {
        if (facebookLogger == null) {
            initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
        }
        // Like the two-argument send, but the value is passed as value-to-sum along with the
        // bundle.
        facebookLogger.logEvent(eventName, value, bundle);
    }

    /**
     * Thinking SDK
     */
    public ThinkingAnalyticsSDK initThinkingSDK(Context mContext, String appID, String serverURL) {
        // Registers the instance under appID and makes it the default, replacing both if the appID
        // was seen before. Unlike the thinkingSDKInit overloads, it returns the instance.
        MCLogUtil.e(TAG, "initThinkingSDK mContext:" + mContext + "_appID:" + appID + "_serverURL:" + serverURL);
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
        thinkings.put(appID, thinkingAnalyticsSDK);
        // Going through this still writes the static field, so the default changes for every
        // caller.
        this.thinkingAnalyticsSDK = thinkingAnalyticsSDK;
        return thinkingAnalyticsSDK;
    }

    public void thinkingSDKInit(Context mContext, String appID, String serverURL, boolean isRelease) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK mContext:" + mContext + "_appID:" + appID + "_serverURL:" + serverURL + "_isRelease:" + isRelease);
        // isRelease goes to sharedInstance. Registration afterwards is the same as in
        // initThinkingSDK.
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL, isRelease);
        thinkings.put(appID, thinkingAnalyticsSDK);
        this.thinkingAnalyticsSDK = thinkingAnalyticsSDK;
    }

    public void thinkingSDKInit(String appID, String serverURL) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK" + "_appID:" + appID + "_serverURL:" + serverURL);
        Context mContext = MCApiFactoryControl.getInstance().getContext();
        // Without a factory context the call logs and returns, leaving the map and the default
        // unchanged, so later calls for this appID log errors or do nothing.
        if (mContext == null) {
            MCLogUtil.e(TAG, "please go to zeussdk init");
            return;
        }
        ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
        thinkings.put(appID, thinkingAnalyticsSDK);
        this.thinkingAnalyticsSDK = thinkingAnalyticsSDK;

    }


    public void thinkingSDKIdentify(String cPID) {
        // Overloads without an app id silently do nothing until some init call has set the
        // default. The app id overloads instead log an error through checkThinkingExist.
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK identify:" + cPID);
            thinkingAnalyticsSDK.identify(cPID);
        }
    }

    public void thinkingSDKIdentify(String appID, String cPID) {
        if (checkThinkingExist(appID)) {
            // Acts only on the named instance and leaves the default untouched.
            thinkings.get(appID).identify(cPID);
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKIdentify:" + cPID);
        }
    }

    public void thinkingSDKLogin(String cPID) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK thinkingLogin:" + cPID);
            // Acts on the last initialized instance, which may differ from the one the same user
            // was identified on by app id.
            thinkingAnalyticsSDK.login(cPID);
        }
    }

    public void thinkingSDKLogin(String appID, String cPID) {
        if (checkThinkingExist(appID)) {
            thinkings.get(appID).login(cPID);
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKLogin:" + cPID);
        }
    }

    public void thinkingSDKLogout() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK logout");
            // A no-op before any init call.
            thinkingAnalyticsSDK.logout();
        }
    }

    public void thinkingSDKLogout(String appID) {
        if (checkThinkingExist(appID)) {
            thinkings.get(appID).logout();
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKLogout");
        }
    }

    public void thinkingSDKSetSuperProperties(String setSuperPropertiesJsonStr) {
        if (thinkingAnalyticsSDK != null) {
            // Catches any Exception, so malformed JSON or any other failure from the call is
            // printed and ignored.
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK setSuperProperties:" + setSuperPropertiesJsonStr);
                thinkingAnalyticsSDK.setSuperProperties(new JSONObject(setSuperPropertiesJsonStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKSetSuperProperties(String appID, String setSuperPropertiesJsonStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKSetSuperProperties");
            // Only JSONException is caught here, so other runtime exceptions from the SDK call
            // reach the caller.
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKSetSuperProperties:" + setSuperPropertiesJsonStr);
                thinkings.get(appID).setSuperProperties(new JSONObject(setSuperPropertiesJsonStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUnsetSuperProperty(String superPropertiesKeyStr) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK unsetSuperProperty:" + superPropertiesKeyStr);
            // The key is passed as given. The surrounding null check only guards the instance.
            thinkingAnalyticsSDK.unsetSuperProperty(superPropertiesKeyStr);
        }
    }

    public void thinkingSDKUnsetSuperProperty(String appID, String superPropertiesKeyStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUnsetSuperProperty");
            thinkings.get(appID).unsetSuperProperty(superPropertiesKeyStr);
        }
    }

    public void thinkingSDKClearSuperProperties() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK clearSuperProperties");
            thinkingAnalyticsSDK.clearSuperProperties();
        }
    }

    public void thinkingSDKClearSuperProperties(String appID) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKClearSuperProperties");
            // Affects only this appID's instance. Other registered instances keep their super
            // properties.
            thinkings.get(appID).clearSuperProperties();
        }
    }

    public void thinkingSDKTimeEvent(String eventNameStr) {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK timeEvent:" + eventNameStr);
            // Acts on the default instance. Use the app id overload to time on another one.
            thinkingAnalyticsSDK.timeEvent(eventNameStr);
        }
    }

    public void thinkingSDKTimeEvent(String appID, String eventNameStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKTimeEvent:" + eventNameStr);
            thinkings.get(appID).timeEvent(eventNameStr);
        }
    }

    public void thinkingSDKUser_set(String userSetJsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_set:" + userSetJsonObjectStr);
                // Any parse failure is printed, and no user properties are sent.
                thinkingAnalyticsSDK.user_set(new JSONObject(userSetJsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_set(String appID, String userSetJsonObjectStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_set:" + userSetJsonObjectStr);
            try {
                // JSON failures are printed after the log line has already recorded the attempt.
                thinkings.get(appID).user_set(new JSONObject(userSetJsonObjectStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_setOnce(String userSetOnceJsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_setOnce:" + userSetOnceJsonObjectStr);
                // Same handling as user_set: any exception is printed and swallowed.
                thinkingAnalyticsSDK.user_setOnce(new JSONObject(userSetOnceJsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_setOnce(String appID, String userSetOnceJsonObjectStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_setOnce:" + userSetOnceJsonObjectStr);
            try {
                thinkings.get(appID).user_setOnce(new JSONObject(userSetOnceJsonObjectStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_add(String userAddJsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_add:" + userAddJsonObjectStr);
                // Parsed properties are handed to user_add without checking value types here.
                thinkingAnalyticsSDK.user_add(new JSONObject(userAddJsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_add(String appID, String userAddJsonObjectStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_add:" + userAddJsonObjectStr);
            try {
                thinkings.get(appID).user_add(new JSONObject(userAddJsonObjectStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKUser_delete() {
        if (thinkingAnalyticsSDK != null) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_delete");
            // Acts on the default instance. The app id overload targets a specific one.
            thinkingAnalyticsSDK.user_delete();
        }
    }

    public void thinkingSDKUser_delete(String appID) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_delete");
            thinkings.get(appID).user_delete();
        }
    }

    public void thinkingSDKTrack(String eventName, String eventJsonObjectStr) {
        if (thinkingAnalyticsSDK != null) {
            try {
                MCLogUtil.i(TAG, "ThinkingAnalyticsSDK track:" + eventName + "jsonObjectStr:" + eventJsonObjectStr);
                // Example: ("level_up", "{\"level\":5}") tracks level_up with property level=5 on
                // the default instance. An invalid string is printed, and the event is not sent.
                thinkingAnalyticsSDK.track(eventName, new JSONObject(eventJsonObjectStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void thinkingSDKTrack(String appID, String eventName, String eventJsonObjectStr) {
        if (checkThinkingExist(appID)) {
            MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " track:" + eventName + " params:" + eventJsonObjectStr);
            try {
                // Malformed JSON skips the event, although the log line above has already been
                // written.
                thinkings.get(appID).track(eventName, new JSONObject(eventJsonObjectStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkThinkingExist(String appID) {
        // A null appID is looked up like any other key and fails unless an init call registered
        // null.
        if (thinkings.get(appID) == null) {
            MCLogUtil.e(TAG, "ThinkingData not init with appid " + appID);
            return false;
        }
        return true;
    }

}
