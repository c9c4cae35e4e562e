// Stand-in for merged library helpers: datatransport's logging (p = error, k = debug, tags
// prefixed "TRuntime.").
package com.google.android.gms.internal.measurement;

import android.util.Log;

public final class h1 {
    private h1() {
    }

    public static void p(String tag, String message, Throwable error) {
        Log.e("TRuntime." + tag, message, error);
    }

    public static void k(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }
}
