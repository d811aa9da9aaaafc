/*
 * Bridges the game-facing drama interface to XSDK. initSdk stores the listener, registers this
 * object on SDKEventBus and starts XSDK; login, payment, logout and exit requests then become XSDK
 * calls, and their outcomes return through the @Subscribe handlers. A successful login result is
 * parsed into an EagleToken and followed by a certification query through AntiAddictionImpl. Only
 * that query's allow callback reports the token, and isSwitch decides whether it goes out as a
 * first login or an account switch. initSdk must run first, since initListener and
 * mAntiAddictionImpl are only set there.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.help.SdkConfig;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.ToastUtil;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.utils.Arrays;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.xsdk.component.mvp.model.LoginResult;
import com.xsdk.component.mvp.model.PaymentResult;
import com.xsdk.doraemon.event.SDKEventBus;
import com.xsdk.doraemon.event.Subscribe;
import com.xsdk.doraemon.utils.logger.SDKLoggerUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaSdkImpl extends DefaultDrama {
    /**
     * Set by initSdk; the result handlers dereference it without a null check, so initSdk must
     * come before any event.
     */
    private ISdkListener initListener;
    /**
     * Method names for which isSupport answers true.
     */
    private String[] supportedMethods;
    /**
     * Created in initSdk with this object; it receives certification results and holds the current
     * allow/refuse callback.
     */
    private AntiAddictionImpl mAntiAddictionImpl;
    /**
     * True only when extInfo carries X_SILENT_LOGIN equal to "true"; it forces login mode 3.
     */
    private boolean isSilentLogin;
    /**
     * False means the next successful login is reported as a first login; sendLoginResult then
     * sets it to true, so later logins are reported as account switches.
     */
    private boolean isSwitch;

    public DramaSdkImpl() {
        supportedMethods = new String[]{"login", "switchLogin", "logout", "exit"};
        isSilentLogin = false;
        isSwitch = false;
    }

    /**
     * 实名认证信息回调默认实名信息
     */
    private void callbackDefaultCertificationInfo() {
        // Used as the fallback whenever a query or bind fails or real-name data is absent; it does
        // nothing if initSdk has not run.
        if (mAntiAddictionImpl != null) {
            LogUtil.d("callback default certification info");
            mAntiAddictionImpl.onResult(new EagleAntiAddictionInfo());
        }
    }

    /**
     * 解析实名认证信息并回调防沉迷结果，real_name_switch 不为 3 时回调默认实名信息
     */
    private void certificationConfig(JSONObject response) {
        LogUtil.d("实名认证信息回调成功：" + response.toString());
        // A missing age gives -1, which may be filled in below from has_adult.
        int age = response.optInt("age", -1);
        int real_name_switch = response.optInt("real_name_switch", 1);
        // Only switch value 3 carries real-name data; a missing key defaults to 1, so an absent
        // switch also falls back to the default info.
        if (real_name_switch != 3) {
            callbackDefaultCertificationInfo();
            return;
        }

        //receive real name data
        String identity = response.optString("identity");
        int has_adult = response.optInt("has_adult", -1);
        // has_adult is inverted before being passed on. 0 becomes 1 and a missing age becomes 17;
        // 1 becomes 0 and a missing age becomes 18; any other value except -1 becomes 0 and keeps
        // its age; -1 stays -1. Example: has_adult 0 with no age gives (1, 17).
        if (has_adult != -1) {
            if (has_adult == 0) {
                age = age == -1 ? 17 : age;
                has_adult = 1;
            } else {
                if (has_adult == 1) {
                    age = age == -1 ? 18 : age;
                }
                has_adult = 0;
            }
        }
        if (mAntiAddictionImpl != null) {
            mAntiAddictionImpl.onResult(new EagleAntiAddictionInfo(has_adult, age, identity, ""));
        }
    }

    private void login(Activity activity, boolean isSwitch) {
        this.isSwitch = isSwitch;
        // Silent login uses mode 3 whatever isSwitch is; otherwise mode 2 is used for a switch and
        // mode 1 for a normal login. The flag is stored first so the later result event can choose
        // the listener callback.
        if (isSilentLogin) {
            XSDK.doLogin(EagleSDK.getInstance().getContext(), 3);
        } else {
            XSDK.doLogin(EagleSDK.getInstance().getContext(), isSwitch ? 2 : 1);
        }
    }

    private void sendLoginResult(EagleToken eagleToken) {
        // The first success goes to onLoginSuccess and flips the flag; every later success goes to
        // onSwitchAccount.
        if (!isSwitch) {
            initListener.onLoginSuccess(eagleToken);
            isSwitch = true;
        } else {
            initListener.onSwitchAccount(eagleToken);
        }
    }

    /**
     * 取消对实名回调的监听
     */
    private void unregisterCallback() {
        // Detaches the login callback from mAntiAddictionImpl once it has allowed the login.
        mAntiAddictionImpl.setAntiAddictionListener(null);
    }

    /**
     * 实名认证信息回调
     * @param code 回调结果 1成功，其他失败
     * @param response 认证返回信息
     */
    @Subscribe(event = 16)
    public void OnPlayerCertificationInfoResult(int code, String response) {
        // Any code other than 1 falls back to the default certification info, so
        // mAntiAddictionImpl still receives a result.
        if (code != 1) {
            LogUtil.d("实名认证信息查询失败：" + response);
            callbackDefaultCertificationInfo();
            return;
        }
        LogUtil.d("实名认证信息回调成功：" + response);
        JSONObject responseJson = null;
        // Malformed JSON is only printed; in that case mAntiAddictionImpl receives no result.
        try {
            responseJson = new JSONObject(response);
            certificationConfig(responseJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void exitSdk(Activity activity) {
        ToastUtil.logd("退出");
        XSDK.doExit(EagleSDK.getInstance().getContext());
    }

    public void getPlayerCertificationInfo(AntiAddictionImpl.AntiAdditionCallback callback) {
        // The callback must be set before the query starts because the answer arrives later
        // through OnPlayerCertificationInfoResult. It needs initSdk to have created
        // mAntiAddictionImpl.
        mAntiAddictionImpl.setAntiAddictionListener(callback);
        XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
        LogUtil.d("getPlayerCertificationInfo");
    }

    @Override
    public ISdkListener getSdkListener() {
        return this.initListener;
    }

    @Override
    public void initSdk(Activity activity, String channel, Map<String, String> extInfo, ISdkListener listener) {
        this.initListener = listener;

        EagleSDK.getInstance().setContext(activity);
        if (extInfo != null) {
            // Only the exact string "true" enables silent login; a null extInfo keeps the previous
            // value.
            isSilentLogin = (!TextUtils.isEmpty(extInfo.get("X_SILENT_LOGIN"))) && "true".equals(extInfo.get("X_SILENT_LOGIN"));
        }
        // Registering makes the @Subscribe methods receive XSDK events; it happens before XSDK
        // starts.
        SDKEventBus.getDefault().register(this);
        XSDK.setIsVisitorLogin(isSilentLogin);
        // channel must parse as an integer, or Integer.valueOf throws NumberFormatException. The
        // orientation flag is true only for the exact config value "landscape".
        XSDK.initSDK(EagleSDK.getInstance().getContext(), SdkConfig.getConfig("IP"), Integer.valueOf(channel), "landscape".equals(SdkConfig.getConfig("Game_Orientation")));
        // getPlayerCertificationInfo, onLogoutResult and unregisterCallback use this without a
        // null check.
        mAntiAddictionImpl = new AntiAddictionImpl(this);
        ToastUtil.logd("初始化成功");
        // Success is reported as soon as setup returns without throwing.
        initListener.onInitSuccess();
    }

    @Override
    public boolean isSupport(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);

        // Starts a non-switch login; the outcome arrives through onReceiverLoginResult.
        login(activity, false);
    }

    @Override
    public void logout(Activity activity) {
        ToastUtil.logd("登出");
        XSDK.doLogout();
    }

    /**
     * 实名认证绑定结果回调
     * @param code 回调结果 1成功，其他失败
     * @param response 认证返回信息
     */
    @Subscribe(event = 9)
    public void onBindCertificationResult(int code, String response) {
        if (code != 1) {
            LogUtil.d("实名认证绑定失败" + response);
            callbackDefaultCertificationInfo();
            return;
        }
        LogUtil.d("实名认证绑定成功");
        if (mAntiAddictionImpl != null) {
            // After a successful bind, the certification info is fetched again and the answer
            // arrives through OnPlayerCertificationInfoResult.
            XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
        }
    }
    @Subscribe(event = 7)
    public void onExitApp (){
        SDKLoggerUtil.getLogger().i("退出应用");
        EagleSDK.getInstance().exitGame();
    }
    @Subscribe(event = 6)
    public void onLogoutResult() {
        ToastUtil.logd("注销成功");
        // Notifies the game listener first, then mAntiAddictionImpl.
        initListener.onLogout();
        mAntiAddictionImpl.onLogout();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        XSDK.onPause();
    }

    @Subscribe(event = 5)
   public void onPayMentResult(PaymentResult paymentResult) throws NoSuchMethodException {
        int resultCode = paymentResult.getResultCode();
        // Codes 1 and 2 go to initListener; every other code is reported through
        // EagleSDK.onPayFail instead of the listener.
        switch (resultCode) {
            // 支付成功
            case 1:
                ToastUtil.logd("支付成功");
                initListener.onPaySuccess();
                break;
            // 支付取消
            case 2:
                ToastUtil.logd("支付取消");
                initListener.onPayCancel();
                break;
            // 支付失败
            default:
                ToastUtil.logd("支付失败");
                EagleSDK.getInstance().onPayFail("pay failed.");
                break;
        }
    }

    @Subscribe(event = 3)
    public void onReceiverLoginResult(LoginResult loginResult) {
        // Any result code other than 1 fails the login, with the raw data string as the message.
        if (loginResult.getResultCode() != 1) {
            ToastUtil.logd("login failed." + loginResult.getData());
            initListener.onLoginFail(loginResult.getData());
            return;
        }

        try {
            JSONObject json = new JSONObject(loginResult.getData());

            ToastUtil.logd("login success；" + loginResult.getData());
            final EagleToken token = new EagleToken();

            // getLong and getString throw on a missing key; that lands in the catch below and
            // reports a failed login.
            long uid = json.getLong("uid");
            token.setUserID(uid);
            token.setUsername(json.getString("userName"));
            token.setToken(json.getString("accessToken"));

            StoreUtils.putString("seiya_uid", "" + uid);

            // The login is only reported after certification allows it. A refusal reports a login
            // failure with the given content and leaves the callback registered.
            getPlayerCertificationInfo(new AntiAddictionImpl.AntiAdditionCallback() {
                @Override
                public void allow() {
                    LogUtil.d("allow");
                    sendLoginResult(token);
                    unregisterCallback();
                }

                @Override
                public void refuse(String content) {
                    initListener.onLoginFail(content);
                    LogUtil.d("refuse");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            // Resets isSwitch so the next success is reported as a first login.
            isSwitch = false;
            initListener.onLoginFail("login fail");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        XSDK.onResume();
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        try {
            // Any exception while building the map or sending it is reported to
            // initListener.onPayFail. Failures that come back later in the result event go through
            // EagleSDK instead.
            HashMap<String, Object> map = new HashMap<>();
            map.put("product_id", payParams.getProductId());
            map.put("product_name", payParams.getProductName());
            map.put("cp_order_id", payParams.getGameOrderID());
            map.put("product_price", payParams.getMoney());
            map.put("game_server_name", payParams.getServerName());
            map.put("game_player_name", payParams.getRoleName());
            map.put("pay_notify_url",payParams.getPayNotifyUrl());
            map.put("cp_extension", payParams.getExtension());
            map.put("game_server_id", payParams.getServerId());
            map.put("game_player_id", payParams.getRoleId());
            map.put("currency",payParams.getCurrency());
            ToastUtil.logd("支付");
            XSDK.doPayment(activity, map);
        } catch (Exception e) {
            ToastUtil.logd("支付失败");
            initListener.onPayFail("pay failed");
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        if (userExtraData != null) {
            // 3: 进入游戏
            if (3 == userExtraData.getDataType()) {
                XSDK.doSubmitEnterGameEvent();
            }
        }
    }

    @Override
    public void switchLogin(Activity activity) {
        // Unlike login(Activity), this does not call super.login.
        login(activity, true);
    }
}
