/*
 * Wraps an input connection so that rich content committed by an input method is first offered to
 * a view through the AndroidX receive-content path. The content's URI, description, link URI and
 * extras are packed into a ContentInfoCompat and passed to ViewCompat.performReceiveContent. Only
 * content the view leaves unconsumed reaches the wrapped connection.
 */
package app.input;

import app.healthconnect.TaskDispatcher;

import android.content.ClipData;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final TaskDispatcher callback;

    public ContentCommitConnection(InputConnection inputconnection, TaskDispatcher taskdispatcher) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap the wrapped
        // connection.
        super(inputconnection, false);
        callback = taskdispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputcontentinfo, int flags, Bundle opts) {
        InputContentInfoCompat inputcontentinfocompat = inputcontentinfo == null ? null : InputContentInfoCompat.wrap(inputcontentinfo);
        // The dispatcher's target must be a View; any other type fails here with
        // ClassCastException.
        final View activity = (View) callback.target;
        Bundle extras;
        // When read access is granted, request it and pass the content info along in the extras
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // If the permission request throws, the content is never offered to the view and the
            // call passes unchanged to the wrapped connection.
            try {
                InputContentInfo contentInfo = (InputContentInfo) inputcontentinfocompat.unwrap();
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputcontentinfo, flags, opts);
            }
            InputContentInfo contentInfo = (InputContentInfo) inputcontentinfocompat.unwrap();
            // opts is copied rather than modified, so the caller's bundle never gains the
            // content-info entry; a null opts becomes an empty bundle.
            extras = opts == null ? new Bundle() : new Bundle(opts);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        } else {
            extras = opts;
        }
        InputContentInfo contentInfo = (InputContentInfo) inputcontentinfocompat.unwrap();
        ClipData clip = new ClipData(contentInfo.getDescription(), new android.content.ClipData.Item(contentInfo.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // performReceiveContent returns what the view did not consume; null means everything was
        // taken, so the commit is reported as handled and the wrapped connection is skipped.
        if (ViewCompat.performReceiveContent(activity, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputcontentinfo, flags, opts);
    }
}
