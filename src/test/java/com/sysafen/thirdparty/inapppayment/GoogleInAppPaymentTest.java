/*
 * Tests GoogleInAppPayment under Robolectric against a store object that answers the in-app
 * billing binder. Each test writes application metadata holding a license key and a JSON SKU list
 * that maps enhance ids to store SKUs, and may register the store to resolve and bind the billing
 * intent. It then creates the plug-in, which binds when constructed and loads products once the
 * main looper runs. The tests cover when it binds, how products and existing purchases load, how
 * purchase and consume report through the callbacks, and that destroying the activity unbinds.
 */
package com.sysafen.thirdparty.inapppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.GooglePlayBillingStandIn;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Drives GoogleInAppPayment as Enhance does, with Google Play's billing stand-in bound. */
@RunWith(RobolectricTestRunner.class)
public class GoogleInAppPaymentTest {
    /**
     * The tests expect signatures never to verify against this key, so no purchase ever adds to an
     * item count.
     */
    private static final String PLACEHOLDER_KEY = "not-a-key";
    /**
     * Callback outcomes in call order, compared as whole lists.
     */
    private final List<String> results = new ArrayList<String>();
    private final InAppPaymentPurchaseCallback purchases = new InAppPaymentPurchaseCallback() {
        public void onPurchaseSuccess(String productId) { results.add("purchased " + productId); }
        public void onPurchaseFailed(String productId) { results.add("purchase failed " + productId); }
    };
    private final InAppPaymentConsumeCallback consumes = new InAppPaymentConsumeCallback() {
        public void onConsumeSuccess(String productId) { results.add("consumed " + productId); }
        public void onConsumeFailed(String productId) { results.add("consume failed " + productId); }
    };
    private Activity activity;
    private Application app;
    private GooglePlayBillingStandIn store;
    /**
     * Shadow lookups match on this intent, so the plug-in's bind intent has to equal it for the
     * store to be found and bound.
     */
    private final Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    @Before
    public void startActivity() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        // The activity is registered with Enhance before any store or plug-in is made.
        Enhance.onActivityCreate(activity, null);
        store = new GooglePlayBillingStandIn(app);
        // Prices rise by one micro per index, so gem7 costs 990000 + 7 = 990007.
        for (int i = 0; i < 25; i++) {
            store.addProduct("gem" + i, "inapp", 990000 + i, "EUR", "Gem " + i, "A gem");
        }
        store.addProduct("club", "subs", 4990000, "EUR", "Club", "Monthly");
    }

    private void metadata(String key, String... skus) throws Exception {
        JSONArray list = new JSONArray();
        for (String sku : skus) {
            // Each SKU maps to client id "ID_" + sku, so gem7 maps to ID_gem7.
            list.put(new JSONObject().put("enhance_id", "ID_" + sku).put("service_sku_id", sku));
        }
        Bundle metaData = new Bundle();
        metaData.putString("fgl.googleiap.license_key", key);
        metaData.putString("fgl.googleiap.sku_list", new JSONObject().put("skus", list).toString());
        // The metadata goes on the package's application info, where the plug-in is expected to
        // read its key and SKU list.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    private void installStore() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // Resolving the intent makes the store look installed, and binding it hands back the store
        // as the service binder.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bindIntent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** A plug-in created by Enhance once the store is installed, its products loaded. */
    private GoogleInAppPayment connected() throws Exception {
        metadata(PLACEHOLDER_KEY, "gem0", "club");
        installStore();
        GoogleInAppPayment payment = new GoogleInAppPayment();
        // Idling runs the service connection and the product query, so the plug-in is connected
        // and loaded when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    private boolean bound(GoogleInAppPayment payment) {
        // Bound means the plug-in's own connection is among those the application has bound.
        return shadowOf(app).getBoundServiceConnections().contains(payment.mServiceConn);
    }

    @Test
    public void availableAndBoundOnlyWithAStoreAKeyAndSkus() throws Exception {
        metadata(PLACEHOLDER_KEY, "gem0");
        // With key and SKUs but no store that resolves, the plug-in is unavailable and does not
        // bind.
        GoogleInAppPayment withoutStore = new GoogleInAppPayment();
        assertFalse(withoutStore.isAvailable());
        assertFalse(bound(withoutStore));

        installStore();
        GoogleInAppPayment payment = new GoogleInAppPayment();
        assertTrue(payment.isAvailable());
        assertTrue(bound(payment));

        // A null key, or an empty SKU list, also keeps a new plug-in from binding.
        metadata(null, "gem0");
        assertFalse("no key", bound(new GoogleInAppPayment()));
        metadata(PLACEHOLDER_KEY);
        assertFalse("no SKUs", bound(new GoogleInAppPayment()));
    }

    @Test
    public void productsLoadInPagesAndUnverifiedPurchasesGetNoToken() throws Exception {
        String[] skus = new String[25];
        for (int i = 0; i < 25; i++) {
            skus[i] = "gem" + i;
        }
        metadata(PLACEHOLDER_KEY, skus);
        installStore();
        // Both existing purchases carry a signature that does not verify, so gem3 and club are
        // expected to keep an item count of 0.
        store.addPurchase("inapp", new JSONObject().put("productId", "gem3").put("purchaseToken", "t3").toString(), "c2ln");
        store.addPurchase("subs", new JSONObject().put("productId", "club").put("purchaseToken", "t9").toString(), "c2ln");
        GoogleInAppPayment payment = new GoogleInAppPayment();
        shadowOf(Looper.getMainLooper()).idle();

        for (String sku : skus) {
            // All 25 SKUs must be present, however many queries the plug-in splits them into.
            assertNotNull(sku, payment.getProduct(sku));
        }
        Product gem = payment.getProduct("gem7");
        assertEquals("inapp", gem.type);
        assertEquals("ID_gem7", gem.clientSku);
        assertEquals(990007, gem.priceAmountMicros);
        assertEquals("EUR", gem.priceCurrencyCode);
        assertEquals("Gem 7", gem.title);
        assertEquals("A gem", gem.description);
        assertEquals("subs", payment.getProduct("club").type);
        assertEquals(0, payment.getProduct("gem3").getItemCount());
        assertEquals(0, payment.getProduct("club").getItemCount());
    }

    @Test
    public void purchaseFailsBeforeConnectingOrForAnUnknownProduct() throws Exception {
        metadata(PLACEHOLDER_KEY, "gem0");
        installStore();
        GoogleInAppPayment payment = new GoogleInAppPayment();
        // Before the looper runs, the plug-in is not connected, so the first purchase fails; gem24
        // is not in its SKU list, so the second fails as well.
        payment.attemptPurchase(purchases, "gem0");
        shadowOf(Looper.getMainLooper()).idle();
        payment.attemptPurchase(purchases, "gem24");
        assertEquals(List.of("purchase failed gem0", "purchase failed gem24"), results);
    }

    @Test
    public void purchaseAnswersFromTheStoreScreen() throws Exception {
        GoogleInAppPayment payment = connected();
        payment.attemptPurchase(purchases, "gem0");
        // The purchase opens the store screen through an intent sender, and nothing is reported
        // until that screen's result comes back.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        assertTrue(results.isEmpty());

        // A result with another request code is ignored, so no callback fires.
        Enhance.onActivityResult(activity, request.requestCode + 1000, Activity.RESULT_CANCELED, new Intent());
        assertTrue("another request code is not ours", results.isEmpty());
        // A cancel carrying response code 1 reports failure; the OK result below also fails
        // because its signature does not verify, and gem0's count stays 0.
        Enhance.onActivityResult(activity, request.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        String purchase = new JSONObject().put("productId", "gem0").put("orderId", "o1").put("purchaseTime", 1L)
                .put("purchaseToken", "t1").put("packageName", app.getPackageName()).toString();
        Enhance.onActivityResult(activity, request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
        assertEquals(List.of("purchase failed gem0", "purchase failed gem0"), results);
        assertEquals(0, payment.getProduct("gem0").getItemCount());
    }

    @Test
    public void consumeFailsWithoutATokenOrBeforeConnecting() throws Exception {
        GoogleInAppPayment payment = connected();
        // gem0 is known but has no purchase token, gem24 is unknown, and the third plug-in below
        // has not connected yet, so all three consumes fail.
        payment.consume(consumes, "gem0");
        payment.consume(consumes, "gem24");
        metadata(PLACEHOLDER_KEY, "gem0");
        new GoogleInAppPayment().consume(consumes, "gem0");
        assertEquals(List.of("consume failed gem0", "consume failed gem24", "consume failed gem0"), results);
    }

    @Test
    public void destroyUnbindsTheService() throws Exception {
        GoogleInAppPayment payment = connected();
        GoogleInAppPayment unconnected = new GoogleInAppPayment();
        // Destroying the activity through Enhance unbinds both the connected plug-in and one that
        // was made but never let connect.
        Enhance.onActivityDestroy(activity);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(payment.mServiceConn));
        assertTrue("destroyed before connecting", shadowOf(app).getUnboundServiceConnections().contains(unconnected.mServiceConn));
    }
}
