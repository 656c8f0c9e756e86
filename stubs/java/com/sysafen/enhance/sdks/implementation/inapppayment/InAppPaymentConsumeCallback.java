// Stand-in for the Enhance SDK's consume callback, which the game hands to a payment SDK.
package com.sysafen.enhance.sdks.implementation.inapppayment;

public interface InAppPaymentConsumeCallback {
    void onConsumeSuccess(String productId);

    void onConsumeFailed(String productId);
}
