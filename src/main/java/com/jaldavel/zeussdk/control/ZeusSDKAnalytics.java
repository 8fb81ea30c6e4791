/*
 * Routes the app's analytics calls for Adjust, Google, Facebook and ThinkingSDK through one lazily
 * created singleton. Adjust initialisation goes to MCApiFactoryControl, which receives the
 * environment string "production" or "sandbox". Every other call is passed on to the singleton
 * MCAnalyticsManager, with its arguments unchanged except for their order in one purchase helper.
 * The overloads that take no Activity use the Activity held by MCApiFactoryControl, so they rely
 * on the SDK's own init having stored one first. Most ThinkingSDK calls come in pairs: one takes
 * an appID, and the other leaves the choice of instance to the manager.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/*自己打点控制类（facebook,google等）*/
public class ZeusSDKAnalytics {

    /**
     * Log tag used when the context-less Adjust init has to give up.
     */
    private static final String TAG = "ZeusSDKAnalytics";

    /*ZeusSDKAnalytics单例*/
    private static ZeusSDKAnalytics instance = null;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ZeusSDKAnalytics () {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ZeusSDKAnalytics getInstance() {
        if (instance == null) {
            instance = new ZeusSDKAnalytics();
        }
        return instance;
    }

    /*AdjustSDK 初始化*/
    public void adjustSDKInit(Activity activity, String adjustToken, boolean isRelease) {
        // The flag maps to Adjust's environment string: true gives "production" and false gives
        // "sandbox".
        if (isRelease) {
            //release:正式环境
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, adjustToken, "production");
        } else {
            //debug:测点环境
            MCApiFactoryControl.getInstance().initAdjustSDK(activity, adjustToken, "sandbox");
        }
    }

    /*AdjustSDK 初始化*/
    public void adjustSDKInit(String eventToken, boolean isTest) {

        // Marks the start of this call in the SDK log before any check runs.
        MCLogUtil.startLog("adjustSDKInit");

        // Reuses the Activity stored by MCApiFactoryControl, so this overload only works after the
        // main SDK init has set it.
        Activity context = MCApiFactoryControl.getInstance().getContext();
        // With no stored Activity the call logs an error and returns, so Adjust stays
        // uninitialised and no exception reaches the caller.
        if (context == null) {
            MCLogUtil.e(TAG, "please go to zeussdk init");
            return;
        }

        // The flag here is inverted compared with the Activity overload: true means "sandbox" and
        // false means "production".
        if (isTest) {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, eventToken, "sandbox");
        } else {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, eventToken, "production");
        }
    }

    /*AdjustSDK TrackEvent*/
    public void adjustSDKTrackEvent(AdjustEvent adjustEvent) {
        // Tracks a caller-built AdjustEvent as it is, while the String overload below leaves
        // building the event to the manager.
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(adjustEvent);
    }

    /*AdjustSDK TrackEvent*/
    public void adjustTrackEvent(String eventToken) {
        MCLogUtil.startLog("adjustSDKTrackEvent");
        // Only the event token is passed here; revenue, order ID, callback ID and parameters each
        // have their own eventToken-keyed method below.
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(eventToken);
    }

    /*AdjustSDK 设置返回价格*/
    public void adjustSDKEventSetRevenue(String eventToken, double revenue, String currency) {
        // The revenue is a double, paired with a currency string, and both are forwarded keyed by
        // eventToken.
        MCAnalyticsManager.getInstance().adjustSDKEventSetRevenue(eventToken, revenue, currency);
    }

    /*AdjustSDK 设置订单ID*/
    public void adjustSDKEventOrderId(String eventToken, String orderId) {
        MCAnalyticsManager.getInstance().adjustSDKEventOrderId(eventToken, orderId);
    }

    /*AdjustSDK 设置回调ID*/
    public void adjustSDKEventCallbackId(String eventToken, String callbackId) {
        MCAnalyticsManager.getInstance().adjustSDKEventCallbackId(eventToken, callbackId);
    }

    /*AdjustSDK 设置回调参数*/
    public void adjustSDKEventAddCallbackParameter(String eventToken, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddCallbackParameter(eventToken, key, value);
    }

    /*AdjustSDK 设置合作商参数*/
    public void adjustSDKEventAddPartnerParameter(String eventToken, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddPartnerParameter(eventToken, key, value);
    }

    /*谷歌打点初始化SDK*/
    public Object googleAnalyticsSDKInit(Activity activity) {
        // Returns whatever the manager's Google init gives back, typed only as Object, so callers
        // have to cast it themselves.
        return MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(activity);
    }

    /*谷歌打点初始化SDK*/
    public void googleAnalyticsSDKInit() {
        /*谷歌打点初始化SDK*/
        MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }

    /*谷歌打点事件打点*/
    public void googleAnalyticsSDKLogEvent(String eventName, String key, String valueString) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, key, valueString);
    }

    /*谷歌打点事件打点*/
    public void googleAnalyticsSDKLogEvent(String eventName, String value) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventName, value);
    }

    /*Facebook数据打点初始化SDK*/
    public void facebookAnalyticsSDKInit(Activity activity) {
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(activity);
    }

    /*Facebook数据打点初始化SDK*/
    public void facebookAnalyticsSDKInit() {
        //Facebook数据打点初始化SDK
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }

    /*Facebook数据打点的event事件*/
    public void facebookAnalyticsSDKLogEvent(String eventName) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName);
    }

    /*Facebook数据打点的event事件*/
    public void facebookAnalyticsSDKLogEvent(String eventName , Double value , String parameters) {
        // value is a boxed Double, so null can reach the manager; all parameters travel as one
        // String.
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName , value , parameters);
    }

    /*Facebook数据打点的Purchase事件*/
    public void facebookAnalyticsSDKLogEvent(int contentItemQuantity , String contentType ,
                                              String contentId , String currencyName, double purchasePrice) {

        // This overload and facebookAnalyticsSDKLogPurchase both end in the same manager method.
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(contentItemQuantity , contentType , contentId , currencyName , purchasePrice);
    }

    /*Facebook数据打点的Purchase事件*/
    public void facebookAnalyticsSDKLogPurchase(String contentType , String contentId , int contentItemQuantity ,
                               String currencyType, double purchasePrice) {
        // Reorders the arguments so that quantity comes first, matching the manager's signature;
        // the two purchase helpers differ only in parameter order.
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(contentItemQuantity , contentType , contentId , currencyType , purchasePrice);
    }

    /*ThinkingSDK初始化*/
    public void thinkingSDKInit(Activity activity, String appID, String serverURL,
                                                                       boolean isRelease) {
        // isRelease is handed to the manager unchanged, unlike Adjust init, where this class turns
        // the flag into an environment string itself.
        MCAnalyticsManager.getInstance().thinkingSDKInit(activity, appID, serverURL, isRelease);
    }

    /*ThinkingSDK初始化*/
    public void thinkingSDKInit(String appID, String serverURL) {
        MCLogUtil.startLog("thinkingSDKInit");
        // Logs the call start, then initialises with only an app ID and a server URL, taking no
        // Activity or release flag.
        MCAnalyticsManager.getInstance().thinkingSDKInit(appID, serverURL);
    }

    /*ThinkingSDK登陆事件*/
    public void thinkingSDKIdentify(String identify) {
        MCAnalyticsManager.getInstance().thinkingSDKIdentify(identify);
    }

    /*ThinkingSDK登陆事件*/
    public void thinkingSDKIdentify(String appID, String identify) {
        MCAnalyticsManager.getInstance().thinkingSDKIdentify(appID, identify);
    }

    /*ThinkingSDK登陆事件*/
    public void thinkingSDKLogin(String accountId) {
        // Login forwards an account ID, while the identify methods above forward a separate
        // identifier; both go through as given.
        MCAnalyticsManager.getInstance().thinkingSDKLogin(accountId);
    }

    /*ThinkingSDK登陆事件*/
    public void thinkingSDKLogin(String appID, String accountId) {
        MCAnalyticsManager.getInstance().thinkingSDKLogin(appID, accountId);
    }

    /*ThinkingSDK登出事件*/
    public void thinkingSDKLogout() {
        MCAnalyticsManager.getInstance().thinkingSDKLogout();
    }

    /*ThinkingSDK登出事件*/
    public void thinkingSDKLogout(String appID) {
        MCAnalyticsManager.getInstance().thinkingSDKLogout(appID);
    }

    /*ThinkingSDK设置公共属性*/
    public void thinkingSDKSetSuperProperties(String superProperties) {
        MCAnalyticsManager.getInstance().thinkingSDKSetSuperProperties(superProperties);
    }

    /*ThinkingSDK设置公共属性*/
    public void thinkingSDKSetSuperProperties(String appID, String superProperties) {
        MCAnalyticsManager.getInstance().thinkingSDKSetSuperProperties(appID, superProperties);
    }

    /*ThinkingSDK去除公共属性*/
    public void thinkingSDKUnsetSuperProperty(String superPropertyName) {
        MCAnalyticsManager.getInstance().thinkingSDKUnsetSuperProperty(superPropertyName);
    }

    /*ThinkingSDK去除公共属性*/
    public void thinkingSDKUnsetSuperProperty(String appID, String superPropertyName) {
        MCAnalyticsManager.getInstance().thinkingSDKUnsetSuperProperty(appID, superPropertyName);
    }

    /*ThinkingSDK清除公共属性*/
    public void thinkingSDKClearSuperProperties() {
        MCAnalyticsManager.getInstance().thinkingSDKClearSuperProperties();
    }

    /*ThinkingSDK清除公共属性*/
    public void thinkingSDKClearSuperProperties(String appID) {
        MCAnalyticsManager.getInstance().thinkingSDKClearSuperProperties(appID);
    }

    /*ThinkingSDK事件计时*/
    public void thinkingSDKTimeEvent(String eventName) {
        MCAnalyticsManager.getInstance().thinkingSDKTimeEvent(eventName);
    }

    /*ThinkingSDK事件计时*/
    public void thinkingSDKTimeEvent(String appID, String eventName) {
        MCAnalyticsManager.getInstance().thinkingSDKTimeEvent(appID, eventName);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_set(String properties) {
        // Properties for user_set, user_setOnce and user_add are each passed as a single String,
        // so their format is defined by the manager, not here.
        MCAnalyticsManager.getInstance().thinkingSDKUser_set(properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_set(String appID , String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_set(appID , properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_setOnce(String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_setOnce(properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_setOnce(String appID , String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_setOnce(appID , properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_add(String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_add(properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_add(String appID , String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_add(appID , properties);
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_delete() {
        MCAnalyticsManager.getInstance().thinkingSDKUser_delete();
    }

    /*ThinkingSDK用户属性*/
    public void thinkingSDKUser_delete(String appID) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_delete(appID);
    }

    /*ThinkingSDK事件*/
    public void thinkingSDKTrack(String eventName, String properties) {
        // Event properties are one String per call, like the user property methods.
        MCAnalyticsManager.getInstance().thinkingSDKTrack(eventName, properties);
    }

    /*ThinkingSDK事件*/
    public void thinkingSDKTrack(String appID , String eventName, String properties) {
        MCAnalyticsManager.getInstance().thinkingSDKTrack(appID , eventName, properties);
    }

}
