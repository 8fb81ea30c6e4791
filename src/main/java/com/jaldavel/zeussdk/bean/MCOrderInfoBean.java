package com.jaldavel.zeussdk.bean;

/**
 * The game's order for a store purchase: the product id, whether it is a subscription ("1") or
 * not ("0"), and the id of the subscription it replaces, if any.
 */
public class MCOrderInfoBean {
    private String productID;
    private String isSubscription = "0";
    private String oldPurchaseID;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public void setIsSubscription(String isSubscription) {
        this.isSubscription = isSubscription;
    }

    public String getOldPurchaseID() {
        return oldPurchaseID;
    }

    public void setOldPurchaseID(String oldPurchaseID) {
        this.oldPurchaseID = oldPurchaseID;
    }
}
