// Stands in for com.android.billingclient.api.BillingClientStateListener (Google Play Billing Library): a listener interface.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
