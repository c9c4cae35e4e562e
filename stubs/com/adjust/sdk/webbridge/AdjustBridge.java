// Stand-in for the Adjust web bridge (an analytics service that can't run here): it keeps the
// WebView it was registered with and sends nothing.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public final class AdjustBridge {
    private static AdjustBridge instance;
    public WebView webView;

    public static synchronized AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        if (instance == null) {
            instance = new AdjustBridge();
        }
        instance.webView = webView;
        return instance;
    }
}
