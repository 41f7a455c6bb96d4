/*
 * Lists the subscription products under a parent product code, each with a product code, channel
 * partner data and a month-or-year unit. getSKUSet reduces the products to their distinct codes.
 * SubscriptionProduct values are fixed at construction because its setters are private.
 */
package com.alvetia.android.model.response;

import java.util.HashSet;
import java.util.Set;

public class SubscriptionProductResponse extends BaseResponse {

    private String parentProductCode;
    private SubscriptionProduct[] subscriptionProducts;

    /**
     * Returns null, not an empty set, when there are no products; otherwise duplicate codes
     * collapse, so codes A, B, A give {A, B}. Each array element must be non-null.
     */
    public Set<String> getSKUSet() {
        SubscriptionProduct[] subscriptionProducts = getSubscriptionProducts();
        if (subscriptionProducts == null || subscriptionProducts.length == 0) {
            return null;
        }
        Set<String> skuSet = new HashSet<String>();
        for (SubscriptionProduct subscriptionProduct : subscriptionProducts) {
            skuSet.add(subscriptionProduct.getProductCode());
        }
        return skuSet;

    }

    public String getParentProductCode() {
        return parentProductCode;
    }

    /**
     * Returns the array itself, so changes made to it show up in this response.
     */
    public SubscriptionProduct[] getSubscriptionProducts() {
        return subscriptionProducts;
    }

    public void setParentProductCode(String parentProductCode) {
        this.parentProductCode = parentProductCode;
    }

    public void setSubscriptionProducts(SubscriptionProduct[] subscriptionProducts) {
        this.subscriptionProducts = subscriptionProducts;
    }

    public static class SubscriptionProduct {
        private String channelPartnerData;
        private String productCode;
        private SubscriptionUnits subscriptionUnits;

        /**
         * The only place the fields are set; other code can read them but not change them.
         */
        public SubscriptionProduct(String productCode, String channelPartnerData, SubscriptionUnits subscriptionUnits) {
            setProductCode(productCode);
            setChannelPartnerData(channelPartnerData);
            setSubscriptionUnits(subscriptionUnits);
        }

        private void setChannelPartnerData(String channelPartnerData) {
            this.channelPartnerData = channelPartnerData;
        }

        private void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        private void setSubscriptionUnits(SubscriptionUnits subscriptionUnits) {
            this.subscriptionUnits = subscriptionUnits;
        }

        public String getChannelPartnerData() {
            return channelPartnerData;
        }

        public String getProductCode() {
            return productCode;
        }

        public SubscriptionUnits getSubscriptionUnits() {
            return subscriptionUnits;
        }

        public enum SubscriptionUnits {
            MONTH("month"),
            YEAR("year");

            private String value;

            SubscriptionUnits(String value) {
                this.value = value;
            }

            /**
             * Matches the lower-case text exactly: "month" gives MONTH, while "Month", "" or null
             * give null.
             */
            public static SubscriptionUnits fromValue(String value) {
                for (SubscriptionUnits subscriptionUnits : values()) {
                    if (subscriptionUnits.value.equals(value)) {
                        return subscriptionUnits;
                    }
                }
                return null;
            }
        }
    }
}
