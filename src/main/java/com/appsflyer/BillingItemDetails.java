/*
 * Store product sent to the engine as JSON, with prices kept as the store's strings.
 */
package com.appsflyer;

public class BillingItemDetails {
    public String id;
    public String type;
    public String price;
    public String originalPrice;
}
