/*
 * Picks a start URL from the launch intent and leaves it in the static MainActivity.pendingUrl,
 * then schedules launchTask on the main looper 100 ms after each resume and cancels it on stop.
 * The "url" extra wins; a VIEW deep link is read only when that extra is absent.
 */
package jp.co.zaldalio.WithWellness.activityes;

import app.tasks.DelayedTask;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.zaldalio.WithWellness.R;

public final class SplashActivity extends AppCompatActivity {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean launched;

    public final DelayedTask launchTask = new DelayedTask(2, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String url;
        super.onCreate(savedInstanceState);
        // The splash theme is set before setContentView so the inflated layout uses it.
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
            url = extras.getString("url");
        } else {
            url = null;
        }
        if (url != null) {
            MainActivity.pendingUrl = url;
        } else {
            // Without a "url" extra, any intent that is not ACTION_VIEW, or a VIEW intent with no
            // data, returns here and leaves any earlier pendingUrl unchanged.
            if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.VIEW")) {
                return;
            }
            Uri data = intent != null ? intent.getData() : null;
            if (data == null) {
                return;
            }
            String dataString = data.toString();
            Intrinsics.checkNotNullExpressionValue(dataString, "toString(...)");
            // The accepted prefix comes from the deep_link_prefix string resource; links that do
            // not start with it are dropped without error, again leaving pendingUrl as it was.
            String urlPrefix = getString(R.string.deep_link_prefix);
            Intrinsics.checkNotNullExpressionValue(urlPrefix, "getString(...)");
            // Only deep links that start with the app's own URL are accepted
            if (dataString.startsWith(urlPrefix)) {
                String launchString = data.toString();
                Intrinsics.checkNotNullExpressionValue(launchString, "toString(...)");
                MainActivity.pendingUrl = launchString;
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
        // Removing the callbacks when the activity stops cancels a launch still waiting out its
        // 100 ms, and the next onResume posts it again.
        this.handler.removeCallbacks(this.launchTask);
    }
}
