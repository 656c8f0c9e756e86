// Stand-in for the Enhance SDK's product: a store product's details and the purchase tokens owned.
package com.sysafen.enhance.sdks.implementation.inapppayment;

import java.util.ArrayList;
import java.util.List;

public class Product {
    public final String type;
    public final String serviceSku;
    public final String clientSku;
    public String localisedPrice;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String title;
    public String description;
    private final List<String> purchaseTokens = new ArrayList<String>();

    public Product(String type, String serviceSku, String clientSku) {
        this.type = type;
        this.serviceSku = serviceSku;
        this.clientSku = clientSku;
    }

    public void addPurchaseToken(String token) {
        purchaseTokens.add(token);
    }

    public void removeFirstPurchaseToken() {
        if (!purchaseTokens.isEmpty()) {
            purchaseTokens.remove(0);
        }
    }

    public int getItemCount() {
        return purchaseTokens.size();
    }

    public String getFirstPurchaseToken() {
        return purchaseTokens.isEmpty() ? null : purchaseTokens.get(0);
    }

    public double getPrice() {
        return priceAmountMicros / 1000000.0;
    }

    @Override
    public String toString() {
        return serviceSku + " (" + type + ") " + localisedPrice + " " + title;
    }
}
