/*
 * Connects the SDK's customer service interface to the AIHelp library. init starts AIHelp with the
 * stored language and registers this object as its init callback. Later calls open chat or FAQ
 * screens, or update the language, user details and push token. The static level field decides how
 * strongly each screen steers users toward human support. Unread-message queries, map-based user
 * info and the init callback do nothing here.
 */
package com.jaldavel.zeussdk.customerService;

import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

/**
 * 初始化AIHelp
 */
public class MCCustomerServiceAIHelpImpl implements MCCustomerServiceInterface, OnAIHelpInitializedCallback {

    private static final String TAG = "MCCustomerServiceAIHelpImpl";
    /**
     * Sent to AIHelp on init; setSDKLanguage overwrites it, so an init that runs later uses the
     * new value.
     */
    public static String language = "zh-CN";
    /**
     * Support tier read by showChat and showFAQs, with a default of 50.
     */
    public static int level = 50;

    @Override
    public void onAIHelpInitialized() {

    }

    @Override
    public void init(String appId, String appKey, String appDomain) {
        // Uses the Activity from MCApiFactoryControl as the context, so the main SDK must be
        // initialised first; the arguments go in the order appKey, appDomain, appId.
        AIHelpSupport.init(MCApiFactoryControl.getInstance().getContext(), appKey, appDomain, appId, language);
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
    }

    @Override
    public boolean isFreshchatNotification(Object message) {
        return false;
    }

    @Override
    public void queryUnreadMsgCount() {

    }

    @Override
    public void setUnreadMsgFlag(boolean isUnreadMes, Object count) {
        // Stores the flag globally and, if the personal info screen is live, tells it to refresh;
        // the count argument is not used.
        MCConstant.isUnreadMsgFlag = isUnreadMes;
        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.startRefreshUnreadMsgFlag();
        }
    }

    @Override
    public void showChat() {
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        // For example, level 30 shows the human support button on the bot page and level 60 opens
        // straight into human support, while 50 (the default) and anything at or below 20 use the
        // default conversation config.
        if (level > 20 && level < 50) {
            builder.setAlwaysShowHumanSupportButtonInBotPage(true);
        } else if (level > 50) {
            builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        }
        AIHelpSupport.showConversation(builder.build());
    }

    @Override
    public void showFAQs() {
        FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
        // The tier boundaries differ from showChat, because here 50 already counts as the top
        // tier. For example, level 10 shows the conversation entry only after an FAQ is marked
        // unhelpful, 20 to 49 always shows it with a human support button, and 50 or above always
        // shows it, opening on human support with a welcome text.
        if (level < 20) {
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.AFTER_MARKING_UNHELPFUL);
        } else if (level < 50) {
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else {
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            conversationConfigBuilder.setWelcomeMessage("Hello ~ what can i do for you ?");
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        }
        AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());
    }

    @Override
    public void setSDKLanguage(String sdkLanguage) {
        language = sdkLanguage;
        AIHelpSupport.updateSDKLanguage(language);
    }

    @Override
    public void setUserInfo(String userName, String userId, String serviceZoneID) {

        // Builds a new config from the three values, sending serviceZoneID as AIHelp's server ID.
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userName)
                .setServerId(serviceZoneID)
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    @Override
    public void setUserInfo(Map<String, String> userInfo) {

    }

    @Override
    public void setPushToken(String token, int type) {
        UserConfig.Builder builder = new UserConfig.Builder().setPushToken(token);
        // Maps the int code: 1 is APNS, 3 is JPUSH, 4 is GETUI, and any other value, including 0
        // or 2, is FIREBASE.
        switch (type) {
            case 1:
                builder.setPushPlatform(PushPlatform.APNS);
                break;
            case 3:
                builder.setPushPlatform(PushPlatform.JPUSH);
                break;
            case 4:
                builder.setPushPlatform(PushPlatform.GETUI);
                break;
            default:
                builder.setPushPlatform(PushPlatform.FIREBASE);
        }
        UserConfig usrConfig = builder.build();
        AIHelpSupport.updateUserInfo(usrConfig);
    }

    @Override
    public void getUnreadMsgFlag(String appID) {

    }
}
