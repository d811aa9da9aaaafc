// Plain stand-in for the TT open ad SDK (com.bytedance.sdk.openadsdk), not the real library.
package com.bytedance.sdk.openadsdk;

/**
 * What an ad request asks for. The stand-in keeps only the reward; the other settings are
 * accepted and not used.
 */
public class AdSlot {
    private String rewardName;
    private int rewardAmount;

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        /**
         * The code id is dropped here, whereas the TT SDK's AdSlot keeps it and returns it from
         * getCodeId.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
