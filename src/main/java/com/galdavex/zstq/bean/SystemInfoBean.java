/*
 * Gson target for the system info reply, where data.ad carries the ad SDK app ids and the
 * placement id of each ad type. BaseActivity reads the splash and interstitial ids through
 * MyApp.systemInfoBean and passes a null id when that field is null.
 */
package com.galdavex.zstq.bean;

public class SystemInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AdBean ad;

        public AdBean getAd() {
            return ad;
        }
    }

    /**
     * Ad SDK app ids and the placement id of each ad type.
     */
    public static class AdBean {
        /**
         * Gson fills these from reply keys of the same names. There are no setters, so a bean only
         * ever comes from parsing.
         */
        private String appId;
        private String kuaiAppId;
        private String rewardedVideoAd;
        private String splashAd;
        private String interstitialAd;
        private String feedAd;
        private String bannerAd;

        public String getAppId() {
            return appId;
        }

        public String getKuaiAppId() {
            return kuaiAppId;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getBannerAd() {
            return bannerAd;
        }
    }
}
