package com.dalrerio.mixsdk.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IBuglyPlugin;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;
import java.util.Set;

/**
 * Thin wrapper over Bugly CrashReport. The constructor initializes crash reporting with the
 * channel read from SDKParams.
 */
public class BuglyPluginImpl implements IBuglyPlugin {

    private boolean isInit = false;
    private IBuglyLoger logger;

    private ICrashHandler handler;


    public BuglyPluginImpl(Activity activity) {

        init(activity);
    }


    private void init(Context context) {
        // The guard is per instance. Each new BuglyPluginImpl calls initCrashReport again.
        if (isInit) {
            return;
        }


        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(readChannelCode());

        Log.d("BuglyPlugin", "bulgy channel--->" + strategy.getAppChannel());

        // handler is read on every crash, so a handler set through setCrashHandler after init
        // still takes effect. Without a handler, the default callback behaviour is used. The lock
        // is on the callback object itself.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                synchronized (this) {
                    return handler == null ? super.onCrashHandleStart(i, s, s1, s2) : handler.onCrashHandleStart(i, s, s1, s2);
                }
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                synchronized (this) {
                    return handler == null ? super.onCrashHandleStart2GetExtraDatas(i, s, s1, s2) : handler.onCrashHandleStart2GetExtraDatas(i, s, s1, s2);

                }
            }
        });
        CrashReport.initCrashReport(context, strategy);
        // Set only after initCrashReport returns, so an exception there leaves isInit false.
        isInit = true;
        Log.d("BuglyPlugin", "bugly初始化");
    }


    /**
     * Falls back to "default channel" only when SDKParams is null or the lookup throws. A value
     * that the lookup returns is used as it is.
     */
    private String readChannelCode() {
        String default_channel = "default channel";
        try {
            SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
            if (sdkParams != null) {
                default_channel = sdkParams.getString("Eagle_Channel");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return default_channel;
    }

    @Override
    public boolean containsUserDataKey(Context context, String key) {
        Set<String> allUserDataKeys = getAllUserDataKeys(context);
        // The isEmpty check only short-circuits. The result is the same as contains alone.
        return !allUserDataKeys.isEmpty() && allUserDataKeys.contains(key);
    }

    @Override
    public void enableBugly(boolean enable) {
        CrashReport.enableBugly(enable);
    }

    @Override
    public Set<String> getAllUserDataKeys(Context context) {
        return CrashReport.getAllUserDataKeys(context);
    }

    @Override
    public IBuglyLoger getBuglyLogger() {
        // Created on the first call and reused afterwards. Every method just forwards to BuglyLog.
        if (logger == null) {
            logger = new IBuglyLoger() {
                @Override
                public void d(String msg, String data) {
                    BuglyLog.d(msg, data);
                }

                @Override
                public void e(String msg, String data) {
                    BuglyLog.e(msg, data);
                }

                @Override
                public void i(String msg, String data) {
                    BuglyLog.i(msg, data);
                }

                @Override
                public void v(String msg, String data) {
                    BuglyLog.v(msg, data);
                }
            };
        }
        return logger;
    }

    @Override
    public int getUserDatasSize(Context activity) {
        return CrashReport.getUserDatasSize(activity);
    }

    @Override
    public String getUserId() {
        return CrashReport.getUserId();
    }

    @Override
    public int getUserSceneTagId(Context context) {
        return CrashReport.getUserSceneTagId(context);
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    @Override
    public String removeUserData(Context context, String key) {
        return CrashReport.removeUserData(context, key);
    }

    @Override
    public void setCrashHandler(ICrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setIsDevelopmentDevice(Context context, boolean b) {
        CrashReport.setIsDevelopmentDevice(context, b);
    }

    @Override
    public void setUserId(String resultCode) {
        CrashReport.setUserId(resultCode);
    }

    @Override
    public void setUserSceneTag(Context context, int tag) {
        CrashReport.setUserSceneTag(context, tag);
    }
}
