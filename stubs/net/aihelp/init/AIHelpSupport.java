// Stand-in for AIHelp's customer-service entry point: keeps what it was given and what it was
// asked to show, so that a run can read it.
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static Context context;
    private static String[] initArgs;
    private static String language;
    private static OnAIHelpInitializedCallback callback;
    private static ConversationConfig shownConversation;
    private static FaqConfig shownFaqs;
    private static UserConfig userConfig;

    public static void init(Context ctx, String appKey, String domain, String appId, String lang) {
        context = ctx;
        initArgs = new String[]{appKey, domain, appId, lang};
        language = lang;
        if (callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    /** Keeps the callback and calls it now if init has already run, else when it runs. */
    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback cb) {
        callback = cb;
        if (initArgs != null) {
            cb.onAIHelpInitialized();
        }
    }

    public static void showConversation(ConversationConfig config) {
        shownConversation = config;
    }

    public static void showAllFAQSections(FaqConfig config) {
        shownFaqs = config;
    }

    public static void updateSDKLanguage(String lang) {
        language = lang;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    /** The context init was given. */
    public static Context getContext() {
        return context;
    }

    /** init's appKey, domain, appId and language, in that order; null before init. */
    public static String[] getInitArgs() {
        return initArgs;
    }

    /** The language last given to init or updateSDKLanguage. */
    public static String getLanguage() {
        return language;
    }

    /** The conversation last shown. */
    public static ConversationConfig getShownConversation() {
        return shownConversation;
    }

    /** The FAQ sections last shown. */
    public static FaqConfig getShownFaqs() {
        return shownFaqs;
    }

    /** The user info last given. */
    public static UserConfig getUserConfig() {
        return userConfig;
    }
}
