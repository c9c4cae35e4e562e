// Stand-in for Health Connect's RequestContext parcelable: calling package, SDK version, permission
// token and whether the caller is in the foreground.
package wrapper;

import androidx.health.platform.client.impl.data.ProtoData;
import androidx.health.platform.client.proto.RequestProto;

public final class StorageInfo extends ProtoData<RequestProto.RequestContext> {
    public final String callingPackage;
    public final int sdkVersion;
    public final String permissionToken;
    public final boolean inForeground;

    public StorageInfo(String callingPackage, int sdkVersion, String permissionToken, boolean inForeground) {
        this.callingPackage = callingPackage;
        this.sdkVersion = sdkVersion;
        this.permissionToken = permissionToken;
        this.inForeground = inForeground;
    }

    @Override
    public RequestProto.RequestContext getProto() {
        RequestProto.RequestContext.Builder builder = RequestProto.RequestContext.newBuilder().setCallingPackage(callingPackage)
                .setSdkVersion(sdkVersion).setIsInForeground(inForeground);
        return (permissionToken != null ? builder.setPermissionToken(permissionToken) : builder).build();
    }
}
