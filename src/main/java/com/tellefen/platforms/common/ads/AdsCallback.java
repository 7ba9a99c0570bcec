package com.tellefen.platforms.common.ads;

/**
 * Receives the result of one ad show.
 */
public interface AdsCallback {
    void showAdsResult(AdsCallbackObj msg);

    /**
     * The result: type "1" not shown or failed, "2" closed without a reward, "3" completed.
     */
    class AdsCallbackObj {
        private String type;
        private String desc;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }
    }
}
