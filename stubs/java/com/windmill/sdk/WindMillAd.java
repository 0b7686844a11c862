// Stand-in for an ad SDK (not served by any registry here): no ads are fetched. It keeps its app id
// and the placement maps handed to it; ad requests wait until it is started with an app id.
package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private final Map<String, Map<String, String>> placementCustomMaps = new HashMap<>();
    private final List<Runnable> waiting = new ArrayList<>();
    private String appId;

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setDebugEnable(boolean debug) {
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }

    public synchronized void startWithAppId(Context context, String appId) {
        Log.d("WindMillAd", "started with app id " + appId);
        this.appId = appId;
        if (!TextUtils.isEmpty(appId)) {
            waiting.forEach(Runnable::run);
            waiting.clear();
        }
    }

    public synchronized void whenStarted(Runnable request) {
        if (TextUtils.isEmpty(appId)) {
            waiting.add(request);
        } else {
            request.run();
        }
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> map) {
        placementCustomMaps.put(placementId, map);
    }

    public Map<String, String> getPlacementCustomMap(String placementId) {
        return placementCustomMaps.get(placementId);
    }
}
