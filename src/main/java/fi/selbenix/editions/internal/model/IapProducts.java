/*
 * Gson model of the in-app purchase products for an issue: a single product, a bundle, a list of
 * subscription products and a description text. getSubscriptionProductIdentifiersCsv flattens the
 * subscription identifiers into one string. SubscriptionProduct can also tell from a product ID's
 * suffix alone whether that product counts as consumable.
 */
package fi.selbenix.editions.internal.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class IapProducts
{
    @SerializedName("single_product_id")
    public String singleProductIdentifier;

    @SerializedName("bundle_product")
    public String bundleProduct;

    @SerializedName("subscription_products")
    public SubscriptionProduct[] subscriptionProducts;

    @SerializedName("purchases_description")
    public String purchasesDescription;

    public static class SubscriptionProduct
    {
        public String kind;
        public String identifier;
        public boolean autorenewing;
        public int months;

        @SerializedName("product_tags")
        public String[] productTags;

        /**
         * Only the suffix of the ID is tested. productId must not be null, because endsWith is
         * called on it directly.
         */
        public static boolean isConsumableProduct(final String productId)
        {
            return productId.endsWith(".d24h");
        }

        @Override
        public String toString()
        {
            return "SubscriptionProducts{" +
                    "kind='" + kind + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", autorenewing=" + autorenewing +
                    ", months=" + months +
                    ", productTags=" + Arrays.toString(productTags) +
                    '}';
        }
    }

    /**
     * Joins the identifiers with commas and no spaces, so identifiers a and b give "a,b". An empty
     * array gives an empty string, while a null array gives null. A null identifier is appended as
     * the text "null".
     */
    public String getSubscriptionProductIdentifiersCsv()
    {
        if (subscriptionProducts == null)
        {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < subscriptionProducts.length; i++)
        {
            if (i > 0)
            {
                sb.append(",");
            }
            sb.append(subscriptionProducts[i].identifier);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "IapProducts {" +
                "singleProductIdentifier=" + singleProductIdentifier +
                ", bundleProduct='" + bundleProduct + '\'' +
                '}';
    }
}
