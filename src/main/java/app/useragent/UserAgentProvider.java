package app.useragent;

import android.os.Build;

/** The User-Agent that the WebView and the app's own requests send. */
public class UserAgentProvider {
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") WithWellness";
    }
}
