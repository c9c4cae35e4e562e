package jp.co.zaldalio.WithWellness.activityes;

import app.tasks.DelayedTask;

import X2.d_2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import e.h_2;

import jp.co.zaldalio.WithWellness.R;

public final class SplashActivity extends h_2 {

    /**
     * Main-looper handler, so the delayed launch task runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean launched;

    public final DelayedTask launchTask = new DelayedTask(2, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String string;
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Splash);
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        Bundle extras;
        if (intent != null) {
            extras = intent.getExtras();
        } else {
            extras = null;
        }
        if (extras != null) {
            string = extras.getString("url");
        } else {
            string = null;
        }
        if (string != null) {
            MainActivity.launchUrl = string.toString();
        } else {
            Intent intent2 = getIntent();
            if (!d_2.a(intent2 != null ? intent2.getAction() : null, "android.intent.action.VIEW")) {
                return;
            }
            Intent intent3 = getIntent();
            Uri data = intent3 != null ? intent3.getData() : null;
            if (data == null) {
                return;
            }
            String dataString = data.toString();
            d_2.d(dataString, "toString(...)");
            String urlPrefix = getString(2131689539);
            d_2.d(urlPrefix, "getString(...)");
            // Only deep links that start with the app's own URL are accepted
            if (dataString.startsWith(urlPrefix)) {
                String launchString = data.toString();
                d_2.d(launchString, "toString(...)");
                MainActivity.launchUrl = launchString;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.handler.postDelayed(this.launchTask, 100L);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.handler.removeCallbacks(this.launchTask);
    }
}
