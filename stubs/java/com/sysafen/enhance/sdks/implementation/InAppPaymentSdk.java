// Stand-in for the Enhance SDK's base of in-app payment SDKs (served by no registry): it registers
// the SDK with Enhance, keeps its availability, its product cache and the callbacks of the
// purchase and consume in progress, and logs over android.util.Log.
package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class InAppPaymentSdk {
    private boolean available;
    private final List<Product> loadedProducts = new ArrayList<Product>();
    private Map<String, Product> products = new HashMap<String, Product>();
    private InAppPaymentPurchaseCallback purchaseCallback;
    private String purchaseProductId;
    private InAppPaymentConsumeCallback consumeCallback;
    private String consumeProductId;

    protected InAppPaymentSdk() {
        Enhance.registerSdk(this);
    }

    public void activityOnCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    protected void reportAvailability(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    protected void removeAllProducts() {
        loadedProducts.clear();
    }

    protected void addProducts(List<Product> list) {
        loadedProducts.addAll(list);
    }

    /** Makes the products loaded since removeAllProducts the ones that getProduct answers. */
    protected void commitProducts() {
        Map<String, Product> committed = new HashMap<String, Product>();
        for (Product product : loadedProducts) {
            committed.put(product.serviceSku, product);
        }
        products = committed;
    }

    public Product getProduct(String serviceSku) {
        return products.get(serviceSku);
    }

    protected void initPurchaseCallbacks(InAppPaymentPurchaseCallback callback, String productId) {
        purchaseCallback = callback;
        purchaseProductId = productId;
    }

    protected void onPurchaseSuccess() {
        purchaseCallback.onPurchaseSuccess(purchaseProductId);
    }

    protected void onPurchaseFailed() {
        purchaseCallback.onPurchaseFailed(purchaseProductId);
    }

    protected void initConsumeCallbacks(InAppPaymentConsumeCallback callback, String productId) {
        consumeCallback = callback;
        consumeProductId = productId;
    }

    protected void onConsumeSuccess() {
        Product product = getProduct(consumeProductId);
        if (product != null) {
            product.removeFirstPurchaseToken();
        }
        consumeCallback.onConsumeSuccess(consumeProductId);
    }

    protected void onConsumeFailed() {
        consumeCallback.onConsumeFailed(consumeProductId);
    }

    protected void logDebug(String message) {
        Log.d(getSdkName(), message);
    }

    protected void logError(String message, Throwable error) {
        Log.e(getSdkName(), message, error);
    }

    protected void logPurchaseSuccessEvent(String sku, String currency, double price, Map<String, String> data) {
        Log.i(getSdkName(), "purchase " + sku + " " + price + " " + currency + " " + data);
    }

    protected abstract void updateAndCacheAllProducts();

    public abstract void attemptPurchase(InAppPaymentPurchaseCallback callback, String productId);

    public abstract void consume(InAppPaymentConsumeCallback callback, String productId);

    public abstract boolean autoEnable();

    public abstract String getSdkId();

    public abstract String getSdkName();

    public abstract String getSdkVersion();
}
