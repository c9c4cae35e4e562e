/*
 * Runnable the splash screen posts: kind 2 starts MainActivity and finishes the splash, and any
 * other kind does nothing.
 */
package app.tasks;

import android.content.Intent;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;
import jp.co.zaldalio.WithWellness.activityes.SplashActivity;

/** Task the splash posts: kind 2 opens the main screen once and ends the splash. */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 2) {
            SplashActivity splash = (SplashActivity) this.target;
            // The splash's launched flag lets this happen once, even if the task runs more than
            // once.
            if (!splash.launched) {
                splash.launched = true;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
            }
        }
    }
}
