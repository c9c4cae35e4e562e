package app.webview;

import android.view.MotionEvent;
import android.view.View;

/** Set on the loading overlay: it takes every touch so the page can't be used while loading. */
public final class BackgroundTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
