// Stand-ins for the renamed parsers of Health Connect's client that its parcel creators call: the
// error-status (E_2) and request-context (C0_2) messages as read back, and the read request,
// read response and permission. Bytes come from the real protos of connect-client-proto; Java
// callers can't use their parseFrom directly, as it throws a checked exception.
package androidx.health.platform.client.proto

class E_2(val proto: ErrorProto.ErrorStatus) {
    fun p(): Int = proto.code
    fun r(): Boolean = proto.hasMessage()
    fun q(): String = proto.message

    companion object {
        @JvmStatic
        fun t(bytes: ByteArray) = E_2(ErrorProto.ErrorStatus.parseFrom(bytes))
    }
}

/** Unset text fields read as null, not as the proto's empty default. */
class C0_2(val proto: RequestProto.RequestContext) {
    fun r(): String? = if (proto.hasCallingPackage()) proto.callingPackage else null
    fun u(): Int = proto.sdkVersion
    fun t(): String? = if (proto.hasPermissionToken()) proto.permissionToken else null
    fun s(): Boolean = proto.isInForeground

    companion object {
        @JvmStatic
        fun w(bytes: ByteArray) = C0_2(RequestProto.RequestContext.parseFrom(bytes))
    }
}

/** A read-data-range request (A0_2) as Health Connect's client parcels it. */
class A0_2(val proto: RequestProto.ReadDataRangeRequest) {
    companion object {
        @JvmStatic
        fun t(bytes: ByteArray) = A0_2(RequestProto.ReadDataRangeRequest.parseFrom(bytes))
    }
}

/** A read-data-range response (D0_2) as Health Connect's client parcels it. */
class D0_2(val proto: ResponseProto.ReadDataRangeResponse) {
    companion object {
        @JvmStatic
        fun o(bytes: ByteArray) = D0_2(ResponseProto.ReadDataRangeResponse.parseFrom(bytes))
    }
}

/** Parses a permission (u0_2.q) into the real PermissionProto message. */
object u0_2 {
    @JvmStatic
    fun q(bytes: ByteArray): PermissionProto.Permission = PermissionProto.Permission.parseFrom(bytes)
}
