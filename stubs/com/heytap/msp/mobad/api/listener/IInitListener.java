/* Stand-in for the mobile ad SDK's init callback, as its callers implement it. */
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
