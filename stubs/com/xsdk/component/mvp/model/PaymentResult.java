/*
 * Stand-in for the XSDK game SDK's payment result (not the real library): 1 paid, 2 cancelled,
 * anything else failed.
 */
package com.xsdk.component.mvp.model;

public class PaymentResult {
    private final int resultCode;

    public PaymentResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
