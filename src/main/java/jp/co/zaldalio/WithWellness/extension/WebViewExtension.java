/*
 * A WebView with nested scrolling enabled that takes each touch gesture from its parent on the
 * first down event and hands it back when a scroll is clamped at the content edge.
 */
package jp.co.zaldalio.WithWellness.extension;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class WebViewExtension extends WebView {
    public WebViewExtension(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        setNestedScrollingEnabled(true);
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Let the parent take over touch handling once the page hits an edge
        if (clampedX || clampedY) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Action 0 is ACTION_DOWN, so the parent is asked to stop intercepting once per gesture;
        // the ViewGroup clears that flag again when the gesture ends.
        if (event.getAction() == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
