/*
 * Connects the app's product catalog to the platform's in-app billing service through a bound AIDL
 * interface. The constructor checks whether the billing service exists, reads the license key and
 * the client-to-service SKU map, and binds. The connection callback sets mService and
 * m_initialized, which gate every later operation, and then triggers a product refresh. A refresh
 * pages through owned purchases, merges owned SKUs into the map, fetches details in pages of 20,
 * and attaches verified purchase tokens. Purchases start from a buy intent and finish in
 * activityOnResult, while consumes run on a worker thread and report on the UI thread.
 */
package com.sysafen.thirdparty.inapppayment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InAppPaymentSdk;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import fgl.android.support.annotation.Nullable;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInAppPayment extends InAppPaymentSdk {

    public static final String SDK_NAME = "GoogleIAP";
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_ID = "googleiap";

    /**
     * Declare fields
     */
    private Activity bindActivity;
    /**
     * True only between onServiceConnected and onServiceDisconnected. Refresh, purchase and
     * consume all check it first and bail out or fail while it is false.
     */
    private boolean m_initialized;
    /**
     * Base64 text of an X.509-encoded RSA public key, read from manifest metadata; verifyPurchase
     * checks every purchase signature against it.
     */
    private String base64EncodedPublicKey = "";
    /**
     * Maps client product ids to service SKUs. It is shared with loadIAPSkusDetails, which adds
     * entries for owned SKUs that are not yet mapped.
     */
    private Map<String, String> skuList;
    private IInAppBillingService mService;
    private OperatorIntegrationListener operatorIntegrationListener;
    private String appPackageName;
    /**
     * Taken from the static counter, so the first instance gets 1749 and the next 1750;
     * activityOnResult uses it to pick out results of this instance's buy intents.
     */
    private final int REQUEST_CODE;
    private static int NEXT_REQUEST_CODE = 1749;

    /**
     * Declare inner objects
     */
    ServiceConnection mServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With mService null again, the guard in bindIAPService permits a fresh bind on the
            // next activityOnCreate.
            mService = null;
            m_initialized = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            m_initialized = true;
            // Products are refreshed as soon as the interface is usable, so the cache is filled
            // without a separate call.
            onIAPServiceConnected();
        }

    };

    public GoogleInAppPayment() {
        this(null);
    }

    public GoogleInAppPayment(Map<String, String> preparedSkuList) {
        this.skuList = preparedSkuList;

        REQUEST_CODE = NEXT_REQUEST_CODE++;

        // Asks the package manager whether any service answers the billing bind action; an empty
        // or null result reports the SDK as unavailable.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> list = Enhance.getApplicationInstance().getPackageManager().queryIntentServices(serviceIntent, 0);
        reportAvailability(list != null && !list.isEmpty());

        appPackageName = Enhance.getApplicationInstance().getPackageName();
        base64EncodedPublicKey = Enhance.getStringMetadata("fgl.googleiap.license_key");

        // A null or empty map passed by the caller is replaced by the SKU list declared in
        // manifest metadata.
        if (skuList == null || skuList.isEmpty()) {
            skuList = createSkuListFromManifest();
        }

        bindIAPService();
    }

    @Override
    public void activityOnCreate(final Activity activity, @Nullable Bundle bundle) {
        super.activityOnCreate(activity, bundle);
        // Retries the bind, because the constructor may have skipped it or bound to an activity
        // that has since been destroyed; when mService is already set the call does nothing.
        bindIAPService();
    }

    private void bindIAPService() {
        // Without a license key or any SKUs no bind is attempted, so m_initialized stays false and
        // purchases and consumes fail at once.
        if (base64EncodedPublicKey == null || skuList.isEmpty()) {
            return;
        }

        /**
         * Try to bind our service
         */
        try {
            if (mService == null && isAvailable()) {
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // The binding is made on the foreground activity and remembered, because
                // unbindService must be called on the same context that bound.
                bindActivity = Enhance.getForegroundActivity();
                bindActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
        }
    }

    private void unbindIAPService() {
        try {
            // mService is cleared before unbinding so the bind guard allows a new bind later. The
            // binding is released even before the service connects or after it disconnects.
            if (bindActivity != null) {
                mService = null;
                bindActivity.unbindService(mServiceConn);
                bindActivity = null;
            }
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
        }
    }

    private void onIAPServiceConnected() {
        updateAndCacheAllProducts();
    }

    @Override
    protected void updateAndCacheAllProducts() {
        if (!m_initialized) {
            return;
        }

        /**
         * Clear cached products
         */
        removeAllProducts();

        /**
         * InApps
         */
        addProducts(loadIAPSkusDetails("inapp", skuList));

        /**
         * Subscriptions
         */
        addProducts(loadIAPSkusDetails("subs", skuList));

        /**
         * Commit changes to cache
         */
        commitProducts();
    }


    /**
     * Queries one SKU type. It collects owned purchases, loads details for every mapped SKU, then
     * attaches tokens from verified purchases to the matching products. If an exception occurs, it
     * is logged and the products gathered so far are returned.
     */
    private List<Product> loadIAPSkusDetails(String type, Map<String, String> skuList) {
        List<Product> products = new ArrayList<Product>();

        try {
            ArrayList<String> ownedSkus = new ArrayList<String>();
            ArrayList<String> purchaseDataList = new ArrayList<String>();
            ArrayList<String> signatureList = new ArrayList<String>();
            String continuationToken = null;

            do {
                // Uses billing API version 3. The continuation token is reset after each page so
                // that a non-zero response ends the loop instead of repeating the same request.
                Bundle ownedItems = mService.getPurchases(3, appPackageName, type, continuationToken);
                int response = ownedItems.getInt("RESPONSE_CODE");
                continuationToken = null;
                if (response == 0) {
                    ownedSkus.addAll(ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
                    purchaseDataList.addAll(ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
                    signatureList.addAll(ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST"));
                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                }
            } while (continuationToken != null);

            // Owned SKUs missing from the map get a generated key, e.g. owned "coins_100" becomes
            // "SKU_coins_100". Because the map is the shared field, the later subscription query
            // sees these entries too.
            for (String ownedSku : ownedSkus) {
                if (!skuList.containsValue(ownedSku)) {
                    skuList.put("SKU_" + ownedSku, ownedSku);
                }
            }

            Map<String, Product> serviceSkuToProductMap = new HashMap<String, Product>();
            List<String> serviceSkuIds = new ArrayList<String>(skuList.values()); // Copy, so clearing pages leaves the map untouched
            while (serviceSkuIds.size() > 0) {
                // The sublist is a view, so clearing it removes that page from the copy. For
                // example, 45 SKUs are sent as pages of 20, 20 and 5, and the loop ends when the
                // copy is empty.
                List<String> serviceSkuIdsSublist = serviceSkuIds.subList(0, Math.min(20, serviceSkuIds.size()));
                ArrayList<String> paginatedSkuList = new ArrayList<String>(serviceSkuIdsSublist);
                serviceSkuIdsSublist.clear(); // Remove added entries
                logDebug(">> Load paginated SKUs details");
                for (String sku : paginatedSkuList) {
                    logDebug("  -> " + sku);
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", paginatedSkuList);
                Bundle skuDetails = mService.getSkuDetails(3, appPackageName, type, querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                // A page with a non-zero response is simply skipped; its SKUs were already
                // removed, so the loop still finishes.
                if (response == 0) {
                    ArrayList<String> skuDetailsJsonList = skuDetails.getStringArrayList("DETAILS_LIST");
                    for (String skuDetailsJsonString : skuDetailsJsonList) {
                        JSONObject skuDetailsJson = new JSONObject(skuDetailsJsonString);
                        // Any detail type other than "inapp" is treated as a subscription.
                        String productType = skuDetailsJson.getString("type").equals("inapp") ? "inapp" : "subs";
                        String serviceSkuId = skuDetailsJson.getString("productId");
                        // The reverse lookup yields null for SKUs with no mapped client id.
                        String clientSkuId = getClientSkuByServiceSku(serviceSkuId);
                        Product product = new Product(productType, serviceSkuId, clientSkuId);
                        product.localisedPrice = skuDetailsJson.getString("price");
                        product.priceAmountMicros = skuDetailsJson.getLong("price_amount_micros");
                        product.priceCurrencyCode = skuDetailsJson.getString("price_currency_code");
                        product.title = skuDetailsJson.getString("title");
                        product.description = skuDetailsJson.getString("description");
                        logDebug("product loaded: " + product);
                        products.add(product);
                        serviceSkuToProductMap.put(serviceSkuId, product);
                    }
                }
            }

            // Purchase data and signatures are paired by index; an entry without a matching
            // signature, or whose signature fails verification, adds no token.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseDataString = purchaseDataList.get(i);
                String purchaseSignature = i < signatureList.size() ? signatureList.get(i) : null;
                if (purchaseSignature == null || !verifyPurchase(base64EncodedPublicKey, purchaseDataString, purchaseSignature)) {
                    logDebug("Skipping owned purchase with invalid signature.");
                    continue;
                }
                JSONObject purchaseData = new JSONObject(purchaseDataString);
                String serviceSku = purchaseData.getString("productId");
                String purchaseToken = purchaseData.getString("purchaseToken");
                Product product = serviceSkuToProductMap.get(serviceSku);
                // A purchase whose SKU has no loaded details has no product to attach its token to.
                if (product != null) {
                    product.addPurchaseToken(purchaseToken);
                }
                logDebug(purchaseData.toString());
            }
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
        }

        return products;
    }

    /**
     * Linear scan of the map. If several client ids point to the same service SKU, the first in
     * HashMap iteration order wins; it returns null when none match.
     */
    private String getClientSkuByServiceSku(String serviceSkuId) {
        for (String clientSku : skuList.keySet()) {
            if (skuList.get(clientSku).equals(serviceSkuId)) {
                return clientSku;
            }
        }
        return null;
    }


    @Override
    public void attemptPurchase(InAppPaymentPurchaseCallback callback, String productId) {
        // Callbacks are registered before any check so every early exit can report through
        // onPurchaseFailed.
        initPurchaseCallbacks(callback, productId);

        if (!m_initialized) {
            onPurchaseFailed();
            return;
        }

        Product product = getProduct(productId);

        // An owned in-app product can't be bought again until consumed
        if (product == null || (product.getItemCount() > 0 && product.type == "inapp")) {
            onPurchaseFailed();
            return;
        }

        try {
            String developerPayload = "";
            // productId goes to the service as the SKU, together with an empty developer payload
            // and the product's type.
            String skuType = product.type.equals("inapp") ? "inapp" : "subs";
            Bundle buyIntentBundle = mService.getBuyIntent(3, appPackageName, productId, skuType, developerPayload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The buy flow's result returns through activityOnResult tagged with this instance's
            // REQUEST_CODE.
            Enhance.getForegroundActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
            onPurchaseFailed();
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
            onPurchaseFailed();
        }
    }

    @Override
    public void consume(InAppPaymentConsumeCallback callback, String productId) {
        // Callbacks are registered first so each failure path below reaches onConsumeFailed.
        initConsumeCallbacks(callback, productId);

        if (!m_initialized) {
            onConsumeFailed();
            return;
        }

        Product product = getProduct(productId);

        if (product == null) {
            onConsumeFailed();
            return;
        }

        try {
            // Only the first recorded purchase token is consumed per call; a product without any
            // token fails immediately.
            final String purchaseToken = product.getFirstPurchaseToken();
            if (purchaseToken != null) {
                // consumePurchase is a blocking binder call, so it runs on a new thread and only
                // the outcome is posted to the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        // Starts at -1 so an exception during the call is reported as a failure.
                        int response = -1;
                        try {
                            response = mService.consumePurchase(3, appPackageName, purchaseToken);
                        } catch (Exception e) {
                            logError("exception in Google IAP: " + e.toString(), e);
                        } catch (Error e) {
                            logError("error in Google IAP: " + e.toString(), e);
                        }

                        final int finalResponse = response;
                        Activity activity = Enhance.getForegroundActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalResponse == 0) {
                                        onConsumeSuccess();
                                    } else {
                                        onConsumeFailed();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            } else {
                onConsumeFailed();
            }
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
        }
    }

    @Override
    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.activityOnResult(activity, requestCode, resultCode, data);

        // Results of activities started for other request codes are ignored here.
        if (requestCode != REQUEST_CODE) {
            return;
        }

        boolean purchaseSuccess = false;

        if (data != null) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            String serviceSkuId, orderId, purchaseToken, packageName;
            long purchaseTime;

            // -1 is Activity.RESULT_OK; a cancelled flow or missing data leaves purchaseSuccess
            // false.
            if (resultCode == -1) {
                try {
                    JSONObject purchaseJSONObject = new JSONObject(purchaseData);
                    serviceSkuId = purchaseJSONObject.getString("productId");
                    orderId = purchaseJSONObject.getString("orderId");
                    purchaseTime = purchaseJSONObject.getLong("purchaseTime");
                    purchaseToken = purchaseJSONObject.getString("purchaseToken");
                    packageName = purchaseJSONObject.getString("packageName");
                    logDebug("Purchased: " + serviceSkuId);
                    // The signature is checked against the raw purchase JSON exactly as received,
                    // and only a verified purchase counts as success.
                    if (verifyPurchase(base64EncodedPublicKey, purchaseData, dataSignature)) {
                        purchaseSuccess = true;

                        // The price event needs the cached product for currency and price; without
                        // it the purchase still succeeds, only the event is skipped.
                        Product product = getProduct(serviceSkuId);
                        if (product != null) {
                            Map<String, String> eventData = new HashMap<String, String>();
                            eventData.put("purchaseData", purchaseData);
                            eventData.put("dataSignature", dataSignature);
                            logPurchaseSuccessEvent(serviceSkuId, product.priceCurrencyCode, product.getPrice(), eventData);
                        } else {
                            logDebug("Can't log purchase event, because can't find product by sku: " + serviceSkuId + ".");
                        }

                        // The optional listener receives the order id and purchase time of each
                        // verified purchase.
                        if (operatorIntegrationListener != null) {
                            operatorIntegrationListener.onProductOrdered(serviceSkuId, orderId, purchaseTime);
                        }
                        onPurchaseSuccess();
                    }
                } catch (JSONException e) {
                    logDebug("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }

        // One exit covers cancellation, null data, JSON errors and failed verification.
        if (!purchaseSuccess) {
            onPurchaseFailed();
        }
    }

    /**
     * Decodes the key as X.509 RSA and checks a SHA1withRSA signature over the data's bytes. Any
     * exception, including bad Base64 or a null argument, is logged and yields false.
     */
    private boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());

            if (sig.verify(Base64.decode(signature, 0))) {
                return true;
            } else {
                logDebug("Signature verification failed.");
                return false;
            }
        } catch (Exception e) {
            logError("exception in Google IAP: " + e.toString(), e);
        } catch (Error e) {
            logError("error in Google IAP: " + e.toString(), e);
        }

        return false;
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        // The service is unbound before the superclass handles destruction, so mService is cleared
        // and a later activity can bind again.
        unbindIAPService();
        super.activityOnDestroy(activity);
    }


    /**
     * Expects JSON such as {"skus":[{"enhance_id":"gems","service_sku_id":"gems_pack"}]}, which
     * gives the map gems → gems_pack. Later duplicates of an enhance_id overwrite earlier ones,
     * and on a parse error the entries read before it are kept.
     */
    private Map<String, String> createSkuListFromManifest() {
        Map<String, String> preparedSkuList = new HashMap<String, String>();
        String skuListStr = Enhance.getStringMetadata("fgl.googleiap.sku_list");
        if (skuListStr == null || skuListStr.trim().equals("")) {
            return preparedSkuList;
        }

        try {
            JSONObject skuListJSONObject = new JSONObject(skuListStr);
            JSONArray skuListJSONArray = skuListJSONObject.getJSONArray("skus");
            int skuListLength = skuListJSONArray.length();

            for (int i = 0; i < skuListLength; ++i) {
                JSONObject skuJSONObject = skuListJSONArray.getJSONObject(i);
                String clientSku = skuJSONObject.getString("enhance_id");
                String serviceSku = skuJSONObject.getString("service_sku_id");
                preparedSkuList.put(clientSku, serviceSku);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return preparedSkuList;
    }

    /**
     * Setting null turns off the order notification in activityOnResult.
     */
    public void setOperatorIntegrationListener(OperatorIntegrationListener operatorIntegrationListener) {
        this.operatorIntegrationListener = operatorIntegrationListener;
    }



    @Override
    public boolean autoEnable() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }



    /**
     * Operator integration listener
     */
    public interface OperatorIntegrationListener {
        /**
         * Called from activityOnResult only after the purchase signature has been verified.
         */
        public void onProductOrdered(String sku, String orderId, long purchaseTime);
    }



}
