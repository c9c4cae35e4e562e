/*
 * A request tied to a MainActivity with a fixed "nop" field and value-style equality over both
 * fields.
 */
package app.filedownload;

import jp.co.zaldalio.WithWellness.activityes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LoginStatusDataRequest extends app.filedownload.ApiRequest {
    public final MainActivity activity;
    public final String nop;

    public LoginStatusDataRequest(MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity;
        // nop is the same for every instance, so two instances are equal exactly when their
        // activities are equal, and the hash is activity.hashCode()*31 plus a constant.
        this.nop = "nop";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginStatusDataRequest)) {
            return false;
        }
        LoginStatusDataRequest loginStatusDataRequest = (LoginStatusDataRequest) obj;
        return Intrinsics.areEqual(this.activity, loginStatusDataRequest.activity) && Intrinsics.areEqual(this.nop, loginStatusDataRequest.nop);
    }

    @Override
    public final int hashCode() {
        // activity is dereferenced here, so it must be non-null.
        int hashCode = this.activity.hashCode() * 31;
        String str = this.nop;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "LoginStatusDataRequest(context=" + this.activity + ", nop=" + this.nop + ")";
    }
}
