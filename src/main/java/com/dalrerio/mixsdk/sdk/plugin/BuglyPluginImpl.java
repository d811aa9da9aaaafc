/*
 * Implements IBuglyPlugin on top of the Bugly CrashReport library. The constructor initialises
 * crash reporting once, tagging reports with the channel from SDKParams and installing a crash
 * callback that defers to an optional ICrashHandler. Every other method hands its call straight to
 * the matching static CrashReport call, or to BuglyLog for the logger. The callback reads handler
 * only when a crash happens, so setCrashHandler takes effect even when it is called after
 * construction.
 */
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

public class BuglyPluginImpl implements IBuglyPlugin {

    /**
     * Guards init for this instance only. A second BuglyPluginImpl would call initCrashReport
     * again.
     */
    private boolean isInit = false;
    private IBuglyLoger logger;

    /**
     * Read by the crash callback on each crash. When it is null, the results come from the
     * library's default callback behaviour.
     */
    private ICrashHandler handler;


    public BuglyPluginImpl(Activity activity) {

        init(activity);
    }


    private void init(Context context) {
        if (isInit) {
            return;
        }


        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // The channel comes from the Eagle_Channel parameter, or "default channel" when the
        // parameters can't be read.
        strategy.setAppChannel(readChannelCode());

        Log.d("BuglyPlugin", "bulgy channel--->" + strategy.getAppChannel());

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The lock is the anonymous callback object, not the plugin. It keeps the two
                // callback methods from running at the same time, but it does not cover
                // setCrashHandler.
                synchronized (this) {
                    // The extra map returned here goes with the crash report. With no handler, the
                    // superclass supplies the default.
                    return handler == null ? super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack) : handler.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                }
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                synchronized (this) {
                    // The same delegation as above, for the extra bytes attached to the report.
                    return handler == null ? super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack) : handler.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);

                }
            }
        });
        CrashReport.initCrashReport(context, strategy);
        isInit = true;
        Log.d("BuglyPlugin", "bugly初始化");
    }


    private String readChannelCode() {
        // This fallback is kept when SDKParams is null or when reading the parameter throws.
        String channel = "default channel";
        try {
            SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
            if (sdkParams != null) {
                channel = sdkParams.getString("Eagle_Channel");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    @Override
    public boolean containsUserDataKey(Context context, String key) {
        Set<String> allUserDataKeys = getAllUserDataKeys(context);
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
        // Built on the first request and reused afterwards. Each method passes its tag and message
        // unchanged to the matching BuglyLog level.
        if (logger == null) {
            logger = new IBuglyLoger() {
                @Override
                public void d(String tag, String msg) {
                    BuglyLog.d(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    BuglyLog.e(tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    BuglyLog.i(tag, msg);
                }

                @Override
                public void v(String tag, String msg) {
                    BuglyLog.v(tag, msg);
                }
            };
        }
        return logger;
    }

    @Override
    public int getUserDatasSize(Context context) {
        return CrashReport.getUserDatasSize(context);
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
    public void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        CrashReport.setIsDevelopmentDevice(context, isDevelopmentDevice);
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void setUserSceneTag(Context context, int tag) {
        CrashReport.setUserSceneTag(context, tag);
    }
}
