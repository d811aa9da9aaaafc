/*
 * Implementations are added through CloudLadderApplication.registerTaskLife.
 */
package com.thinkfly.star.event;

/**
 * Told when the game comes to the foreground (onStart) and leaves it (onStop).
 */
public interface ITaskLife {
    void onStart();

    void onStop();
}
