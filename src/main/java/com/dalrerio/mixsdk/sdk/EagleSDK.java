/*
 * Lazily created singleton that holds the game activity, the settings and the channel callback.
 * Each result method looks up the listener again through getListener, so results that arrive
 * before SdkManager has an SDK are logged and dropped. onResult turns numeric codes into specific
 * listener calls, while the login methods first parse a JSON result into an EagleToken.
 * runOnMainThread lets callers on any thread act on the activity, as exitGame does.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's shared state (activity, settings) and the place its results go: every result reaches
 * the plugin's ISdkListener through SdkManager.getSdk().getSdkListener().
 */
public class EagleSDK {
    private static final String TAG = "EagleSDK";
    private static EagleSDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private BaseChannelSDK activityCallback;

    private EagleSDK() {
    }

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Built on first use, which reads the properties file once. Later calls return the same
     * object, so values added with put stay visible.
     */
    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            sdkParams = new SDKParams();
        }
        return sdkParams;
    }

    /**
     * Null when the properties file has no xGameID entry.
     */
    public String getAppID() {
        return getSDKParams().getString("xGameID");
    }

    public void setActivityCallback(BaseChannelSDK callback) {
        this.activityCallback = callback;
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        // Comparing loopers shows whether the caller is on the main thread. Posting runs the
        // runnable later, so from a background thread it runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Null, and the result is only logged, while the SDK is not initialized.
     */
    private ISdkListener getListener() {
        // getSdk is called twice; the first call guards the second against null.
        ISdkListener listener = SdkManager.getSdk() == null ? null : SdkManager.getSdk().getSdkListener();
        if (listener == null) {
            Log.e(TAG, "no sdk listener, result dropped");
        }
        return listener;
    }

    /**
     * @param code 1 init success, 5 login failed, 10 paid, 11 pay failed, 33 pay cancelled
     */
    public void onResult(int code, String msg) {
        // Logged before the listener lookup, so every code shows in the log even when the result
        // is dropped.
        Log.d(TAG, "onResult " + code + " " + msg);
        ISdkListener listener = getListener();
        if (listener == null) {
            return;
        }
        // Codes not listed are only logged. For example, code 10 calls onPaySuccess and ignores
        // msg, while code 11 passes msg on to onPayFail.
        switch (code) {
            case 1:
                listener.onInitSuccess();
                break;
            case 5:
                listener.onLoginFail(msg);
                break;
            case 10:
                listener.onPaySuccess();
                break;
            case 11:
                listener.onPayFail(msg);
                break;
            case 33:
                listener.onPayCancel();
                break;
            default:
                break;
        }
    }

    /**
     * @param result {"access_token":...,"uid":...}
     */
    public void onLoginResult(String result) {
        ISdkListener listener = getListener();
        if (listener != null) {
            // parseToken always returns a token, with default values when the result cannot be
            // parsed, so the listener is called even on bad input.
            listener.onLoginSuccess(parseToken(result));
        }
    }

    public void onSwitchAccount(String result) {
        ISdkListener listener = getListener();
        if (listener != null) {
            listener.onSwitchAccount(parseToken(result));
        }
    }

    public void onLogout() {
        ISdkListener listener = getListener();
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onPayFail(String msg) {
        ISdkListener listener = getListener();
        if (listener != null) {
            listener.onPayFail(msg);
        }
    }

    /**
     * Finishes the game's activity; the process is left to the system.
     */
    public void exitGame() {
        // finish runs on the main thread. context is read when the runnable runs, not when it is
        // posted.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    context.finish();
                }
            }
        });
    }

    /**
     * On a parse failure, the fields keep the values they had reached. A result that is not JSON
     * gives userID 0 and an empty token.
     */
    private EagleToken parseToken(String result) {
        EagleToken token = new EagleToken();
        try {
            JSONObject json = new JSONObject(result);
            String uid = json.optString("uid");
            // An absent or empty uid gives 0. userID is set before the token, so
            // {"uid":"42","access_token":"t"} gives 42 and "t". {"uid":"x","access_token":"t"}
            // throws here, which leaves userID 0 and the token empty.
            token.setUserID(TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid));
            token.setToken(json.optString("access_token"));
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "bad login result " + e.getMessage());
        }
        return token;
    }
}
