// Stand-in for a second ad SDK (not served by any registry here): start() reports success to the
// start callback when init was given an app id, failure otherwise. No ads are fetched.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class KsAdSDK {
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        if (config != null && !TextUtils.isEmpty(config.appId)) {
            config.callback.onSuccess();
        } else if (config != null) {
            config.callback.onFail(-1, "no app id");
        }
    }
}
