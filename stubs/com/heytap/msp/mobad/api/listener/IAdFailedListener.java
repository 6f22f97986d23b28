/* Part of the mobile ad SDK stand-in: the failure callbacks that every ad's listener shares. */
package com.heytap.msp.mobad.api.listener;

public interface IAdFailedListener {
    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);
}
