/*
 * Stand-in for the XSDK game SDK (sign-in, payment, certification, exit); not the real library.
 * A local guest sign-in (mode 2 gives another account), logout and exit answer at once through
 * SDKEventBus on the main thread. The certification answer is the system property
 * "xsdk.certification" (the JSON the real service sends), an adult by default. Payment answers
 * unpaid unless setPaymentResult says otherwise.
 */
package com.gamesdk.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gamesdk.sdk.common.manager.UserManager;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.xsdk.component.mvp.model.LoginResult;
import com.xsdk.component.mvp.model.PaymentResult;
import com.xsdk.doraemon.event.SDKEventBus;

import java.util.HashMap;

public class XSDK {
    private static final String ADULT = "{\"real_name_switch\":3,\"has_adult\":1,\"age\":30,\"identity\":\"110***********1234\"}";
    public static boolean isVisitorLogin = false;
    private static boolean initialized = false;
    private static int paymentResult = 0;

    private static void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SDKEventBus.getDefault().post(event, args);
            }
        });
    }

    public static void setIsVisitorLogin(boolean visitorLogin) {
        isVisitorLogin = visitorLogin;
    }

    public static void initSDK(Context context, String ip, int gameId, boolean landscape) {
        LogUtil.d("initSDK server:" + ip + " game:" + gameId + " landscape:" + landscape);
        initialized = true;
    }

    /**
     * @param mode 1 login, 2 switch account, 3 visitor login
     */
    public static void doLogin(Context context, int mode) {
        if (!initialized) {
            post(3, new LoginResult(0, "sdk not initialized"));
            return;
        }
        LogUtil.d("doLogin mode:" + mode);
        post(3, new LoginResult(1, UserManager.getInstance().signIn(mode == 2).toString()));
    }

    public static void doLogout() {
        LogUtil.d("doLogout");
        UserManager.getInstance().signOut();
        post(6);
    }

    public static void doExit(Context context) {
        LogUtil.d("doExit");
        post(7);
    }

    public static void doGetPlayerCertificationInfo(Context context) {
        if (UserManager.getInstance().getLoginUser() == null) {
            post(16, 0, "not logged in");
            return;
        }
        post(16, 1, System.getProperty("xsdk.certification", ADULT));
    }

    public static void doPayment(Context context, HashMap<String, Object> params) {
        LogUtil.d("doPayment " + params);
        post(5, new PaymentResult(UserManager.getInstance().getLoginUser() == null ? 0 : paymentResult));
    }

    /**
     * The code the next payments answer: 1 paid, 2 cancelled, anything else failed.
     */
    public static void setPaymentResult(int code) {
        paymentResult = code;
    }

    public static void doSubmitEnterGameEvent() {
        LogUtil.d("doSubmitEnterGameEvent");
    }

    public static void doOpenUserCenter(Context context) {
        LogUtil.d("doOpenUserCenter");
    }

    public static void onPause() {
        LogUtil.d("onPause");
    }

    public static void onResume() {
        LogUtil.d("onResume");
    }
}
