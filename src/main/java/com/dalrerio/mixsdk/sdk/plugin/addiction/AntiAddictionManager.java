/*
 * Tracks how long each uid plays per day and enforces a daily limit and a deep-night ban by
 * showing DialogHelper tips. startHeartBeat schedules a GameTimeTask every 60 s on a Timer. Each
 * tick adds the foreground time since the previous tick to the uid's total, saves it and calls
 * checkGameOnlineTime, which stops the heartbeat once a limit is hit. Totals are held in
 * onlineTimeMap and saved as local midnight plus total, both through StoreUtils under the uid key
 * and in a file under CACHE_DIR, so a restart on the same day resumes the count. init chooses that
 * directory and resets state, and the ITaskLife callbacks pass foreground changes on to the task.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.utils.ExternalOverManager;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.thinkfly.star.CloudLadderApplication;
import com.thinkfly.star.event.ITaskLife;

import java.util.HashMap;
import java.util.Timer;

public class AntiAddictionManager implements ITaskLife {

    private final String TAG = getClass().getSimpleName();

    /**
     * Directory passed to ExternalOverManager for the per-uid files; setCacheDir replaces it with
     * a game-specific subdirectory.
     */
    private String CACHE_DIR = ".eagle/sdk/";
    /**
     * Milliseconds played today per uid, filled by updateGameOnlineTime and read before storage is
     * tried; emptied by init and logout.
     */
    private final HashMap<String, Long> onlineTimeMap;
    private GameTimeTask gameTimeTask;
    private Timer timer;
    /**
     * uid of the latest startHeartBeat, kept so onStart can repeat the check after a heartbeat
     * stopped on a limit.
     */
    private String uid;
    private EagleEvent mEvent;
    /**
     * Set only when a tick stopped the heartbeat because a limit was reached; onStart then checks
     * again and clears it, as does every startHeartBeat.
     */
    private boolean isStopHeartBeat;
    /**
     * Start of the warning window: 600000 ms, ten minutes of play left.
     */
    private static final long TIPS_TIME = 600000;
    private static final long MAX_TIME = 10800000;
    private static AntiAddictionManager instance = null;


    private AntiAddictionManager() {
        // Registers for the ITaskLife callbacks handled by onStart and onStop below.
        CloudLadderApplication.getInstance().registerTaskLife(this);
        onlineTimeMap = new HashMap<>();
    }

    /**
     * 单例
     *
     * @return
     */
    public static AntiAddictionManager getInstance() {

        if (instance == null) {

            instance = new AntiAddictionManager();
        }

        return instance;
    }

    /**
     * 获取每天可玩的时间
     *
     * @return
     */
    private long getMaxGameTime() {
        // isWeekend returns false for every input, so the 5400000 ms branch is the one taken.
        if (TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix())) {
            return MAX_TIME;//3小时
        } else {
            return 5400000;//1.5小时
        }

    }

    /**
     * 设置存储目录
     *
     * @param gameId
     */
    private void setCacheDir(String gameId) {
        // A null or empty gameId falls back to a subdirectory named after the app ID.
        CACHE_DIR = TextUtils.isEmpty(gameId) ? ".eagle/sdk/" + EagleSDK.getInstance().getAppID() : ".eagle/sdk/" + gameId;
    }

    /**
     * 检查时间
     *
     * @return true：超时，false：没超时。
     */
    public boolean checkGameOnlineTime(Activity activity, String uid) {

        // Short-circuits: during deep night only the deep-night tip is shown and the play-time
        // total is never read.
        return isDeepNight(activity) || isGameOnlineTimeout(activity, uid);
    }

    /**
     * 清空数据
     */
    public void clear() {

        onlineTimeMap.clear();
    }

    /**
     * 获取事件
     *
     * @return
     */
    public EagleEvent getEvent() {

        // Builds a default EagleEvent when registerEvent was never called, so logout always has an
        // event to notify.
        if (mEvent == null) {
            mEvent = new EagleEvent();
        }
        return mEvent;
    }

    /**
     * 获取当前游戏在线时间
     *
     * @param uid
     * @return time
     */
    public long getGameOnlineTime(Activity activity, String uid) {
        long time = 0;
        // A cached non-negative total is returned at once; a negative cached value falls through
        // to storage.
        if (onlineTimeMap.containsKey(uid)) {
            time = onlineTimeMap.get(uid);
            if (time >= 0) return time;
        }
        // Preferences are read first; the external file is read only when they hold nothing for
        // this uid.
        String stored = StoreUtils.getString(uid);
        if (TextUtils.isEmpty(stored)) {
            stored = ExternalOverManager.getInstance().readWithPath(activity, uid + ".txt", CACHE_DIR);
        }

        try {
            if (!TextUtils.isEmpty(stored)) {

                long storedTime = Long.parseLong(stored);
                // The stored value is local midnight plus the day's total, so subtracting today's
                // midnight recovers the total: with midnight M, a total of 1200000 is stored as
                // M+1200000 and read back as 1200000. A stamp from another day leaves time at 0,
                // starting a new day's count.
                if (TimeUtils.isToday(storedTime)) {
                    time = storedTime - TimeUtils.getZeroTimeMillis();
                } else {
                    Log.w(TAG, "没发现当前日期的缓存，从0开始计算");
                }
            }
        } catch (NumberFormatException e) {
            // Unparseable text is treated like no record and yields 0.
            e.printStackTrace();
        }
        Log.w(TAG, "getGameOnlineTime:" + time);
        return time;
    }

    public void init(String gameId) {
        // The directory is set first so every later read or write uses it; stopping the heartbeat
        // and clearing the cache then makes the next read go back to storage.
        setCacheDir(gameId);
        stopHeartBeat();
        clear();

        Log.i(TAG, "当前gameId:" + gameId);
        Log.i(TAG, "当前时间:" + TimeUtils.getNowTime());
        Log.i(TAG, "是否深夜:" + TimeUtils.isDeepNight(TimeUtils.getCurrentTimeMillisWithFix()));
        Log.i(TAG, "是否周末:" + TimeUtils.isWeekend(TimeUtils.getCurrentTimeMillisWithFix()));
    }

    /**
     * 检查是否深夜
     *
     * @return true：是深夜，false：不是深夜。
     */
    public boolean isDeepNight(Activity activity) {

        if (TimeUtils.isDeepNight(TimeUtils.getCurrentTimeMillisWithFix())) {
            DialogHelper.getInstance().showDeepNightTips(activity);
            return true;
        }
        return false;
    }

    /**
     * 获取当前是否在前台
     */
    public boolean isForeground() {
        return CloudLadderApplication.isForgroundSate;
    }

    /**
     * 是否超时
     *
     * @return true：游戏时间超时，false：没超时。
     */
    public boolean isGameOnlineTimeout(Activity activity, String uid) {

        // A total of 0, such as on a day's first check, skips both the timeout and the warning.
        long gameOnlineTime = getGameOnlineTime(activity, uid);

        if (gameOnlineTime != 0) {
            // remainTime is what is left of today's limit. The warning fires when it lies between
            // 540000 and 600000 ms, a 60 s window matching the tick period: with the 5400000 ms
            // limit, totals from 4800000 to 4860000 fall in it.
            long remainTime = getMaxGameTime() - gameOnlineTime;

            // Under one second left counts as reached, so with the 5400000 ms limit a total of
            // 5399500 already times out.
            if (remainTime < 1000) {

                DialogHelper.getInstance().showTimeOutTips(activity);
                return true;

            } else if (remainTime <= TIPS_TIME && remainTime >= TIPS_TIME - 60000) {
                //防止60s多次触发
                DialogHelper.getInstance().showCriticalTips(activity, gameOnlineTime);
            }
        }

        return false;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Counting stops and cached totals are dropped before the event's onLogout callback runs.
        stopHeartBeat();
        clear();

        getEvent().onLogout();
    }

    @Override
    public void onStart() {

        // After a limit stop gameTimeTask is null and only the recheck below runs; otherwise the
        // task moves its start point to now, so time spent in background is not counted.
        if (gameTimeTask != null) gameTimeTask.onStart();
        if (isStopHeartBeat) {
            // Repeats the limit check for the uid whose heartbeat hit a limit, so its tip can
            // appear again; each tip helper skips showing while its own flag is still set.
            checkGameOnlineTime(EagleSDK.getInstance().getContext(), uid);
            isStopHeartBeat = false;
        }
    }

    @Override
    public void onStop() {

        // Lets the task record the foreground slice since its last point before it stops counting.
        if (gameTimeTask != null) gameTimeTask.onStop();
    }

    /**
     * 注册防沉迷SDK
     *
     * @param event 回调
     */
    public void registerEvent(EagleEvent event) {
        mEvent = event;
    }

    /**
     * 开始心跳记录游戏时间
     *
     * @param activity
     * @param uid
     */
    public void startHeartBeat(final Activity activity, final String uid) {
        // A heartbeat already running is replaced, with its activity and uid.
        stopHeartBeat();
        this.uid = uid;

        // stopHeartBeat has just set both to null, so a new Timer and task are always built; a
        // cancelled TimerTask cannot be scheduled again.
        if (timer == null) timer = new Timer();

        if (gameTimeTask == null)
            gameTimeTask = new GameTimeTask(new IGameTimeListener() {
                @Override
                public void startTask(long diffTime) {
                    Log.w(TAG, "diffTime:" + diffTime);
                    // Called on the Timer thread for ticks and on the lifecycle caller's thread
                    // from onStop; a finishing activity makes the slice be dropped.
                    if (activity == null || activity.isFinishing()) return;
                    long gameOnlineTime = getGameOnlineTime(activity, uid);
                    // Example: a saved total of 300000 plus a 60000 ms slice saves 360000 before
                    // the check.
                    updateGameOnlineTime(activity, uid, gameOnlineTime + diffTime);
                    if (checkGameOnlineTime(activity, uid)) {
                        // java.util.Timer allows cancelling from inside its own task; the flag
                        // tells onStart to check again later.
                        isStopHeartBeat = true;
                        stopHeartBeat();
                    }
                }
            });
        gameTimeTask.setForeground(CloudLadderApplication.isForgroundSate);
        // The first slice starts now, so the tick at delay 0 adds only the few milliseconds since;
        // starting while in background counts nothing until onStart.
        gameTimeTask.updatePoint();
        timer.scheduleAtFixedRate(gameTimeTask, 0, 60 * 1000L);
        isStopHeartBeat = false;
        // Clears the once-only dialog flags so the new session can show each tip again.
        DialogHelper.resetStatus();
    }

    /**
     * 关闭心跳
     */
    public void stopHeartBeat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (gameTimeTask != null) {
            // Turning the flag off first makes a tick that still fires skip recordTime.
            gameTimeTask.setForeground(false);
            gameTimeTask.cancel();
            gameTimeTask = null;
        }
    }

    /**
     * 更新游戏时间
     *
     * @param uid
     * @param time
     */
    public void updateGameOnlineTime(Activity activity, String uid, long time) {

        Log.w(TAG, "updateGameOnlineTime:" + time);

        onlineTimeMap.put(uid, time);
        // Saved as local midnight plus the total, the form getGameOnlineTime reads back: a total
        // of 360000 becomes midnight + 360000.
        String text = "" + (TimeUtils.getZeroTimeMillis() + time);
        StoreUtils.putString(uid, text);
        // Both stores get the same text keyed by uid, so either one can restore the total.
        ExternalOverManager.getInstance().writeWithPath(activity, text, uid + ".txt", CACHE_DIR);
    }

}
