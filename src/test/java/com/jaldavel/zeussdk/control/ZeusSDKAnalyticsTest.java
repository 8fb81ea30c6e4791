/*
 * Calls ZeusSDKAnalytics' wrappers for Adjust, Firebase, Facebook app events and ThinkingData. It
 * reads back what each service class recorded and compares it with compact text built by join and
 * str. Every test starts from a game activity set up in startGame. The adjust and thinkingData
 * tests also clear MCApiFactoryControl's context, then count refusals as "ZeusSDK"-tagged log
 * lines through ShadowLog. Expected texts depend on order: events appear in call order, and bundle
 * keys are sorted.
 */
package com.jaldavel.zeussdk.control;

import static cn.thinkingdata.android.ThinkingAnalyticsSDK.getInstanceFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.dao.UnityPlayerActivity;

import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** ZeusSDKAnalytics, read from what reached each tracking service. */
@RunWith(RobolectricTestRunner.class)
public class ZeusSDKAnalyticsTest {
    /**
     * The singleton is shared by all tests, so per-service records are read from the last entries
     * or by app id.
     */
    private final ZeusSDKAnalytics sdk = ZeusSDKAnalytics.getInstance();
    private ActivityController<UnityPlayerActivity> game;
    private Activity activity;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = game.get();
    }

    /** Adjust: environment of both inits (the one without activity waits for set-up), events, resume, pause. */
    @Test
    public void adjust() {
        // The flag picks opposite environments in the two overloads. With an activity, true gives
        // production and false gives sandbox with VERBOSE logging; without one, true gives sandbox
        // and false gives production.
        sdk.adjustSDKInit(activity, "a", true);
        assertAdjust("a production null");
        sdk.adjustSDKInit(activity, "b", false);
        assertAdjust("b sandbox VERBOSE");
        sdk.adjustSDKInit("c", true);
        assertAdjust("c sandbox VERBOSE");
        sdk.adjustSDKInit("d", false);
        assertAdjust("d production null");

        List<AdjustEvent> events = Adjust.getTrackedEvents();
        // n marks events tracked earlier, so only the seven below are compared.
        int n = events.size();
        sdk.adjustSDKTrackEvent(new AdjustEvent("own"));
        sdk.adjustTrackEvent("open");
        sdk.adjustSDKEventSetRevenue("pay", 0.99, "USD");
        sdk.adjustSDKEventOrderId("pay", "order-1");
        sdk.adjustSDKEventCallbackId("cb", "id-7");
        sdk.adjustSDKEventAddCallbackParameter("cbp", "k", "v");
        sdk.adjustSDKEventAddPartnerParameter("pp", "pk", "pv");
        String got = "";
        for (AdjustEvent e : events.subList(n, events.size())) {
            got += join(e.getEventToken(), e.getRevenue(), e.getCurrency(), e.getOrderId(), e.getCallbackId(),
                    e.getCallbackParameters(), e.getPartnerParameters());
        }
        // Each event gives one ';'-ended segment, because join drops null fields and empty
        // parameter maps.
        assertEquals("own;open;pay 0.99 USD;pay order-1;cb id-7;cbp {k=v};pp {pk=pv};", got);

        // setup resumed the activity, so Adjust is resumed; pausing the activity pauses Adjust.
        assertTrue(Adjust.isResumed());
        game.pause();
        assertFalse(Adjust.isResumed());
        // Without a context the init of "e" is refused: the config stays "d" and one log line asks
        // for the SDK init.
        MCApiFactoryControl.getInstance().setContext(null);
        sdk.adjustSDKInit("e", true);
        assertAdjust("d production null");
        assertEquals(1, logged("please go to zeussdk init"));
    }

    /** Google: String, int, long, boolean and double JSON values are copied, others dropped. */
    @Test
    public void google() {
        FirebaseAnalytics firebase = (FirebaseAnalytics) sdk.googleAnalyticsSDKInit(activity);
        // Only five values survive. 12345678901 is too big for an int and stays a Long ("L"),
        // while 3 becomes an Integer ("I"). The object, the array and the null are dropped.
        sdk.googleAnalyticsSDKLogEvent("lv", "{\"s\":\"a\",\"i\":3,\"l\":12345678901,\"b\":true,\"d\":1.5,"
                + "\"o\":{\"x\":1},\"a\":[1],\"n\":null}");
        // The three-argument form logs a single string parameter.
        sdk.googleAnalyticsSDKLogEvent("shop", "item", "sword");
        List<String> names = firebase.getEventNames();
        int n = names.size();
        // The last two logged events are compared; "trueB" is the value true followed by the
        // initial of Boolean.
        assertEquals("lv b=trueB d=1.5D i=3I l=12345678901L s=aS;shop item=swordS;", join(names.get(n - 2),
                str(firebase.getEventParams().get(n - 2))) + join(names.get(n - 1), str(firebase.getEventParams().get(n - 1))));
    }

    /** Facebook: events by name, with a value, with JSON parameters; purchases; an unknown currency throws. */
    @Test
    public void facebook() {
        sdk.facebookAnalyticsSDKInit(activity);
        assertSame(activity.getApplication(), AppEventsLogger.getActivatedApp());
        List<AppEventsLogger.Logged> logged = AppEventsLogger.getLogged();
        int n = logged.size();
        sdk.facebookAnalyticsSDKLogEvent("start");
        // An empty parameter string adds no parameters, while "{\"stage\":4}" gives stage=4 as an
        // Integer.
        sdk.facebookAnalyticsSDKLogEvent("score", 7.0, "");
        sdk.facebookAnalyticsSDKLogEvent("win", 2.5, "{\"stage\":4}");
        // Logged as "purchase": "gem" becomes fb_content_type, "gem_10" fb_content_id, 2
        // fb_num_items and 0.99 the value.
        sdk.facebookAnalyticsSDKLogPurchase("gem", "gem_10", 2, "USD", 0.99);
        // With a zero count and empty strings, only fb_currency is added.
        sdk.facebookAnalyticsSDKLogEvent(0, "", "", "EUR", 5.0);
        try {
            // An unknown currency code must throw and must log nothing, since the expected text
            // has no third purchase.
            sdk.facebookAnalyticsSDKLogEvent(1, "gem", "g", "QQQ", 1.0);
            fail("unknown currency");
        } catch (IllegalArgumentException expected) {
        }
        String got = "";
        for (AppEventsLogger.Logged e : logged.subList(n, logged.size())) {
            got += join(e.eventName, e.valueToSum, e.currency, str(e.params));
        }
        assertEquals("start;score 7.0;win 2.5 stage=4I;purchase 0.99 USD fb_content_id=gem_10S fb_content_type=gemS "
                + "fb_currency=USDS fb_num_items=2I;purchase 5.0 EUR fb_currency=EURS;", got);
    }

    /** ThinkingData: the inits, every call on the default (latest) instance and by app id, an app id never set up. */
    @Test
    public void thinkingData() {
        // td-a is set up with an activity and release false; td-b is set up later without one and
        // becomes the default.
        sdk.thinkingSDKInit(activity, "td-a", "http://a/", false);
        sdk.thinkingSDKInit("td-b", "http://b/");
        ThinkingAnalyticsSDK a = getInstanceFor("td-a");
        ThinkingAnalyticsSDK b = getInstanceFor("td-b");
        assertEquals("http://a/ false", a.getServerUrl() + " " + a.isRelease());

        // Calls without an app id go to td-b, the latest instance.
        sdk.thinkingSDKIdentify("dev");
        sdk.thinkingSDKLogin("acc");
        sdk.thinkingSDKSetSuperProperties("{\"ver\":\"1\",\"ch\":\"gp\"}");
        sdk.thinkingSDKUnsetSuperProperty("ch");
        sdk.thinkingSDKTimeEvent("fight");
        // The expected duration of exactly 3000 shows the timed event reads Robolectric's
        // simulated clock, which this sleep advances.
        SystemClock.sleep(3000);
        sdk.thinkingSDKTrack("fight", "{\"win\":true}");
        sdk.thinkingSDKLogout();
        sdk.thinkingSDKClearSuperProperties();
        // After logout and clearing the super properties, "quit" keeps only the distinct id: "quit
        // dev".
        sdk.thinkingSDKTrack("quit", "{}");
        sdk.thinkingSDKUser_set("{\"lv\":1,\"name\":\"x\"}");
        sdk.thinkingSDKUser_setOnce("{\"name\":\"y\",\"first\":\"d1\"}");
        sdk.thinkingSDKUser_add("{\"lv\":2}");
        // fight carries dev and acc. "ch" was unset, so ver stays and merges with win, and the
        // duration is 3000.
        String bGot = "fight dev acc {\"ver\":\"1\",\"win\":true} 3000;quit dev;";
        // set gives lv 1 and name x. setOnce skips name because it is already set but adds first.
        // add raises lv by 2 to 3.
        assertThinking(b, bGot + "{\"lv\":3,\"name\":\"x\",\"first\":\"d1\"}");
        sdk.thinkingSDKUser_delete();

        sdk.thinkingSDKIdentify("td-a", "dev-a");
        sdk.thinkingSDKLogin("td-a", "acc-a");
        sdk.thinkingSDKSetSuperProperties("td-a", "{\"s\":1,\"t\":2}");
        sdk.thinkingSDKUnsetSuperProperty("td-a", "t");
        sdk.thinkingSDKTimeEvent("td-a", "ev");
        sdk.thinkingSDKTrack("td-a", "ev", "{\"k\":2}");
        sdk.thinkingSDKLogout("td-a");
        sdk.thinkingSDKClearSuperProperties("td-a");
        sdk.thinkingSDKTrack("td-a", "ev2", "{}");
        sdk.thinkingSDKUser_set("td-a", "{\"lv\":1}");
        // setOnce skips lv because it is already 1, so add makes it 3.
        sdk.thinkingSDKUser_setOnce("td-a", "{\"lv\":5,\"first\":\"d1\"}");
        sdk.thinkingSDKUser_add("td-a", "{\"lv\":2}");
        // Nothing advances the clock between timeEvent and track, so ev's duration is 0.
        String aGot = "ev dev-a acc-a {\"s\":1,\"k\":2} 0;ev2 dev-a;";
        assertThinking(a, aGot + "{\"lv\":3,\"first\":\"d1\"}");
        sdk.thinkingSDKUser_delete("td-a");

        // "nope" was never set up. These calls and the init below, made without a context, create
        // no instance. Exactly two log lines must carry the not-init text.
        sdk.thinkingSDKLogin("nope", "acc");
        sdk.thinkingSDKTrack("nope", "ev", "{}");
        MCApiFactoryControl.getInstance().setContext(null);
        sdk.thinkingSDKInit("nope", "http://n/");
        assertNull(getInstanceFor("nope"));
        // Only the deleted user properties, now "{}", differ from the earlier texts.
        assertThinking(a, aGot + "{}");
        assertThinking(b, bGot + "{}");
        assertEquals(2, logged("ThinkingData not init with appid nope"));
    }

    private static void assertAdjust(String expected) {
        AdjustConfig c = Adjust.getConfig();
        assertEquals(expected, c.getAppToken() + " " + c.getEnvironment() + " " + c.getLogLevel());
        // Every Adjust init must also set the China URL strategy.
        assertEquals(AdjustConfig.URL_STRATEGY_CHINA, c.getUrlStrategy());
    }

    private static void assertThinking(ThinkingAnalyticsSDK td, String expected) {
        String got = "";
        for (ThinkingAnalyticsSDK.Event e : td.getEvents()) {
            got += join(e.name, e.distinctId, e.accountId, e.properties, e.durationMillis);
        }
        assertEquals(expected, got + td.getUserProperties());
    }

    /** Sorted key=value, each value followed by its type's initial. */
    private static String str(Bundle b) {
        String s = "";
        // The TreeSet sorts the keys; a null bundle gives "". A String shows "S", an Integer "I",
        // a Long "L", a Boolean "B" and a Double "D".
        for (String k : new TreeSet<>(b == null ? new TreeSet<String>() : b.keySet())) {
            s += " " + k + "=" + b.get(k) + b.get(k).getClass().getSimpleName().charAt(0);
        }
        return s.trim();
    }

    /** The parts that are set (not null, not empty), then ';'. */
    private static String join(Object... parts) {
        String s = "";
        for (Object p : parts) {
            // The regex matches "", "{", "}" and "{}", so empty strings and empty maps drop out,
            // like nulls. For example, join("pay", 0.99, "USD", null) gives "pay 0.99 USD;".
            s += p == null || p.toString().matches("\\{?\\}?") ? "" : " " + p;
        }
        return s.trim() + ";";
    }

    private static long logged(String text) {
        // MCLogUtil writes every line under the tag "ZeusSDK" with the caller's tag first, so the
        // text is matched with contains.
        return ShadowLog.getLogsForTag("ZeusSDK").stream().filter(item -> item.msg.contains(text)).count();
    }
}
