/*
 * Handles both buttons of the debug selection dialog. Mode 0 records the picked list index in the
 * activity's pendingAction, and any other mode, used for OK, acts on that index. Index 0 fetches
 * the Firebase Messaging token asynchronously and shows it through a TaskDispatcher of type 0;
 * index 1 shows the WebView cookies for the base URL in statusText.
 */
package app.healthconnect;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import core.FirebaseApp;

import kotlin.jvm.internal.Intrinsics;

import jp.co.zaldalio.WithWellness.R;
import jp.co.zaldalio.WithWellness.activityes.DebugActivity;

import listeners.ActionRunnable;

import runtime.CallbackExecutor;

import tasks.CallbackExecutors;
import tasks.CompletionRegistration;
import tasks.Deferred;
import tasks.DeferredSource;

public final class DebugDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DebugActivity activity;

    public DebugDialogClickListener(DebugActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        DebugActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Remember the selected item until the positive button is pressed
                activity.pendingAction = which;
                break;
            default:
                // Any index other than 0 or 1 runs no action and only reaches the reset below.
                int action = activity.pendingAction;
                switch (action) {
                    case 0:
                        FirebaseMessaging firebaseMessaging;
                        synchronized (FirebaseMessaging.class) {
                            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
                        }
                        DeferredSource deferredSource = new DeferredSource();
                        // An ActionRunnable with code 4 and the DeferredSource is handed to
                        // f_2.execute; the source's deferred carries the result watched below.
                        firebaseMessaging.f_2.execute(new ActionRunnable(firebaseMessaging, 4, deferredSource));
                        Deferred task = deferredSource.deferred;
                        TaskDispatcher taskDispatcher = new TaskDispatcher(0, activity);
                        CallbackExecutor executor = CallbackExecutors.DEFAULT;
                        // TaskDispatcher type 0 writes the token into statusText only if the task
                        // succeeds; a failure leaves the text as it was.
                        task.listeners.add(new CompletionRegistration(executor, taskDispatcher));
                        task.notifyListeners();
                        break;
                    case 1:
                        CookieManager cookieManager = CookieManager.getInstance();
                        String cookie_from_webview = cookieManager.getCookie(activity.getString(R.string.url_base));
                        TextView textView = activity.statusText;
                        // A null statusText raises UninitializedPropertyAccessException naming
                        // "mText" instead of setting the text.
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mText");
                            throw null;
                        }
                        textView.setText(cookie_from_webview);
                        break;
                }
                // Reset after each OK so the next dialog, whose index 0 starts checked, acts on
                // index 0 unless another item is picked.
                activity.pendingAction = 0;
                break;
        }
    }
}
