package com.jaldavel.zeussdk.customerService;

import java.util.Map;

/**
 * The customer service the game talks to; MCCustomerServiceAIHelpImpl backs it with AIHelp.
 */
public interface MCCustomerServiceInterface {

    void init(String appId, String appKey, String appDomain);

    boolean isFreshchatNotification(Object message);

    void queryUnreadMsgCount();

    /** Records whether there are unread messages (and how many). */
    void setUnreadMsgFlag(boolean isUnreadMes, Object count);

    void showChat();

    void showFAQs();

    void setSDKLanguage(String sdkLanguage);

    void setUserInfo(String userName, String userId, String serviceZoneID);

    void setUserInfo(Map<String, String> userInfo);

    void setPushToken(String token, int type);

    void getUnreadMsgFlag(String appID);
}
