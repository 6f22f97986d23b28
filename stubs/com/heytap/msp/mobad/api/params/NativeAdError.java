/* Stand-in for the mobile ad SDK's native ad error: a code and a message. */
package com.heytap.msp.mobad.api.params;

public class NativeAdError {
    public final int code;
    public final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
