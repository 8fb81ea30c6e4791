// Stands in for com.android.billingclient.api.BillingClient (Google Play Billing Library): a store held in memory.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain store. Its product list and the owned purchases are static, so what a run registers
 * outlives each client; every answer is posted to the main thread. A purchase flow ends
 * USER_CANCELED unless setNextPurchasePaid was called; the paid purchase then stays owned until
 * it is consumed (or acknowledged, which marks it so).
 */
public class BillingClient {

    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The new API's product details feature, as the SDK names it. */
    private static final String PRODUCT_DETAILS = "fff";

    /** Listed products: id to product type. */
    private static final Map<String, String> products = new LinkedHashMap<>();
    /** Owned purchases: purchase token to purchase JSON. */
    private static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static String nextPaidToken;
    private static volatile boolean productDetailsSupported = true;
    private static int orderCount;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Lists a product of the given type ("inapp" or "subs"). */
    public static void addProduct(String productId, String productType) {
        products.put(productId, productType);
    }

    /** The next purchase flow is paid, and its purchase gets this token. */
    public static void setNextPurchasePaid(String purchaseToken) {
        nextPaidToken = purchaseToken;
    }

    /** Switches the new API's product details ("fff") on or off. */
    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** The owned purchases, of both types. */
    public static List<Purchase> ownedPurchases() {
        return purchasesOf(null);
    }

    /** Empties the store and switches product details back on. */
    public static void reset() {
        products.clear();
        owned.clear();
        nextPaidToken = null;
        productDetailsSupported = true;
    }

    /**
     * The context is ignored, while the library's builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases, while the library's
         * build throws IllegalArgumentException in those cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                // Setup always ends OK and onBillingServiceDisconnected is never called, while the
                // library's setup can fail or be disconnected.
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "connected"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Neither this nor any query, purchase flow, consume or acknowledge checks that the client is
     * ready, while the library answers SERVICE_DISCONNECTED when it is not.
     */
    public BillingResult isFeatureSupported(String feature) {
        boolean supported = FeatureType.SUBSCRIPTIONS.equals(feature)
                || (PRODUCT_DETAILS.equals(feature) && productDetailsSupported);
        return supported ? result(BillingResponseCode.OK, feature)
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " not supported");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.productType, responseListener);
    }

    public void queryPurchasesAsync(final String productType, final PurchasesResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchasesOf(productType));
            }
        });
    }

    public void queryProductDetailsAsync(final QueryProductDetailsParams params,
                                         final ProductDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<ProductDetails> details = new ArrayList<>();
                if (!productDetailsSupported) {
                    responseListener.onProductDetailsResponse(
                            result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "product details not supported"), details);
                    return;
                }
                for (QueryProductDetailsParams.Product product : params.productList) {
                    if (product.productType.equals(products.get(product.productId))) {
                        details.add(new ProductDetails(product.productId, product.productType));
                    }
                }
                responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<>();
                for (String sku : params.skus) {
                    if (params.type.equals(products.get(sku))) {
                        details.add(new SkuDetails(sku));
                    }
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * Starts the flow and answers its end to the client's listener: USER_CANCELED, or, when the
     * next purchase was set paid, the new owned purchase (replacing the subscription named by
     * the update params, if any).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is unused and no purchase screen is shown, so the outcome rests only on
        // setNextPurchasePaid.
        final String token = nextPaidToken;
        nextPaidToken = null;
        if (token == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                }
            });
            return result(BillingResponseCode.OK, "flow launched");
        }
        String productId = params.skuDetails != null ? params.skuDetails.sku
                : params.productDetailsParamsList.get(0).productDetails.productId;
        // The purchase JSON holds only these five fields, while the library's purchase JSON also
        // has fields such as packageName, purchaseTime and purchaseState.
        final JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + (++orderCount));
            json.put("productId", productId);
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("purchaseToken", token);
            json.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String oldToken = params.subscriptionUpdateParams == null ? null
                : params.subscriptionUpdateParams.oldPurchaseToken;
        post(new Runnable() {
            @Override
            public void run() {
                if (oldToken != null) {
                    owned.remove(oldToken);
                }
                owned.put(token, json);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(toPurchase(json));
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, "purchased"), purchases);
            }
        });
        return result(BillingResponseCode.OK, "flow launched");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean removed = owned.remove(params.purchaseToken) != null;
                responseListener.onConsumeResponse(ownedResult(removed), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = owned.get(params.purchaseToken);
                if (json != null) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                responseListener.onAcknowledgePurchaseResponse(ownedResult(json != null));
            }
        });
    }

    /** Owned purchases of one type, or of all types for null. */
    private static List<Purchase> purchasesOf(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject json : owned.values()) {
            if (productType == null || productType.equals(products.get(json.optString("productId")))) {
                list.add(toPurchase(json));
            }
        }
        return list;
    }

    /** The purchase as the store gives it, signed with the SHA-256 digest of its JSON. */
    private static Purchase toPurchase(JSONObject json) {
        String text = json.toString();
        try {
            // The signature is a Base64 SHA-256 digest of the JSON, not the RSA signature Google
            // Play makes, so checking it against the app's public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return new Purchase(text, Base64.getEncoder().encodeToString(digest));
        } catch (NoSuchAlgorithmException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult ownedResult(boolean found) {
        return found ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
