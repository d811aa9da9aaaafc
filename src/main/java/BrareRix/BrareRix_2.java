/*
 * Bridges JavaScript calls from a Cordova web view to a native game SDK reached through
 * SdkManager, and sends the SDK's results back to the page. execute dispatches each action string
 * to a helper that copies JSON arguments into SDK parameter objects. init stores the Cordova
 * callback and registers a listener whose callbacks either answer that stored callback once or
 * raise document events on the page through javascript: URLs. Activity lifecycle events are
 * forwarded to the SDK once init has raised its status. Ad actions go through a SeiyaAD instance
 * that only the initAd action creates, so initAd must run before any other ad action.
 */
package BrareRix;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvovia.proxy.ISdkListener;
import com.zenvovia.proxy.SdkManager;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.gamesdk.sdk.common.config.SDKConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrareRix_2 extends CordovaPlugin {
    /**
     * Assigned in init and handed to SdkManager.initSdk; each init call replaces it with a fresh
     * listener.
     */
    private ISdkListener listener;
    /**
     * Null until the "initAd" action runs; the banner, interstitial and video branches of execute
     * dereference it.
     */
    private SeiyaAD adManager;
    /**
     * Assigned on the UI thread by createLayoutContainer, so it can still be null just after
     * initialize returns; showBannerAd receives it as the banner's parent.
     */
    private RelativeLayout viewContainer;
    /**
     * Pending callback of the latest init call, cleared after the first success or failure so a
     * later SDK result cannot answer it twice; a new init overwrites an unanswered one.
     */
    private CallbackContext initCallback;

    /**
     * Constant names serve as keys in resultObj and as document event names in
     * fireEvent/fireEventByString, since toString yields the plain name such as onLoginResult;
     * renaming a constant changes the event the page must listen for.
     */
    enum ActionType {
        onInitResult,
        onLoginFail,
        onLoginResult,
        onLogout,
        onPayOrderFail,
        onPayOrderSuccess,
        onSwitchAccount;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // Queued at plugin start so a container exists for banners before the page usually asks
        // for one.
        createLayoutContainer();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // Lifecycle calls reach the SDK only while getSdkStatus() is above zero. Before init they
        // are dropped, not queued. The user's answer is forwarded as it arrives.
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        // On start, stop, pause, resume, destroy and reset the SDK hears the event before the
        // Cordova base class; for configuration, intents and activity results it hears it after.
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onStop();
        super.onStop();
    }

    @Override
    public void onPause(boolean multitasking) {
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onPause();

        super.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onResume();

        super.onResume(multitasking);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReset() {
        // Cordova's onReset, raised when the web view loads a new page, reaches the SDK as
        // onRestart.
        if (SdkManager.getSdkStatus() > 0)
            SdkManager.getSdk().onRestart();
        super.onReset();
    }

    /**
     * js 调用底层走该回调
     * 自己根据action实现需要调用下面方法
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Every incoming action name is logged at error level.
        Log.e("Steve1","消息："+action);
        // Arguments are positional: 0 the test-server flag, 1 the app id, 2 the config object; a
        // missing or mistyped one throws JSONException out of execute, unlike the submitData and
        // pay branches, which catch it.
        if (action.equals("init")) {
            init(args.getBoolean(0), args.getString(1),args.getJSONObject(2), callbackContext);
        } else if (action.equals("login")) {
            // No callback is kept; the outcome comes back as an onLoginResult or onLoginFail
            // document event.
            login();
        } else if (action.equals("submitData")) {
            try {
                onEagleSubmitData(args.getJSONObject(0));
                // Success only means the data was handed to the SDK, not that the SDK accepted it.
                callbackContext.success("发送成功");
            } catch (JSONException e) {
                callbackContext.error(e.getLocalizedMessage());
            }
        } else if (action.equals("pay")) {
            try {
                // A missing or mistyped pay field ends here with a fixed message, hiding which key
                // failed; the payment result itself arrives as an onPayOrderSuccess or
                // onPayOrderFail event.
                pay(args.getJSONObject(0), callbackContext);
            } catch (JSONException e) {
                callbackContext.error("支付参数不正确");
            }
        } else if (action.equals("logout")) {
            logout();
        } else if (action.equals("gameExit")) {
            exitGame();
        } else if (action.equals("switchAccount")) {
            switchLogin();
        }else if (action.equals("initAd")) {
            initAd(callbackContext);
        }else if (action.equals("showBannerAd")) {
            adManager.showBannerAd(cordova.getActivity(),viewContainer,callbackContext);
        }else if (action.equals("hideBannerAd")) {
            adManager.hideBannerAd();
        }else if (action.equals("showInterstitialAd")) {
            adManager.loadInterstitialAd(cordova.getActivity(),callbackContext);
        }else if (action.equals("showVideoAd")) {
            adManager.loadVideoAd(cordova.getActivity(),callbackContext);
        }else if (action.equals("getChannelId")) {
            // A null channel id is reported as error code -1 instead of an empty string.
            String cid = SdkManager.getSdk().getChannelId();
            if (cid != null){
                callbackContext.success(cid);
            }else{
                callbackContext.error(-1);
            }
        }  else if (action.equals("loadVideoAD")){
            adManager.preloadVideoAD(cordova.getActivity());
        }else if (action.equals("playVideoAD")){
            adManager.playVideoAD(cordova.getActivity());
        }
        // Returning true tells Cordova the action was handled; a name that matches no branch also
        // returns true and gets no callback.
        return true;
    }
    /**
     * sdk初始化
     */
    public void init(final boolean isTestServer, final String appId,JSONObject configJson, CallbackContext callbackContext) {
        // Stored before the SDK init is posted so the listener can answer the page asynchronously
        // when the SDK reports back.
        initCallback = callbackContext;
        listener = new ISdkListener() {
            @Override
            public void onInitSuccess() {
                Log.d("SDK-OnInitResult", "onInitResult");
                boolean hasGSDK = false;
                try {
                    // Class.forName either returns a class or throws, so hasGSDK is true exactly
                    // when SDKConfig can be loaded; catching Throwable also covers linkage errors,
                    // not just ClassNotFoundException.
                    Class<?> gsdkClass = Class.forName("com.gamesdk.sdk.common.config.SDKConfig");
                    if (gsdkClass != null) {
                        //判断是否编译有G坊SDK代码
                        hasGSDK = true;
                    }
                } catch (Throwable ignored) {
                }
                if (hasGSDK) {
                    try {
                        // GET_META_DATA is needed for metaData to be filled; NameNotFoundException
                        // can only come from the app's own package name and is just printed.
                        ApplicationInfo appInfo = cordova.getActivity().getPackageManager().getApplicationInfo(cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                        // The game key is set only when the manifest meta-data ENV equals "prod".
                        // Otherwise, also without meta-data or ENV, the value already configured is
                        // only logged.
                        String keyEnv = appInfo.metaData == null ? null : String.valueOf(appInfo.metaData.get("ENV"));
                        // 正式环境下设置G坊游戏密钥
                        if ("prod".equals(keyEnv)) {
                            String key = "YOUR_GAME_KEY";
                            SDKConfig.setGameConfig("game_key", key);
                        }
                        android.util.Log.d("当前game_key是", SDKConfig.getGameConfig("game_key"));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Produces {"onInitResult":"星矢SDK初始化成功"} for the page's success handler.
                JSONObject res = resultObj(ActionType.onInitResult,"星矢SDK初始化成功");
                if(initCallback != null) {
                    initCallback.success(res);
                    initCallback = null;
                }
            }
            @Override
            public void onInitFail(String errMsg) {
                if(initCallback != null) {
                    // The SDK message is appended without a separator, so errMsg "timeout" yields
                    // "星矢SDK初始化失败timeout" under the onInitResult key.
                    initCallback.error(resultObj(ActionType.onInitResult,"星矢SDK初始化失败"+errMsg));
                    initCallback = null;
                }
            }

            @Override
            public void onLoginSuccess(EagleToken eagleToken) {
                android.util.Log.i("SDK-OnLoginResult","登录成功 "+eagleToken.getUserID()+"--"+eagleToken.getUsername());

                // The token text is placed raw as the second argument of fireDocumentEvent, so it
                // must form a valid JavaScript expression, such as an object literal, for the
                // event to fire.
                fireEvent(ActionType.onLoginResult.toString(),eagleToken.toString());
            }

            @Override
            public void onLoginFail(String errMsg) {

                // The SDK error text is appended straight after the fixed prefix and passed as a
                // quoted string.
                fireEventByString(ActionType.onLoginFail.toString(),"登录失败"+errMsg);
            }

            @Override
            public void onLogout() {

                fireEventByString(ActionType.onLogout.toString(),"注销成功");
            }

            @Override
            public void onPayCancel() {
                // Cancel and failure share the onPayOrderFail event; the page tells them apart
                // only by the message text.
                fireEventByString(ActionType.onPayOrderFail.toString(),"支付取消");
            }

            @Override
            public void onPayFail(String errMsg) {
                // errMsg is not forwarded; the page always receives the fixed text.
                fireEventByString(ActionType.onPayOrderFail.toString(),"支付失败");

            }

            @Override
            public void onPayUnknown() {

            }

            @Override
            public void onPaySuccess() {

                // An empty param still quotes to "", so the event gets an empty-string argument
                // rather than none.
                fireEventByString(ActionType.onPayOrderSuccess.toString(),"");
            }

            @Override
            public void onSwitchAccount(EagleToken eagleToken) {

                fireEvent(ActionType.onSwitchAccount.toString(),eagleToken.toString());
            }
        };

        // initSdk and the follow-up onStart run on the UI thread, because Cordova calls execute
        // off that thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // jsonToMap may throw; that JSONException is only logged, so initSdk is
                    // skipped and initCallback is never answered.
                    SdkManager.initSdk(cordova.getActivity(),isTestServer,appId,jsonToMap(configJson),listener);
                    // Replays the start event, since the gated onStart override may have dropped
                    // it while the SDK status was not yet above zero.
                    SdkManager.getSdk().onStart();
                } catch(org.json.JSONException e){
                    android.util.Log.e("initSdk",e.getMessage());
                }
            }
        });
    }
    /**
     * Each call builds a new SeiyaAD and replaces the previous one; webView is set before init so
     * the instance has it from the start.
     */
    private void initAd(CallbackContext callbackContext){
        adManager = new SeiyaAD();
        adManager.webView = this.webView;
        adManager.init(cordova.getActivity(),callbackContext);
    }
    /**
     * 登录
     */
    private void login() {
        // The no-argument Handler binds to the calling thread's looper; after 1000 ms the login
        // call is moved onto the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.getSdk().login(cordova.getActivity());
                    }
                });
            }
        }, 1000);
    }

    /**
     * 注销
     */
    private void logout() {
        // When logout is not supported nothing happens and no onLogout event fires.
        if (SdkManager.getSdk().isSupport("logout")) {
            SdkManager.getSdk().logout(cordova.getActivity());
        }
    }

    /**
     * 发送角色数据到sdk
     */
    public void onEagleSubmitData(JSONObject eventData) throws JSONException {
        UserExtraData userExtraData = new UserExtraData();
        // Every key read here is required: a missing one throws JSONException, which the
        // submitData branch of execute returns as the callback error; profession and power are
        // never set, so the log shows their defaults.
        userExtraData.setDataType(eventData.getInt("dataType"));
        userExtraData.setRoleID(eventData.getString("roleID"));
        userExtraData.setRoleName(eventData.getString("roleName"));
        userExtraData.setRoleLevel(eventData.getString("roleLevel"));
        userExtraData.setServerID(eventData.getInt("serverID"));
        userExtraData.setServerName(eventData.getString("serverName"));
        userExtraData.setMoneyNum(eventData.getInt("moneyNum"));
        userExtraData.setRoleCreateTime(eventData.getLong("roleCreateTime"));
        userExtraData.setRoleLevelUpTime(eventData.getLong("roleLevelUpTime"));
        userExtraData.setVip(eventData.getString("vip"));
        userExtraData.setRoleGender(eventData.getInt("roleGender"));
        userExtraData.setPartyID(eventData.getString("partyID"));
        userExtraData.setPartyMasterID(eventData.getString("partyMasterID"));
        userExtraData.setPartyName(eventData.getString("partyName"));
        userExtraData.setPartyMasterName(eventData.getString("partyMasterName"));

        Log.d("extra-data", "你的提交数据为:" +
                "dataType(上报类型)(必传):" + userExtraData.getDataType() +
                "\n roleID(角色ID)(必传):" + userExtraData.getRoleID() +
                "\n roleName(角色名称)(必传):" + userExtraData.getRoleName() +
                "\n roleLevel(角色等级)(必传):" + userExtraData.getRoleLevel() +
                "\n serverID(服务器ID)(必传):" + userExtraData.getServerID() +
                "\n serverName(服务名称)(必传):" + userExtraData.getServerName() +
                "\n moneyNum(角色金币数)(必传):" + userExtraData.getMoneyNum() +
                "\n roleCreateTime(角色创建时间)(必传):" + userExtraData.getRoleCreateTime() +
                "\n roleLevelUpTime(角色等级升级时间)(必传):" + userExtraData.getRoleLevelUpTime() +
                "\n vip(VIP等级)(必传):" + userExtraData.getVip() +
                "\n roleGender(性别)(必传):" + userExtraData.getRoleGender()
                + "\n professionID(职业ID)(选传):" + userExtraData.getProfessionID()
                + "\n professionName(职业名称)(选传):" + userExtraData.getProfessionName()
                + "\n power(战力)(选传):" + userExtraData.getPower() +
                "\n partyID(工会ID)(选传):" + userExtraData.getPartyID() +
                "\n partyName(工会名称)v:" + userExtraData.getPartyName() +
                "\n partyMasterID(工会会长ID)(选传):" + userExtraData.getPartyMasterID() +
                "\n partyMasterName(工会会长名称)(选传):" + userExtraData.getPartyMasterName()
        );

        // Submitted only after every field has been read, so a failed read sends nothing to the
        // SDK.
        SdkManager.getSdk().submitExtraData(userExtraData);
    }

    /**
     * 退出游戏
     */
    private void exitGame() {

        UserExtraData userExtraData = new UserExtraData();
        // A record holding only data type 5 and no role fields goes to the SDK before exitSdk.
        userExtraData.setDataType(5);
        SdkManager.getSdk().submitExtraData(userExtraData);
        SdkManager.getSdk().exitSdk(cordova.getActivity());
    }

    /**
     * 支付
     *
     * @see PayParams
     */
    private void pay(JSONObject eventData, CallbackContext callbackContext) throws JSONException {
        PayParams payParams = new PayParams();
        // All keys are required; buyNum, coinNum, roleLevel and ratio are read as ints, money as a
        // string.
        payParams.setBuyNum(eventData.getInt("buyNum"));
        payParams.setCoinNum(eventData.getInt("coinNum"));
        payParams.setExtension(eventData.getString("extension"));
        payParams.setMoney(eventData.getString("money"));
        payParams.setCurrency(eventData.getString("currency"));
        payParams.setProductId(eventData.getString("productId"));
        payParams.setProductName(eventData.getString("productName"));
        payParams.setProductDesc(eventData.getString("productDesc"));

        payParams.setGameName(eventData.getString("gameName"));
        payParams.setRoleId(eventData.getString("roleId"));
        payParams.setRoleLevel(eventData.getInt("roleLevel"));
        payParams.setRoleName(eventData.getString("roleName"));
        payParams.setServerId(eventData.getString("serverId"));
        payParams.setServerName(eventData.getString("serverName"));
        payParams.setVip(eventData.getString("vip"));
        payParams.setGameOrderID(eventData.getString("gameOrderID"));
        payParams.setPayNotifyUrl(eventData.getString("payNotifyUrl"));
        payParams.setRatio(eventData.getInt("ratio"));
        // Returns nothing; the SDK listener reports the payment outcome.
        SdkManager.getSdk().pay(cordova.getActivity(), payParams);
    }

    // 订单信息转为json字符串
    private String orderString(EagleOrder order) {
        JSONObject json = new JSONObject();
        // If a put throws, the remaining keys are skipped and the JSON built so far is still
        // returned.
        try {
            json.put("order", order.getOrder());
            json.put("state", order.getState());
            json.put("msg", order.getMsg());
            json.put("extension", order.getExtension());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void switchLogin() {
        // Falls back to a plain logout when switching is unsupported, and does nothing if neither
        // is supported.
        if (SdkManager.getSdk().isSupport("switchLogin")) {
            SdkManager.getSdk().switchLogin(cordova.getActivity());
        } else if (SdkManager.getSdk().isSupport("logout")) {
            SdkManager.getSdk().logout(cordova.getActivity());
        }
    }


    private void showToast(String msg) {
        Toast.makeText(cordova.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void createLayoutContainer(){
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewContainer = new RelativeLayout(cordova.getActivity());
                // MATCH_PARENT in both directions makes the container cover the whole content
                // area, layered over the web view.
                cordova.getActivity().addContentView(viewContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /// 回调结果
    private JSONObject resultObj(ActionType actionCallback,String msg){
        JSONObject result = new JSONObject();
        try {
            // For onLogout and "x" the result is {"onLogout":"x"}; on failure an empty object is
            // returned instead of throwing.
            result.put(actionCallback.toString(),msg);
        } catch (JSONException e) {
            // 抛出一个空的
            return new JSONObject();
        }
        return result;
    }

    // 解析json
    private Map<String, String> jsonToMap(JSONObject object) throws JSONException {
        // getString turns numbers and booleans into text, so {"debug":true,"level":2} gives
        // debug→"true" and level→"2".
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = object.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /**
     * 调用js函数
     * @param function js端回调事件名
     * @param param 参数
     */
    private void fireEvent(String function, String param){
        // For function onLoginResult and param {"id":1} this builds
        // javascript:cordova.fireDocumentEvent('onLoginResult',{"id":1}); with a null param the
        // second argument is left out, and the function name is not escaped.
        String callPath = "javascript:cordova.fireDocumentEvent('"+function+"'";
        if(param != null){
            callPath = callPath + "," + param;
        }
        callPath = callPath + ");";
        webView.loadUrl(callPath);
    }
    /**
     * 调用js函数
     * @param function js端回调事件名
     * @param param 参数，字符串类型
     */
    private void fireEventByString(String function, String param){
        // Same call as fireEvent except that param becomes a JSON string literal, so a"b arrives
        // on the page as the string a"b, without breaking the generated script.
        String callPath = "javascript:cordova.fireDocumentEvent('"+function+"'";
        if(param != null){
            // 转义为js字符串字面量
            callPath = callPath + "," + JSONObject.quote(param);
        }
        callPath = callPath + ");";
        webView.loadUrl(callPath);
    }
}
