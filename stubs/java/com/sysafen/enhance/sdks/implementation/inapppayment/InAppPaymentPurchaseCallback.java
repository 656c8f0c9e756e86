// Stand-in for the Enhance SDK's purchase callback, which the game hands to a payment SDK.
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentPurchaseCallback {
    void onPurchaseSuccess(String productId);

    void onPurchaseFailed(String productId);
}
