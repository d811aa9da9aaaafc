/*
 * One-method callback that hands the implementer an elapsed duration as a long.
 */
package com.dalrerio.mixsdk.sdk.plugin.addiction;

public interface IGameTimeListener {
    /**
     * @param diffTime milliseconds played since the last record
     */
    void startTask(long diffTime);
}
