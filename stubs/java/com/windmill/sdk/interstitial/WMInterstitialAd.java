// Stand-in for an ad SDK's interstitial ad: once the SDK has started it loads at once when the
// placement id is set; show() opens a plain dialog reading "插屏广告".
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.windmill.sdk.WindMillAd;

public class WMInterstitialAd {
    private final String placementId;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindMillAd.sharedAds().whenStarted(() -> new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadError("no placement id");
            } else {
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        }));
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("插屏广告").setPositiveButton("关闭", null).show();
    }

    public interface WMInterstitialAdListener {
        void onInterstitialAdLoadSuccess(String placementId);

        void onInterstitialAdLoadError(String message);
    }
}
