// Stand-in for an ad SDK's listener of its ad networks' start (the stand-in has no networks).
package com.windmill.sdk;

public interface WMNetworkInitListener {
    void onNetworkInitBefore(int adnId, Object initInstance);

    void onNetworkInitSuccess(int adnId);

    void onNetworkInitFailed(int adnId, int code, String message);
}
