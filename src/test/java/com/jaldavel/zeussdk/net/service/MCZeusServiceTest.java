/*
 * Sends MCZeusService requests to a ZeusServerStandIn server and checks the Message that each
 * request posts to a main-looper Handler. The server listens on the port of the configured server
 * URL and checks signatures against the configured key. Replies are copied into a list, and
 * reply() pumps the main looper until the next one arrives and checks its what code. Login results
 * also arrive through MCLoginModel's callback. The server keeps state within a test, so accounts
 * created by login are the ones that later bind, unbind and lookup calls act on.
 */
package com.jaldavel.zeussdk.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.billingclient.api.Purchase;
import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.server.ZeusServerStandIn;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCZeusServiceTest {
    private ZeusServerStandIn server;
    private int port;
    private Handler handler;
    private final List<Message> replies = new ArrayList<>();
    private final List<String> logins = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Taking the port from MCConfig's server URL means requests the service builds from that
        // URL reach the server started here.
        port = URI.create(MCConfig.getInstance().getServerUrl()).getPort();
        // The server checks signs with the same key the client uses; wrongSignRefused restarts it
        // with a different key.
        server = ZeusServerStandIn.start(port, MCConfig.getInstance().getMCHKEY());
        // Message.obtain copies the message, because Android recycles the original once dispatch
        // returns; returning true from add marks the message handled.
        handler = new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg)));
        // Code and result are joined into one string; for example, code 1 with {"account":"x"} is
        // recorded as 1{"account":"x"}.
        MCLoginModel.instance().setCallback((code, msg, result) -> logins.add(code + result));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next reply on the main looper, waited for up to 10 s. */
    private Message reply(int what) throws InterruptedException {
        // This makes up to 1000 rounds of draining the looper and sleeping 10 ms. If nothing
        // arrives, remove(0) throws and the test fails.
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Message msg = replies.remove(0);
        // Replies are taken in arrival order, so a reply with an unexpected what fails here rather
        // than being skipped.
        assertEquals(what, msg.what);
        return msg;
    }

    private static int code(Message msg) {
        // optInt gives 0 when the reply has no code field.
        return ((JSONObject) msg.obj).optInt("code");
    }

    /** Logs in with a third-party id and returns the account name that MCLoginModel reported. */
    private String login(int type, String id) throws Exception {
        // The list is cleared so that entry 0 is this login's report and not an earlier one.
        logins.clear();
        MCZeusService.thirdLogin(type, "token-" + id, id, "", handler);
        reply(MCZeusService.LOGIN_SUCCESS);
        // Reading one character as the code assumes a single-digit code, which holds for the code
        // 1 expected here; the rest of the string is parsed as the result JSON.
        assertEquals('1', logins.get(0).charAt(0));
        return new JSONObject(logins.get(0).substring(1)).getString("account");
    }

    /** Login makes an account once per id, reports it with code 1 and keeps it; no token gives 259. */
    @Test
    public void thirdLogin() throws Exception {
        // The same id logged in twice gives the same account, and that account is stored under
        // ykaccount1.
        String account = login(1, "fb1");
        assertEquals(account, MCPreSharedUtil.getString("ykaccount1"));
        assertEquals(account, login(1, "fb1"));

        // An empty token brings what 259 with the server's PARAM_ERROR code.
        MCZeusService.thirdLogin(1, "", "fb2", "", handler);
        assertEquals(ZeusServerStandIn.PARAM_ERROR, code(reply(259)));
    }

    /** Bind, nickname and unbind go with the logged-in account; friends' ids find the accounts. */
    @Test
    public void bindNicknameUnbindAndUnionIds() throws Exception {
        // Logged in as g1: binding type-1 id f1 gives 260, binding an empty id gives 261, and an
        // empty nickname gives NICKNAME_FAIL.
        String first = login(2, "g1");
        MCZeusService.thirdBind(1, "t", "f1", "", handler);
        reply(260);
        MCZeusService.thirdBind(1, "t", "", "", handler);
        reply(261);
        MCZeusService.updatenickName("Ann", handler);
        reply(MCZeusService.NICKNAME_SUCCESS);
        MCZeusService.updatenickName("", handler);
        reply(MCZeusService.NICKNAME_FAIL);

        // Ids are comma-separated; f1 maps to g1's account with its new nickname, unknown f9 maps
        // to an empty array, and an empty buffer gives 325.
        MCZeusService.getAccountByUnionId(new StringBuffer("f1,f9"), 1, handler);
        JSONObject result = ((JSONObject) reply(324).obj).getJSONObject("result");
        assertEquals(first, result.getJSONArray("f1").getJSONObject(0).getString("account"));
        assertEquals("Ann", result.getJSONArray("f1").getJSONObject(0).getString("nickname"));
        assertEquals(0, result.getJSONArray("f9").length());
        MCZeusService.getAccountByUnionId(new StringBuffer(), 1, handler);
        reply(325);

        // As g2, binding f1, which g1 already holds, gives 262 and unbinding it gives 132; back as
        // g1, the unbind gives 131.
        login(2, "g2");
        MCZeusService.thirdBind(1, "t", "f1", "", handler);
        reply(262);
        MCZeusService.thirdUnBind(1, "t", "f1", "", handler);
        reply(132);
        login(2, "g1");
        MCZeusService.thirdUnBind(1, "t", "f1", "", handler);
        reply(131);
    }

    /** A purchase is verified once with its Purchase as 135; again, or unsigned, it gives 136. */
    @Test
    public void googlePayVerify() throws Exception {
        // The Purchase built from this data is the same object returned in the 135 reply.
        String data = "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"pt1\"}";
        Purchase purchase = new Purchase(data, "sig");
        MCZeusService.googlePayVerify(data, "sig", purchase, handler);
        assertSame(purchase, reply(135).obj);
        MCOrderInfoBean order = new MCOrderInfoBean();
        order.setIsSubscription("1");
        // The same purchase token sent a second time, here through the overload that takes an
        // order marked as a subscription, is refused with what 136.
        MCZeusService.googlePayVerify(data, "sig", purchase, handler, order);
        assertEquals(ZeusServerStandIn.VERIFY_REFUSED, code(reply(136)));
        // The token is changed to pt2, so the empty signature is the only thing that separates
        // this from a first-time purchase.
        MCZeusService.googlePayVerify(data.replace("pt1", "pt2"), "", purchase, handler);
        reply(136);
    }

    /** A request signed with another key is refused. */
    @Test
    public void wrongSignRefused() throws Exception {
        // MCZeusService still signs with the configured key, so each request fails the server's
        // check with SIGN_ERROR and the login callback is never reached.
        server.stop();
        server = ZeusServerStandIn.start(port, "another key");
        MCZeusService.thirdLogin(1, "token", "fb1", "", handler);
        assertEquals(ZeusServerStandIn.SIGN_ERROR, code(reply(259)));
        assertTrue(logins.isEmpty());
    }
}
