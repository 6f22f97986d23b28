/* Stand-in for the mobile ad SDK's native template ad view: its view, render and destroy. */
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();
}
