/*
 * Runs MCGooglePayActivity under Robolectric with BillingClient, reset in setUp and seeded with
 * one in-app product and one subscription, and ZeusServerStandIn verifying purchases. pay() sets
 * the order on MCPayModel, starts the activity with a key and order number, and waits for exactly
 * one callback of code and message. Tests then read BillingClient.ownedPurchases() to see whether
 * a purchase was consumed, acknowledged or left owned. recover() must settle a purchase left
 * unverified while the server was stopped.
 */
package com.jaldavel.zeussdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.server.ZeusServerStandIn;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.control.ZeusSDKAnalytics;
import com.jaldavel.zeussdk.model.MCPayModel;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Google Play purchases through MCGooglePayActivity, and recover(), against the store and server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MCGooglePayActivityTest {
    private static final String GEMS = "gems_100";
    private static final String VIP = "vip_month";
    /**
     * Each pay callback is added as {code, msg}; pay() clears the list before each flow.
     */
    private final List<Object[]> results = new ArrayList<>();
    private ZeusServerStandIn server;

    @Before
    public void setUp() {
        // Setting up the game activity gives MCApiFactoryControl its context before any SDK call.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // BillingClient's state is class-level, so it is reset to drop products and purchases left
        // by earlier tests.
        BillingClient.reset();
        BillingClient.addProduct(GEMS, BillingClient.ProductType.INAPP);
        BillingClient.addProduct(VIP, BillingClient.ProductType.SUBS);
        startServer();
    }

    @After
    public void stopServer() {
        // A test may leave the field null after stopping the server itself.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() {
        MCConfig config = MCConfig.getInstance();
        server = ZeusServerStandIn.start(URI.create(config.getServerUrl()).getPort(), config.getMCHKEY());
    }

    /** Sets the order as the game does, starts the activity and waits for the pay callback. */
    private Object[] pay(String productId, String subscription, String orderNo) {
        MCOrderInfoBean order = new MCOrderInfoBean();
        order.setProductID(productId);
        // "0" or "1" marks the order as one-time or subscription, as a string.
        order.setIsSubscription(subscription);
        results.clear();
        MCPayModel.Instance().pay(order, (code, msg) -> results.add(new Object[]{code, msg}));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCGooglePayActivity.class)
                .putExtra("google_public_key", "cHVibGljLWtleQ==").putExtra("out_trade_no", orderNo);
        MCGooglePayActivity activity = Robolectric.buildActivity(MCGooglePayActivity.class, intent).setup().get();
        // The callback may arrive after later looper work. By then the activity must be finishing
        // and must have reported exactly once.
        waitFor(() -> !results.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of 10 ms (about 10 s). An interrupt becomes an AssertionError, so
        // callers need no throws clause.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static int code(Object[] result) throws Exception {
        // Failure messages are JSON carrying the server's or SDK's own "code".
        return new JSONObject((String) result[1]).getInt("code");
    }

    /** Paid one-time product: verified and consumed; the same token again is refused with the server's JSON. */
    @Test
    public void paidPurchaseIsConsumedAndServerRefusalFails() throws Exception {
        BillingClient.setNextPurchasePaid("token-1");
        // 0 is success, and a consumed one-time product no longer appears among owned purchases.
        assertEquals(0, pay(GEMS, "0", "order-1")[0]);
        assertTrue(BillingClient.ownedPurchases().isEmpty());

        // The same token under a new order is refused by the server (VERIFY_REFUSED). The pay
        // result is -1, and the purchase stays owned and unacknowledged.
        BillingClient.setNextPurchasePaid("token-1");
        Object[] refused = pay(GEMS, "0", "order-2");
        assertEquals(-1, refused[0]);
        assertEquals(ZeusServerStandIn.VERIFY_REFUSED, code(refused));
        assertFalse(BillingClient.ownedPurchases().get(0).isAcknowledged());
    }

    /** The store answers unpaid unless told otherwise: the flow ends as a cancel. */
    @Test
    public void unpaidFlowIsCancel() {
        // With no paid purchase set, the flow reports -4 and nothing is owned.
        assertEquals(-4, pay(GEMS, "0", "order-3")[0]);
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void missingOrderNumberIsParamError() throws Exception {
        Object[] result = pay(GEMS, "0", null);
        assertEquals(-1, result[0]);
        // A null out_trade_no gives -1 with JSON code 1001.
        assertEquals(1001, code(result));
    }

    /** A subscription is acknowledged and stays owned. */
    @Test
    public void subscriptionIsAcknowledged() {
        BillingClient.setNextPurchasePaid("token-sub");
        assertEquals(0, pay(VIP, "1", "order-4")[0]);
        Purchase owned = BillingClient.ownedPurchases().get(0);
        assertEquals("token-sub", owned.getPurchaseToken());
        // A subscription is acknowledged rather than consumed, so it stays owned with its token.
        assertTrue(owned.isAcknowledged());
    }

    /** Without product details ("fff") the old sku API buys the product, also after settling an unfinished one. */
    @Test
    public void oldApiPath() {
        // Without product details, the first purchase fails because the server is stopped, leaving
        // "token-left" owned. The second, with the server back, must settle both, since nothing is
        // owned afterwards.
        BillingClient.setProductDetailsSupported(false);
        server.stop();
        BillingClient.setNextPurchasePaid("token-left");
        assertEquals(-1, pay(GEMS, "0", "order-7")[0]);
        startServer();
        BillingClient.setNextPurchasePaid("token-old");
        assertEquals(0, pay(GEMS, "0", "order-5")[0]);
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    /** A purchase paid while the server was down is verified and consumed by recover(), which tracks it. */
    @Test
    public void recoverVerifiesAndConsumesUnfinishedPurchase() throws Exception {
        // Initialises ThinkingData so the event sent by recover() can be read back.
        ZeusSDKAnalytics.getInstance().thinkingSDKInit("td-app", "http://127.0.0.1/td");
        server.stop();
        // Cleared so stopServer does not stop the same server again if the test fails before
        // startServer.
        server = null;
        BillingClient.setNextPurchasePaid("token-r");
        assertEquals(-1, pay(GEMS, "0", "order-6")[0]);
        // Verification failed, so the paid purchase stays owned for recover() to pick up.
        assertEquals(1, BillingClient.ownedPurchases().size());

        startServer();
        MCGooglePayActivity.recover();
        // recover() works asynchronously; an empty owned list means it verified and consumed the
        // purchase.
        waitFor(() -> BillingClient.ownedPurchases().isEmpty());
        List<ThinkingAnalyticsSDK.Event> events = ThinkingAnalyticsSDK.getInstanceFor("td-app").getEvents();
        ThinkingAnalyticsSDK.Event event = events.get(events.size() - 1);
        assertEquals("recover_order", event.name);
        // The latest ThinkingData event must be "recover_order", and its zeus_result must start
        // with the recovered order id.
        assertTrue(event.properties.getString("zeus_result").startsWith("orderId:order-6,"));
    }
}
