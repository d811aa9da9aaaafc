/*
 * Callbacks for init, login, payment and account events; payment has four outcomes, one of them
 * unknown, and login and account switch both deliver an EagleToken.
 */
package com.zenvovia.proxy;

import com.dalrerio.mixsdk.sdk.verify.EagleToken;

/**
 * Results of the SDK, as the plugin receives them.
 */
public interface ISdkListener {
    void onInitSuccess();

    void onInitFail(String errMsg);

    void onLoginSuccess(EagleToken eagleToken);

    void onLoginFail(String errMsg);

    void onLogout();

    void onPayCancel();

    void onPayFail(String errMsg);

    void onPayUnknown();

    void onPaySuccess();

    void onSwitchAccount(EagleToken eagleToken);
}
