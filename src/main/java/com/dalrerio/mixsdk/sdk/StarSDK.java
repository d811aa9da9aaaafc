/*
 * Connects the EagleSDK front end to the XSDK channel library. Public methods such as initSDK,
 * login, pay and getPlayerCertificationInfo forward requests to XSDK, using the EagleSDK context
 * and SDKParams. Results come back later through the @Subscribe handlers on SDKEventBus, which
 * turn them into EagleSDK callbacks such as onResult codes, onLoginResult or onSwitchAccount,
 * onLogout and exitGame. Two fields carry state from a request to its event: switchAccount, set by
 * login and read when the login event arrives, and mCertificationListener, stored by
 * getPlayerCertificationInfo and called when a certification event arrives.
 */
package com.dalrerio.mixsdk.sdk;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.listeners.EagleCertificationInfoListener;
import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.gamesdk.sdk.api.XSDK;
import com.gamesdk.sdk.common.manager.UserManager;
import com.gamesdk.sdk.common.utils.LogUtil;
import com.xsdk.component.mvp.model.LoginResult;
import com.xsdk.component.mvp.model.PaymentResult;
import com.xsdk.doraemon.event.SDKEventBus;
import com.xsdk.doraemon.event.Subscribe;
import com.xsdk.doraemon.utils.logger.SDKLoggerUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK extends BaseChannelSDK {
    /**
     * Created on the first getInstance call, which is also when the instance joins the event bus.
     */
    private static StarSDK instance;
    /**
     * Listener for the pending certification query. getPlayerCertificationInfo sets it, while
     * login and logout clear it, so a result that arrives after those calls reaches no one.
     */
    private EagleCertificationInfoListener mCertificationListener;

    /**
     * True from a login(true) request until a successful login event is processed. It makes the
     * result go to onSwitchAccount instead of onLoginResult.
     */
    private boolean switchAccount = false;

    private StarSDK() {
        // Registration is what lets the @Subscribe methods below receive events, so no event is
        // handled until getInstance has run once.
        SDKEventBus.getDefault().register(this);
        EagleSDK.getInstance().setActivityCallback(this);
    }

    /**
     * Fallback used when a query or binding fails: the listener gets an EagleCertificationInfo
     * built with no arguments. Nothing happens if no listener is pending.
     */
    private void callbackDefaultCertificationInfo() {
        if (null != mCertificationListener) {
            LogUtil.d("callback default certification info");
            mCertificationListener.onResult(new EagleCertificationInfo());
        }
    }

    /**
     * Maps the XSDK certification JSON to EagleCertificationInfo(real_name, age, identity, ""). A
     * has_adult value other than -1, 0 or 1 leaves real_name at -1 and keeps the age as given.
     */
    private void certificationConfig(JSONObject data) {
        int real_name = -1;
        int age = data.optInt("age", -1);
        String name = data.optString("identity");
        int has_adult = data.optInt("has_adult", -1);
        // A missing has_adult means not verified, giving real_name 0. The value 0 means verified
        // under age, with a default age of 17, and 1 means verified adult, with a default of 18.
        // Example: {"has_adult":0} gives real_name 1 and age 17, while {"has_adult":1,"age":30}
        // keeps age 30.
        if (has_adult == -1) {
            real_name = 0;
        } else if (has_adult == 0) {
            if (age == -1) {
                age = 17;
            }
            real_name = 1;
        } else if (has_adult == 1) {
            if (age == -1) {
                age = 18;
            }
            real_name = 1;
        }
        if (mCertificationListener != null) {
            mCertificationListener.onResult(new EagleCertificationInfo(real_name, age, name, ""));
        }
    }

    public static StarSDK getInstance() {

        if (instance == null) {
            instance = new StarSDK();
        }
        return instance;
    }

    /**
     * 将渠道登录结果转为 access_token/uid 并回调，切换账号时回调 onSwitchAccount
     *
     * @param loginResult
     */
    private void onLoginResult(JSONObject loginResult) throws Throwable {
        //登录受理成功，回调登录响应
        try {
            // Renames the channel's accessToken and uid fields to the access_token and uid keys
            // passed to EagleSDK. Any exception is printed and swallowed, so the reset below still
            // runs.
            JSONObject data = new JSONObject();
            data.put("access_token", loginResult.optString("accessToken"));
            data.put("uid", loginResult.optString("uid"));
            if (switchAccount) {
                EagleSDK.getInstance().onSwitchAccount(data.toString());
            } else {
                EagleSDK.getInstance().onLoginResult(data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset so that the next ordinary login is reported as a login and not as a switch.
        switchAccount = false;
    }

    @Subscribe(event = 16)
    public void OnPlayerCertificationInfoResult(int resultCode, String data) {
        // Only result code 1 with parseable JSON reaches certificationConfig, and the return skips
        // the fallback. Any other code, or a parse failure, falls through to the default info.
        if (1 == resultCode) {
            LogUtil.d("实名认证信息回调成功：" + data);
            try {
                JSONObject eagleResult = new JSONObject(data);
                certificationConfig(eagleResult);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("实名认证信息查询失败：" + data);
        callbackDefaultCertificationInfo();
    }

    public void exitSDK() {
        ToastUtil.logd("退出");
        XSDK.doExit(EagleSDK.getInstance().getContext());
    }

    /**
     * 获取实名信息，结果通过 listener 回调
     */
    public void getPlayerCertificationInfo(EagleCertificationInfoListener listener) {
        // Stored before the request so that the asynchronous event 16 handler can find it. A
        // second call before the result arrives replaces the first listener, and only the latest
        // one is notified.
        mCertificationListener = listener;
        XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
    }

    public void initSDK() throws NoSuchMethodException {
        SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
        // Visitor mode is on only when the value is exactly "true".
        XSDK.setIsVisitorLogin("true".equals(sdkParams.getString("X_SILENT_LOGIN")));
        // Orientation is landscape only for the exact value "landscape". Any other value passes
        // false.
        XSDK.initSDK(EagleSDK.getInstance().getContext(),
                sdkParams.getString("IP"),
                sdkParams.getInt("xGameID"),
                "landscape".equals(sdkParams.getString("Game_Orientation")));
        // Success (code 1) is reported as soon as XSDK.initSDK returns, without waiting for an
        // event.
        EagleSDK.getInstance().onResult(1, "init success");
        ToastUtil.logd("初始化成功");
    }

    /**
     * 如果fromSwitchAccount 为ture时，则回调SwitchAccount
     *
     * @param fromSwitchAccount 是否为切换账号
     */
    public void login(boolean fromSwitchAccount) {
        // Dropping the listener means a certification result delivered after login starts is
        // ignored.
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }

        // In visitor mode login always uses mode 3 and returns before switchAccount is updated, so
        // fromSwitchAccount has no effect here.
        if (XSDK.isVisitorLogin) {
            XSDK.doLogin(EagleSDK.getInstance().getContext(), 3);
            return;
        }
        switchAccount = fromSwitchAccount;
        // Mode 2 is used for an account switch and mode 1 for a normal login.
        XSDK.doLogin(EagleSDK.getInstance().getContext(), switchAccount ? 2 : 1);
    }

    public void logout() {
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }
        ToastUtil.logd("登出");
        XSDK.doLogout();
    }

    @Subscribe(event = 9)
    public void onBindCertificationResult(int stateCode, String content) {
        // On failure the listener gets the default info. On success, and only if a listener is
        // waiting, the info is queried again so that the event 16 handler delivers the updated
        // data.
        if (1 != stateCode) {
            LogUtil.d("实名认证绑定失败" + content);
            callbackDefaultCertificationInfo();
            return;
        }
        LogUtil.d("实名认证绑定成功");
        if (mCertificationListener != null) {
            XSDK.doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
        }
    }


    @Subscribe(event = 7)
    public void onExitApp() {
        SDKLoggerUtil.getLogger().i("退出应用");
        EagleSDK.getInstance().exitGame();
    }

    @Subscribe(event = 6)
    public void onLogoutResult() {
        ToastUtil.logd("注销成功");
        EagleSDK.getInstance().onLogout();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("onPause");
        XSDK.onPause();
    }

    @Subscribe(event = 5)
    public void onPayMentResult(PaymentResult pay) throws NoSuchMethodException {
        // Result 1 maps to code 10, result 2 to code 33, and every other result to code 11.
        switch (pay.getResultCode()) {

            case 1:
                ToastUtil.logd("支付成功");
                EagleSDK.getInstance().onResult(10, "pay success");
                break;
            case 2:
                ToastUtil.logd("支付取消");
                EagleSDK.getInstance().onResult(33, "pay canel.");
                break;
            default:
                ToastUtil.logd("支付失败");
                EagleSDK.getInstance().onResult(11, "pay failed.");
                break;
        }
    }

    @Subscribe(event = 3)
    public void onReceiverLoginResult(LoginResult loginEvent) throws Throwable {
        // Any result code other than 1 is reported to EagleSDK as code 5, with the raw data
        // attached.
        if (loginEvent.getResultCode() != 1) {
            ToastUtil.logd("login failed." + loginEvent.getData());
            EagleSDK.getInstance().onResult(5, loginEvent.getData());
            return;
        }
        // 登录数据含 accessToken，不写入日志
        ToastUtil.logd("login success；");
        try {
            // If the data can't be parsed, the error is printed and no callback reaches EagleSDK,
            // so switchAccount keeps its value.
            onLoginResult(new JSONObject(loginEvent.getData()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume");
        XSDK.onResume();
    }


    /**
     * The result normally arrives later through the event 5 handler. An exception while building
     * the map or calling doPayment is reported here as code 11, the same code as a failed payment
     * event.
     */
    public void pay(PayParams payParams) throws NoSuchMethodException {
        ToastUtil.logd("支付");
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("product_id", payParams.getProductId()); //商品id
            params.put("product_name", payParams.getProductName()); //商品名
            params.put("cp_order_id", payParams.getGameOrderID()); //订单号
            params.put("product_price", payParams.getMoney()); //商品价格
            params.put("game_server_name", payParams.getServerName()); //区服名称
            params.put("game_player_name", payParams.getRoleName()); //游戏角色名称
            params.put("pay_notify_url", payParams.getPayNotifyUrl()); //支付回调地址
            // Always empty, so no game data is passed through.
            params.put("cp_extension", ""); //游戏透传参数
            params.put("game_server_id", payParams.getServerId()); //区服ID
            params.put("game_player_id", payParams.getRoleId()); //游戏角色ID

            params.put("currency", payParams.getCurrency()); //货币
            XSDK.doPayment(EagleSDK.getInstance().getContext(), params);
        } catch (Exception e) {
            ToastUtil.logd("支付失败");
            EagleSDK.getInstance().onResult(11, "pay failed");
            e.printStackTrace();
        }
    }

    public boolean showAccountCenter() {
        XSDK.doOpenUserCenter(EagleSDK.getInstance().getContext());
        // The value says whether UserManager has a logged-in user when this is called, not whether
        // the center opened.
        return UserManager.getInstance().getLoginUser() != null;
    }

    public void submitExtraData(UserExtraData userExtraData) {
        if (null == userExtraData) {
            return;
        }

        int dataType = userExtraData.getDataType();
        // Only data type 3 is forwarded, as the enter-game event. All other types are ignored.
        switch (dataType) {
            case 3:
                XSDK.doSubmitEnterGameEvent();
                break;
        }
    }

}
