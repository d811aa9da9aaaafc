/*
 * Shows the three anti-addiction tips (limit approaching, limit reached, deep night) through one
 * reused UpdateTipsDialog. Each show method returns early for a null or finishing activity and
 * shows nothing while the app is in background. It sets a static once-only flag before posting the
 * dialog work to the main thread, so repeated checks from the 60 s heartbeat do not stack dialogs.
 * Flags are cleared by resetStatus, by the exit buttons or, for the timeout tip, by dismissal; the
 * exit buttons end the session through AntiAddictionManager.logout.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.dialog.CommonDialog;

public class DialogHelper {

    /**
     * Shared by all three tips; each show call rewrites title, message, buttons and cancelability
     * before showing.
     */
    private UpdateTipsDialog mDialog;
    private static DialogHelper instance = null;
    /**
     * Once-only flags, static so the static resetStatus can clear them.
     */
    private static boolean isShowCriticalTips;
    private static boolean isTimeOutTips;
    private static boolean isShowDeepNightTips;


    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }


    /**
     * Called several times within one runnable; returns the same instance as long as the activity
     * does not change.
     */
    private UpdateTipsDialog getDialog(Activity activity) {
        // A dialog built for another activity, which may be gone, is not reused.
        if (mDialog == null || mDialog.getOwnerActivity() != activity) {
            mDialog = new UpdateTipsDialog(new CommonDialog.Builder(activity)
                    .isSingleBtn(true));
            mDialog.setOwnerActivity(activity);
        }
        return mDialog;
    }


    /**
     * Called at each heartbeat start; also dismisses a dialog still on screen, so a tip from the
     * previous session does not stay up.
     */
    public static void resetStatus() {
        isShowCriticalTips = false;
        isTimeOutTips = false;
        isShowDeepNightTips = false;
        if (getInstance().mDialog != null && getInstance().mDialog.isShowing())
            getInstance().mDialog.dismiss();
    }

    /**
     * 显示 请合理安排游戏时间|在线多少分钟提示窗口
     *
     * @param onlineTime
     */
    public void showCriticalTips(final Activity activity, long onlineTime) {
        if (activity == null || activity.isFinishing()) return;
        // Whole minutes, truncated: 4830000 ms gives 80.
        int min = (int) (onlineTime / 1000 / 60);
        final boolean weekend = TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix());
        final String message = String.format("根据国家相关法律法规,未成年用户在%s每天游戏时长不超过%s小时。您已在线%s分钟,再过10分钟就该休息了。请合理安排游戏时间。", weekend ? "节假日" : "非节假日", weekend ? "3" : "1.5", min);
        // The flag is set before posting, so a second call made before the runnable runs is
        // skipped; only resetStatus clears it, so this tip appears at most once per heartbeat
        // start.
        if (AntiAddictionManager.getInstance().isForeground() && !isShowCriticalTips) {
            isShowCriticalTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage(message);
                    // No click action is attached to this button, and the dialog is cancelable, so
                    // play can go on.
                    getDialog(activity).setPositiveButton("知道了", null);
                    getDialog(activity).isCancelable(true);
                    // Installs an empty listener, replacing any listener a timeout tip set earlier
                    // on this shared dialog.
                    getDialog(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    getDialog(activity).show();
                }
            });
        }
    }

    /**
     * 显示深夜提示
     */
    public void showDeepNightTips(final Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        // This flag is cleared only by the exit button or resetStatus, so while it stays set later
        // deep-night checks still return true but show nothing new.
        if (AntiAddictionManager.getInstance().isForeground() && !isShowDeepNightTips) {
            isShowDeepNightTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage("根据国家相关法律法规,未成年用户每日22:00至次日08:00将无法登录游戏。您可以在明天08:00之后再上线进行游戏哦。请合理安排游戏时间,注意休息。");
                    getDialog(activity).setPositiveButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isShowDeepNightTips = false;
                            AntiAddictionManager.getInstance().logout();
                        }
                    });
                    // Not cancelable, so the exit button, which logs out, is the only way to close
                    // it.
                    getDialog(activity).isCancelable(false);
                    getDialog(activity).show();
                }
            });
        }
    }

    /**
     * 显示 游戏时长已达上限提示窗口
     */
    public void showTimeOutTips(final Activity activity) {

        if (activity == null || activity.isFinishing()) return;

        final boolean weekend = TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix());
        String limitTime = weekend ? "3" : "1.5";
        // limitTime fills both the limit and the hours-online slot, because this tip appears only
        // once the limit is reached.
        final String message = String.format("根据国家相关法律法规,未成年用户在%s每天游戏时长不超过%s小时,您已在线%s小时,请注意休息。您可以明天8:00后继续登录。", weekend ? "节假日" : "非节假日", limitTime, limitTime);

        if (AntiAddictionManager.getInstance().isForeground() && !isTimeOutTips) {
            isTimeOutTips = true;
            EagleSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    getDialog(activity).setTitle("健康系统");
                    getDialog(activity).setMessage(message);
                    getDialog(activity).setPositiveButton("退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isTimeOutTips = false;
                            AntiAddictionManager.getInstance().logout();
                        }
                    });
                    getDialog(activity).isCancelable(false);
                    // Clearing the flag on any dismissal, including one done by resetStatus, lets
                    // a later check show this tip again.
                    getDialog(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isTimeOutTips = false;
                        }
                    });
                    getDialog(activity).show();
                }
            });
        }
    }

}
