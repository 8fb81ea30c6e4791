/*
 * Checks that MCCustomerServiceAIHelpImpl passes game data on to AIHelpSupport, and that it picks
 * chat and FAQ settings from the static player level. Each test calls the service through
 * MCCustomerServiceInterface. It then reads back what AIHelpSupport recorded: init arguments,
 * language, the shown conversation or FAQ config, and the user config. setUp resets the static
 * language, level and unread flag, because all three are static and would otherwise carry over
 * between tests. The mode helper reduces a ConversationConfig to a short label, so each level can
 * be checked against a table of expected labels.
 */
package com.jaldavel.zeussdk.customerService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.common.MCConstant;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MCCustomerServiceAIHelpImplTest {
    private Activity game;
    private final MCCustomerServiceInterface service = new MCCustomerServiceAIHelpImpl();

    @Before
    public void setUp() {
        // The activity is built first so that init can be shown to hand this running activity to
        // AIHelpSupport as its context.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // These fields are static and earlier tests change them, so each test starts again from
        // language zh-CN, level 50 and no unread messages.
        MCCustomerServiceAIHelpImpl.language = "zh-CN";
        MCCustomerServiceAIHelpImpl.level = 50;
        MCConstant.isUnreadMsgFlag = false;
    }

    @Test
    public void initGivesKeyDomainIdAndTheLanguageSetBefore() {
        service.init("id1", "key1", "domain1");
        // AIHelpSupport receives key, domain, id, language, which is not the id, key, domain order
        // that the service's init takes.
        assertArrayEquals(new String[]{"key1", "domain1", "id1", "zh-CN"}, AIHelpSupport.getInitArgs());
        assertSame(game, AIHelpSupport.getContext());

        // setSDKLanguage takes effect in AIHelpSupport at once and is also remembered, so the next
        // init sends "ja" instead of the earlier zh-CN.
        service.setSDKLanguage("ja");
        assertEquals("ja", AIHelpSupport.getLanguage());
        service.init("id2", "key2", "domain2");
        assertArrayEquals(new String[]{"key2", "domain2", "id2", "ja"}, AIHelpSupport.getInitArgs());
    }

    @Test
    public void chatModeFollowsLevelAround20And50() {
        // Expected chat labels by level: exactly 20 and exactly 50 give plain, 21 and 49 give the
        // human-support button, and 51 gives a human conversation.
        int[] levels = {20, 21, 49, 50, 51};
        String[] modes = {"plain", "button", "button", "plain", "human"};
        for (int i = 0; i < levels.length; i++) {
            MCCustomerServiceAIHelpImpl.level = levels[i];
            service.showChat();
            // The level is part of the failure message, so a failing row of the table names
            // itself.
            assertEquals("level " + levels[i], modes[i], mode(AIHelpSupport.getShownConversation()));
        }
    }

    @Test
    public void faqModeFollowsLevelAround20And50() {
        // FAQ labels differ from chat at the same levels: 19 shows the conversation only after
        // marking unhelpful and has no config, 20 and 49 always show it with the button, and 50
        // always shows it with a human intent and a welcome message.
        int[] levels = {19, 20, 49, 50};
        String[] modes = {"AFTER_MARKING_UNHELPFUL/none", "ALWAYS/button", "ALWAYS/button", "ALWAYS/human+welcome"};
        for (int i = 0; i < levels.length; i++) {
            MCCustomerServiceAIHelpImpl.level = levels[i];
            service.showFAQs();
            FaqConfig faq = AIHelpSupport.getShownFaqs();
            assertEquals("level " + levels[i], modes[i],
                    faq.getShowConversationMoment() + "/" + mode(faq.getConversationConfig()));
        }
    }

    @Test
    public void pushTokenGoesWithThePlatformOfItsType() {
        // The push type is used as an index into this table: 0, 2 and 5 map to FIREBASE, 1 to
        // APNS, 3 to JPUSH and 4 to GETUI.
        String[] platforms = {"FIREBASE", "APNS", "FIREBASE", "JPUSH", "GETUI", "FIREBASE"};
        for (int type = 0; type < platforms.length; type++) {
            service.setPushToken("token" + type, type);
            assertEquals("token" + type, AIHelpSupport.getUserConfig().getPushToken());
            assertEquals("type " + type, platforms[type], AIHelpSupport.getUserConfig().getPushPlatform().name());
        }
    }

    @Test
    public void userInfoSendsOnlyWhatTheGameGives() {
        // The arguments go in as name, id, server, and they come back in the user config as id u7,
        // name Ann, server zone3, with no custom data added.
        service.setUserInfo("Ann", "u7", "zone3");
        UserConfig user = AIHelpSupport.getUserConfig();
        assertEquals("u7 Ann zone3", user.getUserId() + " " + user.getUserName() + " " + user.getServerId());
        assertNull(user.getCustomData());
    }

    @Test
    public void unreadFlagRefreshesAnOpenPersonalInfoPage() {
        // The flag is set before any personal-info page exists, so the page built next must read
        // MCConstant when it is set up and show the mark.
        service.setUnreadMsgFlag(true, 2);
        assertTrue(MCConstant.isUnreadMsgFlag);
        ActivityController<MCPersonalInfoActivity> page =
                Robolectric.buildActivity(MCPersonalInfoActivity.class).setup();
        View mark = page.get().findViewById(R.id.mc_unread_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // While the page is open, each call changes the mark directly; the counts 0 and 1 do not
        // change the visibility beyond the flag itself.
        service.setUnreadMsgFlag(false, 0);
        assertEquals(View.GONE, mark.getVisibility());
        service.setUnreadMsgFlag(true, 1);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // Destroying the page clears MCPersonalInfoActivity.instance, and a later call still
        // updates the shared flag without a page to refresh.
        page.pause().stop().destroy();
        assertNull(MCPersonalInfoActivity.instance);
        service.setUnreadMsgFlag(false, 0);
        assertFalse(MCConstant.isUnreadMsgFlag);
    }

    /**
     * Labels: none for a null config, human when an intent is set, human+welcome when a welcome
     * message is also set, and otherwise button or plain according to the
     * always-show-human-support flag.
     */
    private static String mode(ConversationConfig c) {
        if (c == null) {
            return "none";
        }
        if (c.getConversationIntent() != null) {
            return c.getWelcomeMessage() == null ? "human" : "human+welcome";
        }
        return c.isAlwaysShowHumanSupportButtonInBotPage() ? "button" : "plain";
    }
}
