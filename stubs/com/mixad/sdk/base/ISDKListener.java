// Plain stand-in for the mixad ad SDK (com.mixad.sdk), not the real library.
package com.mixad.sdk.base;

/**
 * Result of AdSDK.init.
 */
public interface ISDKListener {
    void onSuccess();

    void onFailed(String msg);
}
