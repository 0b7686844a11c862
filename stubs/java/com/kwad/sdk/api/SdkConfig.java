// Stand-in for the second ad SDK's configuration: only the app id and start callback are used.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final KsInitCallback callback;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        callback = builder.callback;
    }

    public static class Builder {
        private String appId;
        private KsInitCallback callback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub drops the argument, as do showNotification and debug; the SDK's builder keeps
         * these settings.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.callback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
