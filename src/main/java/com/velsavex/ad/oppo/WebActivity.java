/*
 * Shows the privacy policy, or the user agreement when the intent's jumpType is userText, from the
 * pages shipped in the assets.
 */
package com.velsavex.ad.oppo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends Activity {
    public static final String PRIVACY_URL = "file:///android_asset/privacy_policy.html";
    public static final String USER_URL = "file:///android_asset/user_agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("userText".equals(getIntent().getStringExtra("jumpType")) ? USER_URL : PRIVACY_URL);
    }
}
