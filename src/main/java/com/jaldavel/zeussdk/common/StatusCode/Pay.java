/*
 * Payment-related status codes, each enum constant pairing a number from 3001 to 3012 with an
 * English description, readable through the BaseStatusCode accessors or the public fields.
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * 支付相关StatusCode
 */

public enum Pay implements BaseStatusCode {

    PRODUCT_TYPE_ERROR(3001, "Product type error"),
    BILLING_SERVICE_DISCONNECTED(3002, "Billing service disconnected"),
    DATA_PARSE_ERROR2(3003, "Data parse error"),
    ORDER_INFO_EMPTY(3004, "Order info empty"),
    CREATE_ORDER_FAIL(3005, "Create order fail"),
    NOT_SUPPORT_SUBSCRIPTION(3006, "Not support subscription"),
    BILLING_CLIENT_NOT_READY(3007, "BillingClient not ready"),
    NOT_QUERY_SKU_DETAIL(3008, "Not query sku detail"),
    START_PAY_FAIL(3009, "Start pay fail"),
    PAY_VERIFY_FAIL(3010, "Pay verify fail"),
    PAY_SUCCESS_CONSUME_FAIL(3011, "Pay success, consume fail"),
    SYSTEM_NOT_SUPPORT(3012, "System not support"),
    /**
     * The lone semicolon ends the constant list, which the fields and constructor below require.
     */
    ;



    /**
     * Final and public, so it gives the same value that code() returns.
     */
    public final int code;
    public final String description;

    private Pay(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int code() {
        return this.code;
    }

    @Override
    public String description() {
        return this.description;
    }

}
