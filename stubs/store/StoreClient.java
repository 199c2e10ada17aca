// Stand-in for the app store's billing service (not served here): a small catalogue, and no
// purchase unless a test's own call adds one, so it answers unpaid.
package store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreClient {

    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    public static class Product {
        public final String id, type, price, originalPrice;

        Product(String id, String type, String price, String originalPrice) {
            this.id = id;
            this.type = type;
            this.price = price;
            this.originalPrice = originalPrice;
        }
    }

    public static class Purchase {
        public final String productId, orderId, type;
        public final long expireTime;

        public Purchase(String productId, String orderId, String type, long expireTime) {
            this.productId = productId;
            this.orderId = orderId;
            this.type = type;
            this.expireTime = expireTime;
        }
    }

    private static final Map<String, Product> CATALOGUE = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    static {
        CATALOGUE.put("coins_100", new Product("coins_100", INAPP, "$0.99", "$0.99"));
        CATALOGUE.put("coins_500", new Product("coins_500", INAPP, "$3.99", "$4.99"));
        CATALOGUE.put("vip_month", new Product("vip_month", SUBS, "$4.99", "$4.99"));
    }

    public static List<Product> queryProducts(String type, List<String> ids) {
        List<Product> found = new ArrayList<>();
        for (String id : ids) {
            Product product = CATALOGUE.get(id.trim());
            if (product != null && product.type.equals(type)) {
                found.add(product);
            }
        }
        return found;
    }

    public static List<Purchase> queryPurchases(String type) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.type.equals(type)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    public static void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }
}
