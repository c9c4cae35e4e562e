/*
 * A request that carries a device token and a notification flag for a MainActivity, with
 * value-style equality over those three fields; the inherited URL and body take no part in equals,
 * hashCode or toString.
 */
package app.filedownload;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;

import app.metrics.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceTokenRequest extends app.filedownload.ApiRequest {
    public final MainActivity activity;
    public final String deviceToken;
    public final String isNotification;

    public DeviceTokenRequest(MainActivity mainActivity, String deviceToken, String isNotification) {
        super(mainActivity);
        this.activity = mainActivity;
        this.deviceToken = deviceToken;
        this.isNotification = isNotification;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceTokenRequest)) {
            return false;
        }
        DeviceTokenRequest deviceTokenRequest = (DeviceTokenRequest) obj;
        return Intrinsics.areEqual(this.activity, deviceTokenRequest.activity) && Intrinsics.areEqual(this.deviceToken, deviceTokenRequest.deviceToken) && Intrinsics.areEqual(this.isNotification, deviceTokenRequest.isNotification);
    }

    @Override
    public final int hashCode() {
        // A null deviceToken counts as 0, but activity and isNotification are dereferenced, so
        // both must be non-null; the result is (activity*31 + token)*31 + isNotification over each
        // field's hashCode, with int wrap-around.
        int hashCode = this.activity.hashCode() * 31;
        String str = this.deviceToken;
        return ((hashCode + (str == null ? 0 : str.hashCode())) * 31) + this.isNotification.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("DeviceTokenRequest(context=").append(this.activity).append(", deviceToken=").append(this.deviceToken).append(", isNotification=");
        // The closing part of the text is produced by StringUtils.finish with the isNotification
        // value and ")".
        return StringUtils.finish(append, this.isNotification, ")");
    }
}
