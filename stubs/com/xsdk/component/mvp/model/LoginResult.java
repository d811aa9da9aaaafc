/*
 * Stand-in for the XSDK game SDK's login result (not the real library): code 1 is success, data
 * the account as JSON text (uid, userName, accessToken) or the failure message.
 */
package com.xsdk.component.mvp.model;

public class LoginResult {
    private final int resultCode;
    private final String data;

    public LoginResult(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getData() {
        return data;
    }
}
