/* Stand-in for the mobile ad SDK's reward-video load parameters: the fetch timeout. */
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    public long fetchTimeout;

    public static class Builder {
        private final RewardVideoAdParams params = new RewardVideoAdParams();

        public Builder setFetchTimeout(long timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return params;
        }
    }
}
