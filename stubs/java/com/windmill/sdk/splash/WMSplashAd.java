// Stand-in for an ad SDK's splash ad: once the SDK has started, a plain full-screen "广告" panel in
// the container for five seconds, or a load failure when the placement id is empty.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;

public class WMSplashAd {
    private final Activity activity;
    private final String placementId;
    private final WMSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashAd(Activity activity, String placementId, WMSplashAdListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        WindMillAd.sharedAds().whenStarted(() -> handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onSplashAdFailToLoad("no placement id");
                return;
            }
            TextView panel = new TextView(activity);
            panel.setText("广告");
            panel.setGravity(Gravity.CENTER);
            panel.setBackgroundColor(Color.DKGRAY);
            panel.setTextColor(Color.WHITE);
            container.addView(panel, new ViewGroup.LayoutParams(-1, -1));
            listener.onSplashAdSuccessPresent();
            handler.postDelayed(() -> {
                container.removeView(panel);
                listener.onSplashClosed();
            }, 5000);
        }));
    }

    public interface WMSplashAdListener {
        void onSplashAdSuccessPresent();

        void onSplashAdFailToLoad(String message);

        void onSplashClosed();
    }
}
