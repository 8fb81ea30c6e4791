// Stands in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Google Play Billing Library): a listener interface.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
