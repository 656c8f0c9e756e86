/*
 * Drives the Enhance in-app payment plug-in under Robolectric against a billing service bound
 * in-process. The activity lifecycle is reported to Enhance first. The meta-data and the bound
 * service are in place before GoogleInAppPayment is built. The purchase result is fed back through
 * Enhance.onActivityResult with the request code the plug-in used. Output is printed, not
 * asserted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Enhance host's part, and no more: an activity told to Enhance as its injected hooks would,
 * the application's meta-data, Google Play's billing stand-in bound with a catalogue, then the
 * plug-in created, a purchase that the store answers as cancelled, a consume, and the activity
 * destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhanceHostExample {
    /**
     * The store ids used both in the meta-data and in the catalogue; each one is printed through
     * getProduct.
     */
    private static final String[] SKUS = { "coins_100", "coins_500", "vip_month" };

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Create, start and resume, reported in the order the lifecycle runs.
        Enhance.onActivityCreate(activity, null);
        Enhance.onActivityStart(activity);
        Enhance.onActivityResume(activity);

        Bundle metaData = new Bundle();
        // A JSON list that maps each enhance_id to a service_sku_id, for example COINS_SMALL to
        // coins_100.
        metaData.putString("fgl.googleiap.sku_list", "{\"skus\":["
                + "{\"enhance_id\":\"COINS_SMALL\",\"service_sku_id\":\"coins_100\"},"
                + "{\"enhance_id\":\"COINS_LARGE\",\"service_sku_id\":\"coins_500\"},"
                + "{\"enhance_id\":\"VIP\",\"service_sku_id\":\"vip_month\"}]}");
        metaData.putString("fgl.googleiap.license_key", "YOUR_BASE64_LICENSE_KEY");
        // Written into the package's own ApplicationInfo, so meta-data read back from the package
        // manager carries these keys.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;

        GooglePlayBillingStandIn store = new GooglePlayBillingStandIn(activity);
        // Two one-time products of type inapp and one subscription of type subs.
        store.addProduct("coins_100", "inapp", 990000, "USD", "100 coins", "A small bag of coins");
        store.addProduct("coins_500", "inapp", 3990000, "USD", "500 coins", "A large bag of coins");
        store.addProduct("vip_month", "subs", 4990000, "USD", "VIP", "One month of VIP");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // The resolve entry lets the bind intent match a service; the next line hands the store
        // over as its binder for that intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);

        GoogleInAppPayment payment = new GoogleInAppPayment();
        // Robolectric posts the service-connected callback to the main looper, so idling here
        // delivers it before availability is checked.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("available: " + payment.isAvailable());
        for (String sku : SKUS) {
            System.out.println("product: " + payment.getProduct(sku));
        }

        payment.attemptPurchase(new InAppPaymentPurchaseCallback() {
            public void onPurchaseSuccess(String productId) {
                System.out.println("purchased " + productId);
            }

            public void onPurchaseFailed(String productId) {
                System.out.println("purchase failed " + productId);
            }
        }, "coins_100");
        // The request code of the last startIntentSenderForResult call, reused so the reply
        // reaches the same request.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        System.out.println("store screen opened, request code " + requestCode);
        // Replies with a cancelled result and a RESPONSE_CODE extra; the purchase callback above
        // prints whichever outcome follows.
        Enhance.onActivityResult(activity, requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));

        payment.consume(new InAppPaymentConsumeCallback() {
            public void onConsumeSuccess(String productId) {
                System.out.println("consumed " + productId);
            }

            public void onConsumeFailed(String productId) {
                System.out.println("consume failed " + productId);
            }
        }, "coins_100");

        Enhance.onActivityPause(activity);
        Enhance.onActivityStop(activity);
        Enhance.onActivityDestroy(activity);
        // Prints how many service connections had been unbound by the end.
        System.out.println("unbound: " + shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }
}
