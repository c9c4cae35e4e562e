/*
 * Describes an error report from the app: the Context, a fixed OS name "Android", an overview and
 * a full message, with value equality over those four fields, plus a handler interface that routes
 * each response to success or failure.
 */
package app.filedownload;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class OutputMobileErrorRequest extends app.filedownload.ApiRequest {
    public final Context appContext;
    public final String errorMessage;
    public final String errorOverview;
    public final String osName;

    /**
     * errorOverview is the overview and errorMessage the full message. Both must be non-null
     * because hashCode dereferences them.
     */
    public OutputMobileErrorRequest(Context context, String errorOverview, String errorMessage) {
        super(context);
        this.appContext = context;
        // osName is the same for every instance, so it never makes two instances unequal or
        // changes one hash relative to another.
        this.osName = "Android";
        this.errorOverview = errorOverview;
        this.errorMessage = errorMessage;
    }

    /** Called with the response: onSuccess when it is OK, otherwise onFailure. */
    public interface OutputMobileErrorResponseHandler extends ResponseCallback {
        void onSuccess(Object response);

        void onFailure(Object response);

        @Override
        default void onResponse(HttpResponse response) {
            // Since ApiRequest fixes the method code at 1, isOk here needs resultCode 0, HTTP 200
            // and a JSON status of "0"; anything else, including an offline -2 result, goes to
            // onFailure.
            if (response.isOk()) {
                onSuccess(response);
            } else {
                onFailure(response);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutputMobileErrorRequest)) {
            return false;
        }
        OutputMobileErrorRequest outputMobileErrorRequest = (OutputMobileErrorRequest) obj;
        return Intrinsics.areEqual(this.appContext, outputMobileErrorRequest.appContext) && Intrinsics.areEqual(this.osName, outputMobileErrorRequest.osName) && Intrinsics.areEqual(this.errorOverview, outputMobileErrorRequest.errorOverview) && Intrinsics.areEqual(this.errorMessage, outputMobileErrorRequest.errorMessage);
    }

    @Override
    public final int hashCode() {
        // appContext is dereferenced too, so a null context fails here; the hash follows the same
        // 31-multiplier pattern over context, osName, overview and message.
        return (((((this.appContext.hashCode() * 31) + this.osName.hashCode()) * 31) + this.errorOverview.hashCode()) * 31) + this.errorMessage.hashCode();
    }

    @Override
    public final String toString() {
        return "OutputMobileErrorRequest(context=" + this.appContext + ", osName=" + this.osName + ", errorOverview=" + this.errorOverview + ", errorMessage=" + this.errorMessage + ")";
    }
}
