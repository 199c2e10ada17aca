/*
 * Owned in-app purchase sent to the engine: product id and order id.
 */
package com.appsflyer;

public class BillingIapUnconsumedItem {
    public String id;
    public String orderId;
}
