/*
 * Measures foreground play time in slices, each running from beginPoint to the moment it is
 * recorded, and passes the elapsed milliseconds to the listener. run records a slice on each timer
 * tick only while in foreground. onStop records the last slice and switches to background, and
 * onStart moves beginPoint to now so background time is skipped.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

import com.thinkfly.star.event.ITaskLife;

import java.util.TimerTask;

public class GameTimeTask extends TimerTask implements ITaskLife {

    private long beginPoint = 0;
    private final IGameTimeListener gameTimeListener;
    private boolean isForeground;

    public GameTimeTask(IGameTimeListener listener) {
        this.gameTimeListener = listener;
    }


    //记录游戏时间
    private synchronized void recordTime() {
        // Synchronized with updatePoint because the Timer thread and lifecycle callbacks both
        // reach it; beginPoint 1000000 and now 1060000 deliver 60000.
        long now = TimeUtils.getCurrentTimeMillisWithFix();//当前时间
        long diffTime = now - beginPoint;

        updatePoint();
        if (gameTimeListener != null) gameTimeListener.startTask(diffTime);
    }

    @Override
    public void onStart() {

        isForeground = true;
        updatePoint();
    }

    @Override
    public void onStop() {

        isForeground = false;
        recordTime();
    }

    @Override
    public void run() {
        try {
            if (isForeground) {
                recordTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    //更新当前游戏时间
    public synchronized void updatePoint() {

        beginPoint = TimeUtils.getCurrentTimeMillisWithFix();
    }
}
