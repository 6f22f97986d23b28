/* Stand-in for the mobile ad SDK's splash parameters, as its Builder sets them. */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {
    public long fetchTimeout;
    public boolean showPreLoadPage;
    public String title;
    public String desc;

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            params.showPreLoadPage = show;
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            params.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
