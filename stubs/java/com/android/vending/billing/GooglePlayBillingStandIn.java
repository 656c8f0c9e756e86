// Stand-in for Google Play's billing service (a store that can't be had here). It answers unpaid:
// product details come from the catalogue that the host fills, nothing is owned unless a test's
// own call adds a purchase, and a buy intent opens a store screen that no one answers here.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GooglePlayBillingStandIn extends IInAppBillingService.Stub {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    /** The most SKUs that one details request may name. */
    public static final int MAX_SKUS_PER_REQUEST = 20;

    private final Context context;
    private final Map<String, JSONObject> catalogue = new HashMap<String, JSONObject>();
    /** Owned purchases by purchase token: { type, SKU, purchase data, signature }. */
    private final Map<String, String[]> owned = new HashMap<String, String[]>();

    public GooglePlayBillingStandIn(Context context) {
        this.context = context;
    }

    public void addProduct(String sku, String type, long priceAmountMicros, String currency, String title, String description)
            throws JSONException {
        JSONObject details = new JSONObject();
        details.put("productId", sku);
        details.put("type", type);
        // For 990000 micros and USD this gives "0.99 USD", while Google Play gives the price
        // formatted with the currency sign.
        details.put("price", String.format("%.2f %s", priceAmountMicros / 1000000.0, currency));
        details.put("price_amount_micros", priceAmountMicros);
        details.put("price_currency_code", currency);
        details.put("title", title);
        details.put("description", description);
        catalogue.put(sku, details);
    }

    /** For a test's own call only: records a purchase as owned. */
    public void addPurchase(String type, String purchaseData, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseData);
        owned.put(purchase.getString("purchaseToken"),
                new String[] { type, purchase.getString("productId"), purchaseData, signature });
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null || skus.size() > MAX_SKUS_PER_REQUEST) {
            result.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return result;
        }
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            JSONObject product = catalogue.get(sku);
            if (product != null && type.equals(product.optString("type"))) {
                details.add(product.toString());
            }
        }
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // The developerPayload is dropped here, while Google Play returns it in the purchase data
        // after the buy.
        Bundle result = new Bundle();
        JSONObject product = catalogue.get(sku);
        if (product == null || !type.equals(product.optString("type"))) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The continuationToken is ignored and no INAPP_CONTINUATION_TOKEN is ever set, so
        // everything owned of the type comes in one answer, while Google Play may split a long
        // list and return that token for the rest.
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            if (purchase[0].equals(type)) {
                skus.add(purchase[1]);
                data.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
