/*
 * Owned subscription sent to the engine: product id and expiry copied from the store purchase.
 */
package com.appsflyer;

public class BillingSubscriptionItem {
    public String id;
    public long expireTime;
}
