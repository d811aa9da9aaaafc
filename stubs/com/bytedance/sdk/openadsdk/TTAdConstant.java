// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /** Where in the game a reward video is shown. */
    public enum RitScenes {
        /**
         * The TT SDK defines more scenes.
         */
        GAME_GIFT_BONUS
    }
}
