package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCChoosePayModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePayActivity extends MCBaseActivity {

	private Activity activity;
	/**
	 * Product id of the subscription being replaced; it is only used when isSubscription is true,
	 * to find that purchase's token in purchaseList.
	 */
	private String oldPurchaseId;
	private String base64EncodedPublicKey;
	private String orderNo;
	private String purchaseId;
	private BillingClient billingClient;
	/**
	 * Set when the first purchase query finds unacknowledged purchases; disposeSubsOrPayResult
	 * then goes on to the product query instead of reporting success.
	 */
	private boolean is_need_consume = false;
	/**
	 * Holds the most recent purchase query result and is replaced on every query, so the
	 * old-subscription lookup only sees purchases from that query.
	 */
	private List<Purchase> purchaseList = new ArrayList<>();
	private boolean isSubscription = false;
	/**
	 * Chosen once in startPay; it picks the query and details methods here and in
	 * mPurchasesResponseListener and disposeSubsOrPayResult.
	 */
	private boolean isSupportNewAPI = false;
	private static final String TAG = "MCGooglePayActivity";
	/**
	 * Used only by recover and the two static handlers; it is separate from the activity's
	 * billingClient and is replaced on each recover call.
	 */
	static BillingClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		base64EncodedPublicKey = getIntent().getStringExtra("google_public_key");
		orderNo = getIntent().getStringExtra("out_trade_no");
		// The order comes from the MCPayModel singleton; isSubscription is true only when the flag
		// is exactly "1".
		if(MCPayModel.Instance().order() != null && MCPayModel.Instance().order().getProductID() != null) {
			isSubscription = MCPayModel.Instance().order().getIsSubscription().equals("1");
			purchaseId = MCPayModel.Instance().order().getProductID();
		}
		// Each failed check reports PARAM_ERROR through payFailBackFinish, which finishes the
		// activity, and returns so startPay never runs.
		if(MCTextUtil.isEmpty(purchaseId)) {
			MCToastUtil.show(this, "GooglePay purchaseId is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay purchaseId is null, because order or getProductID is null"));
            return;
		}
		if(MCTextUtil.isEmpty(base64EncodedPublicKey)) {
			MCToastUtil.show(this, "GooglePay base64Key is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay base64Key is null"));
            return;
		}
		if(MCTextUtil.isEmpty(orderNo)) {
			MCToastUtil.show(this, "GooglePay orderNo is null");
            payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay orderNo is null"));
            return;
		}
		// The old purchase id is optional; it stays null when the order has none, and the
		// subscription update step is then skipped.
		if(MCPayModel.Instance().order() != null && MCPayModel.Instance().order().getOldPurchaseID() != null) {
			oldPurchaseId = MCPayModel.Instance().order().getOldPurchaseID();
		}

		// When the brand probe reports "harmony", the payment ends with SYSTEM_NOT_SUPPORT and no
		// billing connection is opened.
		if(isHarmonyOS()) {
            payFailBackFinish(Pay.SYSTEM_NOT_SUPPORT.jsonWithMsg("HarmonyOS not support Google Pay."));
		}else {
			startPay();
		}
	}

    /**
     * Loads the brand class by reflection and calls its static getOsBrand method; the receiver
     * passed to invoke is ignored for a static method. A missing class or any other reflection
     * error is logged and yields false, so the normal payment path continues.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            return "harmony".equals(method.invoke(clz));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "occured ClassNotFoundException");
        } catch (Exception e) {
            Log.e(TAG, "occur other problem");
        }
        return false;
    }

	/**
	 * Dereferences billingClient, so it is only called from checkBillingAndRetry success
	 * callbacks, which run after the client has been built.
	 */
	private boolean isFeatureSupported(String feature) {
		BillingResult billingResult = billingClient.isFeatureSupported(feature);
		int responseCode = billingResult.getResponseCode();
		return responseCode == BillingClient.BillingResponseCode.OK;
	}

	/**
	 * The connection starts on a new thread; onSuccess then runs on that thread if the client is
	 * already ready, or later from the billing setup callback.
	 */
	private void startPay(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				checkBillingAndRetry(new Callback() {
					@Override
					public void onSuccess() {
						if(isSubscription){
							// Subscriptions stop here with PARAM_ERROR when the client reports no
							// subscription support, before any purchase query.
							if(!isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)) {
								payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay not support for subscription"));
								return;
							}
						}
						// "fff": product details feature of the new billing API
						isSupportNewAPI = isFeatureSupported("fff");
						// The flag is stored in the field because later listeners use it to keep
						// the whole flow on the same API.
						if(isSupportNewAPI){
							startQueryPurchases();
						}else {
							startQueryPurchases4();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * new api
	 *       isSubscription
	 *            yes                          no
	 *            |                            |
	 *   queryPurchases(SUBSCRIPTIONS)   queryPurchases(INAPP)
	 */
	private void startQueryPurchases(){
		// startPay has already connected the client, so checkBillingAndRetry normally runs this
		// callback at once; it reconnects only if the client dropped.
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				if(isSubscription){
					MCLogUtil.i(TAG,"GooglePay startQueryPurchases: queryPurchases: SUBS");
					billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS).build(), mPurchasesResponseListener);

				} else {
					MCLogUtil.i(TAG,"GooglePay startQueryPurchases: queryPurchases: INAPP");
					billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().
                            setProductType(BillingClient.ProductType.INAPP).build(), mPurchasesResponseListener);
				}
			}
		});
	}

	/**
	 *old api
	 *       isSubscription
	 *            yes                          no
	 *            |                            |
	 *   queryPurchases(SUBSCRIPTIONS)   queryPurchases(INAPP)
	 */

	private void startQueryPurchases4(){
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				// The SKU path re-reads the flag from the MCPayModel order instead of using the
				// isSubscription field; the same "1" rule applies.
				if(MCPayModel.Instance().order().getIsSubscription().equals("1")){
					MCLogUtil.i(TAG,"GooglePay startQueryPurchases: queryPurchases: SUBS");
					billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, mPurchasesResponseListener);
				} else {
					MCLogUtil.i(TAG,"GooglePay startQueryPurchases: queryPurchases: INAPP");
					billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, mPurchasesResponseListener);
				}
			}
		});
	}

	PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
		@Override
		public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
			// An empty list also counts as all acknowledged, because the check finds no
			// unacknowledged item, so a first purchase goes straight to the product query.
			purchaseList = list;
			boolean isAcknowledged = isAcknowledgementStatus(list);
			MCLogUtil.i(TAG,"GooglePay onQueryPurchasesResponse: isAcknowledged " + isAcknowledged);
			if (isAcknowledged) {
				if(isSupportNewAPI){
					querySkuDetails();
				}else {
					querySkuDetails4();
				}
			} else{
				// Every purchase in the list is sent for verification, acknowledged ones included.
				// For example, if one of two purchases is unacknowledged, both are verified, and
				// the first OK settle result clears the flag and starts the product query.
				is_need_consume = true;
				for (Purchase item : list){
					payServerVerify(item);
				}
			}
		}
	};

	/**
	 * new api
	 * querySkuDetails
	 */
	public void querySkuDetails() {
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				// Builds a query for the single product purchaseId, typed SUBS or INAPP from
				// isSubscription.
				List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
				QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product
						.newBuilder()
						.setProductId(purchaseId)
						.setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
						.build();
				productList.add(product);

				QueryProductDetailsParams queryProductDetailsParams =
						QueryProductDetailsParams.newBuilder()
								.setProductList(productList)
								.build();
				MCLogUtil.i(TAG,"GooglePay querySkuDetailsAsync isSubscription:" + isSubscription);
				billingClient.queryProductDetailsAsync(queryProductDetailsParams,mProductDetailsResponseListener);
			}
		});
	}

	/**
	 * old api
	 * querySkuDetails
	 */
	public void querySkuDetails4() {
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				// The SKU query holds only purchaseId; the subscription flag picks SUBS or INAPP.
				List<String> skuList = new ArrayList<>();
				skuList.add(purchaseId);

				if(MCPayModel.Instance().order().getIsSubscription().equals("1")) {
					SkuDetailsParams params = SkuDetailsParams.newBuilder()
							.setType(BillingClient.SkuType.SUBS)
							.setSkusList(skuList)
							.build();
					MCLogUtil.i(TAG,"GooglePay querySkuDetailsAsync SkuType.SUBS");
					billingClient.querySkuDetailsAsync(params,mSkuDetailsResponseListener);

				} else {
					SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
							.setType(BillingClient.SkuType.INAPP)
							.setSkusList(skuList);
					MCLogUtil.i(TAG,"GooglePay querySkuDetailsAsync SkuType.INAPP");
					billingClient.querySkuDetailsAsync(params.build(),mSkuDetailsResponseListener);

				}
			}
		});
	}

	/**
	 * new api
	 * launchBillingFlow
	 */
	ProductDetailsResponseListener mProductDetailsResponseListener = new ProductDetailsResponseListener() {
		@Override
		public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetails) {
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			if (responseCode == BillingClient.BillingResponseCode.OK) {
				MCLogUtil.i(TAG,"GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
				// An OK response with an empty list still ends the payment, because there are no
				// details to launch the flow with.
				if (skuDetails.size() == 0) {
					payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ," +
							"responseCode:"+responseCode+" debugMessage:"+debugMessage));
					return;
				}

				// oldSku stays "" unless this is a subscription with an old purchase id, and an
				// empty oldSku skips the update step below.
				String oldSku = "";
				if(isSubscription){
					if(!MCTextUtil.isEmpty(oldPurchaseId)){
						oldSku = oldPurchaseId;
					}
				}

				List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
				for (ProductDetails productDetails : skuDetails) {
					BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder();
					// Subscription products need an offer token in their params, while in-app
					// products are added with their details only.
					if(productDetails.getProductType().equals(BillingClient.ProductType.SUBS)){
						params.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()); // 一个订阅里面可能有多个类型的订阅，目前只处理一种类型
					}
					params.setProductDetails(productDetails);
					productDetailsParamsList.add(params.build());
				}
				// Every product goes into one flow, tagged with orderNo so that the server verify
				// step can match the purchase to the order.
				BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(productDetailsParamsList)
						.setObfuscatedAccountId(orderNo);

				// Update params are attached only when the old subscription is found among the
				// queried purchases. If no purchase matches, the flow launches as a plain new
				// purchase.
				if(!MCTextUtil.isEmptyStr(oldSku) && purchaseList != null && purchaseList.size() > 0){
					Purchase oldSkuPurchase = getPurchase(purchaseList,oldSku);
					BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
					if(oldSkuPurchase != null) {
						subscriptionUpdateParams.setOldPurchaseToken(oldSkuPurchase.getPurchaseToken());
						subscriptionUpdateParams.setReplaceProrationMode(0);// 升级到新的订阅的模式
						builder.setSubscriptionUpdateParams(subscriptionUpdateParams.build());
					}
				}
				launchBillingFlow(activity, builder.build());

			} else {
				payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list ," +
						"responseCode:"+responseCode+" debugMessage:"+debugMessage));
			}
		}
	};

	/**
	 * old api
	 * launchBillingFlow
	 */
	SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
		@Override
		public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
			// The SKU listener guards a null result and a null list, and reports both as
			// BILLING_CLIENT_NOT_READY rather than PARAM_ERROR.
			if(billingResult == null){
				payFailBackFinish(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg("GooglePay onSkuDetailsResponse: billingResult is null"));
				return;
			}
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			if (responseCode == BillingClient.BillingResponseCode.OK) {
				MCLogUtil.i(TAG,"GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
				if (skuDetails == null || skuDetails.size() == 0) {
					payFailBackFinish(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list"+
							responseCode+" "+debugMessage));
					return;
				}
				String oldSku = "";
				if(MCPayModel.Instance().order().getIsSubscription().equals("1")){
					if(!MCTextUtil.isEmpty(oldPurchaseId)){
						oldSku = oldPurchaseId;
					}
				}
				// One billing flow is launched per returned SkuDetails entry, each with the same
				// order number and the same update params.
				for (SkuDetails skuDetail : skuDetails) {
					BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
							.setSkuDetails(skuDetail)
							.setObfuscatedAccountId(orderNo);

					if(!MCTextUtil.isEmptyStr(oldSku) && purchaseList != null && purchaseList.size() > 0){
						Purchase oldSkuPurchase = getPurchase(purchaseList,oldSku);
						BillingFlowParams.SubscriptionUpdateParams.Builder subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
						if(oldSkuPurchase != null) {
							subscriptionUpdateParams.setOldSkuPurchaseToken(oldSkuPurchase.getPurchaseToken());

							subscriptionUpdateParams.setReplaceSkusProrationMode(0);
							builder.setSubscriptionUpdateParams(subscriptionUpdateParams.build());
						}
					}

					launchBillingFlow(activity, builder.build());
				}
			} else {
				payFailBackFinish(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg("GooglePay onSkuDetailsResponse: "+responseCode+" "+debugMessage));
			}
		}
	};

	/**
	 * new and old API
	 * launchBillingFlow
	 */
	public void launchBillingFlow(final Activity activity, final BillingFlowParams params) {
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				// The returned result is only logged; the purchase outcome arrives later through
				// mPurchasesUpdatedListener, which is registered on the client.
				BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
				MCLogUtil.i(TAG,"GooglePay launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
			}
		});
	}

	/**
	 * new and old
	 * onPurchasesUpdated
	 */
	PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			int responseCode = billingResult.getResponseCode();
			String DebugMessage = billingResult.getDebugMessage();
			MCLogUtil.i(TAG,"GooglePay onPurchasesUpdated: responseCode:"+responseCode + " debugMessage:" + DebugMessage);
			// OK sends each purchase to server verification, a user cancel reports -4 through
			// payCancelBackFinish, and any other code reports -1 through payFailBackFinish.
			switch (responseCode) {
				case BillingClient.BillingResponseCode.OK:
					MCLogUtil.e(TAG,"GooglePay onPurchasesUpdated: BillingClient.BillingResponseCode.OK");
					for (Purchase purchase : purchases) {
						payServerVerify(purchase);
					}
					break;
				case BillingClient.BillingResponseCode.USER_CANCELED:
					payCancelBackFinish("GooglePay onPurchasesUpdated: User canceled the purchase");
					break;
				default:
					payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay onPurchasesUpdated: responseCode:"+responseCode + " debugMessage:" + DebugMessage));
			}
		}
	};

	private void payServerVerify(Purchase purchase) {
		String jsonStrings = purchase.getOriginalJson();
		MCLogUtil.i(TAG,"GooglePay payServerVerify: " + jsonStrings);
		try {
			JSONObject tempData = new JSONObject(jsonStrings);
			tempData.put("developerPayload", tempData.optString("obfuscatedAccountId"));
			MCZeusService.googlePayVerify(tempData.toString(), purchase.getSignature(), purchase, handler);
		} catch (JSONException e) {
			// Unparseable purchase JSON ends the whole payment, even if other purchases in the
			// same loop are still waiting.
			payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay payServerVerify: "+ e.toString()));
			e.printStackTrace();
		}
	}

	// 135: server verification succeeded, 136: server verification failed
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 135: {
					// On 135 the message object is cast back to a Purchase and settled. On 136 it
					// is cast to the JSON error passed to payFailBackFinish, and any other code is
					// ignored.
					Purchase purchase = (Purchase) msg.obj;
					if(purchase == null){
						payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("ServerVerify Fail: purchase is null."));
						return;
					}
					startGetPayResultDataConsume(purchase);
					break;
				}

				case 136: {
					JSONObject errorMsg = (JSONObject) msg.obj;
					payFailBackFinish(errorMsg);
					break;
				}
			}
		}
	};

	/**
	 * Subscriptions are acknowledged and in-app products are consumed; both paths end in
	 * disposeSubsOrPayResult.
	 */
	private void startGetPayResultDataConsume(Purchase purchase) {
		if(purchase == null) {
			payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay startGetPayResultDataConsume: purchase is null"));
			return;
		}
		if(isSubscription) {
			startAcknowledgePurchase(purchase);
		} else {
			startConsumePay(purchase);
		}
	}

	/**
	 * new and old
	 * Subscription type
	 */
	public void startAcknowledgePurchase(final Purchase purchase) {
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
						// Acknowledgement gives no token, so "" is passed and only appears in the
						// log.
						disposeSubsOrPayResult(billingResult,"",purchase);
					}
				});
			}
		});
	}

	/**
	 * new and old
	 * Consumed purchases type
	 */
	private void startConsumePay(final Purchase purchase){
		checkBillingAndRetry(new Callback() {
			@Override
			public void onSuccess() {

				// Consume the purchase asynchronously. This will allow the user to purchase this product again if desired.
				ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
				billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						disposeSubsOrPayResult(billingResult, purchaseToken, purchase);
					}
				});

			}
		});
	}

	/** 
	 * new and old
	 * Processing results of subscription or payment
	 */
	private void disposeSubsOrPayResult(BillingResult billingResult,String purchaseToken,Purchase purchaseTemp){
		MCLogUtil.i(TAG,"GooglePay disposeSubsOrPayResult code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage() + " purchaseToken ="+purchaseToken);
		// On OK, a leftover purchase that was just settled moves the flow on to the new purchase;
		// otherwise the payment is complete. Any other code hands the purchase to payConsumeBack.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			//successfully
			if(is_need_consume) {
				is_need_consume = false;
				if(isSupportNewAPI){
					querySkuDetails();
				}else {
					querySkuDetails4();
				}
			} else {
				// paySuccessBack does not finish the activity itself, so this is the only finish
				// on the success path; the result is posted to the UI thread and sent afterwards.
				finish();
				paySuccessBack();
			}
		} else {
			payConsumeBack(purchaseTemp);
		}
	}

	private void payConsumeBack(Purchase tempData) {
		String returnData = tempData.getOriginalJson();
		MCLogUtil.i(TAG,"GooglePay payConsumeBack: " + returnData);
		try {
			final JSONObject jo = new JSONObject(returnData);
			jo.put("publicKey", base64EncodedPublicKey);
			jo.put("orderId",jo.optString("obfuscatedAccountId"));
			jo.put("productId",jo.optString("productId"));
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MCChoosePayModel.sendPayResult(-3, jo.toString());
				}
			});
		} catch (JSONException e) {
			// A JSON error here reports -1 and finishes, and execution still falls through to the
			// clearing and finish below.
			payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay payConsumeBack: JSONException"));
			e.printStackTrace();
		}

		if(MCPayModel.Instance().order() != null) {
			MCPayModel.Instance().order().setOldPurchaseID(null);
		}
		finish();
	}

	/**
	 * Posts code 0 on the UI thread and clears the old purchase id on the shared order, as every
	 * result method does.
	 */
	private void paySuccessBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(0, "Googlepay call success");
            }
        });

        if(MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
    }

	/**
	 * It can be called from background or billing callback threads, so the -1 result is posted
	 * with runOnUiThread, while finish is called directly.
	 */
	private void payFailBackFinish(final JSONObject json) {
        MCLogUtil.e(TAG, json.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(-1, json.toString());
            }
        });

        if(MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }

        finish();
    }

	/**
	 * Reports code -4 with the given message, clears the old purchase id and finishes.
	 */
	private void payCancelBackFinish(final String msg) {
        MCLogUtil.e(TAG, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCChoosePayModel.sendPayResult(-4, msg);
            }
        });

        if (MCPayModel.Instance().order() != null) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        finish();
    }

	/**
	 * new and old
	 * isAcknowledgementStatus
	 */
	private boolean isAcknowledgementStatus(List<Purchase> purchaseList){
		for (Purchase purchase : purchaseList) {
			if(!purchase.isAcknowledged()){
				return false;
			}
		}
		return true;
	}

	/**
	 * new and old
	 * getPurchase
	 */
	private Purchase getPurchase(List<Purchase> purchaseList, String subscriptionId){

		if(purchaseList != null) {
			for (Purchase purchase : purchaseList) {
				if(subscriptionId.equals(purchase.getSkus().get(0))){
					return purchase;
				}
			}
		}
		return null;
	}





	/**
	 * Holds only the latest pending step; each checkBillingAndRetry call replaces it, so a step
	 * waiting for a connection is dropped if another is queued first.
	 */
	private Callback callback;

	/**
	 * Resets the attempt state, builds the client on first use with the purchase listener and
	 * pending purchases enabled, and starts the retry loop if the client is not ready. A ready
	 * client runs the callback at once on the calling thread.
	 */
	private void checkBillingAndRetry(Callback callback){
		this.callback = callback;
		isConnected = false;
		tryCount = 0;
		if(billingClient == null || !billingClient.isReady()) {
			if(billingClient == null){
				billingClient = BillingClient.newBuilder(this).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
			}
			retry();
		}else {
			callback.onSuccess();
		}
	}


	private boolean isConnected = false;
	private int tryCount = 0;
	private String tryOverMsg = "GooglePay billingClient is not ready";
	/**
	 * code and tryOverMsg keep the last failure from the state listener and decide the final
	 * report when the attempts run out.
	 */
	private int code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;

	private void retry() {
		// The post-increment compares before counting, so with tryCount starting at 0 the
		// connection is started for counts 0 to 3, four attempts in all, and the fifth call
		// reports the result.
		if(!isConnected && tryCount++ <= 3) {
			if(billingClient == null) {
				billingClient = BillingClient.newBuilder(this).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
			}
			billingClient.startConnection(mBillingClientStateListener);
		}else {
			// After the last attempt, USER_CANCELED from setup is reported as a cancel and any
			// other code as BILLING_CLIENT_NOT_READY with tryOverMsg. A connected client runs the
			// stored callback instead.
			if(!isConnected)
				if(code == BillingClient.BillingResponseCode.USER_CANCELED) {
					payCancelBackFinish("User canceled");
				}else {
					payFailBackFinish(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg(tryOverMsg));
				}
			else
				callback.onSuccess();
		}
	}

	/**
	 * new and old API
	 * setup billingClient
	 */
	BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			MCLogUtil.i(TAG,"GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage());
			// Success only sets isConnected; retry is called either way, and it then runs the
			// callback or starts the next attempt.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				isConnected = true;
			}else {
				code = billingResult.getResponseCode();
				tryOverMsg = "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() + " msg =" + billingResult.getDebugMessage();
			}

			retry();
		}

		@Override
		public void onBillingServiceDisconnected() {
			// A disconnect records SERVICE_UNAVAILABLE as the failure and goes back through retry.
			code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
			tryOverMsg = "GooglePay mBillingClientStateListener callback to onBillingServiceDisconnected";
			retry();
		}
	};


	/**
	 * One deferred billing step, run once the client is connected.
	 */
	interface Callback {
		void onSuccess();
	}














	/**
	 * On a recovery verify success the purchase is consumed with the static client and only the
	 * outcome is logged. A 136 result is logged and nothing else is done.
	 */
	private static final Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 135: {
					MCLogUtil.d("recover", "order verify success");
					MCLogUtil.d("recover", "order start consume");
					Purchase purchase = (Purchase) msg.obj;

					ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

					client.consumeAsync(consumeParams, new ConsumeResponseListener() {
						@Override
						public void onConsumeResponse(BillingResult billingResult, String s) {
							recoverOver(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
						}
					});


					break;
				}

				case 136: {
					MCLogUtil.e("recover", "ZeusServer return fail:");
				}
			}
		}
	};

	/**
	 * Recovered subscriptions are acknowledged instead of consumed, and the result is only logged
	 * through recoverOver.
	 */
	private static final Handler subscriptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 135: {
					MCLogUtil.d("recover", "order verify success");
					MCLogUtil.d("recover", "order start consume");

					Purchase purchase = (Purchase) msg.obj;

					AcknowledgePurchaseParams acknowledgePurchaseParams =
							AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
									.build();

					client.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
							recoverOver(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
						}
					});

					break;
				}

				case 136: {
					MCLogUtil.e("recover", "ZeusServer return fail");
				}
			}
		}
	};

	/**
	 * Builds a fresh static client on the application context from MCApiFactoryControl and ignores
	 * purchase updates. After a successful setup it scans in-app and subscription purchases; a
	 * failed setup or a disconnect is only logged, with no retry.
	 */
	public static void recover() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				client = BillingClient.newBuilder(MCApiFactoryControl.getInstance().getContext()).setListener(new PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

					}
				}).enablePendingPurchases().build();

				client.startConnection(new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						MCLogUtil.e("recover", "onBillingSetupFinished");
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							MCLogUtil.e("recover", "onBillingSetupFinished  OK");
							getOrder(BillingClient.ProductType.INAPP);
							getOrder(BillingClient.ProductType.SUBS);

						} else {
							MCLogUtil.e("recover", "google service unavailable");
						}
					}

					@Override
					public void onBillingServiceDisconnected() {
						MCLogUtil.e("recover", "onBillingServiceDisconnected");

					}
				});



			}
		}).start();

	}

	/**
	 * Each unacknowledged purchase of the given type is sent to orderVerify, and acknowledged ones
	 * are skipped.
	 */
	private static void getOrder(final String type) {
		client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
				MCLogUtil.d("recover", "find " + list.size() + " orders, their type is " + type);
				for (Purchase purchase : list) {
					if (!purchase.isAcknowledged()) {
						orderVerify(purchase, type);
					} else {
						MCLogUtil.d("recover", "this order has been consumed.");
					}

				}
			}
		});

	}

	/**
	 * The second argument is the product type from getOrder; SUBS selects subscriptionHandler and
	 * an order bean flagged "1", and anything else selects orderHandler with "0".
	 */
	private static void orderVerify(Purchase purchase, String subscriptionId) {
		String returnData = purchase.getOriginalJson();

		MCLogUtil.d("recover", "this order need consume: \n" + returnData);


		try {
			JSONObject tempData = new JSONObject(returnData);
			tempData.put("developerPayload", tempData.optString("obfuscatedAccountId"));

			boolean isSubscription = subscriptionId.equals(BillingClient.ProductType.SUBS);

			MCOrderInfoBean order = new MCOrderInfoBean();
			order.setIsSubscription(isSubscription ? "1" : "0");

			Handler handler = (isSubscription) ? subscriptionHandler : orderHandler;



			String orderId = tempData.optString("obfuscatedAccountId");
			String transactionId = tempData.optString("orderId");

			SDKEvent event = new SDKEvent();
			event.setEventName(EventCode.RECOVER_ORDER.description);
			event.setEventCode(EventCode.RECOVER_ORDER.code + "");
			event.setZeusCode(Common.SUCCESS.code + "");
			String zeusResult = String.format("orderId:%s, transactionId:%s", orderId, transactionId);
			event.setZeusResult(zeusResult);
			MCZeusLogger.getInstance().eventTrack(event);

			MCZeusService.googlePayVerify(tempData.toString(), purchase.getSignature(), purchase, handler,order);
		} catch (JSONException e) {
			e.printStackTrace();
		}





	}

	/**
	 * Logging only; it records whether the consume or acknowledge after a successful verify
	 * returned OK.
	 */
	private static void recoverOver(boolean isConsume) {

		if (isConsume) {
			MCLogUtil.d("recover", "Verify success, consume success");

		} else {
			MCLogUtil.d("recover", "Verify success, consume fail");
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection is ended only if the client is ready, and the field is nulled so that any
        // later checkBillingAndRetry would build a new client.
        if(billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
        }
        billingClient = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // A back key press reports a cancel (-4) and finishes, and the event is still
                // passed on to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    payCancelBackFinish("GooglePay onKeyDown: call cancel");
                }
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
