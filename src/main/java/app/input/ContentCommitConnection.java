package app.input;

import app.healthconnect.TaskDispatcher;

import F.O_2;
import F.e_2;
import F.f;

import W0.i_2;

import Z1.c_2;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import i.v_2;

/**
 * Wraps an editor's InputConnection so that rich content committed by an input method goes to the
 * callback's target activity first.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
    public final TaskDispatcher callback;

    public ContentCommitConnection(InputConnection inputconnection, TaskDispatcher taskdispatcher) {
        // false makes the wrapper non-mutable, so its target cannot be swapped later with
        // setTarget.
        super(inputconnection, false);
        callback = taskdispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputcontentinfo, int flags, Bundle opts) {
        i_2 inputcontentinfocompat = inputcontentinfo == null ? null : new i_2(5, new c_2(4, inputcontentinfo));
        final v_2 activity = (v_2) callback.target;
        Bundle extras;
        // When read access is granted, request it and pass the content info along in the extras
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                InputContentInfo contentInfo = (InputContentInfo) ((c_2) inputcontentinfocompat.k).k;
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputcontentinfo, flags, opts);
            }
            InputContentInfo contentInfo = (InputContentInfo) ((c_2) inputcontentinfocompat.k).k;
            // Copies opts so that adding the content info never changes the caller's bundle.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        } else {
            extras = opts;
        }
        InputContentInfo contentInfo = (InputContentInfo) ((c_2) inputcontentinfocompat.k).k;
        ClipData clip = new ClipData(contentInfo.getDescription(), new android.content.ClipData.Item(contentInfo.getContentUri()));
        e_2 builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new i_2(clip, 2);
        } else {
            builder = new f();
            ((f) builder).k = clip;
            ((f) builder).l = 2;
        }
        builder.f(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // A null result means the target consumed the content. Anything else falls back to the
        // wrapped connection's default handling.
        if (O_2.f(activity, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputcontentinfo, flags, opts);
    }
}
